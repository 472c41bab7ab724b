/*
 * Tests DirectIGPActivity, which shows a WebView page against StubServer with the IAB and
 * download-link stubs installed. It covers the page URL and background chosen for a language,
 * https when no server setting is present, the exit confirmation, the page's JavaScript check for
 * installed apps, and a "buy:" link leading through a purchase SMS to the paid or failed dialog.
 * It also covers rejection of a download-link answer with a wrong echoed value and the retry of a
 * failed download stored in the "IGPPrefsFile" preferences. Helper methods idle the main looper in
 * 50 ms steps for up to 20 s while waiting for dialogs, started activities or the SMS.
 */
package com.solsatra.android.HEP.GloftAIHP.DirectIGP;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ImageButton;

import org.robolectric.RuntimeEnvironment;

import com.solsatra.android.HEP.GloftAIHP.R;
import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowWebView;

import stubs.DownloadLinkServerStub;
import stubs.IabServerStub;
import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PromoPageTest {
  /**
   * The server URL returned by StubServer.start(). It is the expected prefix for page and download
   * URLs, and tearDown puts it back after tests that change StubServer.SETTING.
   */
  private String base;
  private ActivityController<DirectIGPActivity> controller;

  @Before
  public void setUp() throws Exception {
    base = StubServer.start();
    IabServerStub.install();
    DownloadLinkServerStub.install();
    IabServerStub.setPaid(false);
  }

  @After
  public void tearDown() {
    IabServerStub.setPaid(false);
    System.setProperty(StubServer.SETTING, base);
  }

  /**
   * The language extra picks the page language: 1 gives lg=FR and the French background, and 0
   * gives the English dialog strings the other tests wait for.
   */
  private DirectIGPActivity launch(int language) {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), DirectIGPActivity.class);
    intent.putExtra("language", language);
    controller = Robolectric.buildActivity(DirectIGPActivity.class, intent).setup();
    return controller.get();
  }

  /**
   * Depth-first search that checks the root before its children, in child order, and returns the
   * first match or null.
   */
  private static <T extends View> T find(View root, Class<T> type) {
    if (type.isInstance(root)) {
      return type.cast(root);
    }
    if (root instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
        T found = find(((ViewGroup) root).getChildAt(i), type);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }

  private static WebView webView(Activity activity) {
    return find(activity.findViewById(android.R.id.content), WebView.class);
  }

  /** Runs the main looper until the latest dialog shows the text, at most 20 s. */
  private static AlertDialog waitForDialog(String text) throws Exception {
    long end = System.currentTimeMillis() + 20000;
    while (System.currentTimeMillis() < end) {
      shadowOf(Looper.getMainLooper()).idle();
      AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
      if (dialog != null && dialog.isShowing()
          && text.equals(shadowOf(dialog).getMessage().toString())) {
        return dialog;
      }
      Thread.sleep(50);
    }
    throw new AssertionError("no dialog: " + text);
  }

  /**
   * Returns null on timeout instead of failing; the caller asserts.
   */
  private static Intent waitForStartedActivity(Activity activity) throws Exception {
    long end = System.currentTimeMillis() + 20000;
    while (System.currentTimeMillis() < end) {
      shadowOf(Looper.getMainLooper()).idle();
      Intent started = shadowOf(activity).getNextStartedActivity();
      if (started != null) {
        return started;
      }
      Thread.sleep(50);
    }
    return null;
  }

  /** Waits for the purchase SMS and lets the radio report it sent. */
  private static ShadowSmsManager.TextSmsParams confirmSmsSent() throws Exception {
    Context app = RuntimeEnvironment.getApplication();
    ShadowSmsManager sms = shadowOf(android.telephony.SmsManager.getDefault());
    long end = System.currentTimeMillis() + 20000;
    while (sms.getLastSentTextMessageParams() == null && System.currentTimeMillis() < end) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(50);
    }
    ShadowSmsManager.TextSmsParams params = sms.getLastSentTextMessageParams();
    assertNotNull("no SMS sent", params);
    PendingIntent sent = params.getSentIntent();
    app.sendOrderedBroadcast(shadowOf(sent).getSavedIntent(), null, null, null,
                             Activity.RESULT_OK, null, null);
    shadowOf(Looper.getMainLooper()).idle();
    return params;
  }

  private void buy(DirectIGPActivity activity) {
    // Cleared first, so an SMS left from earlier cannot satisfy confirmSmsSent.
    shadowOf(android.telephony.SmsManager.getDefault()).clearLastSentTextMessageParams();
    WebView view = webView(activity);
    // true means the client handles the buy: URL itself instead of loading it. Product 1234 and
    // platform 77 come from this string and reappear in the expected SMS and download link.
    assertTrue(shadowOf(view).getWebViewClient()
                   .shouldOverrideUrlLoading(view, "buy:product_id:1234|platform_id:77"));
  }

  @Test
  public void pageUrlIsBuiltForTheLanguageWithItsBackground() {
    DirectIGPActivity activity = launch(1);
    String url = shadowOf(webView(activity)).getLastLoadedUrl();
    assertTrue(url, url.startsWith(base + "/redir/freemium/hddirectigp.php?from=AIHP&country="));
    assertTrue(url, url.contains("&lg=FR&udid="));
    // The d parameter is the manufacturer and model joined by an underscore with spaces removed,
    // so it stays one URL token.
    assertTrue(url, url.contains("&ver=1.0.0&d=" + (android.os.Build.MANUFACTURER + "_"
        + android.os.Build.MODEL).replace(" ", "") + "&f="));
    assertTrue(url, url.endsWith("&game_ver=1.0.0"));
    assertTrue(ShadowLog.getLogsForTag("NativeStub").stream()
                   .anyMatch(l -> l.msg.equals("DirectIGPActivity.getItemList()")));
    // The WebView's parent is the container whose first child carries the language background.
    View background = (View) webView(activity).getParent();
    ViewGroup root = (ViewGroup) background;
    assertEquals(R.drawable.digpwindow_fr,
                 shadowOf(root.getChildAt(0).getBackground()).getCreatedFromResId());
  }

  @Test
  public void pageWithTheNativeInterfaceIsLoadedOverHttps() {
    System.clearProperty(StubServer.SETTING);
    String url = shadowOf(webView(launch(0))).getLastLoadedUrl();
    assertTrue(url, url.startsWith("https://"));
  }

  @Test
  public void exitButtonAsksBeforeLeaving() throws Exception {
    DirectIGPActivity activity = launch(0);
    ImageButton exit = find(activity.findViewById(android.R.id.content), ImageButton.class);
    long now = SystemClock.uptimeMillis();
    // A down and an up touch at the same time and point act as a tap, dispatched directly to the
    // first ImageButton in the view tree.
    exit.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
    exit.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
    AlertDialog dialog = waitForDialog(activity.getString(R.string.DIGP_EXIT_CONFIRM_EN));
    assertEquals("Yes", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
    // The activity keeps running until the positive button of the dialog is pressed.
    assertTrue(!activity.isFinishing());
    dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(activity.isFinishing());
  }

  @Test
  public void pageSeesOnlyInstalledApps() throws Exception {
    DirectIGPActivity activity = launch(0);
    Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                          .setPackage("com.example.othergame");
    ResolveInfo info = new ResolveInfo();
    info.activityInfo = new ActivityInfo();
    info.activityInfo.packageName = "com.example.othergame";
    info.activityInfo.name = "com.example.othergame.Main";
    // Only the first package gets a launcher activity, so the package manager resolves an intent
    // for it and not for "com.example.notthere".
    shadowOf(activity.getPackageManager()).addResolveInfoForIntent(launcher, info);

    // ShadowWebView keeps the objects added under each JavaScript name; the method is then found
    // and called through reflection, as the page would call it.
    Object js = ((ShadowWebView) shadowOf(webView(activity))).getJavascriptInterface("JSInterface");
    Method method = js.getClass().getMethod("getInstalledApps", String.class);
    // The page can only call methods marked for JavaScript.
    assertNotNull(method.getAnnotation(JavascriptInterface.class));
    assertEquals("[\"com.example.othergame\"]",
                 method.invoke(js, "[\"com.example.othergame\",\"com.example.notthere\"]"));
  }

  @Test
  public void unpaidBuyEndsInTheFailureDialog() throws Exception {
    DirectIGPActivity activity = launch(0);
    buy(activity);
    assertTrue(ShadowLog.getLogsForTag("NativeStub").stream()
                   .anyMatch(l -> l.msg.equals("DirectIGPActivity.buyItem(1234)")));
    ShadowSmsManager.TextSmsParams sms = confirmSmsSent();
    // The purchase SMS goes to the number IabServerStub.farmOf returns for product 1234.
    assertEquals(IabServerStub.farmOf("1234"), sms.getDestinationAddress());
    AlertDialog dialog = waitForDialog(activity.getString(R.string.DIGP_BUY_FAIL_EN));
    dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    // After the failure dialog is dismissed, no download activity is started.
    assertNull(shadowOf(activity).getNextStartedActivity());
  }

  @Test
  public void paidBuyOffersTheDownloadLink() throws Exception {
    IabServerStub.setPaid(true);
    DirectIGPActivity activity = launch(0);
    buy(activity);
    confirmSmsSent();
    AlertDialog dialog = waitForDialog(activity.getString(R.string.DIGP_BUY_OK_EN));
    dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    Intent view = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, view.getAction());
    // The link combines the server URL with the product and platform ids from the buy URL.
    assertEquals(base + "/freemium/content/1234?platform=77", view.getDataString());
  }

  @Test
  public void wrongEchoedValueGivesNoLink() throws Exception {
    launch(0);
    HttpServer forged = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    forged.createContext("/", ex -> {
      // Takes the first query parameter, drops its first two characters, URL-decodes the rest and
      // reads the fourth |-separated field as a number.
      String b = java.net.URLDecoder.decode(ex.getRequestURI().getRawQuery().split("&")[0]
                                               .substring(2), StandardCharsets.UTF_8);
      int rnd = Integer.parseInt(b.split("[|]")[3]);
      // The answer reports SUCCESS but echoes the request's number XORed with a constant and then
      // increased by one, so the echo does not match and getDownloadLink is expected to return
      // null.
      byte[] out = ("SUCCESS|10003|" + ((rnd ^ 0xD0A4) + 1) + "|http://x/y").getBytes();
      ex.sendResponseHeaders(200, out.length);
      ex.getResponseBody().write(out);
      ex.close();
    });
    forged.start();
    try {
      // Points the activity at this local server for the call; tearDown restores the stub server
      // URL.
      System.setProperty(StubServer.SETTING, "http://127.0.0.1:" + forged.getAddress().getPort());
      assertNull(DirectIGPActivity.getDownloadLink("1234", "77", 0));
    } finally {
      forged.stop(0);
    }
  }

  @Test
  public void failedDownloadIsRetriedFromThePreferences() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    // The stored item has the same form as the tail of a buy URL. With downloadFailed set to
    // "yes", the launch retries the download, opens the link and stores "no".
    app.getSharedPreferences("IGPPrefsFile", 0).edit()
        .putString("itemBuyInformation", "product_id:1234|platform_id:77")
        .putString("downloadFailed", "yes").commit();
    DirectIGPActivity activity = launch(0);
    Intent view = waitForStartedActivity(activity);
    assertNotNull(view);
    assertEquals(base + "/freemium/content/1234?platform=77", view.getDataString());
    assertEquals("no", app.getSharedPreferences("IGPPrefsFile", 0).getString("downloadFailed", ""));
  }
}
