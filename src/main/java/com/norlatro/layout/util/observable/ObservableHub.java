package com.norlatro.layout.util.observable;

import java.util.Observable;

/**
 * 事件通知（客服中心数据加载结果等，值见 ResultState）
 */
public class ObservableHub extends Observable {

    private static ObservableHub instance;

    protected ObservableHub() {
    }

    public static ObservableHub getInstance() {
        if (instance == null) {
            instance = new ObservableHub();
        }
        return instance;
    }

    /**
     * 通知所有观察者
     */
    public void post(Object data) {
        setChanged();
        notifyObservers(data);
    }
}
