package com.drarano.resource.model;

public class Option {
    public String type;
    public int id;

    /**
     * Keeps a type tag and the index of the picked row, stored as id.
     */
    public Option(String type, int id) {
        this.type = type;
        this.id = id;
    }


}
