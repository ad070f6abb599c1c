package cn.calrenor.day.format;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import cn.calrenor.day.http.HttpClient;
import cn.calrenor.day.http.HttpException;
import cn.calrenor.day.http.StringResponse;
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
        try {
            return ((StringResponse) new HttpClient(StringResponse.class).get(url, null, "UTF-8", TIMEOUT, TIMEOUT)).getText();
        } catch (HttpException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Posts params as a UTF-8 form (k=v&k2=v2, in the map's order) with the given headers, which
     * may be null. Returns the body of a 200 reply, or null for any other status; a failed
     * connection throws KeyValuePair "1000", as BaseHttpService's posts do.
     */
    public static String httpPost(Map<String, String> params, String url, Map<String, String> headers) throws KeyValuePair {
        try {
            return ((StringResponse) new HttpClient(StringResponse.class).post(StreamUtils.normalizeUrl(url), headers,
                    encodeForm(params), "UTF-8", TIMEOUT, TIMEOUT)).getText();
        } catch (HttpException | UnsupportedEncodingException e) {
            e.printStackTrace();
            throw new KeyValuePair("1000", "网络连接失败，请检查你的网络");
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
}
