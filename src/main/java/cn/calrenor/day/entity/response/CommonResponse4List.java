package cn.calrenor.day.entity.response;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.List;

/**
 * "success" envelope whose data is a list of T:
 * {"success":true,"data":[{...},...],"errorInfo":""}.
 */
public class CommonResponse4List<T> implements Serializable {
    private boolean success;
    private String errorInfo;
    private List<T> data;

    public boolean isSuccess() {
        return success;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public List<T> getData() {
        return data;
    }

    /**
     * Returns null for null or empty text and for text that is not such an envelope, so callers
     * null-check the result. A missing success flag reads as false.
     */
    public static <T> CommonResponse4List<T> fromJson(String json, Class<T> clazz) {
        if (json == null || json.trim().length() == 0) {
            return null;
        }
        try {
            return new Gson().fromJson(json, TypeToken.getParameterized(CommonResponse4List.class, clazz).getType());
        } catch (JsonParseException e) {
            e.printStackTrace();
            return null;
        }
    }
}
