package com.norlatro.layout.callback;

/**
 * 输入内容回调
 */
public interface InputListener {
    void send(String text);
}
