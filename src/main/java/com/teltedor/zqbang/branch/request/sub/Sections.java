package com.teltedor.zqbang.branch.request.sub;

import java.io.Serializable;

/**
 * A sub-section of a build stage; check marks it as done in a diary.
 */
public class Sections implements Serializable {
    private String name;
    /**
     * Defaults to false, so a section built from a name alone starts unchecked.
     */
    private boolean check;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
