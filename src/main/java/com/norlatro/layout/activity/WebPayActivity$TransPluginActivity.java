package com.norlatro.layout.activity;

/**
 * H5支付页面：与扫码支付页面相同，另按 KEY_PORT 决定是否竖屏
 */
public class WebPayActivity$TransPluginActivity extends QRWebActivity$TransPluginActivity {
    public static final String KEY_PORT = "KEY_PORT";

    private boolean isPort;

    @Override
    public void initPreData() {
        isPort = getIntent().getBooleanExtra(KEY_PORT, false);
    }

    @Override
    public boolean isMustLandActivity() {
        return !isPort;
    }
}
