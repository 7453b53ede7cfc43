package com.norlatro.layout.util.observable;

/**
 * 个人中心刷新事件通知（领取礼包、代金券后刷新），与 ObservableHub 各自独立
 */
public class EventCenter extends ObservableHub {

    private static EventCenter instance;

    public static EventCenter getInstance() {
        if (instance == null) {
            instance = new EventCenter();
        }
        return instance;
    }

    public void postEvent(Object data) {
        post(data);
    }
}
