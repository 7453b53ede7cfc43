package com.norlatro.layout.callback.function;

/**
 * 地址选择回调
 */
public interface SelectAddressCallBack {
    void onSelectAddressResult(String address, String confirmed);
}
