package com.taltevia.photoalbum_camera.camera1.util;

import android.view.MotionEvent;

public class SystemUtil {

    /**
     * 两根手指之间的距离
     */
    public static float twoPointDistance(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }
}
