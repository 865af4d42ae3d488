package com.teltedor.zqbang.entity;

/**
 * A grid cell: an icon drawable id (-1 for none) and a label.
 */
public class GridViewItem {
    /**
     * -1 marks a cell without an icon, so check for it before using id as a drawable.
     */
    private int id;
    private String text;

    public int getId() {
        return id;
    }

    public String getText() {
        return text;
    }
}
