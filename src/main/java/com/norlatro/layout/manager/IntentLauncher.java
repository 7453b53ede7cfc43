/*
 * Static launchers that each build an explicit Intent for one screen class, attach its arguments
 * as extras, start it and request a slide transition. Methods that take a plain Context add
 * FLAG_ACTIVITY_NEW_TASK, because starting an activity from a non-Activity context requires a new
 * task. Those methods apply the transition only when the context is an Activity. Methods that take
 * an Activity skip the flag and always apply the transition.
 */
package com.norlatro.layout.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;

import com.norlatro.layout.activity.Float$TransPluginActivity;
import com.norlatro.layout.activity.H5Activity$TransPluginActivity;
import com.norlatro.layout.activity.PayCenter$TransPluginActivity;
import com.norlatro.layout.activity.QRWebActivity$TransPluginActivity;
import com.norlatro.layout.activity.WebPayActivity$TransPluginActivity;
import com.norlatro.layout.bean.PreOrderInfo;

public class IntentLauncher {
    public static void startH5Activity(Context context, String title, String url, boolean isShowCloseAll, int floatViewType, boolean isPort) {
        Intent intent = new Intent(context,H5Activity$TransPluginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Extras go in under fixed string keys, and the receiving screen has to read the same
        // keys, so renaming a key here breaks the hand-off.
        intent.putExtra("KEY_TITLE",title);
        intent.putExtra("KEY_URL",url);
        intent.putExtra("KEY_FROM_WHERE",floatViewType);
        intent.putExtra("KEY_SHOW_CLOSE_ALL",isShowCloseAll);
        intent.putExtra("KEY_PORT",isPort);
        context.startActivity(intent);
        // overridePendingTransition has to follow startActivity. The slide animations are looked
        // up by name among the system's android resources. getIdentifier returns 0 when a name is
        // missing, which means no animation for that side.
        if (context instanceof Activity) {
            ((Activity)context).overridePendingTransition(
                    Resources.getSystem().getIdentifier("slide_in_left", "anim", "android"),
                    Resources.getSystem().getIdentifier("slide_out_left", "anim", "android"));
        }
    }

    public static void startPayCenter(Activity activity, PreOrderInfo preOrderInfo) {
        Intent intent = new Intent(activity, PayCenter$TransPluginActivity.class);
        Bundle bundle = new Bundle();
        // The order info travels as a Serializable inside a Bundle under pre_order_info, so
        // PreOrderInfo has to remain Serializable.
        bundle.putSerializable("pre_order_info", preOrderInfo);
        intent.putExtras(bundle);
        activity.startActivity(intent);
        activity.overridePendingTransition(
                Resources.getSystem().getIdentifier("slide_in_left", "anim", "android"),
                Resources.getSystem().getIdentifier("slide_out_left", "anim", "android"));
    }

    public static void startWebPay(Context context, String title,String url,boolean isPort, String order) {
        Intent intent = new Intent(context,WebPayActivity$TransPluginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("KEY_TITLE",title);
        intent.putExtra("KEY_URL",url);
        intent.putExtra("KEY_PORT",isPort);
        intent.putExtra("KEY_ORDER",order);
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity)context).overridePendingTransition(
                    Resources.getSystem().getIdentifier("slide_in_left", "anim", "android"),
                    Resources.getSystem().getIdentifier("slide_out_left", "anim", "android"));
        }
    }


    /**
     * Works like startWebPay, but without the orientation extra.
     */
    public static void startQRWeb(Context context, String title,String url, String order) {
        Intent intent = new Intent(context,QRWebActivity$TransPluginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("KEY_TITLE",title);
        intent.putExtra("KEY_URL",url);
        intent.putExtra("KEY_ORDER",order);
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity)context).overridePendingTransition(
                    Resources.getSystem().getIdentifier("slide_in_left", "anim", "android"),
                    Resources.getSystem().getIdentifier("slide_out_left", "anim", "android"));
        }
    }

    public static void startFloatActivity(Activity activity, Bundle bundle) {
        Intent intent = new Intent(activity, Float$TransPluginActivity.class);
        // A null bundle only means the screen starts with no extras.
        if(bundle!=null){
            intent.putExtras(bundle);
        }
        activity.startActivity(intent);
        activity.overridePendingTransition(
                Resources.getSystem().getIdentifier("slide_in_left", "anim", "android"),
                Resources.getSystem().getIdentifier("slide_out_left", "anim", "android"));
    }
}
