/*
 * Reads the whole body as text in the constructor and parses it as one JSON object. A parse
 * failure becomes an HttpException with an empty code and message, and the no-argument form leaves
 * json null.
 */
package cn.calrenor.day.http;

import cn.calrenor.day.format.StreamUtils;

import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonResponse extends HttpResponse {

    private JSONObject json;

    public JsonResponse(InputStream in) throws HttpException {
        super(in);
        try {
            json = new JSONObject(StreamUtils.readString(in));
        } catch (JSONException e) {
            throw new HttpException("", "");
        }
    }

    public JsonResponse() {
    }

    public JSONObject getJson() {
        return json;
    }

    @Override
    public Object getBody() {
        return this.getJson();
    }
}
