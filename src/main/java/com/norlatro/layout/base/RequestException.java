package com.norlatro.layout.base;

/**
 * 网络请求异常
 */
public class RequestException extends Exception {

    public RequestException(String message) {
        super(message);
    }
}
