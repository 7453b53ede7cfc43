package com.norlatro.layout.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.norlatro.layout.bean.OnlineRateInfo;
import com.norlatro.layout.bean.RealNameInfo;
import com.norlatro.layout.bean.UserInfo;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.control.UserInfoController;
import com.norlatro.layout.database.InterfacePrefs;
import com.norlatro.layout.database.SessionCache;
import com.norlatro.layout.main.MixSDK;
import com.norlatro.layout.manager.ControlManager;

import java.util.Objects;

public class SystemTimerReceiver extends BroadcastReceiver {

    private static int tickCount = 0;
    private static float rateThreshold = 5;
    private static SystemTimerReceiver instance = null;
    private static String idVerifiedState = "0";
    private static RealNameInfo realNameInfo = null;

    public static void unregisterTimer(Context context) {
        resetVerification();
        if (instance != null && context != null) {
            context.getApplicationContext().unregisterReceiver(instance);
            instance = null;
        }
    }

    public static boolean isRegistered() {
        return instance != null;
    }

    private void checkVerification() {
        if (!MixSDK.isLogin()) {
            return;
        }
        if ("1".equals(SessionCache.getUserInfo().getIsIdVerified())) {
            if (SessionCache.getUserInfo().getVerifiedData() == null
                    || TextUtils.isEmpty(SessionCache.getUserInfo().getVerifiedData().getRealName())
                    || TextUtils.isEmpty(SessionCache.getUserInfo().getVerifiedData().getIdentityCard())) {
                idVerifiedState = "0";
                realNameInfo = null;
            }
            else {
                if ("0".equals(idVerifiedState) || "2".equals(idVerifiedState)) {
                    idVerifiedState = "1";
                    realNameInfo = SessionCache.getUserInfo().getVerifiedData().newInstance();
                }
            }
        }
        if ("0".equals(idVerifiedState) || "1".equals(idVerifiedState) || "2".equals(idVerifiedState)) {
            startVerification(MixSDK.getContext());
        }
        else if ("3".equals(idVerifiedState) && realNameInfo != null) {
            // Called once per time tick; reports again after rateThreshold ticks
            if (tickCount >= rateThreshold -1) {

                idVerifiedState = "4";
                try {
                    if (!isRealNameValid()) {
                        idVerifiedState = "3";
                        return;
                    }
                    ControlManager.getInstance().startReportControlAlt(MixSDK.getContext(), new ActionCallBack() {
                        @Override
                        public void onActionResult(int actionState, Object result) {
                            if (1 == actionState) {
                                tickCount = 0;
                                idVerifiedState = "3";
                            }
                            else {
                                idVerifiedState = "3";
                            }
                        }
                    }, realNameInfo.getRealName(), realNameInfo.getIdentityCard());
                }
                catch (Throwable throwable) {
                    idVerifiedState = "3";
                }
            }
            else {
                tickCount++;
            }
        }
    }

    public static void resetVerification() {

        if (instance != null && !"0".equals(idVerifiedState) && realNameInfo != null) {
            idVerifiedState = "0";
            realNameInfo = null;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || intent.getAction() == null) return;
        switch (Objects.requireNonNull(intent.getAction())) {
            case Intent.ACTION_TIME_TICK:
                try {
                    checkVerification();
                }
                catch (Exception e) {
                    resetVerification();
                }
                break;
            case Intent.ACTION_TIMEZONE_CHANGED:
                break;
            case Intent.ACTION_TIME_CHANGED:
                break;
        }
    }

