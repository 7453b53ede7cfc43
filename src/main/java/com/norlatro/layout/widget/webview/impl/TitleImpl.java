package com.norlatro.layout.widget.webview.impl;

import android.view.View;
import android.widget.TextView;

import com.norlatro.layout.widget.webview.interceptor.TitleInterceptor;

public class TitleImpl implements TitleInterceptor {

    private final View view;

    public TitleImpl(View view) {
        this.view = view;
    }

    @Override
    public void setTitle(String title) {
        if (view instanceof TextView) {
            ((TextView) view).setText(title);
        }
    }
}
