/*
 * Serializable base of the response beans: subclasses add their own fields beside success, code
 * and message. success defaults to false, so isSuccess returns false whenever it was never set.
 */
package com.peltero.libmodel.base;

import java.io.Serializable;

/**
 * 所有返回的公共字段：success、code、message 与接口自己的字段平铺在同一个 JSON 对象中。
 */
public class BaseModel implements Serializable {

    private boolean success;
    private String code;//错误码
    private String message;//提示信息

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
