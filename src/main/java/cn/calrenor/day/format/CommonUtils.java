package cn.calrenor.day.format;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import cn.calrenor.day.model.KeyValuePair;

/**
 * Plain HTTP GET and form POST returning the reply body.
 */
public class CommonUtils {

    private static final int TIMEOUT = 15000;

    /**
     * Returns the body of a 200 reply, or null for any other status or a failed connection.
     */
    public static String httpGet(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(StreamUtils.normalizeUrl(url)).openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setRequestMethod("GET");
            return readBody(conn);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Posts params as a UTF-8 form (k=v&k2=v2, in the map's order) with the given headers, which
     * may be null. Returns the body of a 200 reply, or null for any other status; a failed
     * connection throws KeyValuePair "1000", as BaseHttpService's posts do.
     */
    public static String httpPost(Map<String, String> params, String url, Map<String, String> headers) throws KeyValuePair {
        HttpURLConnection conn = null;
        try {
            byte[] body = encodeForm(params).getBytes("UTF-8");
            conn = (HttpURLConnection) new URL(StreamUtils.normalizeUrl(url)).openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    conn.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            OutputStream out = conn.getOutputStream();
            out.write(body);
            out.close();
            return readBody(conn);
        } catch (IOException e) {
            e.printStackTrace();
            throw new KeyValuePair("1000", "网络连接失败，请检查你的网络");
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static String encodeForm(Map<String, String> params) throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=');
                if (param.getValue() != null) {
                    sb.append(URLEncoder.encode(param.getValue(), "UTF-8"));
                }
            }
        }
        return sb.toString();
    }

    private static String readBody(HttpURLConnection conn) throws IOException {
        if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
            return null;
        }
        InputStream in = conn.getInputStream();
        try {
            return StreamUtils.readString(in);
        } finally {
            in.close();
        }
    }
}
