package com.zalmevik.hitv.hicloud.bean.account;

/**
 * The signed-on customer's profile.
 */
public class CustomerInfo extends ReplyInfo {
    private String loginName;
    private String name;
    private String nickName;
    private String picId;
    private String picUrl;
    private String email;
    private boolean emailVerified;
    private String mobilePhone;
    private boolean mobileVerified;
    private String phoneNumber;

    public String getLoginName() {
        return loginName;
    }

    public String getName() {
        return name;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPicId() {
        return picId;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getEmail() {
        return email;
    }

    public boolean isEmailVerified() {
        return emailVerified;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public boolean isMobileVerified() {
        return mobileVerified;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }
}
