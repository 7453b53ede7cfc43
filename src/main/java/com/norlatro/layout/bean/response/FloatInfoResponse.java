/*
 * Carries one main float item and a list of extra float items as a single Serializable response;
 * the accessors only store and return the references.
 */
package com.norlatro.layout.bean.response;

import com.norlatro.layout.bean.FloatItemInfo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Java serialization of this object succeeds only if FloatItemInfo and the list's elements are
 * serializable as well.
 */
public class FloatInfoResponse implements Serializable {
    /** 主球bean */
    private FloatItemInfo floatBall;
    /** 拓展球bean */
    private ArrayList<FloatItemInfo> floatBallAnother;

    public FloatItemInfo getFloatBall() {
        return floatBall;
    }

    public ArrayList<FloatItemInfo> getFloatBallAnother() {
        return floatBallAnother;
    }

    public void setFloatBall(FloatItemInfo floatBall) {
        this.floatBall = floatBall;
    }

    public void setFloatBallAnother(ArrayList<FloatItemInfo> floatBallAnother) {
        this.floatBallAnother = floatBallAnother;
    }
}
