/*
 * Fetches the channel interface configuration in a ValidatedRequestTask. On success it persists
 * the aes and iv values from the primary_key block into InterfacePrefs, under the
 * String_VIPARA_General and String_iv_key_General keys. fetchAllInterface cancels any unfinished
 * earlier task first, and cancelTask goes through cancelRequest rather than onCancel. The callback
 * is used without a null check, so a non-null ActionCallBack is required.
 */
package com.lanritra.basicprj.control;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.lanritra.basicprj.base.BaseControl;
import com.lanritra.basicprj.base.BaseYLException;
import com.lanritra.basicprj.base.ValidatedRequestTask;
import com.lanritra.basicprj.bean.response.DataBean;
import com.lanritra.basicprj.callback.ActionCallBack;
import com.lanritra.basicprj.callback.RequestCallBack;
import com.lanritra.basicprj.common.CsdkContants;
import com.norlatro.layout.database.InterfacePrefs;
import com.lanritra.basicprj.utils.DeviceUtil;
import com.lanritra.basicprj.utils.http.RequestApi;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * 获取渠道接口
 *
 */
public class GetAllInterfaceControl extends BaseControl {

    private ValidatedRequestTask interfaceTask;

    public GetAllInterfaceControl(Context context) {
        super(context);
    }

    public void fetchAllInterface(final ActionCallBack callback) {
        cancelTask();
        this.interfaceTask = new ValidatedRequestTask(this.context, new RequestCallBack() {
            public void onPreExecute() {
            }

            @Override
            public DataBean doInBackground() throws BaseYLException {
                DataBean result = null;
                try {
                    // The anonymous TypeToken subclass captures DataBean as a reflective Type for
                    // RequestApi.getAllInterface, which takes a Type rather than a Class.
                    Type type = new TypeToken<DataBean>() {
                    }.getType();
                    result = (DataBean) RequestApi.getAllInterface(type);
                } catch (Exception e) {
                    // Failures are logged under the fixed TAG, printed, and rethrown as a
                    // BaseYLException with a fixed user-facing message.
                    Log.e("TAG", "getAllInterface err:" + e.getMessage());
                    e.printStackTrace();
                    throw new BaseYLException("(MixSDK)获取服务器时间失败，请稍候再试");
                }
                return result;
            }

            public void onResponse(int code, String msg, Object data) {
                Log.e("TAG", "onResponse code:" + code + ",msg:" + msg);
                if (code == 1) {
                    DataBean dataBean = (DataBean) data;
                    Log.i("TAG", "onResponse code:" + code);
                    // The values are stored only when the body, its data and its primary_key are
                    // all non-null; otherwise the callback gets 2 with the message.
                    if (dataBean != null && dataBean.getData() != null &&
                            dataBean.getData().getPrimary_key() != null) {
                        InterfacePrefs.getInstance().putString(GetAllInterfaceControl.this.context,
                                CsdkContants.String_VIPARA_General, dataBean.getData().getPrimary_key().getAes());
                        InterfacePrefs.getInstance().putString(GetAllInterfaceControl.this.context,
                                CsdkContants.String_iv_key_General, dataBean.getData().getPrimary_key().getIv());
                        // Success passes null as data, so the stored aes and iv values are the
                        // only output of this path.
                        callback.onActionResult(1, null);
                    }else {
                        Log.i("TAG", "onAuthFailed 111");
                        callback.onActionResult(2, msg);
                    }
                } else {
                    callback.onActionResult(2, msg);
                }
            }
        });
        // The thread pool executor lets this fetch run concurrently with other AsyncTasks.
        if (DeviceUtil.isHoneycombOrLater()) {
            this.interfaceTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            this.interfaceTask.execute();
        }
    }

    public void cancelTask() {
        if (this.interfaceTask != null && this.interfaceTask.getStatus() != AsyncTask.Status.FINISHED) {
            this.interfaceTask.cancelRequest();
        }
    }
}
