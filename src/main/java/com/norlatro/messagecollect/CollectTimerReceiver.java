/*
 * Tracks how long ago the app first became active and fires retention callbacks on the shared
 * CollectManager. One static receiver instance is registered for system time broadcasts. Each
 * minute tick calls report, which acts only on every tenth tick: it reads a current timestamp
 * through reflection, stores the first valid one in CollectSharedPreferences, and maps the elapsed
 * milliseconds to next-day, 24-hour and 2-to-30-day callbacks. After 60 days it unregisters
 * itself, so the static receiver reference also serves as the registered flag.
 */
package com.norlatro.messagecollect;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.Date;
import java.util.Objects;

public class CollectTimerReceiver extends BroadcastReceiver {
    /** 广播接收器实例 */
    private static CollectTimerReceiver mSystemTimerReceiver;
    /** 广播接收器上下文 */
    private static Context mContext;
    /** 计数器 */
    private static int mElapsedTime = 10;
    /** 设置定时时间, 10分钟1次 */
    private static float mIntervalTime = 10f;

    /** 是否注册广播接收器 */
    public static boolean hasRegisterReceiver() {
        // Null again after unregisterReceiver, so this returns false once the 60-day limit has
        // been reached.
        if (mSystemTimerReceiver == null) {
            return false;
        } else {
            return true;
        }
    }

    /** 注册广播接收器 */
    public static void registerReceiver(final Context context) {
        // Stored on every call, even when already registered, because report and the 60-day
        // unregister use this context later.
        mContext = context;
        //如果mSystemTimerReceiver不为空，认为注册过广播
        if (mSystemTimerReceiver == null) {
            IntentFilter filter = new IntentFilter();
            //注册时间更改监听
            filter.addAction(Intent.ACTION_TIME_TICK);
            filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
            filter.addAction(Intent.ACTION_TIME_CHANGED);
            mSystemTimerReceiver = new CollectTimerReceiver();
            context.registerReceiver(mSystemTimerReceiver, filter);
        }
    }

    /** 获取时间戳 */
    private long getTime() {
        long endTime = 0;

        try {
            //通过反射获取某一个类的方法
            Class<?> cMixSDK = Class.forName("com.norlatro.layout.main.MixSDK");
            Object object = cMixSDK.newInstance();
            Method mthgetNewTime = cMixSDK.getDeclaredMethod("getNewTime");
            // The reflected method must return a long, or the cast throws and the catch leaves
            // endTime at 0.
            endTime = (long) mthgetNewTime.invoke(object);
        } catch (Exception e) {
            Log.e("CollectTimerReceiver", "com.norlatro.layout.main.MixSDK.getNewTime method call exception");
        }

        // 0 signals failure, and report treats any value <= 0 as unusable.
        return endTime;
    }

    private void report() {
        mElapsedTime++;
        if (mElapsedTime < mIntervalTime) {
            return;
        }
        mElapsedTime = 0;
        //获取首次活跃时间
        long firstActiveTime = CollectSharedPreferences.getInstance(mContext).loadLongKey(CollectSharedPreferences.APP_ACTIVE_FIRST_TIME, 0);

        long endTime = getTime();
        // A first run with a valid time only stores the baseline, so no retention event fires on
        // that pass.
        if (firstActiveTime == 0) {
            //如果为异常的时间戳就不记录
            if (endTime <= 0) return;
            //记录首次活跃
            CollectSharedPreferences.getInstance(mContext).saveLongKey(CollectSharedPreferences.APP_ACTIVE_FIRST_TIME, endTime);
        } else if (endTime <= firstActiveTime) {
            // A clock at or before the baseline, for example after the device time was set back,
            // is ignored rather than producing a negative age.
            return;
        } else {
            long elapsedTime = endTime - firstActiveTime;
            //60天
            if (elapsedTime >= 5184000000L) {
                //终止
                unregisterReceiver(mContext);
            } else {
                //第一次时间
                Calendar firstTime = Calendar.getInstance();
                firstTime.setTime(new Date(firstActiveTime));
                int firstDay = firstTime.get(Calendar.DATE);
                //后一次时间，即当前时间
                Calendar lastCalendar = Calendar.getInstance();
                lastCalendar.setTime(new Date(endTime));
                int lastDay = lastCalendar.get(Calendar.DATE);
                // Calendar.DATE is the day of the month, so a first activity on the 5th at 23:00
                // and a tick on the 6th at 01:00 (2 hours elapsed) counts as next-day retention
                // although 24 hours have not passed.
                if (lastDay != firstDay) {
                    if (elapsedTime <= 86400000 && elapsedTime > 0) {
                        //次日留存
                        CollectManager.getInstance().onNextDayStay();
                    }
                }
                // Windows are half-open spans of 86,400,000 ms days; for example 3.5 days =
                // 302,400,000 ms falls in [259,200,000, 345,600,000) and calls on3dayStay. The
                // 7-day window runs to 14 days, the 14-day window to 30 days, and 30 to 60 days
                // all map to on30dayStay. Each report inside a window calls its callback again.
                if (elapsedTime >= 86400000 && elapsedTime < 172800000) {
                    //24小时留存
                    CollectManager.getInstance().on24hStay();
                } else if (elapsedTime >= 172800000 && elapsedTime < 259200000) {
                    //2天留存
                    CollectManager.getInstance().on2dayStay();
                } else if (elapsedTime >= 259200000 && elapsedTime < 345600000) {
                    //3天留存
                    CollectManager.getInstance().on3dayStay();
                } else if (elapsedTime >= 345600000 && elapsedTime < 432000000) {
                    //4天留存
                    CollectManager.getInstance().on4dayStay();
                } else if (elapsedTime >= 432000000 && elapsedTime < 518400000) {
                    //5天留存
                    CollectManager.getInstance().on5dayStay();
                } else if (elapsedTime >= 518400000 && elapsedTime < 604800000) {
                    //6天留存
                    CollectManager.getInstance().on6dayStay();
                } else if (elapsedTime >= 604800000 && elapsedTime < 1209600000) {
                    //7天留存
                    CollectManager.getInstance().onWeekStay();
                } else if (elapsedTime >= 1209600000 && elapsedTime < 2592000000L) {
                    //14天留存
                    CollectManager.getInstance().on14dayStay();
                } else if (elapsedTime >= 2592000000L) {
                    //30天留存
                    CollectManager.getInstance().on30dayStay();
                }
            }
        }
    }

    /** 取消注册广播接收器 */
    public static void unregisterReceiver(Context context) {
        if (mSystemTimerReceiver != null && context != null) {
            // Clearing the static reference lets a later registerReceiver call register a fresh
            // instance.
            context.getApplicationContext().unregisterReceiver(mSystemTimerReceiver);
            mSystemTimerReceiver = null;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || intent.getAction() == null) {
            return;
        }
        //静默上报
        switch (Objects.requireNonNull(intent.getAction())) {
            // Only TIME_TICK triggers report; timezone and clock changes are received but fall to
            // the default branch. Exceptions from report are swallowed so they do not escape
            // onReceive.
            case Intent.ACTION_TIME_TICK:
                try {
                    report();
                } catch (Exception e) {
                }
                break;
            default:
                break;
        }
    }

}
