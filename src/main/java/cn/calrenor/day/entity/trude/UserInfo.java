package cn.calrenor.day.entity.trude;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.io.Serializable;

/**
 * 已登录用户，本地只保存一条（见 UserInfoDao）
 */
@DatabaseTable(tableName = "userinfo")
public class UserInfo implements Serializable {

    @DatabaseField(generatedId = true)
    private int localId;
    @DatabaseField
    private String userId;
    /** 直播室用户 id */
    @DatabaseField
    private String tzlUserId;
    @DatabaseField
    private String userName;
    @DatabaseField
    private String nickName;
    @DatabaseField
    private String password;
    @DatabaseField
    private String mobile;
    @DatabaseField
    private String mobileEncode;
    @DatabaseField
    private String email;
    /** 头像地址 */
    @DatabaseField
    private String headUrl;
    /** 直播室用户组 */
    @DatabaseField
    private int groupId;

    public int getLocalId() {
        return localId;
    }

    public void setLocalId(int localId) {
        this.localId = localId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getTzlUserId() {
        return tzlUserId;
    }

    public void setTzlUserId(String tzlUserId) {
        this.tzlUserId = tzlUserId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getMobileEncode() {
        return mobileEncode;
    }

    public void setMobileEncode(String mobileEncode) {
        this.mobileEncode = mobileEncode;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }
}
