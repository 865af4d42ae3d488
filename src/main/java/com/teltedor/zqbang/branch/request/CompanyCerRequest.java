/*
 * Carries a company's certification data in one request: its full name, a number and a picture URL
 * for each of several certificates, and its legal representative, registered capital, business
 * scope, address and scale. Every field is a String stored as given, with no validation or
 * formatting, and an unset field reads null. Unlike the diary requests, it does not implement
 * Serializable.
 */
package com.teltedor.zqbang.branch.request;

/**
 * Each certificate is a pair made of a number field and a matching field ending in Pic that holds
 * its picture URL, for example registerNo with registerNoPic; setting one does not set the other.
 */
public class CompanyCerRequest {
	/**
	 * 公司名称
	 */
	private String companyFullName;
	/**
	 * 三证合一号码
	 */
	private String threeInOne;
	/**
	 * 三证合一图片url
	 */
	private String threeInOnePic;
	/**
	 * 工商执照码
	 */
	private String registerNo;
	/**
	 * 工商执照照片Url
	 */
	private String registerNoPic;
	/**
	 * 建筑资质证书编号
	 */
	private String certificateNumber;
	/**
	 * 建筑资质证书编号照片Url
	 */
	private String certificateNumberPic;
	/**
	 * 组织机构号码
	 */
	private String organizingInstitutionBarCode;
	/**
	 * 组织机构号码照片Url
	 */
	private String organizingInstitutionBarCodePic;
	/**
	 * 法人代表
	 */
	private String legalRepresentative;
	/**
	 * 公司注册金额
	 */
	private String registeredCapital;
	/**
	 * 经营范围
	 */
	private String businessScope;
	/**
	 * 公司办公地址
	 */
	private String address;
	/**
	 * 公司规模
	 */
	private String companyScale;

	public String getCompanyFullName() {
		return companyFullName;
	}

	public void setCompanyFullName(String companyFullName) {
		this.companyFullName = companyFullName;
	}

	public String getThreeInOne() {
		return threeInOne;
	}

	public void setThreeInOne(String threeInOne) {
		this.threeInOne = threeInOne;
	}

	public String getThreeInOnePic() {
		return threeInOnePic;
	}

	public void setThreeInOnePic(String threeInOnePic) {
		this.threeInOnePic = threeInOnePic;
	}

	public String getRegisterNo() {
		return registerNo;
	}

	public void setRegisterNo(String registerNo) {
		this.registerNo = registerNo;
	}

	public String getRegisterNoPic() {
		return registerNoPic;
	}

	public void setRegisterNoPic(String registerNoPic) {
		this.registerNoPic = registerNoPic;
	}

	public String getCertificateNumber() {
		return certificateNumber;
	}

	public void setCertificateNumber(String certificateNumber) {
		this.certificateNumber = certificateNumber;
	}

	public String getCertificateNumberPic() {
		return certificateNumberPic;
	}

	public void setCertificateNumberPic(String certificateNumberPic) {
		this.certificateNumberPic = certificateNumberPic;
	}


	public String getOrganizingInstitutionBarCode() {
		return organizingInstitutionBarCode;
	}

	/**
	 * Stores the value as given; the barcode's format is not checked here.
	 */
	public void setOrganizingInstitutionBarCode(
			String organizingInstitutionBarCode) {
		this.organizingInstitutionBarCode = organizingInstitutionBarCode;
	}

	public String getOrganizingInstitutionBarCodePic() {
		return organizingInstitutionBarCodePic;
	}

	public void setOrganizingInstitutionBarCodePic(
			String organizingInstitutionBarCodePic) {
		this.organizingInstitutionBarCodePic = organizingInstitutionBarCodePic;
	}

	public String getLegalRepresentative() {
		return legalRepresentative;
	}

	public void setLegalRepresentative(String legalRepresentative) {
		this.legalRepresentative = legalRepresentative;
	}

	/**
	 * Returns the registered capital as text, so the amount is neither parsed nor range-checked
	 * here; summing or comparing amounts needs a conversion first.
	 */
	public String getRegisteredCapital() {
		return registeredCapital;
	}

	public void setRegisteredCapital(String registeredCapital) {
		this.registeredCapital = registeredCapital;
	}

	public String getBusinessScope() {
		return businessScope;
	}

	public void setBusinessScope(String businessScope) {
		this.businessScope = businessScope;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	/**
	 * Company scale is free text; no set of allowed values is enforced.
	 */
	public String getCompanyScale() {
		return companyScale;
	}

	public void setCompanyScale(String companyScale) {
		this.companyScale = companyScale;
	}
}
