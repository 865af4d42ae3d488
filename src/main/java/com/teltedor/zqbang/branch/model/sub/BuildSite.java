package com.teltedor.zqbang.branch.model.sub;

/**
 * A construction site as the server returns it: the request model plus the fields only a stored
 * site has.
 */
public class BuildSite extends com.teltedor.zqbang.branch.request.sub.BuildSite {
    /**
     * Only a stored site has these fields. The class shares its simple name with the request
     * superclass, which is why that superclass is named in full. auditStatus is text here, not an
     * int.
     */
    private int id;
    private String pmName;
    private String auditStatus;
    private String companyId;

    public int getId() {
        return id;
    }

    public String getPmName() {
        return pmName;
    }

    public String getAuditStatus() {
        return auditStatus;
    }

    public String getCompanyId() {
        return companyId;
    }
}
