package com.norlatro.layout.callback.function;

import com.norlatro.layout.bean.PayVoucher;

/**
 * 代金券选择回调，null 表示不使用
 */
public interface SelectVoucherCallBack {
    void onSelectDataResult(PayVoucher voucher);
}
