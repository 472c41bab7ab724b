/*
 * Start scenario (not a test): the engine's billing start-up, P2CBilling.Request(0, ""), run under
 * Robolectric against the billing server stand-in (stubs.BillingServerStub) for a SIM of each
 * operator kind in turn, printing what reached the native-engine stand-in (libgame). Each SIM is a
 * fresh start of the billing code. -Dsim=cc|http|sms|ipx5|ipx6|ump|wap|none runs only that SIM.
 */
package stubs.host;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;
import com.solsatra.android.HEP.GloftAIHP.P2CBilling;
import com.solsatra.android.HEP.GloftAIHP.GLUtils.SUtils;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import stubs.BillingServerStub;
import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class StartBilling {
    private static final String[][] SIMS = {
        {"cc", "us", "310260", "T-Mobile"},
        {"http", "gb", "23415", "Vodafone UK"},
        {"sms", "fr", "20801", "Orange F"},
        {"ipx5", "de", "26201", "Telekom.de"},
        {"ipx6", "es", "21407", "Movistar"},
        {"ump", "cn", "46001", "China Unicom"},
        {"wap", "it", "22210", "Vodafone IT"},
        {"none", "xx", "00101", "Test network"},
    };

    @Test
    public void start() throws Exception {
        System.loadLibrary("game");
        BillingServerStub.install();
        System.out.println("== StartBilling: billing server stand-in at " + StubServer.start());
        Context app = RuntimeEnvironment.getApplication();
        SUtils.setContext(app);
        String only = System.getProperty("sim");
        for (String[] sim : SIMS) {
            if (only != null && !only.isEmpty() && !only.equals(sim[0])) {
                continue;
            }
            freshStart();
            TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
            shadowOf(tm).setSimCountryIso(sim[1]);
            shadowOf(tm).setSimOperator(sim[2]);
            shadowOf(tm).setSimOperatorName(sim[3]);
            System.out.println("== SIM " + sim[1] + " " + sim[2] + " \"" + sim[3] + "\": engine calls P2CBilling.Request(0, \"\")");
            P2CBilling.Request(0, "");
            waitForResult();
            System.out.println("== Native stand-in log:");
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("NativeStub")) {
                System.out.println("  " + item.msg);
            }
        }
    }

    /** Drops what the billing code kept from an earlier SIM, as a new process would. */
    private static void freshStart() throws Exception {
        P2CBilling.release();
        Field initialized = P2CBilling.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        initialized.setBoolean(null, false);
        P2CBilling.setPayType("0");
        ShadowLog.clear();
    }

    /** Waits for the result report (op code 0) of the billing-type task. */
    private static void waitForResult() throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("NativeStub")) {
                if (item.msg.startsWith("P2CBilling.nativeResponse(0,")) {
                    return;
                }
            }
            Thread.sleep(50);
        }
    }
}
