package com.teltedor.zqbang.branch.request;

/**
 * A new team member for /api/app/user/add/{state}: team size is set for project managers and good
 * style for designers; unset fields stay null and are left out of the JSON.
 */
public class TeamAddRequest {
    /**
     * Write-only: the fields are read only when this object is serialised into the request body.
     */
    private String name;
    private String mobilephone;
    private String via;
    private String positionname;
    private String worktime;
    private String description;
    /**
     * Team size and good style are both text. Set only the one that matches the member type.
     */
    private String teamNumber;
    private String goodStyle;
    /**
     * The sort position is also sent as text.
     */
    private String sort;

    public void setName(String name) {
        this.name = name;
    }

    public void setMobilephone(String mobilephone) {
        this.mobilephone = mobilephone;
    }

    public void setVia(String via) {
        this.via = via;
    }

    public void setPositionname(String positionname) {
        this.positionname = positionname;
    }

    public void setWorktime(String worktime) {
        this.worktime = worktime;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setTeamNumber(String teamNumber) {
        this.teamNumber = teamNumber;
    }

    public void setGoodStyle(String goodStyle) {
        this.goodStyle = goodStyle;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }
}
