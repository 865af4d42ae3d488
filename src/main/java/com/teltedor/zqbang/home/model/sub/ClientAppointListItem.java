/*
 * A mutable appointment row in which owner name, phone, creation time and cover each have a getter
 * and setter, while contactStatus has only a setter here.
 */
package com.teltedor.zqbang.home.model.sub;

/**
 * One client appointment (data.content[] of appointment/showList).
 */
public class ClientAppointListItem {
    private int id;
    private String ownerName;
    private String ownerTel;
    /**
     * createTime is held as a string, not a date type, so any caller that sorts or reformats it
     * must parse it first.
     */
    private String createTime;
    private String customerCover;
    private int contactStatus;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public String getOwnerTel() {
        return ownerTel;
    }

    public void setOwnerTel(String ownerTel) {
        this.ownerTel = ownerTel;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCustomerCover() {
        return customerCover;
    }

    public void setCustomerCover(String customerCover) {
        this.customerCover = customerCover;
    }

    public void setContactStatus(int contactStatus) {
        this.contactStatus = contactStatus;
    }
}
