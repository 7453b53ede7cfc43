/*
 * Keeps the customer-service configuration as a process-wide singleton and turns it into a screen.
 * openServiceCenter reads the stored ServiceCenterBean and chooses a fragment from its service
 * type string. It then pushes that fragment into the hosting Float$TransPluginActivity. The ready
 * flag is stored separately, and nothing in this class sets it.
 */
package com.norlatro.layout.database;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.raldanor.toast.ToastUtils;
import com.norlatro.layout.activity.Float$TransPluginActivity;
import com.norlatro.layout.bean.servicecenter.ServiceCenterBean;
import com.norlatro.layout.fragment.CommonWebFragment;
import com.norlatro.layout.fragment.servicecenter.ContactServiceEmailFragment;
import com.norlatro.layout.fragment.servicecenter.ContactServiceQrCodeFragment;
import com.norlatro.layout.fragment.servicecenter.ServiceCenterFragment;

public class ServiceCenterManager {
    /**
     * The field is volatile so the double-checked lock in getInstance publishes a fully built
     * instance.
     */
    private static volatile ServiceCenterManager instance;
    private ServiceCenterBean serviceCenter = null;
    private boolean ready = false;

    private ServiceCenterManager() {
    }

    public static ServiceCenterManager getInstance() {
        if (instance == null) {
            synchronized (ServiceCenterManager.class) {
                if (instance == null) {
                    instance = new ServiceCenterManager();
                }
            }
        }
        return instance;
    }

    public ServiceCenterBean getServiceCenter() {
        return serviceCenter;
    }

    public void setServiceCenter(ServiceCenterBean serviceCenter) {
        this.serviceCenter = serviceCenter;
    }

    public void openServiceCenter(Activity context) {
        // Without stored data, the method shows a toast and opens nothing.
        if (serviceCenter != null) {
            openServiceFragment(context, serviceCenter);
        } else {
            ToastUtils.show("(MixSDK)没有客服数据");
        }
    }

    public boolean isReady() {
        return ready;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }


    private void openServiceFragment(Activity context, ServiceCenterBean data) {
        Log.i("tag","type: " + data.getServiceType());

        // The whole bean goes under "key_data" only for type "0". The other cases clear the bundle
        // first and pass only the single string they need.
        Bundle bundle = new Bundle();
        bundle.putSerializable("key_data", data);
        // Switching on a String throws NullPointerException if the type is null. Any value other
        // than "0" to "3" falls to default and silently does nothing.
        switch (data.getServiceType()) {
            case "0":
                Fragment serviceFragment = new ServiceCenterFragment();
                bundle.putBoolean("is_show_close_btn", true);
                // The Activity must be a Float$TransPluginActivity, or the cast throws
                // ClassCastException.
                serviceFragment.setArguments(bundle);
                ((Float$TransPluginActivity) context).goChildFragmentForword(serviceFragment);
                break;
            case "1":
                bundle.clear();
                bundle.putString("title", "在线客服");
                // getServiceTypeDesc carries a different value for each type: the page URL for
                // "1", the email address for "2" and the QR code image URL for "3".
                bundle.putString("url", data.getServiceTypeDesc());
                // This passes the constant 6 as "from_where" for the web fragment.
                bundle.putInt("from_where", Integer.parseInt("6"));
                bundle.putBoolean("is_show_close_btn", true);
                Fragment webFragment = new CommonWebFragment();
                webFragment.setArguments(bundle);
                ((Float$TransPluginActivity) context).goChildFragmentForword(webFragment);
                break;
            case "2":
                Fragment emailFragment = new ContactServiceEmailFragment();
                bundle.clear();
                bundle.putString("email", data.getServiceTypeDesc());
                emailFragment.setArguments(bundle);
                ((Float$TransPluginActivity) context).goChildFragmentForword(emailFragment);
                break;
            case "3":
                Fragment contactServiceQrCodeFragment = new ContactServiceQrCodeFragment();
                bundle.clear();
                bundle.putString("qr_code_url", data.getServiceTypeDesc());
                contactServiceQrCodeFragment.setArguments(bundle);
                ((Float$TransPluginActivity) context).goChildFragmentForword(contactServiceQrCodeFragment);
                break;
            default:
                break;
        }
    }
}
