/*
 * Runs the billing start-up call P2CBilling.Request(0, ...) under Robolectric for SIM values set
 * on the shadow TelephonyManager. It checks the ordered nativeResponse lines that appear in
 * ShadowLog under the tag "NativeStub". setUp resets P2CBilling's static state and clears the log,
 * so each test sees only its own start-up. responses polls the log until the expected number of
 * lines has arrived. The last test parses the hdprofiles raw resource directly with MyXMLParser,
 * with no server involved, and checks the fields each profile keeps.
 */
package com.solsatra.android.HEP.GloftAIHP;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.solsatra.android.HEP.GloftAIHP.GLUtils.OperatorInfo;
import com.solsatra.android.HEP.GloftAIHP.GLUtils.SUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

import stubs.BillingServerStub;
import stubs.StubServer;

/** The engine's Request(0, ...) against the billing server stand-in, for the SIM each test sets. */
@RunWith(RobolectricTestRunner.class)
public class BillingStartupTest {

    @Before
    public void setUp() throws Exception {
        // Loaded before any P2CBilling call in the test.
        System.loadLibrary("game");
        BillingServerStub.install();
        StubServer.start();
        Context app = RuntimeEnvironment.getApplication();
        SUtils.setContext(app);
        // P2CBilling keeps static state between tests in the same JVM. Releasing it and resetting
        // initialized and the pay type makes each Request(0, ...) run a fresh start-up instead of
        // reusing the previous test's result.
        P2CBilling.release();
        P2CBilling.initialized = false;
        P2CBilling.setPayType("0");
        // Cleared last, so responses counts only the lines this test's request produces.
        ShadowLog.clear();
    }

    @After
    public void tearDown() throws Exception {
        // StubServer.start() runs again after each test, because unreachableServerGivesStatus5
        // leaves StubServer.SETTING on a closed port.
        StubServer.start();
        P2CBilling.release();
    }

    /**
     * Sets the SIM country ISO, the operator code (MCC followed by MNC) and the operator name; the
     * tests get different profiles only by changing these values.
     */
    private static void setSim(String country, String operator, String name) {
        TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setSimCountryIso(country);
        shadowOf(tm).setSimOperator(operator);
        shadowOf(tm).setSimOperatorName(name);
    }

