package com.raldanor.net28;

/**
 * 网络请求异常
 */
public class PuddingException extends Exception {

    public PuddingException(String message) {
        super(message);
    }
}
