package com.gensee.entity;

import com.gensee.common.ServiceType;

/**
 * Stand-in for the Gensee SDK's join parameters: which room (domain and number) and who joins.
 * The stand-in's rooms need no login or password, so only the room and the nickname are kept.
 */
public class InitParam {

    private String domain;
    private String number;
    private String nickName;

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setLoginAccount(String loginAccount) {
    }

    public void setLoginPwd(String loginPwd) {
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setJoinPwd(String joinPwd) {
    }

    public void setServiceType(ServiceType serviceType) {
    }
}
