/*
 * Runs the game inside one activity. Loading the class loads the native library. onCreate stores
 * the activity in static fields and builds the screen: the GL view at the bottom and an overlay
 * holding a hidden one-line text field above it. The static entry points (keyboard, toast, dialog,
 * video) work only after that and hand their work to the UI thread through those fields. onCreate
 * also registers a call-state listener and a broadcast receiver and starts the billing helper, and
 * onDestroy undoes all three. The payment plug-in's answer comes back through onActivityResult.
 */
package com.solsatra.android.HEP.GloftAIHP;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.InputFilter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.dallanex.huafubao.plugin.android.intf.Huafubao;
import com.dallanex.huafubao.plugin.android.intf.ToastNotifier;

/**
 * Launcher activity. Holds the GL view that runs the native engine, the text-input overlay, the
 * toast and progress dialog the engine asks for, and the video player. It also hosts billing and
 * the payment plug-in.
 */
public class Game extends Activity implements ToastNotifier
{
    static {
        // Runs once, when the class is first used, so the library is present before any native
        // method can be called. If it cannot be loaded this throws UnsatisfiedLinkError and the
        // activity never starts.
        System.loadLibrary("game");
    }

    /**
     * Set in onCreate and read by the static methods below, so those methods fail with a null
     * activity if they run before the first onCreate.
     */
    public static Game instance = null;
    public static Activity activity = null;
    public static Context context = null;
    public static String rootPath = "";

    static FrameLayout frameLayout;
    static GameGLSurfaceView glView;
    static MyVideoView videoView;

    static BackAwareEditText textField;
    static FrameLayout overlayLayout;
    static InputMethodManager inputMethodManager;
    static boolean keyboardVisible = false;
    static boolean keyboardClosedByBack = false;

    static Toast toast;
    static boolean toastVisible = false;

    static ProgressDialog dialog;
    DialogHandler handler;
    /**
     * SendDialogMessage writes the code here just before it starts the thread, and that thread is
     * given only the activity.
     */
    static int messageCode;

    static int callState = 0;
    private CallStateListener callStateListener;
    private WifiDisplayReceiver wifiDisplayReceiver;

    /**
     * Stays empty until GetPhoneInfo runs, so getManufacture returns 0 until then.
     */
    private static String manufacture = "";

    public static native void nativeInit();
    public static native void CallNativeRender(int mode);
    static native void nativeReturnTextField(String text);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("GAME", "Game onCreate");
        instance = this;
        activity = this;
        context = this;
        rootPath = getFilesDir().getAbsolutePath();

        // The GL view is added first and the overlay second, so the text field draws over the
        // game. A video added later by PlayVideo lands on top of both.
        frameLayout = new FrameLayout(this);
        glView = new GameGLSurfaceView(this);
        frameLayout.addView(glView);

        overlayLayout = new FrameLayout(this);
        textField = new BackAwareEditText(this);
        textField.setOnEditorActionListener(new EditorActionHandler());
        textField.setFilters(new InputFilter[] { new NullInputFilter() });
        textField.setSingleLine();
        // Hidden at start; the keyboard tasks show it on request.
        textField.setVisibility(View.GONE);
        overlayLayout.addView(textField, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        frameLayout.addView(overlayLayout);
        setContentView(frameLayout);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        // Created here, so SendDialogMessage only works after onCreate.
        dialog = new ProgressDialog(this);
        handler = new DialogHandler(this);

        // The listener and the receiver are kept in fields because onDestroy must pass the same
        // objects to stop them.
        callStateListener = new CallStateListener(this);
        ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(callStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        wifiDisplayReceiver = new WifiDisplayReceiver(this);
        registerReceiver(wifiDisplayReceiver, new IntentFilter("android.intent.action.WIFI_DISPLAY"), Context.RECEIVER_EXPORTED);

        // Billing is started last, after the views exist, and onDestroy releases it first.
        P2CBilling.init(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // GLSurfaceView needs these lifecycle calls forwarded so it can pause and resume its
        // render thread.
        glView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        glView.onResume();
    }

    @Override
    protected void onDestroy() {
        P2CBilling.release();
        ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(callStateListener, PhoneStateListener.LISTEN_NONE);
        unregisterReceiver(wifiDisplayReceiver);
        super.onDestroy();
    }

    /**
     * The payment plug-in's billing app answers under Huafubao.payRequestCode with its outcome in
     * the extra "result": the plug-in's success value reports the purchase as bought, anything
     * else (cancelled, no data) as failed.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Huafubao.payRequestCode) {
            // A missing Intent counts as failed. The comparison starts from the plug-in's
            // constant, so a missing "result" extra gives false instead of throwing.
            boolean paid = data != null && Huafubao.successValue.equals(data.getStringExtra("result"));
            P2CBilling.ResponseCB(1, paid ? 0 : 1);
        }
    }

    /**
     * Lets the payment plug-in show every toast it asks for.
     */
    @Override
    public boolean shouldShowToast(int code, String msg) {
        return true;
    }

    public static void GetPhoneInfo() {
        manufacture = Build.MANUFACTURER;
    }

    /**
     * 1 on HTC devices, else 0.
     */
    public static int getManufacture() {
        // The comparison ignores case, so "htc" and "HTC" both give 1.
        return "HTC".equalsIgnoreCase(manufacture) ? 1 : 0;
    }

    /**
     * A password field when password is not 0; a non-empty text replaces the field's contents.
     */
    public static void ShowVKeyBoard(int password, String text) {
        // runOnUiThread posts the task when the caller is off the UI thread, so these methods may
        // be called from any thread; views may only be touched on the UI thread.
        activity.runOnUiThread(new ShowKeyboardTask(password, text));
    }

    public static void HideVKeyBoard() {
        activity.runOnUiThread(new HideKeyboardTask());
    }

    public static void ShowToast(String message) {
        activity.runOnUiThread(new ToastShower(message));
    }

    /**
     * 1 shows the progress dialog, 2 dismisses it.
     */
    public static void SendDialogMessage(int code) {
        messageCode = code;
        new GameMessageThread(instance).start();
    }

    public static void PlayVideo(final String path) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                // A new view is created for each call and added last, so it covers the game until
                // endVideo removes it.
                videoView = new MyVideoView(instance);
                frameLayout.addView(videoView);
                videoView.setVideoPath(path);
                videoView.start();
            }
        });
    }

    /**
     * Removes the video from the screen, leaving the game view.
     */
    static void endVideo() {
        // The null check makes a second call do nothing, for example when more than one of the
        // video's end listeners fires.
        if (videoView != null) {
            frameLayout.removeView(videoView);
            videoView = null;
        }
    }
}
