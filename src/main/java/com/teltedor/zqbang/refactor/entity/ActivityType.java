/*
 * Plain holder for a numeric id and a name string.
 */
package com.teltedor.zqbang.refactor.entity;

public class ActivityType {
    public int id;
    public String name;

    public String getName() {
        return name;
    }
}