    public static void refreshUserInfo(Context context) {
        resetVerification();
        if (MixSDK.isLogin() && !TextUtils.isEmpty(InterfacePrefs.getInstance().getStringValue("String_Auth_Center_Appid")) && !"default".equals(InterfacePrefs.getInstance().getStringValue("String_Auth_Center_Appid"))) {
            new UserInfoController(context).loadUserInfo(null, new ActionCallBack() {
                @Override
                public void onActionResult(int actionState, Object result) {
                    try {
                        if (1 == actionState) {
                            idVerifiedState = ((UserInfo) result).getIsIdVerified();
                            if ("1".equals(idVerifiedState) && (((UserInfo) result).getVerifiedData() == null || TextUtils.isEmpty(((UserInfo) result).getVerifiedData().getRealName()) || TextUtils.isEmpty(((UserInfo) result).getVerifiedData().getIdentityCard()))) {
                                idVerifiedState = "0";
                                realNameInfo = null;
                            }
                        }
                        if ("1".equals(idVerifiedState)) {
                            realNameInfo = ((UserInfo) result).getVerifiedData().newInstance();

                            if (!isRealNameValid()) {
                                return;
                            }
                            try {
                                ControlManager.getInstance().startReportControl(context, new ActionCallBack() {
                                    @Override
                                    public void onActionResult(int actionState, Object result) {
                                        if (1 == actionState) {
                                            idVerifiedState = "3";
                                            updateRateThreshold(result);
                                        }
                                        registerTimer(context.getApplicationContext());
                                    }
                                }, realNameInfo.getRealName(), realNameInfo.getIdentityCard());
                            }
                            catch (Throwable throwable) {
                                registerTimer(context.getApplicationContext());
                            }
                        }
                        else {
                            registerTimer(context.getApplicationContext());
                        }
                    }
                    catch (Exception e) {
                        resetVerification();
                    }
                }
            });
        }
    }

    public static void registerTimer(Context context) {

        if (instance == null) {

            instance = new SystemTimerReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_TIME_TICK);
            filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
            filter.addAction(Intent.ACTION_TIME_CHANGED);

            context.registerReceiver(instance, filter);
        }
    }

    private void startVerification(Context context) {
        if ("1".equals(idVerifiedState)) {
            if (!isRealNameValid()) {
                return;
            }
            ControlManager.getInstance().startReportControl(context, new ActionCallBack() {
                @Override
                public void onActionResult(int actionState, Object result) {
                    if (1 == actionState) {
                        idVerifiedState = "3";
                        updateRateThreshold(result);
                    }
                }
            }, realNameInfo.getRealName(), realNameInfo.getIdentityCard());
        }
        else {
            new UserInfoController(context).loadUserInfo(null, new ActionCallBack() {
                @Override
                public void onActionResult(int actionState, Object result) {
                    if (1 == actionState) {
                        idVerifiedState = ((UserInfo) result).getIsIdVerified();
                        if ("1".equals(idVerifiedState) && (((UserInfo) result).getVerifiedData() == null || TextUtils.isEmpty(((UserInfo) result).getVerifiedData().getRealName()) || TextUtils.isEmpty(((UserInfo) result).getVerifiedData().getIdentityCard()))) {
                            idVerifiedState = "0";
                            realNameInfo = null;
                        }
                    }
                    if ("1".equals(idVerifiedState)) {
                        realNameInfo = ((UserInfo) result).getVerifiedData().newInstance();

                        if (!isRealNameValid()) {
                            return;
                        }
                        ControlManager.getInstance().startReportControl(context, new ActionCallBack() {
                            @Override
                            public void onActionResult(int actionState, Object result) {
                                if (1 == actionState) {
                                    idVerifiedState = "3";
                                    updateRateThreshold(result);
                                }
                            }
                        }, realNameInfo.getRealName(), realNameInfo.getIdentityCard());
                    }
                }
            });
        }
    }

    private static boolean isRealNameValid() {
        return realNameInfo != null
                && !TextUtils.isEmpty(realNameInfo.getRealName())
                && !TextUtils.isEmpty(realNameInfo.getIdentityCard());
    }

    private static void updateRateThreshold(Object result) {
        if (result == null || !(result instanceof OnlineRateInfo) || TextUtils.isEmpty(((OnlineRateInfo) result).getOnlineRate())) {
            rateThreshold = 5;
            return;
        }
        float rate = 0;
        try {
            rate = Float.parseFloat(((OnlineRateInfo) result).getOnlineRate());
        }
        catch (Exception e) {
        }
        rateThreshold =  rate > 0? rate : 5;
    }

    public static void updateRealNameInfo(RealNameInfo realNameInfo){
        if (instance != null && !"0".equals(idVerifiedState) && SystemTimerReceiver.realNameInfo != null) {
            SystemTimerReceiver.realNameInfo = realNameInfo;
        }
    }
}
