package com.dranolix.gamesdk.update;

import android.content.Context;

/**
 * 异步请求的基类，持有上下文
 */
public abstract class AsyncRequestTask {

    protected Context mContext;

    public AsyncRequestTask(Context context) {
        mContext = context;
    }
}
