package com.teltedor.zqbang.refactor.entity;

import java.io.Serializable;

/**
 * The service area chosen so far, handed through the province, city and district screens so they
 * can check it again: province and city ids and the comma-joined district ids.
 */
public class CompanyProfileAreaIds implements Serializable {
    /**
     * Serializable, so the whole selection can be passed from screen to screen.
     */
    private int provinceId;
    private int cityId;
    /**
     * Several district ids in one string; for example, ids 12 and 15 become "12,15". Split it to
     * check the districts again.
     */
    private String districtIds;

    public int getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(int provinceId) {
        this.provinceId = provinceId;
    }

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public String getDistrictIds() {
        return districtIds;
    }

    public void setDistrictIds(String districtIds) {
        this.districtIds = districtIds;
    }
}
