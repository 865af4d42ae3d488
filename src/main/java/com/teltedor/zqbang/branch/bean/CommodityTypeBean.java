/*
 * Holds one commodity type name, read and written through its getter and setter.
 */
package com.teltedor.zqbang.branch.bean;

public class CommodityTypeBean {

    String typeName;

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }
}
