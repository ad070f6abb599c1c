/*
 * Models the common envelope of an API reply and builds it from a JSON string through parseJson.
 * When the reply's success flag is true, only data and pagerManager are filled and success is set;
 * otherwise only errorCode and errorInfo are read and success stays false. Plain getters and
 * setters expose the five fields.
 */
package cn.calrenor.day.entity.response;

import android.text.TextUtils;

import cn.calrenor.day.net.JsonUtils;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommonApiResult implements Serializable {
    private String errorCode;
    private String errorInfo;
    /**
     * Filled only from a successful reply; stays null when data is absent or getOptString returns
     * null for it.
     */
    private JSONArray data;
    private boolean success;
    private String pagerManager;

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    public JSONArray getData() {
        return data;
    }

    public void setData(JSONArray data) {
        this.data = data;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getPagerManager() {
        return pagerManager;
    }

    public void setPagerManager(String pagerManager) {
        this.pagerManager = pagerManager;
    }

    /**
     * 解析返回的JsonObject对象
     */
    public static CommonApiResult parseJson(String jsonStr){
        // Returns null for a null or empty string and for any JSONException, so callers must check
        // for null before reading the result.
        try {
            if(!TextUtils.isEmpty(jsonStr)){
                JSONObject jsonObject = new JSONObject(jsonStr);
                CommonApiResult temp = new CommonApiResult();
                // A missing success key and a success value of false both take the error branch
                // below.
                if ((jsonObject.has("success")) && (jsonObject.getBoolean("success"))) {
                    temp.setSuccess(true);
                    if ((jsonObject.has("data")) && (JsonUtils.getOptString(jsonObject, "data", null) != null)) {
                        // getJSONArray throws if data is not an array, for example an object, and
                        // the catch below then makes the whole parse return null.
                        temp.setData(jsonObject.getJSONArray("data"));
                    }
                    if (jsonObject.has("pagerManager")) {
                        temp.setPagerManager(JsonUtils.getOptString(jsonObject, "pagerManager", null));
                    }
                } else {
                    if (jsonObject.has("errorCode")){
                        temp.setErrorCode(JsonUtils.getOptString(jsonObject, "errorCode", ""));
                    }
                    if (jsonObject.has("errorInfo")){
                        temp.setErrorInfo(JsonUtils.getOptString(jsonObject, "errorInfo", ""));
                    }
                }
                return temp;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;

    }


}
