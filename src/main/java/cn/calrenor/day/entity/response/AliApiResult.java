/*
 * Carries a success flag, an error code, error text and a JSONObject payload, each set one by one
 * through setters. The error code has a setter but no getter, so readers get only the flag, the
 * message and the data.
 */
package cn.calrenor.day.entity.response;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Result of a "success" envelope whose data is a JSON object; BaseHttpService.parseApiResult
 * fills it.
 */
public class AliApiResult implements Serializable {
    /**
     * False by default, so a result never marked successful reads as a failure.
     */
    private boolean success;
    private String errorCode;
    private String errorInfo;
    private JSONObject data;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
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

    public JSONObject getData() {
        return data;
    }

    public void setData(JSONObject data) {
        this.data = data;
    }
}