    /** The nativeResponse calls logged by the native stand-in once count of them arrived. */
    private static List<String> responses(int count) throws InterruptedException {
        // Polls up to 200 times at 50 ms each, about 10 s in total. If count lines never arrive,
        // the loop just ends and whatever exists is returned, so the assertion reports the
        // shortfall.
        List<String> out = new ArrayList<>();
        for (int i = 0; i < 200; i++) {
            out.clear();
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("NativeStub")) {
                if (item.msg.startsWith("P2CBilling.nativeResponse")) {
                    out.add(item.msg);
                }
            }
            if (out.size() >= count) {
                break;
            }
            Thread.sleep(50);
        }
        // This extra 300 ms wait before collecting again lets any line arriving after the count
        // into the list, so the exact-list assertions also catch unexpected extra responses.
        Thread.sleep(300);
        out.clear();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("NativeStub")) {
            if (item.msg.startsWith("P2CBilling.nativeResponse")) {
                out.add(item.msg);
            }
        }
        return out;
    }

    @Test
    public void ccOperatorReportsPayTypePriceTermsBuyInfoThenStatus0() throws Exception {
        setSim("us", "310260", "T-Mobile");
        // With an empty second argument the start-up ends with the status line (0, 0, ), after pay
        // type 7, the price, the terms text and the buy info.
        P2CBilling.Request(0, "");
        assertEquals(Arrays.asList(
                "P2CBilling.nativeResponse(2, 0, 7)",
                "P2CBilling.nativeResponse(3, 0, 0.99)",
                "P2CBilling.nativeResponse(4, 0, The full version is charged 0.99 USD once to your card.)",
                "P2CBilling.nativeResponse(5, 0, Full version 0.99 USD 0)",
                "P2CBilling.nativeResponse(0, 0, )"), responses(5));
    }

    @Test
    public void smsOperatorReportsPayTypePriceTermsBuyInfoThenStatus0() throws Exception {
        // The operator code 20801 is MCC 208 plus MNC 01, which matches the SMS profile's MCC and
        // operator entry checked in parserKeepsEachProfilesFields; that is why pay type 1 and the
        // EUR texts come back.
        setSim("fr", "20801", "Orange F");
        P2CBilling.Request(0, "");
        assertEquals(Arrays.asList(
                "P2CBilling.nativeResponse(2, 0, 1)",
                "P2CBilling.nativeResponse(3, 0, 1.50)",
                "P2CBilling.nativeResponse(4, 0, One SMS at 1,50 EUR unlocks the full version.)",
                "P2CBilling.nativeResponse(5, 0, Unlock SMS 1.50 EUR 0.25)",
                "P2CBilling.nativeResponse(0, 0, )"), responses(5));
    }

    @Test
    public void silentRequestLeavesOutOnlyTheResult() throws Exception {
        setSim("us", "310260", "T-Mobile");
        // With "SILENT" the four info lines still arrive but the closing status line does not.
        // Because responses waits the extra 300 ms, a late status line would still fail the
        // equality.
        P2CBilling.Request(0, "SILENT");
        assertEquals(Arrays.asList(
                "P2CBilling.nativeResponse(2, 0, 7)",
                "P2CBilling.nativeResponse(3, 0, 0.99)",
                "P2CBilling.nativeResponse(4, 0, The full version is charged 0.99 USD once to your card.)",
                "P2CBilling.nativeResponse(5, 0, Full version 0.99 USD 0)"), responses(4));
    }

    @Test
    public void unreachableServerGivesStatus5() throws Exception {
        setSim("us", "310260", "T-Mobile");
        // Binding port 0 gets a free port from the system, and closing the socket leaves nothing
        // listening there. The connection is refused, giving pay type 0 and then status 5.
        java.net.ServerSocket closed = new java.net.ServerSocket(0);
        int port = closed.getLocalPort();
        closed.close();
        System.setProperty(StubServer.SETTING, "http://127.0.0.1:" + port);
        P2CBilling.Request(0, "");
        assertEquals(Arrays.asList(
                "P2CBilling.nativeResponse(2, 0, 0)",
                "P2CBilling.nativeResponse(0, 5, )"), responses(2));
    }

    @Test
    public void unknownBillingTypeGivesStatus4() throws Exception {
        setSim("it", "22210", "Vodafone IT");
        P2CBilling.Request(0, "");
        assertEquals(Arrays.asList(
                "P2CBilling.nativeResponse(2, 0, 0)",
                "P2CBilling.nativeResponse(0, 4, )"), responses(2));
    }

    @Test
    public void ipxStartupAsksForTheMoneyNotYetSentAndTheCheckAnswers0() throws Exception {
        setSim("de", "26201", "Telekom.de");
        // The stored value 100 reappears in the IPX profile's second reward message, "PAY AIHP_IPX
        // 100", sent to 80010.
        SUtils.setPreference("PayTypeChinaWrapperPreferences", 100, "PREFERENCES_SMS_IPX_MONEY");
        P2CBilling.Request(0, "SILENT");
        // Four lines are awaited because the request is SILENT; the first line reports pay type 5
        // for this SIM.
        assertEquals("P2CBilling.nativeResponse(2, 0, 5)", responses(4).get(0));
        PayConfig ipx = P2CBilling.getServerInfo().findProfile("IPX");
        assertEquals(0, ipx.getStatus());
        assertEquals(2, ipx.getRewardList().size());
        assertEquals("PAY AIHP_IPX 100", ((PayItem) ipx.getRewardList().get(1)).getMessage());
        assertEquals("80010", ((PayItem) ipx.getRewardList().get(1)).getAddress());

        // P2CBilling is not reset here, so this second Request(0, "") runs on the state left by
        // the first. Clearing the log makes index 4 the fifth line of the second run, its status
        // line.
        ShadowLog.clear();
        P2CBilling.Request(0, "");
        assertEquals("P2CBilling.nativeResponse(0, 0, )", responses(5).get(4));
    }

    @Test
    public void parserKeepsEachProfilesFields() throws Exception {
        // A plain SAX parse with MyXMLParser as the content handler; getBillingConfig is read only
        // after parse returns.
        XMLReader reader = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
        MyXMLParser parser = new MyXMLParser();
        reader.setContentHandler(parser);
        reader.parse(new InputSource(RuntimeEnvironment.getApplication().getResources()
                .openRawResource(R.raw.hdprofiles)));
        BillingConfig config = parser.getBillingConfig();
        assertEquals("CC", config.getBillingType());
        assertEquals("AIHP", config.getName());
        assertEquals(3, config.getProfiles().size());
        assertEquals("Aucun paiement n'est disponible pour votre operateur.", config.getMessage("fr"));
        assertEquals("No billing is available for your operator.", config.getMessage("de"));

        // The profiles are listed in the order the assertions expect: card, HTTP, then SMS.
        PayConfig cc = (PayConfig) config.getProfiles().get(0);
        PayConfig http = (PayConfig) config.getProfiles().get(1);
        PayConfig sms = (PayConfig) config.getProfiles().get(2);
        assertEquals(Arrays.asList(true, false, false), Arrays.asList(cc.isCreditCard(), cc.isHttp(), cc.isSms()));
        assertEquals(Arrays.asList(false, true, false), Arrays.asList(http.isCreditCard(), http.isHttp(), http.isSms()));
        assertEquals("0.79 GBP", http.getDisplayPrice());
        assertEquals("GBP", http.getCurrency());
        assertEquals("0.16", http.getTax());
        assertEquals(2, http.getId());
        assertEquals("81234", sms.getSmsNumber());
        assertEquals("AIHP UNLOCK", sms.getMessageText());
        assertEquals("Unlock SMS", sms.getDescription());
        assertEquals("One SMS at 1,50 EUR unlocks the full version.", sms.getServerMessage());
        assertEquals("FR", sms.getCountryCodes());
        assertEquals("208", sms.getMccCodes());
        // Operator entries pair names with MNC codes; "01" together with the MCC "208" gives the
        // operator code 20801 used in smsOperatorReportsPayTypePriceTermsBuyInfoThenStatus0.
        OperatorInfo orange = (OperatorInfo) sms.getOperators().get(0);
        assertEquals(Arrays.asList("Orange F"), orange.getOperatorNames());
        assertEquals(Arrays.asList("01"), orange.getMncCodes());
    }
}
