/*
 * Robolectric tests for Huafubao.pay(Map, boolean), each run against a freshly built activity as
 * host. The callback given to the plug-in records every result code in a list, so each test checks
 * which codes arrived along with the toast, dialog or started activity the payment produced. Tests
 * knock out a field, the network or the billing app to steer pay into one branch.
 */
package com.dallanex.huafubao.plugin.android.intf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import stubs.PluginServerStub;

/** The payment plug-in's pay(Map, boolean): field checks, network, installed app, install link. */
@RunWith(RobolectricTestRunner.class)
public class HuafubaoTest {
    private Activity host;
    private final List<Integer> codes = new ArrayList<>();
    private Huafubao huafubao;

    @Before
    public void setUp() {
        host = Robolectric.buildActivity(Activity.class).setup().get();
        // The lambda records the code; ArrayList.add returns true, so the callback answers true
        // either way.
        huafubao = new Huafubao(host, (code, msg) -> codes.add(code) || true);
    }

    /**
     * A complete order built anew on each call, so a field removed in one test does not leak into
     * another.
     */
    private static Map<String, String> order() {
        Map<String, String> m = new HashMap<>();
        m.put("merId", "M1");
        m.put("goodsId", "G1");
        m.put("orderId", "O1");
        m.put("merDate", "20260101");
        m.put("amount", "600");
        m.put("merPriv", "p");
        m.put("expand", "e");
        return m;
    }

    /**
     * goodsId is empty and amount is absent, yet only code 2 arrives, so pay stops at the first
     * failed check and starts no activity.
     */
    @Test
    public void onlyFirstMissingFieldIsReported() {
        Map<String, String> m = order();
        m.put("goodsId", "");
        m.remove("amount");
        huafubao.pay(m, true);
        assertEquals(List.of(2), codes);
        assertEquals("商品号不能为空！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    /**
     * With no active network, pay reports code 7 and starts no activity.
     */
    @Test
    public void noNetworkStopsThePayment() {
        ConnectivityManager cm = (ConnectivityManager) host.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        huafubao.pay(order(), true);
        assertEquals(List.of(7), codes);
        assertEquals("没有可用的网络！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    /**
     * Registering the package makes the app count as installed; pay then starts its billing
     * activity for result with request code 5554, passes the order fields as extras and reports no
     * code itself.
     */
    @Test
    public void installedBillingAppGetsTheOrderFields() {
        shadowOf(host.getPackageManager()).addPackage("com.dallanex.huafubao");
        huafubao.pay(order(), true);
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(5554, started.requestCode);
        Intent i = started.intent;
        assertEquals("com.dallanex.huafubao.ui.BillingActivity", i.getComponent().getClassName());
        assertEquals("M1", i.getStringExtra("merId"));
        assertEquals("O1", i.getStringExtra("orderId"));
        assertEquals("600", i.getStringExtra("amount"));
        assertTrue(i.getBooleanExtra("isNetResult", false));
        assertTrue(codes.isEmpty());
    }

    /**
     * Without the billing app, pay reports code 6 and first shows a progress dialog.
     */
    @Test
    public void missingBillingAppOffersTheServersInstallLink() throws Exception {
        PluginServerStub.install();
        huafubao.pay(order(), true);
        assertEquals(List.of(6), codes);
        AlertDialog progress = ShadowAlertDialog.getLatestAlertDialog();
        AlertDialog offer = progress;
        // Polls up to 200 times at 25 ms, about five seconds, idling the main looper each time
        // until a dialog other than the progress one is the latest.
        for (int i = 0; i < 200 && offer == progress; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
            offer = ShadowAlertDialog.getLatestAlertDialog();
        }
        assertTrue(!progress.isShowing());
        assertEquals("您手机上没有安装安全支付服务，是否安装？", shadowOf(offer).getMessage().toString());
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent view = shadowOf(host).getNextStartedActivity();
        assertNotNull(view);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The expected link's base is the billing.server system property, so this test needs that
        // property set.
        assertEquals(System.getProperty("billing.server")
                + "/remotebilling/download/RemoteBilling-1.0-type1.apk", view.getDataString());
    }
}
