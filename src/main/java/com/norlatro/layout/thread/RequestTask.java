package com.norlatro.layout.thread;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.raldanor.log.Logger;
import com.norlatro.layout.base.RequestException;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.util.Validator;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestTask extends AsyncTask<Void, Void, Integer> {

    private RequestCallBack callback;
    private Object result;
    private Context context;
    private boolean cancelled = false;

    public RequestTask(Context context, RequestCallBack callback) {
        this.callback = callback;
        this.context = context;
    }

    @Override
    protected Integer doInBackground(Void... params) {

        try {
            if (cancelled) return 3;
            if (!Validator.isNetworkAvailable(context)) {
                return 3;
            }

            this.result = this.callback.doInBackground();
            if (result instanceof ResultWrapper) {
                if (((ResultWrapper) result).getState().equals("OK")) {
                    return 4;
                } else if (((ResultWrapper) result).getState().equals("0")) {
                    return 5;
                }else{
                    return 6;
                }
            } else if (result instanceof String) {
                JSONObject object = null;
                try {
                    object = new JSONObject((String) this.result);
                } catch (JSONException e) {
                    Logger.e(e.getMessage());
                }
                if (object != null && object.has("state")) {
                    if (object.optString("state").equals("OK")) {
                        return 4;
                    } else if (object.optString("state").equals("0")) {
                        return 5;
                    } else {
                        return 6;
                    }
                } else {
                    return 5;
                }
            }
            return 5;
        }
        catch (RequestException e) {
            return 6;
        }
    }

    @Override
    protected void onPostExecute(Integer result) {
        super.onPostExecute(result);
        if (cancelled) {
            return;
        }
        String errorMsg = null;
        if (this.callback != null) {

            if (result == 6) {
                errorMsg = "(MixSDK)数据传输异常，支付失败";
                if (this.result instanceof ResultWrapper && this.result != null && !TextUtils.isEmpty(((ResultWrapper) this.result).getErrcMsg())) {
                    errorMsg = ((ResultWrapper) this.result).getErrcMsg();
                }
            } else if (result == 3) {
                errorMsg = "(MixSDK)您的网络未连接，请先连接网络";
            }
            if (!cancelled) {
                if (this.callback != null) {
                    if (result == 5 || result == 4) {
                        this.callback.onSuccess("", this.result);
                    } else {
                        this.callback.onError(errorMsg, null);
                    }
                }
            }
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (null != callback) {
            callback.onPreExecute();
        }
    }

    @Override
    protected void onCancelled(Integer integer) {
        this.cancelled = true;
        super.onCancelled(integer);
    }

    @Override
    protected void onCancelled() {
        this.cancelled = true;
        super.onCancelled();
    }

    public void cancelRequest() {
        this.cancelled = true;
        this.cancel(true);
    }

    public boolean getCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }
}
