package com.norlatro.layout.util;

import android.content.Context;

import com.norlatro.layout.callback.function.SelectAddressCallBack;
import com.norlatro.layout.callback.function.SelectDataCallBack;
import com.norlatro.layout.manager.DialogManager;

/**
 * 日期（yyyy-MM-dd）与省市区地址选择，弹出 DateSelectDialog / AddressSelectDialog
 */
public class DataTimeSelectUtil {

    public interface SelectCallback {
        void selectTime(String time);

        void selectAddress(String address);
    }

    private Context context;
    private SelectCallback callback;
    // 上次选中的地址下标 "省-市-区"，下次打开时定位
    private String addressIndexes;

    public DataTimeSelectUtil(Context context) {
        this.context = context;
    }

    public void setCallback(SelectCallback callback) {
        this.callback = callback;
    }

    /**
     * 准备选择器数据：省市区数据内置于 AddressData，无需另行加载
     */
    public void startLoading() {
    }

    /**
     * 选择日期
     *
     * @param defaultTime 默认日期 yyyy-MM-dd，可为空
     */
    public void showTimePicker(String defaultTime) {
        DialogManager.getInstance().showSelectData(context, defaultTime, new SelectDataCallBack() {
            @Override
            public void onSelectDataResult(String time) {
                if (callback != null) {
                    callback.selectTime(time);
                }
            }
        });
    }

    /**
     * 选择地址
     */
    public void showAddressPicker() {
        DialogManager.getInstance().showAddressDialog(context, addressIndexes, new SelectAddressCallBack() {
            @Override
            public void onSelectAddressResult(String address, String confirmed) {
                addressIndexes = confirmed;
                if (callback != null) {
                    callback.selectAddress(address);
                }
            }
        });
    }

    /**
     * 关闭选择框并释放回调
     */
    public void release() {
        DialogManager.getInstance().dismissSelectDataDialog();
        DialogManager.getInstance().dismissAddressDialog();
        callback = null;
    }
}
