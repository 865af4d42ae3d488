package com.teltedor.zqbang.entity;

/**
 * A selectable text option with its id.
 */
public class Text {
    /**
     * There are no setters, so values come only from reading the answer.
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
