/*
 * Picks the customer-service page to show from the cached ServiceCenterBean's type and installs it
 * as the first page of the view-pager base. initPages reads the dot tag from the arguments,
 * fetches the bean and calls openService. Types "0" and "1" keep the created web fragment; "2" and
 * "3" show the email and QR-code pages. When the user makes the fragment visible again, the kept
 * fragment reloads the bean's description URL.
 */
package com.norlatro.layout.fragment.servicecenter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.raldanor.log.Logger;
import com.raldanor.toast.ToastUtils;
import com.norlatro.layout.base.BaseHViewPagerFragment;
import com.norlatro.layout.bean.servicecenter.ServiceCenterBean;
import com.norlatro.layout.constant.SdkConstants;
import com.norlatro.layout.database.InterfacePrefs;
import com.norlatro.layout.database.ServiceCenterManager;
import com.norlatro.layout.database.UserInfoCache;
import com.norlatro.layout.util.decoder.ApiCipher;

public class ServiceCenterMainFragment extends BaseHViewPagerFragment {
    /**
     * Set by openService; stays null when no service data was found.
     */
    ServiceCenterBean serviceBean;
    Fragment contentFragment;
    private String dotTag = "0";

    /**
     * A type other than "0" to "3" adds no page.
     */
    private void openService(ServiceCenterBean serviceCenterBean, String dotTag) {
        Log.i("tag", "type: " + serviceCenterBean.getServiceType());
        this.serviceBean = serviceCenterBean;
        Bundle bundle = new Bundle();

        switch (serviceCenterBean.getServiceType()) {
            case "0" -> {
                try {
                    String CUSTOMER_SERVICE_INFO = InterfacePrefs.getInstance().getStringValue("CUSTOMER_SERVICE_INFO");
                    // Keeps the text before the API path of the stored address, then the piece
                    // after its first "//". A missing preference throws, and the exception is
                    // rethrown unchecked.
                    String baseUrl = CUSTOMER_SERVICE_INFO.split("/api/v1/customerServiceInfo")[0];
                    String pfmUrl = baseUrl.split("//")[1];
                    String sign = ApiCipher.encode("pfmPlatId=" + SdkConstants.platId + "&pfmGameId=" + SdkConstants.gameId + "&gameName=" + UserInfoCache.getInstance().getGameName() + "&playerAccount=" + UserInfoCache.getInstance().getUserName() + "&user_lang=zh&pfmUrl=" + pfmUrl + "&dotTag=" + dotTag);
                    bundle.putString("title", "客服中心");
                    bundle.putString("url", "https://cs-h5.service.example/sdkWorkOrder.html/customers?sign=" + sign);
                    bundle.putInt("from_where", Integer.parseInt("6"));
                    //显示关闭按钮
                    bundle.putBoolean(ServiceCenterFragment.KEY_SHOW_CLOSE_BTN, true);
                    // createFirstFragment returns the page, which is kept for reloading. The email
                    // and QR-code cases leave contentFragment unchanged.
                    contentFragment = createFirstFragment(FaqServiceWebFragment.class, bundle);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
            case "1" -> {
                bundle.putString("title", "在线客服");
                bundle.putString("url", serviceCenterBean.getServiceTypeDesc());
                bundle.putInt("from_where", Integer.parseInt("6"));
                //不显示关闭按钮
                bundle.putBoolean(ServiceCenterFragment.KEY_SHOW_CLOSE_BTN, false);
                contentFragment = createFirstFragment(ServiceWebFragment.class, bundle);
            }
            case "2" -> {
                bundle.putString("email", serviceCenterBean.getServiceTypeDesc());
                initFirstFragment(ContactServiceEmailFragment.class, bundle);

            }
            case "3" -> {
                bundle.putString("qr_code_url", serviceCenterBean.getServiceTypeDesc());
                initFirstFragment(ContactServiceQrCodeFragment.class, bundle);
            }
        }
    }

    @Override
    public void initPages() {
        // Reset on every call so a missing argument falls back to "0".
        dotTag = "0";
        if (getArguments() != null) {
            dotTag = getArguments().getString(ServiceCenterFragment.KEY_DOT_TAG, "0");
            Logger.d("initFragment: " + dotTag);
        }
        ServiceCenterBean serviceCenter = ServiceCenterManager.getInstance().getServiceCenter();
        if (serviceCenter != null) {
            openService(serviceCenter, dotTag);

        } else {
            ToastUtils.show("(MixSDK)没有客服数据");
        }
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {
            try {
                // Any exception here, including a failed cast of the kept fragment, is ignored.
                if (serviceBean != null && contentFragment != null) {
                    ((ServiceWebFragment) contentFragment).loadUrl(true, serviceBean.getServiceTypeDesc());
                }
            } catch (Exception e) {

            }
        }
    }
}
