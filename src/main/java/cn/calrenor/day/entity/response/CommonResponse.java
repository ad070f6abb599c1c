package cn.calrenor.day.entity.response;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;

/**
 * "success" envelope whose data is one object of type T:
 * {"success":true,"data":{...},"errorCode":"","errorInfo":""}.
 */
public class CommonResponse<T> implements Serializable {
    private boolean success;
    private String errorCode;
    private String errorInfo;
    private T data;

    public boolean isSuccess() {
        return success;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public T getData() {
        return data;
    }

    /**
     * Returns null for null or empty text and for text that is not such an envelope, so callers
     * null-check the result. A missing success flag reads as false.
     */
    public static <T> CommonResponse<T> fromJson(String json, Class<T> clazz) {
        if (json == null || json.trim().length() == 0) {
            return null;
        }
        try {
            return new Gson().fromJson(json, TypeToken.getParameterized(CommonResponse.class, clazz).getType());
        } catch (JsonParseException e) {
            e.printStackTrace();
            return null;
        }
    }
}
