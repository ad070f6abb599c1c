/*
 * Wraps an error code and message in an ApiException; the protected constructor allows creation
 * only from this package or its subclasses.
 */
package cn.calrenor.day.base;

public class ApiErrorException extends ApiException{

    private static final long VERSION = 1L;

    protected ApiErrorException(String code, String message) {
        super(code, message);
    }

    @Override
    public String getCode() {
        return code;
    }
    
    @Override
    public String getErrorMessage() {
        return message;
    }

}
