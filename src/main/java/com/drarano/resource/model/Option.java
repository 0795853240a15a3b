package com.drarano.resource.model;

public class Option {
    public String type;
    public int id;

    /**
     * Keeps a type tag and a resource id; resId is stored as id.
     */
    public Option(String type, int resId) {
        this.type = type;
        this.id = resId;
    }


}
