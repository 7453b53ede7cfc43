package com.dranolix.gamesdk.download;

import android.content.Context;

import com.dranolix.gamesdk.callback.OUniRequestCallBack;

/**
 * 热更请求任务（V2接口），返回 state 为 0 表示成功
 */
public class FixRequestV2Task extends BaseRequestTask {

    public FixRequestV2Task(Context context, OUniRequestCallBack callback) {
        super(context, callback);
    }

    @Override
    public String getExpectedState() {
        return "0";
    }
}
