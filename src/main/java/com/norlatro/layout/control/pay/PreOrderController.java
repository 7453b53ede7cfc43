/*
 * Creates a pre-order on the server from a PayOrderInfo. It hands the resulting PreOrderInfo to an
 * ActionCallBack with code 1, or the error message with code 2. Before delivery, six text fields
 * of the response are URL-decoded by decodeParam, which reads an isDecode switch from the
 * MixBackDoor.ini asset each time it runs. Each request replaces the callback and cancels an
 * unfinished earlier LoginTask, and the task uses the thread pool executor where supported.
 */
package com.norlatro.layout.control.pay;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.raldanor.log.Logger;
import com.norlatro.layout.base.BaseControl;
import com.norlatro.layout.base.LoginTask;
import com.norlatro.layout.base.RequestException;
import com.norlatro.layout.bean.PayOrderInfo;
import com.norlatro.layout.bean.PreOrderInfo;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.http.ApiClient;
import com.norlatro.layout.util.DeviceUtils;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.util.Properties;

public class PreOrderController extends BaseControl {

    private LoginTask task;
    private ActionCallBack callBack;

    public PreOrderController(Context context) {
        super(context);
    }

    /**预下单*/
    public void requestPreOrder(final PayOrderInfo orderInfo, ActionCallBack callBack) {
        this.callBack = callBack;
        cancelRequest();
        task = new LoginTask(context, new RequestCallBack<PreOrderInfo>() {

            @Override
            public ResultWrapper<PreOrderInfo> doInBackground() throws RequestException {
                ResultWrapper<PreOrderInfo> wrapper;
                // The TypeToken keeps the generic ResultWrapper<PreOrderInfo> type so the response
                // body is parsed with PreOrderInfo as its payload.
                Type preOrderType = new TypeToken<ResultWrapper<PreOrderInfo>>(){}.getType();
                try {
                    wrapper = (ResultWrapper<PreOrderInfo>) ApiClient.preCreateOrder(preOrderType, orderInfo.getOrder(),
                            orderInfo.getAmount(), orderInfo.getProductId(), orderInfo.getProductName(),
                            orderInfo.getServerNum(), orderInfo.getServerName(), orderInfo.getPlayerId(),
                            orderInfo.getPlayerName(), orderInfo.getExtra());
                } catch (Exception e) {
                    // Any exception while calling or parsing becomes a RequestException with a
                    // fixed retry message.
                    throw new RequestException("预下单失败，请稍后重试");
                }
                return wrapper;
            }

            @Override
            public void onSuccess(String message, PreOrderInfo info) {
                if (PreOrderController.this.callBack != null) {
                    // Decoding happens only when a callback is set, and only these six fields are
                    // decoded; the rest of the response is passed on as received.
                    info.setProductName(decodeParam(info.getProductName()));
                    info.setServerNum(decodeParam(info.getServerNum()));
                    info.setServerName(decodeParam(info.getServerName()));
                    info.setPlayerId(decodeParam(info.getPlayerId()));
                    info.setPlayerName(decodeParam(info.getPlayerName()));
                    info.setExtra(decodeParam(info.getExtra()));
                    PreOrderController.this.callBack.onActionResult(1, info);
                }
            }

            @Override
            public void onPreExecute() {

            }

            @Override
            public void onError(String msg, ResultWrapper wrapper) {
                if (PreOrderController.this.callBack != null) {
                    // The error message itself is the payload for code 2, so the caller can
                    // display it.
                    PreOrderController.this.callBack.onActionResult(2, msg);
                }
            }
        });
        if (DeviceUtils.supportsExecutor()) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }else{
            task.execute();
        }
    }

    /**按MixBackDoor.ini的isDecode配置(默认开启)URL解码参数，孤立的%和+按原字符保留*/
    private String decodeParam(String value) {
        // Stays true if the asset cannot be opened or parsed. If the file loads but lacks
        // isDecode, String.valueOf gives "null", and parseBoolean turns decoding off. Only a value
        // equal to "true", ignoring case, keeps it on.
        boolean findSpecialChar = true;
        // Null or empty values come back unchanged without reading the asset.
        if (!TextUtils.isEmpty(value)) {
            try {
                Properties properties = new Properties();
                AssetManager assetManager = context.getResources().getAssets();
                // The asset is reopened and reparsed on every call, so a successful response reads
                // it up to six times.
                InputStream inputStream = assetManager.open("MixBackDoor.ini");
                properties.load(inputStream);
                findSpecialChar = Boolean.parseBoolean(String.valueOf(properties.get("isDecode")));
            } catch (Exception e) {
                Logger.e(e.getMessage());
            }
            if (findSpecialChar) {
                // A % not followed by two hex digits becomes %25, and every + becomes %2B.
                // URLDecoder then keeps them literally instead of throwing or turning + into a
                // space. For example "50%+a%20b" becomes "50%25%2Ba%20b" and decodes to "50%+a b".
                value = value.replaceAll("%(?![0-9a-fA-F]{2})", "%25").replaceAll("\\+", "%2B");
                try {
                    // UTF-8 is a charset every Java platform must support, so this catch is not
                    // reached in practice.
                    value = URLDecoder.decode(value, "UTF-8");
                } catch (UnsupportedEncodingException ignored) {

                }
            }
        }
        return value;
    }

    public void cancelRequest() {
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.cancelTask();
        }
    }
}
