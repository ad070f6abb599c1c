package cn.calrenor.day.base;

/**
 * 通用异常
 *
 */
@SuppressWarnings("serial")
public class ApiException extends Exception {
    private static final long VERSION = 1L;
    // 返回值
    protected String code;
    // 返回信息描述
    protected String message;

    public ApiException(String code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
        // Kept apart from Throwable's own message. setErrorMessage changes this field only, while
        // getMessage() keeps the constructor text.
        this.message = message;
    }

    public ApiException(String code, String message) {
        super(message);
        this.code = code;
        this.message = message;
    }

    /**
     * Constructs a new exception with the specified cause and a detail message of
     * <tt>(cause==null ? null : cause.toString())</tt>.
     *
     * @param cause the cause (which is saved for later retrieval by the
     *        {@link #getCause()} method). (A <tt>null</tt> value is permitted, and
     *        indicates that the cause is nonexistent or unknown.)
     */
    public ApiException(Throwable cause) {
        // code and message stay null, so getCode() and getErrorMessage() return null.
        super(cause);
    }
    
    /**
     * Constructs a new exception with the specified detail message and cause.
     * 
     * <p>
     * Note that the detail message associated with cause is not automatically incorporated in this exception's detail message.
     * 
     * @param message the detail message (which is saved for later retrieval by the {@link #getMessage()} method).
     * @param cause the cause (which is saved for later retrieval by the {@link #getCause()} method). (A <tt>null</tt> value is permitted, and indicates that the cause is nonexistent or unknown.)
     */
    public ApiException(String message, Throwable cause) {
        // code stays null, and getErrorMessage() returns null even though getMessage() returns the
        // given text.
        super(message, cause);
    }

    /**
     * @return Error code
     */
    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getErrorMessage() {
        return message;
    }

    public void setErrorMessage(String message){
        this.message = message;
    }

}
