package com.cyberex.nikolacrnogorac.etf.Modeli;

/**
 * One news item in a list answer of api/vijesti.php?task=list.
 */
public class ModelLista {
    private String id;
    private String title;
    private String date;
    private String category;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDate() {
        return date;
    }

    public String getCategory() {
        return category;
    }
}
