package com.norlatro.messagecollect;

import android.content.Context;
import android.util.Log;

/**
 * 行为统计（登录、注册、下单、留存），事件记录到日志
 */
public class CollectManager {
    private static final String TAG = "CollectManager";
    private static CollectManager instance;
    /** 当前用户标识 */
    private String userUniqueID;

    private CollectManager() {
    }

    public static CollectManager getInstance() {
        if (instance == null) {
            instance = new CollectManager();
        }
        return instance;
    }

    /** 是否快手广告投放类型（上报 ad_type） */
    public boolean isKsApiType() {
        return false;
    }

    public void setUserUniqueID(String userUniqueID) {
        this.userUniqueID = userUniqueID;
    }

    /** 开始留存统计 */
    public void onTimeCollectStart(Context context) {
        CollectTimerReceiver.registerReceiver(context.getApplicationContext());
    }

    /** 停止留存统计 */
    public void onTimeCollectStop(Context context) {
        CollectTimerReceiver.unregisterReceiver(context);
    }

    public void onEventLogin(String channel, boolean success) {
        onEvent("login", channel + "," + success);
    }

    public void onEventRegister(String channel, boolean success) {
        onEvent("register", channel + "," + success);
    }

    public void onOrderSubmit(int amount) {
        onEvent("order_submit", String.valueOf(amount));
    }

    public void onNextDayStay() {
        onEvent("next_day_stay", null);
    }

    public void on24hStay() {
        onEvent("24h_stay", null);
    }

    public void on2dayStay() {
        onEvent("2day_stay", null);
    }

    public void on3dayStay() {
        onEvent("3day_stay", null);
    }

    public void on4dayStay() {
        onEvent("4day_stay", null);
    }

    public void on5dayStay() {
        onEvent("5day_stay", null);
    }

    public void on6dayStay() {
        onEvent("6day_stay", null);
    }

    public void onWeekStay() {
        onEvent("week_stay", null);
    }

    public void on14dayStay() {
        onEvent("14day_stay", null);
    }

    public void on30dayStay() {
        onEvent("30day_stay", null);
    }

    private void onEvent(String event, String value) {
        Log.i(TAG, event + (value == null ? "" : ":" + value) + " user=" + userUniqueID);
    }
}
