/*
 * ApiException carrying a string code; the int constructor fixes the code to 0.4 and uses
 * StreamUtils.toText of the status code as the message.
 */
package cn.calrenor.day.http;

import cn.calrenor.day.base.ApiException;
import cn.calrenor.day.format.StreamUtils;

public class HttpException extends ApiException {
    private static final long serialVersionUID = 673465458558906698L;

    public HttpException(String code, String message) {
        super(code, message);
    }

    public HttpException(int statusCode) {
        super("0.4", StreamUtils.toText(statusCode));
    }
}
