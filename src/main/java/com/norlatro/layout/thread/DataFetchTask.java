package com.norlatro.layout.thread;

import android.content.Context;
import android.os.AsyncTask;

import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.database.SessionCache;
import com.norlatro.layout.util.DataRequest;

public class DataFetchTask extends AsyncTask<Void, Void, String> {

    private ActionCallBack callback;
    private Context context;
    private boolean cancelled = false;
    private String data;

    public DataFetchTask(Context context, String data, ActionCallBack callback) {
        this.callback = callback;
        this.context = context;
        this.data = data;
    }

    @Override
    protected String doInBackground(Void... voids) {
        if (cancelled) {
            if (this.callback != null) {
                this.callback.onActionResult(3, null);
            }
            return null;
        }
        return fetchData(data);
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        if (cancelled) {
            if (this.callback != null) {
                this.callback.onActionResult(3, null);
            }
            return;
        }
        if (this.callback != null) {
            this.callback.onActionResult(1, result);
        }
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

    private String fetchData(String data) {
        DataRequest dataRequest = new DataRequest(context.getApplicationContext(), SessionCache.getAliOssAccessKey(), SessionCache.getAliOssSecretKey(), SessionCache.getAliOssEndPoint(), SessionCache.getAliOssBucket());
        dataRequest.init();
        return dataRequest.request(context.getApplicationContext(), data);
    }

    public void markCancelled() {
        this.cancelled = true;
    }
}
