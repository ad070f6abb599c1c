/*
 * Carries the result of opening an account: the user number and its two initial passwords. The
 * fields are read-only through getters, and the class is serializable so the result can be passed
 * as a whole.
 */
package cn.calrenor.day.entity;

import java.io.Serializable;

/**
 * 开户结果：交易账号与初始密码
 */
public class AccountInfo implements Serializable {
    /** 用户编号 */
    private String accountCode;
    /** 交易密码 */
    private String accountPwd;
    /** 资金密码 */
    private String accountFundPwd;

    public String getAccountCode() {
        return accountCode;
    }

    public String getAccountPwd() {
        return accountPwd;
    }

    public String getAccountFundPwd() {
        return accountFundPwd;
    }
}
