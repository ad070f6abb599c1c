/*
 * Sends blocking GET, POST and PUT requests and wraps each reply in an HttpResponse of the class
 * passed to the constructor, following the same steps and error codes as HttpClient. Only get is
 * HTTPS-specific: it builds an SSLContext, casts the connection to HttpsURLConnection, installs
 * the context's socket factory and asks for JSON. post and put use a plain HttpURLConnection with
 * its default socket factory, and post adds no default Content-Type. Every request disconnects its
 * connection in finally, so response classes must read their body while being constructed.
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
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

public class HttpsClient {
    /**
     * Must be an HttpResponse subclass with public constructors taking an InputStream and taking
     * nothing; both are found by reflection, and a missing one becomes HttpException 0.6.
     */
    private Class responseType;

    public HttpsClient(Class responseType) {
        super();
        this.responseType = responseType;
    }

    /**
     * send get request
     *
     * @param url
     */
    public HttpResponse get(String url, Map<String, String> headers, String characterSet, int connectionTimeoutSeconds, int readTimeoutSeconds)
            throws HttpException {

        HttpsURLConnection conn = null;
        try {

            // If the SSLContext cannot be created or initialised, get prints the error and returns
            // null rather than throwing, so callers of get must check for null.
            SSLContext sc = null;
            try {
                // Default trust managers validate the server's certificate chain
                sc = SSLContext.getInstance("SSL");
                sc.init(null, null, new SecureRandom());
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
                return null;
            } catch (KeyManagementException e) {
                e.printStackTrace();
                return null;
            }

            // The cast requires an https URL; an http URL yields a plain HttpURLConnection, and
            // the ClassCastException is not caught by any handler below.
            conn = (HttpsURLConnection) new URL(StreamUtils.normalizeUrl(url)).openConnection();

            // A value of -1 skips the call and keeps the connection's default timeout.
            if (connectionTimeoutSeconds != -1) {
                conn.setConnectTimeout(connectionTimeoutSeconds);
            }

            if (readTimeoutSeconds != -1) {
                conn.setReadTimeout(readTimeoutSeconds);
            }

            this.applyHeaders(conn, headers);

            conn.setRequestMethod("GET");

            // The factory has to be set before getResponseCode below opens the connection.
            conn.setSSLSocketFactory(sc.getSocketFactory());
            // Set after applyHeaders, so it replaces any Accept header the caller passed.
            conn.setRequestProperty("Accept", "application/json");

            // Sending and waiting happen inside getResponseCode; only 200 reads the body, and any
            // other code yields an empty response with just the status.
            if (conn.getResponseCode() == HttpsURLConnection.HTTP_OK) {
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
            closeQuietly(conn, null, null);
        }
    }

    /**
     * Send POST HTTP request.
     *
     * @param url HTTP URL.
     * @param body Request body; only a String is sent.
     */
    public HttpResponse post(String url, Map<String, String> headers, Object body, String characterSet, int connectionTimeoutSeconds, int readTimeoutSeconds)
            throws HttpException {

        HttpURLConnection conn = null;

        try {
            // The URL is used as given, without normalizeUrl, and no SSL factory or Content-Type
            // default is set here.
            conn = (HttpURLConnection) new URL(url).openConnection();

            if (connectionTimeoutSeconds != -1) {
                conn.setConnectTimeout(connectionTimeoutSeconds);
            }

            if (readTimeoutSeconds != -1) {
                conn.setReadTimeout(readTimeoutSeconds);
            }

            conn.setDoInput(true);
            conn.setDoOutput(true);

            this.applyHeaders(conn, headers);
            conn.setRequestMethod("POST");

            // Only a String body is written, as bytes in the platform default charset; for any
            // other body nothing is written.
            if (body instanceof String) {
                conn.getOutputStream().write(this.toBytes(body));
                conn.getOutputStream().flush();
                conn.getOutputStream().close();
            }

            // A code of -1, reported when the reply is not valid HTTP, is handled like 200 and its
            // body is read.
            HttpResponse response = (conn.getResponseCode() == 200 || conn.getResponseCode() == -1) ?
                    readResponse(conn) :errorResponse(conn);

            // Header fields are copied after the response object is chosen; get does not copy
            // them.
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

            // Only 200 counts as success for put; -1 gives an empty error response here.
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

    /**
     * A null map adds nothing; otherwise each entry replaces any earlier value for its key.
     */
    private void applyHeaders(HttpURLConnection conn, Map<String, String> headers) {
        if (headers == null)
            return;

        for (Map.Entry<String, String> entry : headers.entrySet()) {
            conn.setRequestProperty(entry.getKey(), entry.getValue());
        }
    }

    /**
     * Hands the open input stream to the response constructor and records the status code; any
     * failure, including one thrown inside that constructor, is rethrown as code 0.6.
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
     * Uses the no-argument constructor, so the error body is never read; only the status code is
     * kept.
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
     * Closes any given streams and disconnects; callers pass only the connection. An IOException
     * is turned into a RuntimeException that would override the outcome of the finally block it
     * runs in.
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
