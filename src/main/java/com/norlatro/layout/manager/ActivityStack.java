/*
 * Keeps activities in a map under caller-chosen keys inside one shared singleton, so callers can
 * look them up, finish one at a time or close them in bulk. Every finish goes through
 * finishActivityIfAlive, which skips an activity that is null or already finishing.
 */
package com.norlatro.layout.manager;

import android.app.Activity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class ActivityStack {
    /**
     * Iteration order of a HashMap is not insertion order, so getFirstActivity can return any
     * entry; putting an existing key replaces the old activity without finishing it.
     */
    private HashMap<String, Activity> activities = new HashMap<String, Activity>();
    private static ActivityStack instance;
    public boolean isBusy() {
        return false;
    }

    private ActivityStack() {
    }

    public static synchronized ActivityStack getInstance() {
        if (instance == null) {
            instance = new ActivityStack();
        }
        return instance;
    }

    public String addActivity(String key, Activity act) {
        activities.put(key, act);
        return key;
    }

    public boolean hasActivity(String key) {
        return activities.containsKey(key);
    }

    public Activity getActivity(String key) {
        return activities.get(key);
    }

    /**
     * The entry is removed first and then finished; an unknown key yields null, and the finish
     * step then does nothing.
     */
    public void finishActivity(String key) {
        Activity act = activities.remove(key);
        finishActivityIfAlive(act);
    }

    public boolean isEmpty() {
        return activities.isEmpty();
    }

    // 移除已经被finish的activity，返回当前容器大小
    public int removeFinishedActivities() {
        // Removal goes through the iterator so entries can be dropped during the loop without a
        // ConcurrentModificationException.
        Iterator<String> iterator = activities.keySet().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            Activity act = activities.get(key);
            if (act == null || act.isFinishing()) {
                iterator.remove();
            }
        }
        return activities.size();
    }

    public boolean containsActivity(Activity act) {
        return activities.containsValue(act);
    }

    // 任意取出一个Activity
    public Activity getFirstActivity() {
        if (activities != null && activities.size() > 0) {
            Iterator<Map.Entry<String, Activity>> iterator = activities.entrySet().iterator();
            if (iterator.hasNext()) {
                return iterator.next().getValue();
            }
        }
        return null;
    }

    public void removeActivity(String key) {
        activities.remove(key);
    }

    public void finishAll() {
        // Activities are only finished inside the loop and the map is cleared afterwards, because
        // removing entries while iterating the key set would throw.
        for (String key : activities.keySet()) {
            finishActivityIfAlive(activities.get(key));
        }
        activities.clear();
    }

    private void finishActivityIfAlive(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.finish();
    }

    // 只保留一个以外，其他均关闭
    public void finishAllExcept(String key) {
        Set<String> keySet = activities.keySet();
        // If key is absent, object is null and the map ends up holding key mapped to null;
        // hasActivity still reports that key, and removeFinishedActivities later drops it.
        Activity object = activities.get(key);
        for (String ckey : keySet) {
            if (ckey.equals(key)) {
                // 什么都不干
                continue;
            } else {
                Activity act = activities.get(ckey);
                finishActivityIfAlive(act);
            }
        }
        activities.clear();
        activities.put(key, object);
    }
}
