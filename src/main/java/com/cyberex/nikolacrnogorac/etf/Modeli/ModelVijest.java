package com.cyberex.nikolacrnogorac.etf.Modeli;

/**
 * One whole news item, the answer of api/vijesti.php?task=view. The author comes by name, the
 * category as its number, and attach is the attached file's name, "" when there is none.
 */
public class ModelVijest {
    private String date;
    private String title;
    private String content;
    private String author;
    private String category;
    private String attach;

    public String getDate() {
        return date;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getAuthor() {
        return author;
    }

    public String getCategory() {
        return category;
    }

    public String getAttach() {
        return attach;
    }
}
