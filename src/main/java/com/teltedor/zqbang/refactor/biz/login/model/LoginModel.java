package com.teltedor.zqbang.refactor.biz.login.model;

/**
 * The "data" of the user/init answer: the logged-in user and the current company.
 * companyTypeEnum is not read from JSON; LoginHelper sets it from the raw "companyTypeEnumSet".
 */
public class LoginModel {
	private String username;
	private String mobilephone;
	private String name;
	private int companyId;
	private String companystate;
	/**
	 * expire stays the raw string; nothing here parses it.
	 */
	private String expire;
	private int userId;
	private String role;
	private String packageName;
	private String via;
	private int bizUserId;
	/**
	 * transient keeps JSON mapping and Java serialization away from this field, so it stays null
	 * until setCompanyTypeEnum runs.
	 */
	private transient String companyTypeEnum;

	public String getUsername() {
		return username;
	}

	public String getMobilephone() {
		return mobilephone;
	}

	public String getName() {
		return name;
	}

	public int getCompanyId() {
		return companyId;
	}

	public String getCompanystate() {
		return companystate;
	}

	public String getExpire() {
		return expire;
	}

	public int getUserId() {
		return userId;
	}

	public String getRole() {
		return role;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getVia() {
		return via;
	}

	public int getBizUserId() {
		return bizUserId;
	}

	public String getCompanyTypeEnum() {
		return companyTypeEnum;
	}

	public void setCompanyTypeEnum( String companyTypeEnum ) {
		this.companyTypeEnum = companyTypeEnum;
	}
}
