/*
 * Runs a web game inside a web view that is shown only after the game SDK (OUniApi) has authorised
 * the app and logged a user in. onCreate reads the game URL and a decrypted key from asset files,
 * builds the views, and starts authorisation. Auth success registers logout handlers and schedules
 * a login, and each login success creates a new web view and loads the URL with a signed query.
 * The page calls back through a JavaScript bridge to pay, report role data, read the user name and
 * token, or log out. Logout tears the web view down, while baseURL, key, mX5WebView and dialog are
 * shared by all these paths; every lifecycle event is also forwarded to OUniApi.
 */
package com.dranolix.webshell;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebIconDatabase;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dranolix.gamesdk.api.OUniApi;
import com.dranolix.gamesdk.callback.OUniAuthCallBack;
import com.dranolix.gamesdk.callback.OUniExitCallBack;
import com.dranolix.gamesdk.callback.OUniLoginCallBack;
import com.dranolix.gamesdk.callback.OUniLogoutCallBack;
import com.dranolix.gamesdk.callback.OUniPayCallBack;
import com.dranolix.gamesdk.model.params.OUniPayParams;
import com.dranolix.gamesdk.model.params.OUniRoleInfo;
import com.dranolix.gamesdk.model.params.OUniUserInfo;
import com.dranolix.webshell.gif.GifView;
import com.dranolix.webshell.tool.AESHelper;
import com.dranolix.gamesdk.utils.Md5Util;
import com.dranolix.webshell.tool.ResUtils;
import com.dranolix.gamesdk.utils.ScreenUtil;
import com.dranolix.webshell.utils.X5WebView;

