/*
 * Shows a remote page in a WebView over a localized background and fetches download links for
 * items. onCreate sets the static instance, runs the native and billing setup and builds the
 * views. It then reads the language index and screen size, and loadPage fills the URL template and
 * lays out the views scaled from an 800x480 reference. Static helpers post dialog changes to the
 * UI thread through instance, so they work from any thread but need onCreate to have run.
 * getDownloadLink sends a pipe-joined command with a random number and accepts only a four-field
 * reply that echoes it; RetryDownload reuses it for an item whose download is flagged failed in
 * shared preferences.
 */
package com.solsatra.android.HEP.GloftAIHP.DirectIGP;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Display;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.solsatra.android.HEP.GloftAIHP.DirectIGP.iab.InAppBilling;
import com.solsatra.android.HEP.GloftAIHP.GLUtils.Device;
import com.solsatra.android.HEP.GloftAIHP.GLUtils.SUtils;
import com.solsatra.android.HEP.GloftAIHP.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.util.Locale;
import java.util.Random;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;

public class DirectIGPActivity extends Activity {
  /**
   * loadPage fills the capitalised placeholders with String.replace, which replaces every
   * occurrence, so VERSION fills both the ver and game_ver parameters.
   */
  private static String downloadUrlTemplate =
      "https://ingameads.games.example/redir/freemium/hddirectigp.php?from=GAME_CODE&country=COUNTRY_DETECTED&lg=LANG&udid=UDIDPHONE&ver=VERSION&d=DEVICE&f=FIRMWARE&game_ver=VERSION";
  /**
   * Shared preferences file holding the itemBuyInformation and downloadFailed keys that
   * RetryDownload reads and clears.
   */
  static final String prefsName = "IGPPrefsFile";
  /**
   * Last URL built by loadPage, before SUtils.serverUrl is applied to it.
   */
  private static String currentUrl = "";
  /**
   * These views are recreated in onCreate, and loadPage detaches and re-adds them each time it
   * runs.
   */
  private static RelativeLayout rootLayout = null;
  private static RelativeLayout backgroundLayout = null;
  private static WebView webView = null;
  private static ImageButton exitButton = null;
  /**
   * Set in onCreate; every static helper below dereferences it, so none of them may run before the
   * activity is created.
   */
  static DirectIGPActivity instance = null;
  static ProgressDialog loadingDialog = null;
  static ProgressDialog processingDialog = null;
  /**
   * Index into languageCodes and every localized table; onCreate takes it from the language intent
   * extra.
   */
  static int languageIndex = 0;
  /**
   * Eleven codes in the same order as each string table below; loadPage uses the selected one as
   * LANG.
   */
  private static String[] languageCodes = {"EN", "FR", "DE", "IT", "SP", "JP", "KR", "CN", "BR",
                                           "RU", "ZT"};
  /**
   * Only ten entries, ending at RU; onCreate resets any index above 9 to 0, which keeps
   * languageIndex inside this table.
   */
  private static int[] windowBackgrounds = {R.drawable.digpwindow_en, R.drawable.digpwindow_fr,
                                            R.drawable.digpwindow_de, R.drawable.digpwindow_it,
                                            R.drawable.digpwindow_sp, R.drawable.digpwindow_jp,
                                            R.drawable.digpwindow_kr, R.drawable.digpwindow_cn,
                                            R.drawable.digpwindow_br, R.drawable.digpwindow_ru};
  /**
   * Like each table after it, eleven string resources in languageCodes order, read as
   * getString(table[languageIndex]), as showBuyResult does.
   */
  static int[] loadingTexts = {R.string.DIGP_LOADING_EN, R.string.DIGP_LOADING_FR,
                               R.string.DIGP_LOADING_DE, R.string.DIGP_LOADING_IT,
                               R.string.DIGP_LOADING_SP, R.string.DIGP_LOADING_JP,
                               R.string.DIGP_LOADING_KR, R.string.DIGP_LOADING_CN,
                               R.string.DIGP_LOADING_BR, R.string.DIGP_LOADING_RU,
                               R.string.DIGP_LOADING_ZT};
  static int[] netErrorTexts = {R.string.DIGP_NET_ERROR_EN, R.string.DIGP_NET_ERROR_FR,
                                        R.string.DIGP_NET_ERROR_DE, R.string.DIGP_NET_ERROR_IT,
                                        R.string.DIGP_NET_ERROR_SP, R.string.DIGP_NET_ERROR_JP,
                                        R.string.DIGP_NET_ERROR_KR, R.string.DIGP_NET_ERROR_CN,
                                        R.string.DIGP_NET_ERROR_BR, R.string.DIGP_NET_ERROR_RU,
                                        R.string.DIGP_NET_ERROR_ZT};
  static int[] yesTexts = {R.string.DIGP_YES_EN, R.string.DIGP_YES_FR, R.string.DIGP_YES_DE,
                                   R.string.DIGP_YES_IT, R.string.DIGP_YES_SP, R.string.DIGP_YES_JP,
                                   R.string.DIGP_YES_KR, R.string.DIGP_YES_CN, R.string.DIGP_YES_BR,
                                   R.string.DIGP_YES_RU, R.string.DIGP_YES_ZT};
  static int[] noTexts = {R.string.DIGP_NO_EN, R.string.DIGP_NO_FR, R.string.DIGP_NO_DE,
                                  R.string.DIGP_NO_IT, R.string.DIGP_NO_SP, R.string.DIGP_NO_JP,
                                  R.string.DIGP_NO_KR, R.string.DIGP_NO_CN, R.string.DIGP_NO_BR,
                                  R.string.DIGP_NO_RU, R.string.DIGP_NO_ZT};
  static int[] buyOkTexts = {R.string.DIGP_BUY_OK_EN, R.string.DIGP_BUY_OK_FR,
                             R.string.DIGP_BUY_OK_DE, R.string.DIGP_BUY_OK_IT,
                             R.string.DIGP_BUY_OK_SP, R.string.DIGP_BUY_OK_JP,
                             R.string.DIGP_BUY_OK_KR, R.string.DIGP_BUY_OK_CN,
                             R.string.DIGP_BUY_OK_BR, R.string.DIGP_BUY_OK_RU,
                             R.string.DIGP_BUY_OK_ZT};
  static int[] buyFailTexts = {R.string.DIGP_BUY_FAIL_EN, R.string.DIGP_BUY_FAIL_FR,
                               R.string.DIGP_BUY_FAIL_DE, R.string.DIGP_BUY_FAIL_IT,
                               R.string.DIGP_BUY_FAIL_SP, R.string.DIGP_BUY_FAIL_JP,
                               R.string.DIGP_BUY_FAIL_KR, R.string.DIGP_BUY_FAIL_CN,
                               R.string.DIGP_BUY_FAIL_BR, R.string.DIGP_BUY_FAIL_RU,
                               R.string.DIGP_BUY_FAIL_ZT};
  static int[] okTexts = {R.string.DIGP_OK_EN, R.string.DIGP_OK_FR, R.string.DIGP_OK_DE,
                          R.string.DIGP_OK_IT, R.string.DIGP_OK_SP, R.string.DIGP_OK_JP,
                          R.string.DIGP_OK_KR, R.string.DIGP_OK_CN, R.string.DIGP_OK_BR,
                          R.string.DIGP_OK_RU, R.string.DIGP_OK_ZT};
  static int[] exitConfirmTexts = {R.string.DIGP_EXIT_CONFIRM_EN,
                                           R.string.DIGP_EXIT_CONFIRM_FR,
                                           R.string.DIGP_EXIT_CONFIRM_DE,
                                           R.string.DIGP_EXIT_CONFIRM_IT,
                                           R.string.DIGP_EXIT_CONFIRM_SP,
                                           R.string.DIGP_EXIT_CONFIRM_JP,
                                           R.string.DIGP_EXIT_CONFIRM_KR,
                                           R.string.DIGP_EXIT_CONFIRM_CN,
                                           R.string.DIGP_EXIT_CONFIRM_BR,
                                           R.string.DIGP_EXIT_CONFIRM_RU,
                                           R.string.DIGP_EXIT_CONFIRM_ZT};
  static int[] b2gConfirmTexts = {R.string.DIGP_B2G_CONFIRM_EN,
                                          R.string.DIGP_B2G_CONFIRM_FR,
                                          R.string.DIGP_B2G_CONFIRM_DE,
                                          R.string.DIGP_B2G_CONFIRM_IT,
                                          R.string.DIGP_B2G_CONFIRM_SP,
                                          R.string.DIGP_B2G_CONFIRM_JP,
                                          R.string.DIGP_B2G_CONFIRM_KR,
                                          R.string.DIGP_B2G_CONFIRM_CN,
                                          R.string.DIGP_B2G_CONFIRM_BR,
                                          R.string.DIGP_B2G_CONFIRM_RU,
                                          R.string.DIGP_B2G_CONFIRM_ZT};
  static int[] installGameTexts = {R.string.DIGP_INSTALL_GAME_EN,
                                           R.string.DIGP_INSTALL_GAME_FR,
                                           R.string.DIGP_INSTALL_GAME_DE,
                                           R.string.DIGP_INSTALL_GAME_IT,
                                           R.string.DIGP_INSTALL_GAME_SP,
                                           R.string.DIGP_INSTALL_GAME_JP,
                                           R.string.DIGP_INSTALL_GAME_KR,
                                           R.string.DIGP_INSTALL_GAME_CN,
                                           R.string.DIGP_INSTALL_GAME_BR,
                                           R.string.DIGP_INSTALL_GAME_RU,
                                           R.string.DIGP_INSTALL_GAME_ZT};
  static int[] processingTexts = {R.string.DIGP_PROCESSING_EN, R.string.DIGP_PROCESSING_FR,
                                  R.string.DIGP_PROCESSING_DE, R.string.DIGP_PROCESSING_IT,
                                  R.string.DIGP_PROCESSING_SP, R.string.DIGP_PROCESSING_JP,
                                  R.string.DIGP_PROCESSING_KR, R.string.DIGP_PROCESSING_CN,
                                  R.string.DIGP_PROCESSING_BR, R.string.DIGP_PROCESSING_RU,
                                  R.string.DIGP_PROCESSING_ZT};
  static int[] retryTexts = {R.string.DIGP_RETRY_EN, R.string.DIGP_RETRY_FR,
                                     R.string.DIGP_RETRY_DE, R.string.DIGP_RETRY_IT,
                                     R.string.DIGP_RETRY_SP, R.string.DIGP_RETRY_JP,
                                     R.string.DIGP_RETRY_KR, R.string.DIGP_RETRY_CN,
                                     R.string.DIGP_RETRY_BR, R.string.DIGP_RETRY_RU,
                                     R.string.DIGP_RETRY_ZT};
  static int[] exitTexts = {R.string.DIGP_EXIT_EN, R.string.DIGP_EXIT_FR,
                                    R.string.DIGP_EXIT_DE, R.string.DIGP_EXIT_IT,
                                    R.string.DIGP_EXIT_SP, R.string.DIGP_EXIT_JP,
                                    R.string.DIGP_EXIT_KR, R.string.DIGP_EXIT_CN,
                                    R.string.DIGP_EXIT_BR, R.string.DIGP_EXIT_RU,
                                    R.string.DIGP_EXIT_ZT};
  /**
   * Display size read in onCreate before the first loadPage, which scales every view against an
   * 800x480 reference.
   */
  private static int screenWidth;
  private static int screenHeight;
  /**
   * Cleared by DialogDismissListener when its dialog is dismissed.
   */
  boolean dialogOpen = false;
  /**
   * Set in onStop so that the next onStart rebuilds the page.
   */
  private boolean stopped = false;

