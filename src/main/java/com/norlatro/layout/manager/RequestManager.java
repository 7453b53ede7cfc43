/*
 * Runs one red-point request at a time. Both methods share requestHandler, so calling either one
 * cancels the request the other started, then builds a new RedPointController from the given
 * context and starts it. The callbacks passed in are empty, so the request results are not used
 * here.
 */
package com.norlatro.layout.manager;

import android.content.Context;

import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.control.RedPointController;

public class RequestManager {
    private static RequestManager instance;
    private RedPointController requestHandler;
    private RequestManager() {
    }

    public static RequestManager getInstance() {
        if (instance == null) {
            instance = new RequestManager();
        }
        return instance;
    }

    /**
     * Calls the three-argument updateRedPoint with useID and id, while updateRedPoint below uses
     * the five-argument form.
     */
    public void showPrimaryRequest( Context context, String useID, String id) {
        if (requestHandler != null) {
            requestHandler.cancelRequest();
            requestHandler = null;
        }
        requestHandler = new RedPointController(context);
        ActionCallBack callback = new ActionCallBack() {
            @Override
            public void onActionResult(int actionCode, Object obj) {
            }
        };
        requestHandler.updateRedPoint(callback, useID, id);
    }

    public void updateRedPoint(Context context, String dotType, String relKey, String userName, String accessToken) {
        if (requestHandler != null) {
            requestHandler.cancelRequest();
            requestHandler = null;
        }
        requestHandler = new RedPointController(context);
        ActionCallBack callback = new ActionCallBack() {
            @Override
            public void onActionResult(int actionCode, Object obj) {
            }
        };
        requestHandler.updateRedPoint(callback, dotType, relKey, userName, accessToken);
    }
}
