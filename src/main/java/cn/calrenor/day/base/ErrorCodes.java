package cn.calrenor.day.base;

/**
 * 错误码
 */
public class ErrorCodes {
    
    /** 1000：系统异常 */
    public static final String ERROR_CODE_1000 = "1000";
    
    /** 1001：用户不存在 */
    public static final String ERROR_CODE_1001 = "1001";
    
    /** 1002：密码错误 */
    public static final String ERROR_CODE_1002 = "1002";

    /**
     * 10021：修改密码时输入的原密码错误
     */
    public static final String ERROR_CODE_10021 = "10021";
    
    /** 1003：用户已存在 */
    public static final String ERROR_CODE_1003 = "1003";

    /** 1004：当前登录账号已在别处登录 */
    public static final String ERROR_CODE_1004 = "1004";
    
    /** 2000：结果集满 */
    public static final String ERROR_CODE_2000 = "2000";
    
    /** 2001：返回次数超过限制 */
    public static final String ERROR_CODE_2001 = "2001";
   
}
