package com.teltedor.zqbang.branch.request;

/**
 * The same fields as a new member, keyed by the stored member's id, for /api/app/user/edit/.
 */
public class TeamEditRequest extends TeamAddRequest {
    /**
     * A primitive, so it is always sent, as 0 if setId was not called.
     */
    private int id;

    public void setId(int id) {
        this.id = id;
    }
}
