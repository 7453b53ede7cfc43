/*
 * Holds the channel SDK's application-level setup in one lazily created instance.
 * attachBaseContext loads AppConfig and registers the SDK's global receiver; onCreate then builds
 * the adapter factory and tells its activity adapter the application has initialized.
 * QuickCsdkMain calls them from the matching application callbacks, attachBaseContext first.
 */
package com.lanritra.quickchannel;

import android.content.Context;

import com.quicksdk.Sdk;
import com.quicksdk.apiadapter.IAdapterFactory;
import com.quicksdk.ex.ExCollector;
import com.quicksdk.utility.AppConfig;
import com.quicksdk.utility.a;

public class ChannelApplication {
    private static ChannelApplication channelApplication;


    private ChannelApplication(){}

    /**
     * Synchronizing on the class makes concurrent first calls share one instance.
     */
    public static ChannelApplication getInstance(){
        synchronized (ChannelApplication.class) {
            if (channelApplication == null) {
                channelApplication = new ChannelApplication();
            }
            return channelApplication;
        }
    }

    private IAdapterFactory adapterFactory = null;

    protected void attachBaseContext(Context context) {
        AppConfig.getInstance().init(context);
        // 注册全局的广播监听器
        Sdk.getInstance().registerGlobalReceiver(context);
        ExCollector.a(context);
    }


    public void onCreate(Context context){

        //初始化适配器工厂
        adapterFactory = a.a();
        //通知具体的渠道应用加载初始化
        adapterFactory.adtActivity().onApplicationInit(context);
    }
}
