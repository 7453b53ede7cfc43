/*
 * Stores single instances of many listeners in a lazily created singleton, so any caller can reach
 * them through getInstance: user-info updates, avatar change, web picture selection, two input
 * listeners, six point-visibility listeners and two generic action listeners. Each setter
 * overwrites its slot, and each getter returns whatever the slot holds at the time, which may be
 * null. clearCallBacks resets most slots but not all of them.
 */
package com.norlatro.layout.manager;

import com.norlatro.layout.callback.ChangeHeadCallBack;
import com.norlatro.layout.callback.InputListener;
import com.norlatro.layout.callback.PointVisibilityCallBack;
import com.norlatro.layout.callback.UpdateUserMsgCallback;
import com.norlatro.layout.callback.WebPicSelectCallBack;
import com.norlatro.layout.callback.function.ActionCallBack;

public class CallBackRegistry {
    private static CallBackRegistry instance;


    /**
     * getUpdateUserMsgCallBack returns null until setUpdateUserMsgCallBack runs, and returns null
     * again after clearCallBacks.
     */
    private UpdateUserMsgCallback updateUserMsgCallBack;
    public ChangeHeadCallBack getChangeHeadCallBack() {
        return changeHeadCallBack;
    }

    private ChangeHeadCallBack changeHeadCallBack;
    private WebPicSelectCallBack webPicSelectCallBack;
    private InputListener inputListener;
    /**
     * This slot is separate from inputListener, so setting one never changes the other;
     * clearCallBacks resets both.
     */
    private InputListener secondInputListener;
    private PointVisibilityCallBack pointVisibilityFirst;
    private PointVisibilityCallBack pointVisibilitySecond;
    private PointVisibilityCallBack pointVisibilityThird;
    private PointVisibilityCallBack pointVisibilityFourth;
    private PointVisibilityCallBack pointVisibilityFifth;
    /**
     * Has a getter but no assignment in this class, and clearCallBacks leaves it as it is.
     */
    private PointVisibilityCallBack showListener;
    /**
     * Two independent slots of the same type, each set and read separately.
     */
    private ActionCallBack actionCallBackFirst;
    private ActionCallBack actionCallBackSecond;

    private CallBackRegistry() {

    }

    /**
     * Built on the first call; every later call returns the same registry, and its slots persist
     * across calls.
     */
    public static CallBackRegistry getInstance() {
        if (instance == null) {
            instance = new CallBackRegistry();
        }
        return instance;
    }

    public void setChangeHeadCallBack(ChangeHeadCallBack changeHeadCallBack) {
        this.changeHeadCallBack = changeHeadCallBack;
    }

    public InputListener getInputListener() {
        return this.inputListener;
    }
    public PointVisibilityCallBack getPointVisibilityFirst() {
        return this.pointVisibilityFirst;
    }
    public PointVisibilityCallBack getPointVisibilitySecond() {
        return this.pointVisibilitySecond;
    }
    public WebPicSelectCallBack getWebPicSelectCallBack(){return this.webPicSelectCallBack;}

    public ActionCallBack getActionCallBackSecond() {
        return this.actionCallBackSecond;
    }
    public ActionCallBack getActionCallBackFirst() {
        return this.actionCallBackFirst;
    }
    public PointVisibilityCallBack getPointVisibilityFifth() {
        return this.pointVisibilityFifth;
    }
    public PointVisibilityCallBack getShowListener() {
        return this.showListener;
    }

    public UpdateUserMsgCallback getUpdateUserMsgCallBack() {
        return this.updateUserMsgCallBack;
    }

    public PointVisibilityCallBack getPointVisibilityThird() {
        return this.pointVisibilityThird;
    }
    public PointVisibilityCallBack getPointVisibilityFourth() {
        return this.pointVisibilityFourth;
    }
    /**
     * 清除Callback（第四、第五个PointVisibilityCallBack除外）
     */
    public void clearCallBacks() {
        // showListener is also left untouched here, along with the fourth and fifth visibility
        // listeners, so those slots survive a clear.
        updateUserMsgCallBack = null;
        changeHeadCallBack = null;
        webPicSelectCallBack=null;
        inputListener = null;
        secondInputListener = null;
        pointVisibilityFirst = null;
        pointVisibilitySecond = null;
        pointVisibilityThird = null;
        actionCallBackFirst = null;
        actionCallBackSecond = null;
    }



    public void setUpdateUserMsgCallBack(UpdateUserMsgCallback updateUserMsgCallBack) {
        this.updateUserMsgCallBack = updateUserMsgCallBack;
    }

    public void setInputListener(InputListener inputListener) { this.inputListener = inputListener; }

    public void setPointVisibilityFifth(PointVisibilityCallBack pointVisibilityFifth) {
        this.pointVisibilityFifth = pointVisibilityFifth;
    }

    public void setPointVisibilityFourth(PointVisibilityCallBack pointVisibilityFourth) {
        this.pointVisibilityFourth = pointVisibilityFourth;
    }

    public void setWebPicSelectCallBack(WebPicSelectCallBack webPicSelectCallBack) {
        this.webPicSelectCallBack = webPicSelectCallBack;
    }

    public void setPointVisibilitySecond(PointVisibilityCallBack pointVisibilitySecond) {
        this.pointVisibilitySecond = pointVisibilitySecond;
    }

    public InputListener getSecondInputListener() { return this.secondInputListener; }
    public void setActionCallBackFirst(ActionCallBack actionCallBackFirst) {
        this.actionCallBackFirst = actionCallBackFirst;
    }
    public void setSecondInputListener(InputListener secondInputListener) { this.secondInputListener = secondInputListener; }

    public void setPointVisibilityThird(PointVisibilityCallBack pointVisibilityThird) {
        this.pointVisibilityThird = pointVisibilityThird;
    }

    public void setPointVisibilityFirst(PointVisibilityCallBack pointVisibilityFirst) {
        this.pointVisibilityFirst = pointVisibilityFirst;
    }

    public void setActionCallBackSecond(ActionCallBack actionCallBackSecond) {
        this.actionCallBackSecond = actionCallBackSecond;
    }
}
