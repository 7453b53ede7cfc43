package com.dranolix.gamesdk.callback;

import com.dranolix.gamesdk.api.OUniException;
import com.dranolix.gamesdk.model.bean.ResultWrapper;

/**
 * 请求任务回调：doInBackground 在后台线程执行，其余在主线程
 */
public interface OUniRequestCallBack {

    void onPreExecute();

    ResultWrapper doInBackground() throws OUniException;

    void onSuccess(String resultMessage, Object obj);

    void onError(String info, ResultWrapper obj);

    void onResponse(int resultCode, String resultMessage, Object obj);
}
