package com.zalmevik.httpclient.bean;

/**
 * A customer's details as BaspParser.parseGetCustomerInfo reads them.
 */
public class CustomerInfo extends BaseReply {
	private static final long serialVersionUID = 1L;

	private String loginName;
	private String deviceName;
	private String name;
	private int gender;
	private String email;
	private String address;
	private String zipCode;
	private int idType;
	private String idNumber;
	private String phoneNumber;
	private String mobilePhone;
	private long birth;
	private String picUrl;
	private String picId;
	private String nickName;
	private boolean needOrderPassword;
	private boolean emailVerified;
	private boolean mobileVerified;
	private int registerType;

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setZipCode(String zipCode) {
		this.zipCode = zipCode;
	}

	public void setIdType(int idType) {
		this.idType = idType;
	}

	public void setIdNumber(String idNumber) {
		this.idNumber = idNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public void setMobilePhone(String mobilePhone) {
		this.mobilePhone = mobilePhone;
	}

	public void setBirth(long birth) {
		this.birth = birth;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public void setPicId(String picId) {
		this.picId = picId;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setNeedOrderPassword(boolean needOrderPassword) {
		this.needOrderPassword = needOrderPassword;
	}

	public void setEmailVerified(boolean emailVerified) {
		this.emailVerified = emailVerified;
	}

	public void setMobileVerified(boolean mobileVerified) {
		this.mobileVerified = mobileVerified;
	}

	public void setRegisterType(int registerType) {
		this.registerType = registerType;
	}
}