  /**
   * Hands this activity to SUtils as soon as the object is constructed, before onCreate runs.
   */
  public DirectIGPActivity() { SUtils.setContext(this); }

  /**
   * Blocking, because getDownloadLink performs an HTTP request, so it belongs on a background
   * thread; the dialog calls are posted to the UI thread. Nothing happens unless
   * itemBuyInformation is non-empty and downloadFailed is yes.
   */
  static void RetryDownload() {
    SharedPreferences prefs = instance.getSharedPreferences(prefsName, Context.MODE_PRIVATE);

    String productId = null;
    String platformId = null;

    String itemInformation = prefs.getString("itemBuyInformation", "");
    String downloadFailed = prefs.getString("downloadFailed", "no");

    if (!itemInformation.equals("") && downloadFailed.equals("yes")) {
      // The stored value holds pipe-separated key:value fields; for example
      // platform_id:7|product_id:42 gives platformId 7 and productId 42. An absent field leaves
      // its id null.
      String[] fields = itemInformation.split("[|]");

      for (int i = 0; i < fields.length; i++) {
        if (fields[i].startsWith("platform_id:")) {
          platformId = fields[i].replace("platform_id:", "");
        } else if (fields[i].startsWith("product_id")) {
          productId = fields[i].replace("product_id:", "");
        }
      }

      showDialog("Retrying failed download...");

      // Operation 0 selects the getdownloadlinkdigp command.
      String contentUrl = getDownloadLink(productId, platformId, 0);

      // The dialog is hidden before the result is checked, so it goes away on both outcomes.
      hideDialog();

      // Both keys are reset only when a link came back and an app was started for it; otherwise
      // they stay set and RetryFailedRunnable runs on the UI thread.
      if (contentUrl != null && instance.openUrl(contentUrl)) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("itemBuyInformation", "");
        edit.putString("downloadFailed", "no");
        edit.commit();
      } else {
        instance.runOnUiThread(new RetryFailedRunnable());
      }
    }
  }

  /**
   * Repeats the native and billing setup that onCreate performs.
   */
  private void initialize() {
    init(this);
    InAppBilling.init(this);
  }

  // True when an app was started for the url.
  final boolean openUrl(String url) {
    // A null or empty URL returns false without building an intent.
    if (url != null && url.length() > 0) {
      // Any failure to start, such as no app handling the URL, is swallowed and reported as false.
      try {
        Intent browserIntent = new Intent("android.intent.action.VIEW", Uri.parse(url));
        startActivity(browserIntent);
        return true;
      } catch (Exception e) {
      }
    }
    return false;
  }

  final void loadPage() {
    // Clearing every child first lets this run again, after onStop or from a dismissed dialog,
    // without adding views twice. Views are then re-added back to front: background, WebView, exit
    // button.
    rootLayout.removeAllViews();
    String deviceId = Device.getDeviceId();
    // A device ID that parses to zero is replaced by the secure Android ID. A non-numeric ID
    // throws NumberFormatException, which is ignored, so that ID is kept as it is.
    try {
      if (Long.parseLong(deviceId) == 0) {
        deviceId = Settings.Secure.getString(getContentResolver(), "android_id");
      }
    } catch (Exception e) {
    }

    String appVersion = "1.0.0";
    String country = Locale.getDefault().getCountry();
    String device = Build.MANUFACTURER + "_" + Build.MODEL;
    String firmwareVersion = Build.VERSION.RELEASE;

    // After each placeholder is substituted, spaces are stripped from the whole URL. For example,
    // manufacturer A B with model C gives d=AB_C.
    currentUrl = downloadUrlTemplate.replace("LANG", languageCodes[languageIndex]);
    currentUrl = currentUrl.replace("GAME_CODE", SUtils.getIGPInfo()[0]);
    currentUrl = currentUrl.replace("COUNTRY_DETECTED", country);
    currentUrl = currentUrl.replace("UDIDPHONE", deviceId);
    currentUrl = currentUrl.replace("DEVICE", device);
    currentUrl = currentUrl.replace("FIRMWARE", firmwareVersion);
    currentUrl = currentUrl.replace("VERSION", appVersion);
    currentUrl = currentUrl.replaceAll(" ", "");
    // On API levels 11 and 12 the height loses 48 pixels before scaling; on other devices whose
    // manufacturer or model contains kindle it loses 20.
    if ((Build.VERSION.SDK_INT == 11) || (Build.VERSION.SDK_INT == 12)) {
      screenHeight -= 48;
    } else if (device.toLowerCase().contains("kindle")) {
      screenHeight -= 20;
    }
    // On a 1280x720 screen with no height adjustment, ratioX is 1.6 and ratioY 1.5, so the
    // background becomes 1216x660 and the exit button 104x87.
    float ratioX = (float)screenWidth / 800;
    float ratioY = (float)screenHeight / 480;
    backgroundLayout.setBackgroundResource(windowBackgrounds[languageIndex]);

    RelativeLayout.LayoutParams backgroundLayoutParams =
        new RelativeLayout.LayoutParams(screenWidth - (int)(40 * ratioX),
                                        screenHeight - (int)(40 * ratioY));
    backgroundLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
    rootLayout.addView(backgroundLayout, backgroundLayoutParams);

    RelativeLayout.LayoutParams webViewLayoutParams =
        new RelativeLayout.LayoutParams(screenWidth, screenHeight);
    // The same scaled insets are applied to the WebView both as layout margins and as padding.
    webViewLayoutParams.setMargins((int)(48 * ratioX), (int)(90 * ratioY), (int)(28 * ratioX),
                                   (int)(35 * ratioY));
    webView.setPadding((int)(48 * ratioX), (int)(90 * ratioY), (int)(28 * ratioX),
                       (int)(35 * ratioY));
    webViewLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
    rootLayout.addView(webView, webViewLayoutParams);

    exitButton.setBackgroundColor(Color.TRANSPARENT);
    exitButton.setImageResource(R.drawable.digp_exit);
    exitButton.setScaleType(ImageView.ScaleType.FIT_XY);
    exitButton.setPadding(0, 0, 0, 0);
    // Touch handling for the exit button lives in ExitButtonTouchListener.
    exitButton.setOnTouchListener(new ExitButtonTouchListener(this));
    RelativeLayout.LayoutParams exitButtonLayoutParams =
        new RelativeLayout.LayoutParams((int)(65 * ratioX), (int)(58 * ratioY));
    // Pins the button to the top-right corner, 25 reference pixels from the top and 30 from the
    // right.
    exitButtonLayoutParams.setMargins((int)(0 * ratioX), (int)(25 * ratioY), (int)(30 * ratioX),
                                      (int)(0 * ratioY));
    exitButtonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
    exitButtonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    rootLayout.addView(exitButton, exitButtonLayoutParams);

    // The built URL goes through SUtils.serverUrl before loading, as request URLs do in
    // getHttpResponse.
    webView.loadUrl(SUtils.serverUrl(currentUrl));
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Assigned first so that the static helpers and listeners reaching the activity through
    // instance find it.
    instance = this;

    init(this);
    InAppBilling.init(this);
    getItemList("");

    rootLayout = new RelativeLayout(this);
    backgroundLayout = new RelativeLayout(this);
    exitButton = new ImageButton(this);
    webView = new WebView(this);

    // Transparent, so the localized background added behind it in loadPage shows through.
    webView.setBackgroundColor(Color.TRANSPARENT);
    webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
    webView.setHorizontalScrollBarEnabled(false);
    // JavaScript must be on for the page to reach the JSInterface object registered below.
    webView.getSettings().setJavaScriptEnabled(true);
    webView.getSettings().setAppCacheEnabled(false);
    webView.getSettings().setSupportZoom(false);
    webView.getSettings().setDefaultTextEncodingName("utf-8");
    webView.getSettings().setLightTouchEnabled(true);
    webView.getSettings().setLoadsImagesAutomatically(true);
    webView.setWebViewClient(new IGPWebViewClient(this));

    webView.addJavascriptInterface(new IGPInterface(this), "JSInterface");
    webView.setWebChromeClient(new IGPWebChromeClient(this));

    // rootLayout is still empty here; loadPage fills it once the language and screen size are
    // known.
    setContentView(rootLayout);

    languageIndex = getIntent().getIntExtra("language", 0);
    if (languageIndex > 9) {
      languageIndex = 0;
    }
    WindowManager windowManager = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
    Display display = windowManager.getDefaultDisplay();
    // Must be read before loadPage, which sizes every view from these values.
    screenHeight = display.getHeight();
    screenWidth = display.getWidth();

    loadPage();
    // RetryDownloadTask runs on its own thread, off the UI thread.
    new Thread(new RetryDownloadTask()).start();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }

  @Override
  protected void onPause() { super.onPause(); }

  @Override
  protected void onResume() { super.onResume(); }

  @Override
  protected void onStart() {
    super.onStart();

    // stopped is false on the first start, so the page loaded in onCreate is not built twice;
    // after onStop the page is rebuilt.
    if (stopped) {
      loadPage();

      stopped = false;
    }
  }

  @Override
  protected void onStop() {
    stopped = true;

    super.onStop();
  }

  public static Activity getActivityContext() { return instance; }

  @Override
  public void onBackPressed() {
    // Back walks the WebView history first and closes the activity only when there is none left.
    if (webView.canGoBack()) {
      webView.goBack();
    } else {
      super.onBackPressed();
    }
  }

  /**
   * Implemented in the native library that the static initializer at the end of the class loads;
   * class initialization runs before any of these can be called.
   */
  private static native void init(Object activity);

  private static native void getItemList(String uid);

  static native void buyItem(String productId);

  /**
   * Each dialog helper only posts a runnable through instance.runOnUiThread, so it can be called
   * from any thread and returns before the dialog changes.
   */
  static void hideDialog() {
    DirectIGPActivity.instance.runOnUiThread(new HideDialogRunnable());
  }

  static void hideProcessingDialog() {
    DirectIGPActivity.instance.runOnUiThread(new HideProcessingDialogRunnable());
  }

  static void showProcessingDialog() {
    DirectIGPActivity.instance.runOnUiThread(new ShowProcessingDialogRunnable());
  }

  private static void showDialog(String message) {
    DirectIGPActivity.instance.runOnUiThread(new ShowDialogRunnable(message));
  }

  /**
   * Blocking lookup of an item's download URL. Operations 0, 1 and 2 send the getdownloadlinkdigp,
   * getredownloadlinkdigp and getfreedownloadlinkdigp commands; any other value sends an empty
   * command.
   */
  static String getDownloadLink(String itemId, String platformId, int operation) {
    Random generator = new Random();
    // Challenge value from 1111 to 9998, since nextInt(8888) returns 0 to 8887.
    int rndVal = generator.nextInt(8888) + 1111;
    String url = "";
    switch (operation) {
    case 0:
      url = "getdownloadlinkdigp|" + itemId + "|" + platformId + "|" + String.valueOf(rndVal);
      break;
    case 1:
      url = "getredownloadlinkdigp|" + itemId + "|" + platformId + "|" + String.valueOf(rndVal);
      break;
    case 2:
      url = "getfreedownloadlinkdigp|" + itemId + "|" + platformId + "|" + String.valueOf(rndVal);
      break;
    default:
      break;
    }

    // The pipe-joined command is URL-encoded into the b parameter, so each pipe becomes %7C.
    url = "https://iap.games.example/freemium/game/?b=" + URLEncoder.encode(url);
    url += "&digp_origin=R491&digp_download=" + SUtils.GetSerialKey() + "&digp_screen=1";

    String response = getHttpResponse(url);

    if (response != null) {
      // getHttpResponse ends each line with a newline, so in a one-line reply such as
      // SUCCESS|10003|n|link the newline stays on the last field until the trim removes it.
      String[] values = response.split("[|]");
      if (values.length == 4 && values[0].equals("SUCCESS") && values[1].equals("10003")) {
        // The server echoes the random value XOR-ed with a fixed key
        if ((Integer.valueOf(values[2]) ^ 0xD0A4) == rndVal) {
          // A third field that is not an integer makes Integer.valueOf throw
          // NumberFormatException, which this method does not catch.
          return values[3].trim();
        }
      }
    }

    // Null for no response, a wrong status or field count, or an echo that does not match.
    return null;
  }

  /**
   * Returns the whole body with a newline after every line, or null if anything throws, including
   * a null webView when the extra headers are added. The connection manager is shut down on every
   * path.
   */
  private static String getHttpResponse(String url) {
    BufferedReader in = null;
    String result = null;
    HttpClient httpclient = null;

    try {
      httpclient = new DefaultHttpClient();

      HttpGet request = new HttpGet(SUtils.serverUrl(url));
      // The device ID and the WebView user agent are sent only to the host named in this check.
      if (url.contains("iap.games.example")) {
        request.addHeader("x-up-gl-imei", Device.getDeviceId());
        request.addHeader("User-Agent", webView.getSettings().getUserAgentString());
      }

      HttpResponse response = httpclient.execute(request);
      in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
      StringBuffer sb = new StringBuffer("");
      String line = "";
      while ((line = in.readLine()) != null) {
        sb.append(line + "\n");
      }
      in.close();
      result = sb.toString();
    } catch (Exception exc) {
      if (in != null) {
        try {
          in.close();
        } catch (Exception e) {
        }
      }
    } finally {
      if (in != null) {
        try {
          in.close();
        } catch (Exception e) {
        }
      }
      if (httpclient != null) {
        httpclient.getConnectionManager().shutdown();
      }
    }

    return result;
  }

  /**
   * An argument of 0 first shows the localized loading dialog; in either case, a new BuyResultTask
   * thread then takes over.
   */
  private static void showBuyResult(int productIsSubscription) {
    if (productIsSubscription == 0) {
      showDialog(instance.getString(loadingTexts[languageIndex]));
    }
    new Thread(new BuyResultTask(productIsSubscription)).start();
  }

  /**
   * Posts the result dialog, built from the given code and JSON, to the UI thread.
   */
  static void showBuyResult_final(int nBuyResult, String JSON) {
    instance.runOnUiThread(new BuyResultDialogRunnable(nBuyResult, JSON));
  }

  /**
   * Exposed to page JavaScript as JSInterface. On API 17 and later, only methods annotated with
   * JavascriptInterface are reachable from the page.
   */
  static class IGPInterface {
    private DirectIGPActivity activity;

    IGPInterface(DirectIGPActivity igpActivity) { this.activity = igpActivity; }

    @JavascriptInterface
    public String getInstalledApps(String pkgNamesArray) {
      String installedPkgNamesArray = "[]";

      try {
        JSONArray pkgNames = new JSONArray(pkgNamesArray);
        JSONArray installedPackages = new JSONArray();
        String currentPkgName;

        for (int i = 0; i < pkgNames.length(); i++) {
          currentPkgName = pkgNames.getString(i);
          if (activity.getPackageManager().getLaunchIntentForPackage(currentPkgName) != null) {
            installedPackages.put(currentPkgName);
          }
        }

        installedPkgNamesArray = installedPackages.toString();
      } catch (Exception e) {
      }

      return installedPkgNamesArray;
    }
  }

  static {
    // Runs when the class is initialized, so the native methods above are bound before first use.
    System.loadLibrary("DirectIGP_AIHP");
  }
}
