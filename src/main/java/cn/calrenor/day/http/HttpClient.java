/*
 * Sends blocking GET, POST and PUT requests over HttpURLConnection and turns each reply into an
 * HttpResponse of the class given to the constructor. Each method opens its own connection,
 * applies optional timeouts and caller headers, sets the method, writes a String body where one
 * applies, then reads the status code, which performs the exchange. A success status builds the
 * response from the body stream through reflection; any other status builds an empty one holding
 * only the code. Failures come back as HttpException with a short string code, and the connection
 * is disconnected in finally before the caller sees the result.
 */
package cn.calrenor.day.http;

import cn.calrenor.day.format.StreamUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class HttpClient {
    public static final String TAG = "DboxHttpClient";
    public static final boolean DEBUG = false;
    /**
     * Must be an HttpResponse subclass with public constructors taking an InputStream and taking
     * nothing; readResponse and errorResponse look these up by reflection and raise HttpException
     * 0.6 when either is missing or fails.
     */
    private Class responseType;

    public HttpClient(Class responseType) {
        super();
        this.responseType = responseType;
    }

    /**
     * Send basic get request
     */
    public HttpResponse get(String url, Map<String, String> headers, String characterSet, int connectionTimeoutSeconds, int readTimeoutSeconds)
            throws HttpException {

        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(StreamUtils.normalizeUrl(url)).openConnection();

            // A value of -1 skips the call and keeps the connection's default timeout; any other
            // value is handed over unchanged.
            if (connectionTimeoutSeconds != -1) {
                conn.setConnectTimeout(connectionTimeoutSeconds);
            }
            if (readTimeoutSeconds != -1) {
                conn.setReadTimeout(readTimeoutSeconds);
            }

            // Caller headers are set before the request; each entry replaces any earlier value for
            // the same key.
            this.applyHeaders(conn, headers);
            conn.setRequestMethod("GET");

            // getResponseCode sends the request and waits for the reply, so every setting above
            // must already be in place; a GET response gets no headers copied in, unlike post and
            // put.
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                return readResponse(conn);
            } else {
                return errorResponse(conn);
            }
        } catch (MalformedURLException e) {
            throw new HttpException("0.2", e.getMessage());
        } catch (SocketTimeoutException e) {
            throw new HttpException("0.1", e.getMessage());
        } catch (IOException e) {
            throw new HttpException("0.3", e.getMessage());
        } finally {
            // Runs after readResponse has returned, so the response class must consume its body in
            // its constructor, before this disconnect.
            closeQuietly(conn, null, null);
        }
    }

    /**
     * Send POST HTTP request.
     *
     * @param url HTTP URL.
     * @param body Request body, a string like "param1=value1&param2=value2" for example.
     */
    public HttpResponse post(String url, Map<String, String> headers, Object body, String characterSet, int connectionTimeoutSeconds, int readTimeoutSeconds)
            throws HttpException {

        HttpURLConnection conn = null;
        try {
            // Unlike get and put, the URL is used as given, without StreamUtils.normalizeUrl.
            conn = (HttpURLConnection) new URL(url).openConnection();

            if (connectionTimeoutSeconds != -1) {
                conn.setConnectTimeout(connectionTimeoutSeconds);
            }

            if (readTimeoutSeconds != -1) {
                conn.setReadTimeout(readTimeoutSeconds);
            }

            conn.setDoInput(true);
            conn.setDoOutput(true);
            // Set before applyHeaders so that a caller's own Content-Type replaces this form
            // default.
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

            this.applyHeaders(conn, headers);
            conn.setRequestMethod("POST");

            // Only a String body is written, as bytes in the platform default charset from
            // toBytes; for any other body type nothing is written.
            if (body instanceof String) {
                conn.getOutputStream().write(this.toBytes(body));
                conn.getOutputStream().flush();
                conn.getOutputStream().close();
            }

            // A code of -1, which HttpURLConnection reports when the reply is not valid HTTP, is
            // treated like 200 and its body is read.
            HttpResponse response = (conn.getResponseCode() == 200 || conn.getResponseCode() == -1) ?
                    readResponse(conn) :errorResponse(conn);

            // Header fields are copied onto the response only here and in put, after the status
            // has decided which constructor built it.
            response.setHeaders(conn.getHeaderFields());

            return response;
        } catch (MalformedURLException e) {
            throw new HttpException("0.2", e.getMessage());
        } catch (SocketTimeoutException e) {
            throw new HttpException("0.1", e.getMessage());
        } catch (IOException e) {
            e.printStackTrace();
            throw new HttpException("0.3", e.getMessage());
        } finally {
            closeQuietly(conn, null, null);
        }
    }

    /**
     * Send PUT HTTP request.
     *
     * @param url HTTP URL.
     * @param body Request body; only a String is sent.
     */
    public HttpResponse put(String url, Map<String, String> headers, Object body, String characterSet, int connectionTimeoutSeconds, int readTimeoutSeconds)
            throws HttpException {

        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(StreamUtils.normalizeUrl(url)).openConnection();

            if (connectionTimeoutSeconds != -1) {
                conn.setConnectTimeout(connectionTimeoutSeconds);
            }
            if (readTimeoutSeconds != -1) {
                conn.setReadTimeout(readTimeoutSeconds);
            }
            conn.setRequestMethod("PUT");
            conn.setDoOutput(true);
            conn.setDoInput(true);
            this.applyHeaders(conn, headers);

            conn.getOutputStream().write(this.toBytes(body));
            conn.getOutputStream().flush();
            conn.getOutputStream().close();

            // Only 200 counts as success here; unlike post, a -1 code gives an empty error
            // response.
            HttpResponse response = (conn.getResponseCode() == HttpURLConnection.HTTP_OK) ?
                    this.readResponse(conn) : this.errorResponse(conn);

            response.setHeaders(conn.getHeaderFields());

            return response;
        } catch (MalformedURLException e) {
            throw new HttpException("0.2", e.getMessage());
        } catch (SocketTimeoutException e) {
            throw new HttpException("0.1", e.getMessage());
        } catch (IOException e) {
            throw new HttpException("0.3", e.getMessage());
        } finally {
            closeQuietly(conn, null, null);
        }
    }

    public HttpResponse getStub(String url, Map<String, String> headers, Map<String, String> query, String characterSet, int connectionTimeoutSeconds, int readTimeoutSeconds) {
        return null;
    }

    public void getAsync(String url, Map<String, String> headers, Map<String, String> query, String characterSet,
                         ResponseCallback callback, int connectionTimeoutSeconds, int readTimeoutSeconds) {

        return;
    }

    public void postAsync(String url, Map<String, String> headers, Map<String, String> params, String paramsCharacterSet,
                          ResponseCallback callback, int connectionTimeoutSeconds, int readTimeoutSeconds) {

        return;
    }

    public void putAsync(String url, Map<String, String> headers, Map<String, String> params, String paramsCharacterSet,
                         ResponseCallback callback, int connectionTimeoutSeconds, int readTimeoutSeconds) {

        return;
    }

    public void deleteAsync(String url, Map<String, String> headers, Map<String, String> params, String paramsCharacterSet,
                            ResponseCallback callback, int connectionTimeoutSeconds, int readTimeoutSeconds) {

        return;
    }

    private String encode(String value, String characterSet) throws HttpException {
        try {
            return characterSet != null ? URLEncoder.encode(value, characterSet) : value;
        } catch (UnsupportedEncodingException e) {
            throw new HttpException("0.5", e.getMessage());
        }
    }

    private void applyHeaders(HttpURLConnection http, Map<String, String> headers) {
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                http.setRequestProperty(entry.getKey(), entry.getValue());
            }
        }
    }

    /**
     * Passes the live input stream to the response constructor, then stamps the status code; a
     * failure inside that constructor, such as the HttpException from JsonResponse on bad JSON,
     * lands in this catch and becomes code 0.6.
     */
    private HttpResponse readResponse(HttpURLConnection conn) throws HttpException {
        try {
            HttpResponse response = (HttpResponse) this.responseType.getConstructor(InputStream.class).newInstance(conn.getInputStream());
            response.setStatusCode(conn.getResponseCode());
            return response;
        } catch (Exception e) {
            throw new HttpException("0.6", e.getMessage());
        }
    }

    /**
     * Builds the response through the no-argument constructor, so the error body is never read;
     * only the status code is kept.
     */
    private HttpResponse errorResponse(HttpURLConnection conn) throws HttpException {
        try {
            HttpResponse response = (HttpResponse) this.responseType.getConstructor().newInstance();
            response.setStatusCode(conn.getResponseCode());
            return response;
        } catch (Exception e) {
            throw new HttpException("0.6", e.getMessage());
        }
    }

    private byte[] toBytes(Object body) {
        if (body instanceof String) {
            return ((String) body).getBytes();
        }
        return null;
    }

    /**
     * Closes the given streams, then disconnects; every caller passes null streams, so only the
     * disconnect runs. An IOException here becomes an unchecked RuntimeException, which inside a
     * finally block would replace the method's own result or exception.
     */
    private void closeQuietly(HttpURLConnection conn, InputStream in, OutputStream out) {
        try {
            if (in != null) {
                in.close();
            }

            if (out != null) {
                out.close();
            }

            if (conn != null) {
                conn.disconnect();
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw new RuntimeException("Release resource failed.");
        }
    }
}
