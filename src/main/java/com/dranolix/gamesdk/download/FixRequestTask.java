package com.dranolix.gamesdk.download;

import android.content.Context;

import com.dranolix.gamesdk.callback.OUniRequestCallBack;

/**
 * 热更请求任务，返回 state 为 1 表示成功
 */
public class FixRequestTask extends BaseRequestTask {

    public FixRequestTask(Context context, OUniRequestCallBack callback) {
        super(context, callback);
    }

    @Override
    public String getExpectedState() {
        return "1";
    }
}
