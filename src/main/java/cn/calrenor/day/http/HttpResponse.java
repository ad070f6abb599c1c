/*
 * Base for parsed replies: the clients set the status code and, for post and put, the headers
 * after construction, while subclasses read the body from the stream given to the InputStream
 * constructor, which this class ignores, and expose it through getBody.
 */
package cn.calrenor.day.http;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

public abstract class HttpResponse {

    private Map<String, List<String>> headers;

    private int statusCode;

    protected HttpResponse(InputStream in) {
    }

    protected HttpResponse() {
    }

    public Map<String, List<String>> getHeaders() {
        return headers;
    }

    public void setHeaders(Map<String, List<String>> headers) {
        this.headers = headers;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public abstract Object getBody();

}
