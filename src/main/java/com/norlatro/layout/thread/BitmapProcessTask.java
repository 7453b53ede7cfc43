package com.norlatro.layout.thread;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.database.SessionCache;
import com.norlatro.layout.util.DataRequest;

public class BitmapProcessTask extends AsyncTask<Void, Void, String> {

    private ActionCallBack callback;
    private Context context;
    private boolean cancelled = false;
    private Bitmap bitmap;

    public BitmapProcessTask(Context context, Bitmap bitmap, ActionCallBack callback) {
        this.callback = callback;
        this.context = context;
        this.bitmap = bitmap;
    }

    @Override
    protected String doInBackground(Void... voids) {
        if (cancelled) {
            return null;
        }
        return processBitmap(bitmap);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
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

    private String processBitmap(Bitmap bitmap) {
        DataRequest dataRequest = new DataRequest(context.getApplicationContext(), SessionCache.getAliOssAccessKey(), SessionCache.getAliOssSecretKey(), SessionCache.getAliOssEndPoint(), SessionCache.getAliOssBucket());
        dataRequest.init();
        return dataRequest.request(context.getApplicationContext(), bitmap);
    }

    public void markCancelled() {
        this.cancelled = true;
    }
}
