package com.teltedor.zqbang.home.model;

/**
 * Body of appointment/editContactStatus: {id, contactStatus} (1 contacted, 0 not contacted).
 */
public class ClientStateModifyModel {
    private int id;
    /**
     * Only 1 (contacted) and 0 (not contacted) are meant; nothing here enforces that.
     */
    private int contactStatus;

    public void setId(int id) {
        this.id = id;
    }

    public void setContactStatus(int contactStatus) {
        this.contactStatus = contactStatus;
    }
}
