package com.teltedor.zqbang.branch.model;

import com.teltedor.zqbang.branch.request.CompanyCerRequest;

/**
 * The stored certification as GET /api/app/companyreg/show returns it: the request fields plus the
 * audit flag (0 draft, 1 approved, 2 under review, 3 rejected).
 */
public class CompanyCertificationModel extends CompanyCerRequest {
    /**
     * Has no setter, so it is only filled when the answer is parsed. The class comment lists its
     * values.
     */
    private int flag;

    public int getFlag() {
        return flag;
    }
}
