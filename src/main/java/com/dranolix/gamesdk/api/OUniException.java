package com.dranolix.gamesdk.api;

/**
 * 请求失败异常
 */
public class OUniException extends Exception {

    public OUniException(String message) {
        super(message);
    }
}
