/*
 * Holds a shop user's profile. Only userId, userName and telephone can be assigned in this class;
 * the other four fields read null.
 */
package com.youzan.sdk;

/**
 * 有赞用户信息
 */
public class YouzanUser {
    /**
     * In YouzanSDKTest, a user with no id makes registration fail with http status 400.
     */
    private String userId;
    private String userName;
    private String telephone;
    private String avatar;
    private String gender;
    private String nickName;
    private String customerType;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getGender() {
        return gender;
    }

    public String getNickName() {
        return nickName;
    }

    public String getCustomerType() {
        return customerType;
    }
}
