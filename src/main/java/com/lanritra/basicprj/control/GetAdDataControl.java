/*
 * Fetches notice data on a background task, caches the notice in UserHelper when it carries a URL,
 * and reports to an ActionCallBack. getAdData does not cancel an earlier task before starting, so
 * two calls can run at once, and both responses go to the most recently stored callback. Success
 * passes 1 with the NoticeBean itself; failures pass 2 with an empty string.
 */
package com.lanritra.basicprj.control;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.lanritra.basicprj.base.BaseControl;
import com.lanritra.basicprj.base.BaseYLException;
import com.lanritra.basicprj.base.RequestTask;
import com.lanritra.basicprj.bean.response.NoticeResponse;
import com.lanritra.basicprj.callback.ActionCallBack;
import com.lanritra.basicprj.callback.RequestCallBack;
import com.lanritra.basicprj.common.AppFlags;
import com.lanritra.basicprj.common.UserHelper;
import com.lanritra.basicprj.utils.DeviceUtil;
import com.lanritra.basicprj.utils.http.RequestApi;

/**
 * 获取广告数据
 *
 */
public class GetAdDataControl extends BaseControl {

    private RequestTask requestTask;

    private ActionCallBack callback;

    public GetAdDataControl(Context context) {
        super(context);
    }


    public void getAdData(ActionCallBack callback) {
        this.callback = callback;
        this.requestTask = new RequestTask(this.context, new RequestCallBack() {

            public void onPreExecute() {

            }

            @Override
            public NoticeResponse doInBackground() throws BaseYLException {
                NoticeResponse result = null;
                try {
                    // Any request exception becomes a BaseYLException with a fixed
                    // notice-fetch-failed message.
                    result = (NoticeResponse) RequestApi.getNoticeData(NoticeResponse.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    throw new BaseYLException("广告信息获取失败！");
                }

                return result;
            }

            @Override
            public void onResponse(int code, String msg, Object data) {
                try {
                    if (code == 1) {
                        NoticeResponse response = (NoticeResponse) data;
                        if (response != null && response.getData() != null) {
                            // Only a bean with a non-empty URL replaces the cached notice. An
                            // empty URL leaves the previous UserHelper value in place, but the
                            // bean is still handed to the callback as a success.
                            if (!TextUtils.isEmpty(response.getData().getUrl())) {
                                UserHelper.setNoticeBean(response.getData());
                            }
                        }
                        if (GetAdDataControl.this.callback != null) {
                            // With code 1 but a null response this call throws, and the catch
                            // below turns that into result 2 with an empty string.
                            GetAdDataControl.this.callback.onActionResult(1, response.getData());
                        }
                    } else if (GetAdDataControl.this.callback != null) {
                        GetAdDataControl.this.callback.onActionResult(2, "");
                    }
                } catch (Exception e) {
                    // Stack traces print only when AppFlags.debugLog is on.
                    if (AppFlags.debugLog) {
                        e.printStackTrace();
                    }
                    if (GetAdDataControl.this.callback != null) {
                        GetAdDataControl.this.callback.onActionResult(2, "");
                    }
                }
            }
        });

        if (DeviceUtil.isHoneycombOrLater()) {
            requestTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            requestTask.execute();
        }
    }

    public void cancelTask() {
        if (requestTask != null && requestTask.getStatus() != AsyncTask.Status.FINISHED) {
            requestTask.onCancel();
        }
    }
}
