/*
 * Plain holder of a company's card data. Its public fields each have a getter and none has a
 * setter, so values are written straight into the fields.
 */
package com.teltedor.zqbang.branch.bean;

/**
 * Company card shown on the official poster (data of /api/app/poster/companyCard), read with
 * fastjson.
 */
public class CompanyWebBean {
    public String companyPic;
    public String companyName;
    public String serviceProvince;
    public String serviceCity;
    public String companyTel;
    public String companyAddress;
    /**
     * designCaseCount and buildSiteCount are ints and stay 0 when they are not filled.
     */
    public int designCaseCount;
    public int buildSiteCount;
    /**
     * Kept as text; nothing here builds a QR image from it.
     */
    public String qrCodeContent;

    public String getCompanyPic() {
        return companyPic;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getServiceProvince() {
        return serviceProvince;
    }

    public String getServiceCity() {
        return serviceCity;
    }

    public String getCompanyTel() {
        return companyTel;
    }

    public String getCompanyAddress() {
        return companyAddress;
    }

    public int getDesignCaseCount() {
        return designCaseCount;
    }

    public int getBuildSiteCount() {
        return buildSiteCount;
    }

    public String getQrCodeContent() {
        return qrCodeContent;
    }
}