import java.io.InputStream;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity {
    private ImageView mIvBackground;
    private ImageView mIvLoad;
    private GifView mGifViewLoad;
    private RelativeLayout mLayoutLoad;
    /**
     * Container for the web view; addwebView inserts the view as child 0 and its background shows
     * the same asset image as the splash.
     */
    private LinearLayout mLayoutWeb;
    /**
     * Null until a login succeeds, and set back to null by deleteWebView and onDestroy, so each
     * use outside the page callbacks checks it first.
     */
    private X5WebView mX5WebView;
    /**
     * Holds the last warning dialog built by MyHandler so switch, logout and the dialog's own
     * button can dismiss it.
     */
    private AlertDialog dialog;

    /**
     * Filled from the GameURL entry of H5Setting.ini; keeps its initial value if that file or
     * entry cannot be read.
     */
    private String baseURL = "";
    /**
     * Decrypted from the PKey field of ouni_config.info and appended as the last part of both the
     * URL signature and the pay signature.
     */
    private String key = "";

    /**
     * Passed to OUniApi.auth in onCreate; success registers the logout handlers and then starts
     * the first login, failure only shows a toast.
     */
    class authCallBack implements OUniAuthCallBack {
        @Override
        public void onAuthSuccess() {
            // Registered before any login is requested, so account switches and logouts after the
            // first login already reach these handlers.
            OUniApi.registerLogoutCallBack(new OUniLogoutCallBack() {
                //切换账号
                @Override
                public void onSwitch() {
                    // Switching account closes any warning dialog and returns to the splash
                    // background; this branch tears down the web view but posts no login of its
                    // own.
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                        dialog = null;
                    }

                    mIvBackground.setVisibility(View.VISIBLE);
                    mLayoutWeb.setVisibility(View.GONE);
                    deleteWebView();
                }

                //退出了账号
                @Override
                public void onLogoutSuccess() {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                        dialog = null;
                    }

                    mIvBackground.setVisibility(View.VISIBLE);
                    mLayoutWeb.setVisibility(View.GONE);
                    deleteWebView();

                    // After a successful logout the login screen is opened again after 500 ms,
                    // posted through the background view so it runs on the UI thread.
                    mIvBackground.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            OUniApi.login(MainActivity.this, mYlLoginCallBack);
                        }
                    }, 500);
                }

                @Override
                public void onLogoutFail() {
                    // A failed logout only closes the warning dialog; the web view and the current
                    // page stay as they are.
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                        dialog = null;
                    }
                }
            });
            // First login prompt after authorisation, delayed 500 ms and run on the UI thread
            // through the background view's message queue.
            mIvBackground.postDelayed(new Runnable() {
                @Override
                public void run() {
                    OUniApi.login(MainActivity.this, mYlLoginCallBack);
                }
            }, 500);
        }

        @Override
        public void onAuthFailed() {
            // No retry is made on auth failure, and OUniApi.isAuth gates the back-key exit path in
            // onKeyDown.
            Toast.makeText(MainActivity.this, "应用初始化失败，请退出游戏后重新启动游戏", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Shared by every login call in this class, so each success builds a fresh web view and loads
     * the game again.
     */
    private OUniLoginCallBack mYlLoginCallBack = new OUniLoginCallBack() {

        @Override
        public void onLoginSuccess(OUniUserInfo oUniUserInfo) {
            // Hides the splash, then shows the web container with the loading overlay on top;
            // onPageFinished later hides the overlay.
            mIvBackground.setVisibility(View.GONE);
            mLayoutWeb.setVisibility(View.VISIBLE);
            mLayoutLoad.setVisibility(View.VISIBLE);
            // Must run before loadUrl because it creates mX5WebView and attaches its clients and
            // bridge.
            addwebView();
            // The URL is rebuilt on each login so the time and sign parameters match the current
            // moment and account.
            String userGameUrl = getUserGameUrl(baseURL);
            mX5WebView.loadUrl(userGameUrl);
        }

        // A failed login changes nothing, and the user stays on the splash background.
        @Override
        public void onLoginFailed() {

        }

        @Override
        public void onLoginCanceled() {
            // A cancelled login is reopened after 250 ms, so the login screen returns until it
            // succeeds or fails.
            mIvBackground.postDelayed(new Runnable() {
                @Override
                public void run() {
                    OUniApi.login(MainActivity.this, mYlLoginCallBack);
                }
            }, 250);
        }
    };


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards permission results to the SDK after the platform handling.
        OUniApi.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, which is called later inside initParamsAndScreen.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        OUniApi.onCreate(this);

        // Reads the config and sets the content view; it has to precede initView, whose
        // findViewById calls need the inflated layout.
        initParamsAndScreen();

        initView();

        // Authorisation continues asynchronously in authCallBack.
        OUniApi.auth(this, null, new authCallBack());
        hideNavigationBar();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Once authorised, Back opens the SDK exit flow instead of closing the activity; before
        // that, the default key handling applies.
        if (keyCode == KeyEvent.KEYCODE_BACK && OUniApi.isAuth()) {
            OUniApi.exit(this, new OUniExitCallBack() {
                @Override
                public void onExit() {
                    // On confirmed exit the activity finishes and the process is then killed
                    // outright.
                    System.out.println("游戏退出了");
                    finish();
                    android.os.Process.killProcess(android.os.Process.myPid());
                    System.exit(0);
                }
            });
            // Returning true stops the default Back handling from also finishing the activity.
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        OUniApi.onPause(this);
        // The screen is kept awake only while the activity is resumed.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        hideNavigationBar();
    }

    @Override
    protected void onResume() {
        super.onResume();
        OUniApi.onResume(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Reapplied on resume and pause because the immersive flags on the decor view can be
        // cleared while the activity is in the background.
        hideNavigationBar();
    }

    @Override
    protected void onStart() {
        super.onStart();
        OUniApi.onStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        OUniApi.onRestart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        OUniApi.onStop(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        OUniApi.onNewIntent(this, intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        OUniApi.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Tears down a web view that is still attached, with the same clearing steps as
        // deleteCache except the cookie and database removal.
        if (mX5WebView != null) {
            WebIconDatabase.getInstance().close();
            mX5WebView.setVisibility(View.GONE);
            mX5WebView.stopLoading();
            mX5WebView.clearFormData(); // 清空表单数据
            mX5WebView.clearCache(true); // 清缓存是要做删除持久文件
            mX5WebView.clearHistory(); // 清空后退列表和历史列表
            mX5WebView.clearView();
            mX5WebView.removeAllViews();
            // Detached from its parent before destroy so the destroyed view is no longer in the
            // hierarchy.
            mLayoutWeb.removeView(mX5WebView);
            mX5WebView.destroy();
            mX5WebView = null;
        }

        // SDK cleanup runs last, after the web view is gone.
        OUniApi.onDestroy(this);
    }


    /**
     * Lets content lay out behind the status bar, paints that bar black and, from API 28, extends
     * the window into display cutouts on the short edges. Any Throwable is swallowed, so on older
     * devices that lack these calls the window is simply left as it is.
     */
    public void setFullScreenWindowLayout(Window window) {
        try {
            View decorView = window.getDecorView();
            // hideNavigationBar later calls setSystemUiVisibility with its own value, which
            // replaces these flags rather than adding to them.
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;

            decorView.setSystemUiVisibility(option);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(0xff000000);

            if (Build.VERSION.SDK_INT >= 28) {
                WindowManager.LayoutParams params = window.getAttributes();
                // 刘海屏幕使用
                params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                window.setAttributes(params);
            }
        } catch (Throwable e) {

        }
    }

    /**
     * Loads the two config files in separate try blocks, so a failure in one does not stop the
     * other, and then sets the content view.
     */
    private void initParamsAndScreen() {

        InputStream is = null;
        try {
            Properties properties = new Properties();
            is = getResources().getAssets().open("H5Setting.ini");
            properties.load(is);
            // A missing GameURL makes get return null and toString throw, which lands in the catch
            // and leaves baseURL unchanged.
            baseURL = properties.get("GameURL").toString();
        } catch (Exception e) {
            Log.e("TAG", e.getMessage());
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }

            }
        }

        try {
            // The buffer is sized from available() and filled by a single read before the bytes
            // are decoded as UTF-8 JSON.
            InputStream inputStream = getAssets().open("ouni_config.info");
            int size = inputStream.available();
            byte[] b = new byte[size];
            inputStream.read(b);
            inputStream.close();

            String result = new String(b, "UTF-8");
            JSONObject jsonObject = new JSONObject(result);

            // getString throws when PKey is absent; the catch then leaves key at its initial
            // value.
            String pkey = jsonObject.getString("PKey");
            key = AESHelper.aesDecrypt(pkey);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The layout is set here rather than in onCreate, so initView may only run after this
        // method.
        setContentView(R.layout.main_layout);

        setFullScreenWindowLayout(this.getWindow());
    }

    /**
     * Replaces the decor view's UI flags with a hidden navigation bar; in sticky immersive mode a
     * swipe reveals the bars only briefly. It is called on create, pause, resume and each page
     * finish.
     */
    public void hideNavigationBar() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY //防止点击屏幕的时候navigationbar会自动弹出来
        );
    }

    /**
     * Binds the loading overlay, its GIF and the splash views, decoding the same asset image three
     * times so each view gets its own drawable.
     */
    private void initView() {

        mLayoutLoad = (RelativeLayout) findViewById(R.id.layout_loading);
        mIvLoad = (ImageView) findViewById(R.id.iv_loading_background);
        mGifViewLoad = (GifView) findViewById(R.id.gif_loading);
        Drawable loadingBk = ResUtils.getAssetsDrawable(this, "H5Background.png");
        mIvLoad.setImageDrawable(loadingBk);


        int width = ScreenUtil.dip2px(this, 46);
        int height = ScreenUtil.dip2px(this, 46);

        // The GIF is given a 46 dp square display size, converted to pixels for this screen.
        mGifViewLoad.setShowDimension(width, height);
        //设置加载动画
        mGifViewLoad.setGifImage(ResUtils.getAssetsInputStream(this, "H5Loading.gif"));
        mIvBackground = (ImageView) findViewById(R.id.iv_background);
        mLayoutWeb = (LinearLayout) findViewById(R.id.layout_web);

        Drawable background = ResUtils.getAssetsDrawable(this, "H5Background.png");
        mIvBackground.setImageDrawable(background);
        mLayoutWeb.setBackgroundDrawable(ResUtils.getAssetsDrawable(this, "H5Background.png"));
    }


    //获取用户游戏跳转地址
    private String getUserGameUrl(String baseUrl) {
        // The sign is the lowercase MD5 of "android" + time + account + key; for account "u1" and
        // time "100" it hashes "android100u1" followed by key.
        String account = OUniApi.getUserName();
        // Unix time in whole seconds, computed once so the same value goes into both the sign and
        // the query.
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        String token = OUniApi.getToken();
        String signString = "android" + time + account + key;
        String sos = Md5Util.MD5(signString).toLowerCase();


        // Chooses the separator: "game.html" gets "?username=…", while "game.html?v=2" already has
        // a query and gets "&username=…".
        if (baseUrl.lastIndexOf("?") < 0) {
            return baseUrl + "?username=" + account + "&os=android" + "&time=" + time + "&token=" + token + "&sign=" + sos;
        }
        return baseUrl + "&username=" + account + "&os=android" + "&time=" + time + "&token=" + token + "&sign=" + sos;
    }


    /**
     * Recomputes the pay signature as the lowercase MD5 of price + orderno + extra1 + account1 +
     * key and compares it with sign. For price "6", orderno "A1", extra1 "x" and account "u" the
     * input is "6A1xu" followed by key. A null argument is appended as the text "null".
     */
    public boolean isPaySignVaild(String sign, String price, String orderno, String extra1, String account1) {
        StringBuilder paramSB = new StringBuilder();
        paramSB.append(price).append(orderno).append(extra1).append(account1).append(key);
        //拼接成字符串


        String tmpSignResult = Md5Util.MD5(paramSB.toString());
        tmpSignResult = tmpSignResult.toLowerCase();


        // The comparison is case-sensitive against a lowercase hash, so an uppercase sign never
        // matches, and a null sign returns false.
        return tmpSignResult.equals(sign);
    }

    /**
     * Configures the view created in addwebView and must run after mX5WebView is assigned; it
     * enables JavaScript, DOM storage, databases, file and content access and geolocation.
     */
    private void initWebSetting() {
        WebSettings settings = mX5WebView.getSettings();
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setSupportZoom(true);          //支持缩放
        settings.setBuiltInZoomControls(true);  //启用内置缩放装置
        settings.setUseWideViewPort(true);      //支持viewport
        settings.setSupportMultipleWindows(false);
        settings.setLoadWithOverviewMode(true);
        // Appends ";H5toSDK" to whatever user agent the view reports; since each login makes a new
        // view, this happens once per view.
        settings.setUserAgentString(settings.getUserAgentString() + ";H5toSDK");
        settings.setAllowFileAccess(true);      //允许访问文件
        settings.setDomStorageEnabled(true);    //设置DOM storage是否可用

        // 开启 Javascript 支持
        settings.setJavaScriptEnabled(true);
        // 支持地理位置
        settings.setGeolocationEnabled(true);
        // 设置数据库目录
        settings.setDatabasePath(getDir("databases", Context.MODE_PRIVATE).getPath());
        settings.setGeolocationDatabasePath(getDir("geolocation", Context.MODE_PRIVATE).getPath());
        // ="ON_DEMAND" 表示当插件 (Plugins) 资源需要在网页上时被激活，初始状态插件是休眠状态，即使是请求了 Plugin 的内容。=="ON" : 所有的 Plugins 都会在请求时即被激活。
        settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        //允许应用使用其 WebView 或 WebView 对象在 WebView 中加载通过各种方案存储在设备上的内容或资源。
        settings.setAllowContentAccess(true);
        //允许通过file url加载的Javascript读取其他file url的内容
        settings.setAllowFileAccessFromFileURLs(true);
        // 启用数据库
        settings.setDatabaseEnabled(true);

        //同步Cookie
        CookieSyncManager.createInstance(MainActivity.this);

        CookieSyncManager.getInstance().sync();

        // setSafeBrowsingEnabled exists only from API 26, hence the version check.
        if (Build.VERSION.SDK_INT >= 26) {
            settings.setSafeBrowsingEnabled(false);
        }
        settings.setBlockNetworkImage(false);
        // Compatibility mode lets an HTTPS page load some HTTP subresources.
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
    }

    /**
     * Creates the web view for one login session, inserts it as the first child of the web
     * container, and attaches the page and chrome clients plus the "YLH5Interface" bridge.
     * deleteWebView undoes this.
     */
    public void addwebView() {
        mX5WebView = new X5WebView(MainActivity.this);
        mX5WebView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        mLayoutWeb.addView(mX5WebView, 0);
        WebViewClient webViewClient = new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A null URL is left to the web view's default handling.
                if (url == null) {

                    return false;
                }

                try {
                    // URLs with these four schemes are handed to the system as an ACTION_VIEW
                    // intent; if no app can open one, startActivity throws and the catch returns
                    // false.
                    if (url.startsWith("weixin://")//微信
                            || url.startsWith("alipays://")//支付宝
                            || url.startsWith("mailto://")//邮箱
                            || url.startsWith("tel://")//电话
                    ) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        return true;
                    } else {
                        // Every other URL loads in the same view, and true is returned because the
                        // load has already been issued here.
                        view.loadUrl(url);
                        return true;
                    }
                } catch (Exception e) {
                    return false;
                }
            }


            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                // Any certificate error cancels that load, so the page or resource is not shown.
                sslErrorHandler.cancel();
            }

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {

                super.onPageStarted(webView, s, bitmap);
            }

            @Override
            public void onPageFinished(WebView webView, String s) {

                // Runs for every page that finishes, navigations included: it reapplies immersive
                // mode, removes the loading overlay, then injects a script that passes the page
                // body's HTML to the bridge's showSource.
                super.onPageFinished(webView, s);
                hideNavigationBar();
                mLayoutWeb.setVisibility(View.VISIBLE);
                mLayoutLoad.setVisibility(View.GONE);
                //通过 loadUrl 执行 Javascript，把页面内容交给 showSource
                webView.loadUrl("javascript:window.YLH5Interface.showSource(document.getElementsByTagName('body')[0].innerHTML);");
            }
        }; //给与WebView方法回调的WebViewClient
        // Only logs which JavaScript dialog was raised and then defers to the default behaviour.
        WebChromeClient webChromeClient = new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {

                super.onProgressChanged(view, newProgress);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {

                System.out.println("onJsAlert");
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {

                System.out.println("onJsConfirm");
                return super.onJsConfirm(view, url, message, result);
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {

                System.out.println("onJsPrompt");
                return super.onJsPrompt(view, url, message, defaultValue, result);
            }
        };

        mX5WebView.setWebChromeClient(webChromeClient);  //设置WebChromeClient类
        mX5WebView.setWebViewClient(webViewClient); //设置WebViewClient类
        // The bridge name must match window.YLH5Interface in the script injected by onPageFinished
        // and in the page's own calls.
        mX5WebView.addJavascriptInterface(new InJavaScriptYLH5Interface(), "YLH5Interface");

        // Settings are applied after the clients and bridge are attached, still before the URL is
        // loaded by onLoginSuccess.
        initWebSetting();

    }


    public class InJavaScriptYLH5Interface {
        InJavaScriptYLH5Interface() {
        }

        @JavascriptInterface
        public void pay(final String account, final String price, final String orderno, final String reserved, final String roleId, final String roleName, final String serverId, final String serverName, final String pname, final String pdesc, final String extra1, final String extra, final String sign) {
            // Runs on the UI thread and checks the fields in a fixed order: account, price,
            // serverName, serverId, roleName, roleId, orderno, pname, pdesc, extra. Only the first
            // failing check shows a toast. reserved and extra1 are not checked here.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (TextUtils.isEmpty(account)) {
                        Toast.makeText(MainActivity.this, "支付账号不得为空", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    try {
                        // The price must parse and be above 0.01: "0.01" is rejected and "0.02"
                        // accepted. A non-numeric price such as "abc" throws and reaches the catch
                        // below.
                        if (TextUtils.isEmpty(price) || Double.parseDouble(price) <= 0.01) {
                            Toast.makeText(MainActivity.this, "请输入正确的充值金额", Toast.LENGTH_SHORT).show();
                        } else if (TextUtils.isEmpty(serverName)) {
                            Toast.makeText(MainActivity.this, "请输入正确的服务器区服名称", Toast.LENGTH_SHORT).show();
                        } else if (TextUtils.isEmpty(serverId)) {
                            Toast.makeText(MainActivity.this, "请输入正确的服务器区服id", Toast.LENGTH_SHORT).show();
                        } else if (TextUtils.isEmpty(roleName)) {
                            Toast.makeText(MainActivity.this, "请输入正确的玩家游戏角色名", Toast.LENGTH_SHORT).show();
                        } else if (TextUtils.isEmpty(roleId)) {
                            Toast.makeText(MainActivity.this, "请输入正确的玩家游戏角色id", Toast.LENGTH_SHORT).show();
                        } else if (TextUtils.isEmpty(orderno)) {
                            Toast.makeText(MainActivity.this, "请输入正确的订单号", Toast.LENGTH_SHORT).show();
                        } else if (TextUtils.isEmpty(pname)) {
                            Toast.makeText(MainActivity.this, "请输入正确的商品名称", Toast.LENGTH_SHORT).show();
                        } else if (TextUtils.isEmpty(pdesc)) {
                            Toast.makeText(MainActivity.this, "商品描述不得为空", Toast.LENGTH_SHORT).show();
                        } else if (TextUtils.isEmpty(extra)) {
                            Toast.makeText(MainActivity.this, "扩展信息不得为空", Toast.LENGTH_SHORT).show();
                        } else {
                            // The signature is checked only after all fields pass, and a mismatch
                            // stops the payment before the SDK is called.
                            if (!isPaySignVaild(sign, price, orderno, extra1, account)) {
                                Toast.makeText(MainActivity.this, "签名信息不合法, 取消支付", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // extra1 feeds only the signature check and reserved is not used, so
                            // neither reaches the SDK pay parameters.
                            OUniPayParams oUniPayParams = new OUniPayParams();
                            oUniPayParams.setUserName(account);     //用户账号
                            oUniPayParams.setAmount(Double.parseDouble(price)); //支付订单金额
                            oUniPayParams.setOrderId(orderno);     // 订单号
                            oUniPayParams.setRoleName(roleName);       // 用户游戏角色名
                            oUniPayParams.setRoleId(roleId);       // 用户游戏角色id
                            oUniPayParams.setProductName(pname);    // 支付订单对应的商品名
                            oUniPayParams.setProductDesc(pdesc);    // 支付订单对应的商品描述
                            oUniPayParams.setGameServerName(serverName);     // 用户游戏服名称
                            oUniPayParams.setGameServerId(serverId);      // 用户游戏服id
                            oUniPayParams.setExtra(extra);      // 扩展信息
                            // Each pay outcome is reported to the user as a toast only; nothing is
                            // sent back to the page.
                            OUniApi.pay(MainActivity.this, oUniPayParams, new OUniPayCallBack() {

                                @Override
                                public void onPaySuccess() {
                                    Toast.makeText(MainActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onPayFailed() {
                                    Toast.makeText(MainActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onPayCancel() {
                                    Toast.makeText(MainActivity.this, "退出支付", Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onPayChecking() {
                                    Toast.makeText(MainActivity.this, "支付检查中", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    } catch (Exception e) {
                        // Any exception in the block, not only a bad price, ends up with this
                        // numeric-amount message.
                        Toast.makeText(MainActivity.this, "充值金额必须为数值类型", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
            });
        }

        @JavascriptInterface
        public void submitRoleInfo(String mJson) {
            // Parses the role JSON directly on the bridge thread. Missing keys default to "" for
            // names and ids, "1" for serverId and roleLevel, and 3 for datatype.
            try {
                if (TextUtils.isEmpty(mJson)) {
                    Log.d("tag", "submitRoleInfo is null:");
                    return;
                }
                JSONObject mJsonObject = new JSONObject(mJson);

                String userName = mJsonObject.has("username") ? mJsonObject.getString("username") : "";
                String roleid = mJsonObject.has("roleid") ? mJsonObject.getString("roleid") : "";
                String rolename = mJsonObject.has("rolename") ? mJsonObject.getString("rolename") : "";
                String serverId = mJsonObject.has("serverId") ? mJsonObject.getString("serverId") : "1";
                String serverName = mJsonObject.has("serverName") ? mJsonObject.getString("serverName") : "";
                String roleLevel = mJsonObject.has("roleLevel") ? mJsonObject.getString("roleLevel") : "1";
                int datatype = mJsonObject.has("datatype") ? mJsonObject.getInt("datatype") : 3;

                int submitType = 4;
                // datatype 1–4 maps to submitType 0–3, and any other value gives 4; for example, a
                // missing datatype becomes 3 and then submitType 2.
                switch (datatype) {
                    case 1:
                        submitType = 0;
                        break;
                    case 2:
                        submitType = 1;
                        break;
                    case 3:
                        submitType = 2;
                        break;
                    case 4:
                        submitType = 3;
                        break;
                    default:
                        submitType = 4;
                        break;
                }

                Log.d("tag", "submitRoleInfo datatype:" + datatype + ",submitType:" + submitType);


                // userName must be non-empty, yet the SDK call below uses OUniApi.getUserName()
                // rather than this value.
                if (TextUtils.isEmpty(userName)) {
                    Toast.makeText(MainActivity.this, "角色采集账号不得为空", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(roleid)) {
                    Toast.makeText(MainActivity.this, "请输入正确的角色ID", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(rolename)) {
                    Toast.makeText(MainActivity.this, "请输入正确的角色名称", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(serverName)) {
                    Toast.makeText(MainActivity.this, "请输入正确的区服名称", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(serverId)) {
                    Toast.makeText(MainActivity.this, "请输入正确的区服id", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(roleLevel)) {
                    Toast.makeText(MainActivity.this, "请输入正确的等级信息", Toast.LENGTH_SHORT).show();
                } else {
                    try {

                        OUniRoleInfo mOUniRoleInfo = new OUniRoleInfo();

                        mOUniRoleInfo.setRoleId(roleid);
                        mOUniRoleInfo.setRoleName(rolename);
                        mOUniRoleInfo.setServiceId(serverId);
                        mOUniRoleInfo.setServiceName(serverName);
                        // roleLevel must be an integer string; "1.5" throws here and produces the
                        // level-must-be-numeric toast.
                        mOUniRoleInfo.setRoleLevel(Integer.parseInt(roleLevel));

                        mOUniRoleInfo.setSubmitType(submitType);

                        OUniApi.setUserGameRole(MainActivity.this, OUniApi.getUserName(), mOUniRoleInfo);
                    } catch (Exception e) {
                        Toast.makeText(MainActivity.this, "等级信息必须为数字类型", Toast.LENGTH_SHORT).show();
                        return;
                    }


                }
            } catch (Exception e) {
                // Catches malformed JSON, or a datatype that getInt cannot convert to an int;
                // these are only logged.
                e.printStackTrace();
                Log.d("tag", "submitRoleInfo err:" + e.getMessage());

            }
        }

        @JavascriptInterface
        public void submitUserRole(final String userName, final String roleid, final String rolename, final String serverId, final String serverName, final String roleLevel) {

        }

        @JavascriptInterface
        public String getUserName() {

            // Returns the SDK's current user name synchronously to the calling script.
            return OUniApi.getUserName();
        }

        @JavascriptInterface
        public String getToken() {

            // Returns the SDK's current token synchronously to the calling script.
            return OUniApi.getToken();
        }

        @JavascriptInterface
        public void login() {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // Like logout, this calls logoutAccount; the outcome is handled by the
                    // OUniLogoutCallBack registered in authCallBack, which re-prompts login on
                    // success.
                    OUniApi.logoutAccount();

                }
            });

        }

        //退出
        @JavascriptInterface
        public void logout() {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // A successful logout ends in onLogoutSuccess, which removes this web view and
                    // opens the login screen again.
                    OUniApi.logoutAccount();
                }
            });

        }

        //获取html的数据
        @JavascriptInterface
        public void showSource(final String html) {
            // Receives the body HTML sent by the script injected in onPageFinished. An empty body
            // is ignored, and parsing runs on a new thread.
            if (TextUtils.isEmpty(html)) {
                return;
            }
            MyHandler myHandler = new MyHandler();
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONObject json = new JSONObject(html);
                        Message msg = myHandler.obtainMessage();
                        msg.what = 0;
                        // When the body is JSON, its "message" field is shown; optString returns
                        // "" if the field is absent, so the whole body is shown instead. A body
                        // that is not JSON throws and nothing is shown.
                        String message = json.optString("message");
                        if (!TextUtils.isEmpty(message)) {
                            msg.obj = message;
                        } else {
                            msg.obj = html;
                        }

                        myHandler.sendMessage(msg);
                    } catch (JSONException e) {

                        e.printStackTrace();
                    }
                }
            });
            thread.start();
        }

        /**
         * Receives the text to display and builds a warning dialog for it, always posting that
         * work to the UI thread through runOnUiThread.
         */
        class MyHandler extends Handler {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                final String message = (String) msg.obj;

                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // The warning text is prefixed with a contact-support note; the OK button
                        // dismisses the dialog stored in the field and clears it.
                        AlertDialog.Builder downloadDialog = new AlertDialog.Builder(MainActivity.this)
                                .setTitle("提示")
                                .setIcon(getResources().getDrawable(R.drawable.ic_warn))
                                .setMessage("（警告）请联系客服：" + message).setPositiveButton("确定", new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (MainActivity.this.dialog != null && MainActivity.this.dialog.isShowing()) {
                                            MainActivity.this.dialog.dismiss();
                                            MainActivity.this.dialog = null;
                                        } else {
                                            return;
                                        }
                                    }
                                });
                        // Stored in the activity's field, replacing any earlier reference, so
                        // switch and logout can close it.
                        dialog = downloadDialog.create();
                        dialog.show();

                    }
                });
            }
        }

    }

    /**
     * 清理所有状态
     */
    public void deleteWebView() {
        // Returns at once when no view exists, so a second teardown call, such as a logout after a
        // switch, does nothing.
        if (mX5WebView == null) {
            return;
        }
        // State is cleared while the view still exists; it is then detached from the container
        // before being destroyed.
        deleteCache();
        mLayoutWeb.removeView(mX5WebView);
        mX5WebView.destroy();
        mX5WebView = null;
    }


    /**
     * Assumes mX5WebView is non-null and is called only from deleteWebView after its null check.
     * Besides the view's form data, cache and history, it removes every cookie held by the app's
     * cookie manager, closes the icon database and deletes the two named database files, so the
     * next login starts without the previous session's cookies.
     */
    private void deleteCache() {
        mX5WebView.stopLoading();
        mX5WebView.clearFormData(); // 清空表单数据
        mX5WebView.clearCache(true); // 清缓存是要做删除持久文件
        mX5WebView.clearHistory(); // 清空后退列表和历史列表
        mX5WebView.clearView();
        mX5WebView.removeAllViews();
        CookieSyncManager.createInstance(this);
        //清除cookie
        CookieManager.getInstance().removeAllCookie();


        WebIconDatabase.getInstance().close();
        deleteDatabase("webview.db");
        deleteDatabase("webviewCache.db");
    }
}
