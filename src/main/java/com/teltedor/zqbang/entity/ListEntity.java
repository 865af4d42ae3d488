/*
 * A mutable row for pick lists; because it is Serializable, rows can be put into a Bundle or
 * Intent as serializable extras.
 */
package com.teltedor.zqbang.entity;

import java.io.Serializable;

/**
 * A row of a pick list: id, text and whether it is checked.
 */
public class ListEntity implements Serializable {
    private int id;
    private String text;
    private boolean check;
    private int parentId;
    private int rootId;
    private boolean current;

    public ListEntity() {
    }

    /**
     * Sets only the text and checked state: id, parentId and rootId stay 0, and current stays
     * false, until their setters are called.
     */
    public ListEntity(String text, boolean check) {
        this.text = text;
        this.check = check;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public void setRootId(int rootId) {
        this.rootId = rootId;
    }

    public void setCurrent(boolean current) {
        this.current = current;
    }
}
