package com.norlatro.layout.callback.function;

/**
 * 日期选择回调
 */
public interface SelectDataCallBack {
    void onSelectDataResult(String time);
}
