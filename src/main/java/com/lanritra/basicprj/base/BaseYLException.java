package com.lanritra.basicprj.base;

/**
 * SDK异常，message为给用户的提示信息
 */
public class BaseYLException extends Exception {

    private int code;

    public BaseYLException(String message) {
        super(message);
    }

    public BaseYLException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
