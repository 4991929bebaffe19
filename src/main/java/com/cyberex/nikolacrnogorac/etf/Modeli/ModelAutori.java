package com.cyberex.nikolacrnogorac.etf.Modeli;

/**
 * An author from api/autori.php. The author spinner shows toString(), so it gives the name.
 */
public class ModelAutori {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
