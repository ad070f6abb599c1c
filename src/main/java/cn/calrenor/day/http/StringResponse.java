/*
 * Response whose body is the full reply, read as one string in the constructor; the no-argument
 * form, used by errorResponse, leaves text null.
 */
package cn.calrenor.day.http;

import cn.calrenor.day.format.StreamUtils;

import java.io.InputStream;

public class StringResponse extends HttpResponse {

    private String text;

    public StringResponse(InputStream in) throws HttpException {
        super(in);
        text = StreamUtils.readString(in);
    }

    public StringResponse() {
    }

    public String getText() {
        return text;
    }

    @Override
    public Object getBody() {
        return this.getText();
    }
}
