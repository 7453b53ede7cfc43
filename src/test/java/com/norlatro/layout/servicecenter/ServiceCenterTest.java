package com.norlatro.layout.servicecenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.dranolix.server.StubServer;
import com.dranolix.webshell.AppRun;
import com.dranolix.webshell.MainActivity;
import com.google.gson.JsonObject;
import com.norlatro.layout.database.ServiceCenterManager;
import com.norlatro.layout.dialog.ConfirmDialog;
import com.norlatro.layout.fragment.CommonWebFragment;
import com.norlatro.layout.fragment.servicecenter.ContactServiceEmailFragment;
import com.norlatro.layout.fragment.servicecenter.ContactServiceQrCodeFragment;
import com.norlatro.layout.fragment.servicecenter.FaqServiceWebFragment;
import com.norlatro.layout.fragment.servicecenter.ProblemFragment;
import com.norlatro.layout.fragment.servicecenter.ServiceWebFragment;
import com.norlatro.layout.manager.ControlManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/** Service centre tab of the float window by the service type the stand-in gives; the FAQ problems it opens from a gift. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class ServiceCenterTest {

    @Before
    public void startServer() throws Exception {
        StubServer.start(AppRun.serverPort());
    }

    @After
    public void stopServer() {
        StubServer.stop();
    }

    @Test
    public void eachServiceTypeOpensItsPage() throws Exception {
        MainActivity main = AppRun.toLoginDialog();
        assertTrue(AppRun.logIn(main, "test001", "a123456"));

        FragmentActivity window = open(main, "0", "page/service.html");
        Uri faq = Uri.parse(loaded(page(window, FaqServiceWebFragment.class)));
        assertEquals("cs-h5.service.example", faq.getHost());
        String sign = new String(Base64.decode(faq.getQueryParameter("sign"), Base64.DEFAULT), "UTF-8");
        assertTrue(sign, sign.contains("&gameName=DeepMix H5&playerAccount=test001&") && sign.contains("&pfmUrl=127.0.0.1:" + StubServer.port() + "&"));

        window = open(main, "1", "page/service.html");
        assertEquals(StubServer.baseUrl() + "page/service.html", loaded(page(window, ServiceWebFragment.class)));

        window = open(main, "2", "kefu@example.com");
        View email = page(window, ContactServiceEmailFragment.class);
        assertEquals("kefu@example.com", ((TextView) AppRun.view(email, "mixsdk_email_text")).getText().toString());
        AppRun.view(email, "mixsdk_copy").performClick();
        ClipboardManager clipboard = (ClipboardManager) window.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("kefu@example.com", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        window = open(main, "3", "image/qrcode.png");
        assertNotNull(AppRun.view(page(window, ContactServiceQrCodeFragment.class), "mixsdk_save_photos"));

        window = open(main, "0", "page/service.html", "3");
        ListView gifts = (ListView) AppRun.view(window, "mixsdk_gift_center_list");
        AppRun.until(() -> gifts.getChildCount() >= 2, 5000);
        AppRun.view(gifts.getChildAt(1), "mixsdk_gift_receive").performClick();
        AppRun.view(AppRun.dialog(ConfirmDialog.class), "mixsdk_crash_tv_left").performClick();
        ListView problems = (ListView) AppRun.view(page(window, ProblemFragment.class), "mixsdk_problem_list");
        AppRun.until(() -> problems.getChildCount() > 0, 2000);
        assertEquals("忘记密码怎么办？", ((TextView) AppRun.view(problems.getChildAt(0), "mixsdk_problem_text")).getText().toString());
        problems.performItemClick(problems.getChildAt(0), 0, 0);
        assertEquals(StubServer.baseUrl() + "page/app.html", loaded(page(window, CommonWebFragment.class)));
    }

    /** Sets the stand-in's service type, reloads the service centre as after login and opens the float window. */
    private static FragmentActivity open(MainActivity main, String type, String desc, String... tabs) throws Exception {
        JsonObject service = StubServer.data().object("serviceCenter");
        service.addProperty("serviceType", type);
        service.addProperty("serviceTypeDesc", desc);
        ServiceCenterManager.getInstance().setServiceCenter(null);
        ControlManager.getInstance().startServiceCenterControl(main, null);
        AppRun.until(() -> ServiceCenterManager.getInstance().getServiceCenter() != null, 5000);
        Activity window = AppRun.startFloatWindow(main, tabs.length == 0 ? new String[]{"6"} : tabs);
        return (FragmentActivity) window;
    }

    private static View page(FragmentActivity window, Class<? extends Fragment> type) throws Exception {
        AppRun.until(() -> AppRun.fragment(window, type) != null && AppRun.fragment(window, type).getView() != null, 5000);
        return AppRun.fragment(window, type).getView();
    }

    private static String loaded(View page) {
        return Shadows.shadowOf((WebView) AppRun.view(page, "mixsdk_common_web")).getLastLoadedUrl();
    }
}
