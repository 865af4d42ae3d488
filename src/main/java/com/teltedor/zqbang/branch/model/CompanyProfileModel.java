/*
 * Holds a company's profile as a mutable record of Strings, each with its own getter and setter. A
 * loaded object can be changed field by field through the setters and passed on whole. Any field
 * the caller does not touch keeps the value it was loaded with. No field is checked or converted
 * here, so empty or malformed values pass through as given.
 */
package com.teltedor.zqbang.branch.model;

/**
 * The company profile as GET /api/app/companydata/show returns it and /api/app/companydata/edit
 * takes it. The service area is held as ids: province, city and comma-joined districts.
 */
public class CompanyProfileModel {
    private String companyName;
    private String companyLogo;
    private String companyPic;
    private String wxQrCode;
    private String serviceProvince;
    private String serviceCity;
    private String serviceDistrict;
    /**
     * houseType, price and style are free Strings, and nothing in this class limits them to a
     * fixed set of choices.
     */
    private String houseType;
    /**
     * The price is text, so no numeric check or format is applied to it here.
     */
    private String price;
    private String style;
    private String companyAddress;
    private String companyDesc;

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getCompanyLogo() {
        return companyLogo;
    }

    public void setCompanyLogo(String companyLogo) {
        this.companyLogo = companyLogo;
    }

    public String getCompanyPic() {
        return companyPic;
    }

    public void setCompanyPic(String companyPic) {
        this.companyPic = companyPic;
    }

    public String getWxQrCode() {
        return wxQrCode;
    }

    public void setWxQrCode(String wxQrCode) {
        this.wxQrCode = wxQrCode;
    }

    public String getServiceProvince() {
        return serviceProvince;
    }

    public void setServiceProvince(String serviceProvince) {
        this.serviceProvince = serviceProvince;
    }

    public String getServiceCity() {
        return serviceCity;
    }

    public void setServiceCity(String serviceCity) {
        this.serviceCity = serviceCity;
    }

    public String getServiceDistrict() {
        return serviceDistrict;
    }

    /**
     * This setter takes the whole comma-joined value. There is no way to add or remove a single
     * district, so the caller must rebuild the string, for example turning "a,b" into "a,b,c".
     */
    public void setServiceDistrict(String serviceDistrict) {
        this.serviceDistrict = serviceDistrict;
    }

    public String getHouseType() {
        return houseType;
    }

    public void setHouseType(String houseType) {
        this.houseType = houseType;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public String getCompanyAddress() {
        return companyAddress;
    }

    public void setCompanyAddress(String companyAddress) {
        this.companyAddress = companyAddress;
    }

    public String getCompanyDesc() {
        return companyDesc;
    }

    public void setCompanyDesc(String companyDesc) {
        this.companyDesc = companyDesc;
    }
}
