/*
 * Runs a RequestCallBack's background work on an AsyncTask and reports the outcome to that
 * callback on the UI thread. doInBackground reduces the callback's result to a code: 1 for
 * success, 2 for failure, 3 for no network or a cancel before start. onPostExecute maps that code
 * to a message and calls onSuccess or onError. Subclasses supply the state string a successful
 * ResultWrapper must carry. The cancelRequested flag is set by cancelTask and by both onCancelled
 * hooks, and it keeps the final callbacks from firing.
 */
package com.norlatro.layout.base;

import android.content.Context;
import android.os.AsyncTask;

import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.util.Validator;

public abstract class BaseRequestTask extends AsyncTask<Void, Void, Integer> {

    /**
     * Checked at the start of the background pass and again before reporting; once true, the
     * callback never hears the outcome.
     */
    private boolean cancelRequested = false;

    private RequestCallBack callBack;
    private Context context;

    public BaseRequestTask(Context context, RequestCallBack callBack) {
        this.callBack = callBack;
        this.context = context;
    }

    /**
     * Raw object returned by the callback's doInBackground, kept so onPostExecute can hand it to
     * onSuccess or read its error message.
     */
    private Object result;

    @Override
    protected Integer doInBackground(Void... voids) {
        try {
            if (cancelRequested) {
                return 3;
            }
            if (!Validator.isNetworkAvailable(context)) {
                return 3; //没有网络
            }

            if (callBack != null) {
                result = callBack.doInBackground();

                if (result == null) {
                    return 2;
                }

                if (!(result instanceof ResultWrapper)) {
                    return 2;
                }
                if (result instanceof ResultWrapper) {
                    ResultWrapper resultWrapper = (ResultWrapper) result;
                    if (resultWrapper.getError_code() != null) {
                        return 2;
                    }
                }
                if (result instanceof ResultWrapper) {
                    // A null state passes; only a non-null state that differs from
                    // getExpectedState fails. Example: expected "0", response state "5" gives code
                    // 2, and onPostExecute reports that response's errcMsg.
                    if (((ResultWrapper) result).getState() != null && !((ResultWrapper) result).getState().equals(getExpectedState())) {
                        return 2;
                    }
                }
            }
        } catch (RequestException ie) {
            return 2;
        }
        return 1;
    }

    public abstract String getExpectedState();

    @Override
    protected void onPostExecute(Integer integer) {
        super.onPostExecute(integer);
        try {
            int result = 2;
            String msg = "";
            if (integer == 1) {
                result = 1;
                if (this.result instanceof ResultWrapper) {
                    msg = ((ResultWrapper) this.result).getErrcMsg();
                }
            } else if (integer == 2) {
                if (this.result != null && this.result instanceof ResultWrapper)
                    msg = ((ResultWrapper) this.result).getErrcMsg();
                else
                    msg = "(MixSDK)加载失败,请稍后重试";
            } else if (integer == 3) {
                msg = "(MixSDK)您的网络未连接，请先连接网络";
            }

            // On success the whole result object is passed, not its data; an error reaches the
            // callback only as a message, with null data.
            if (!cancelRequested && callBack != null) {
                if (result == 1) {
                    callBack.onSuccess("", this.result);
                } else {
                    callBack.onError(msg, null);
                }
            }
        } catch (Throwable t) {
            // Any throw in the mapping above or inside onSuccess/onError itself lands here and
            // produces one generic error callback.
            if (!cancelRequested && callBack != null) {
                callBack.onError("(MixSDK)加载失败,请稍后重试", null);
            }
        }
    }

    public void cancelTask() {
        cancelRequested = true;
        this.cancel(true);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (callBack != null) {
            callBack.onPreExecute();
        }
    }

    @Override
    protected void onCancelled() {
        setCancelRequested(true);
        super.onCancelled();
    }

    public void setCancelRequested(boolean cancelRequested) {
        this.cancelRequested = cancelRequested;
    }

    @Override
    protected void onCancelled(Integer result) {
        setCancelRequested(true);
        super.onCancelled(result);
    }

    public boolean isCancelRequested() {
        return cancelRequested;
    }
}
