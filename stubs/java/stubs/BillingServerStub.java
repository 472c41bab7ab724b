/*
 * Stand-in for the billing server's profile service and its IPX payment service (not rebuilt
 * here). GET /profiles/... answers the profile document (the format MyXMLParser reads, see
 * res/raw/hdprofiles.xml) for the SIM the request carries (country, operator, name), built from
 * the operator data held below; a SIM it does not know gets a document without profiles.
 * GET /ipx/... (Username, Password, ProductId, PinCode, TotalPrice) checks the account against the
 * IPX data below and answers the SMS messages that make up TotalPrice, at most 100 each.
 *
 * SIM values per operator (TelephonyManager: country ISO, operator MCC+MNC, operator name):
 *   CC   (pay type 7)        us  310260  T-Mobile
 *   HTTP (pay type 8)        gb  23415   Vodafone UK
 *   SMS  (pay type 1)        fr  20801   Orange F
 *   IPX  mode 0 (pay type 5) de  26201   Telekom.de
 *   IPX  mode 1 (pay type 6) es  21407   Movistar
 *   UMP  (pay type 4)        cn  46001   China Unicom
 *   WAP  (no pay type: 4)    it  22210   Vodafone IT
 * Any other SIM: no profile (status 5).
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public final class BillingServerStub implements HttpHandler {
    public static final String PROFILES_PATH = "/profiles/";
    public static final String IPX_PATH = "/ipx/";

    /** country, operator (MCC+MNC), operator name, profile type, then the profile's attributes. */
    private static final String[][] OPERATORS = {
        {"us", "310260", "T-Mobile", "CC", "product=Full version", "productId=AIHP_FULL", "price=0.99",
            "displayPrice=$0.99", "currency=USD", "description=Full version", "tax=0",
            "terms=The full version is charged 0.99 USD once to your card."},
        {"gb", "23415", "Vodafone UK", "HTTP", "product=Full version", "productId=AIHP_FULL",
            "price=0.79", "displayPrice=0.79 GBP", "currency=GBP", "description=Full version", "tax=0.16",
            "terms=The full version is charged 0.79 GBP once to your phone bill."},
        {"fr", "20801", "Orange F", "SMS", "product=Full version", "productId=AIHP_SMS", "price=1.50",
            "displayPrice=1,50 EUR", "currency=EUR", "description=Unlock SMS", "tax=0.25",
            "smsNumber=81234", "message=AIHP UNLOCK", "terms=One SMS at 1,50 EUR unlocks the full version."},
        {"de", "26201", "Telekom.de", "IPX", "mode=0", "status=1", "product=Full version",
            "productId=AIHP_IPX", "price=300", "displayPrice=3,00 EUR", "currency=EUR",
            "description=Full version by SMS", "tax=0.48", "username=aihp_de", "password=ipx-de",
            "pinCode=2620", "payDescription=IPX", "opCode=26201", "ipxUrl=https://billing.example/ipx/pay.php",
            "terms=SMS at up to 1,00 EUR each, 3,00 EUR in all."},
        {"es", "21407", "Movistar", "IPX", "mode=1", "status=1", "product=Full version",
            "productId=AIHP_IPX", "price=200", "displayPrice=2,00 EUR", "currency=EUR",
            "description=Full version by SMS", "tax=0.42", "username=aihp_es", "password=ipx-es",
            "pinCode=2140", "payDescription=IPX", "opCode=21407", "ipxUrl=https://billing.example/ipx/pay.php",
            "terms=SMS at up to 1,00 EUR each, 2,00 EUR in all."},
        {"cn", "46001", "China Unicom", "UMP", "product=Full version", "productId=AIHP_UMP",
            "price=600", "displayPrice=6 CNY", "currency=CNY", "description=Full version", "tax=0",
            "username=MER460010001", "orderId=AIHP460010001", "terms=6 CNY through the payment plug-in."},
        {"it", "22210", "Vodafone IT", "WAP", "product=Full version", "productId=AIHP_WAP",
            "price=1.99", "currency=EUR", "description=Full version", "tax=0"},
    };

    /** IPX accounts: username, password, product, pin code, short code the SMS go to. */
    private static final String[][] IPX_ACCOUNTS = {
        {"aihp_de", "ipx-de", "AIHP_IPX", "2620", "80010"},
        {"aihp_es", "ipx-es", "AIHP_IPX", "2140", "27780"},
    };

    private static final AtomicInteger orders = new AtomicInteger();

    private BillingServerStub() {
    }

    public static void install() throws IOException {
        StubServer.serve(PROFILES_PATH, new BillingServerStub());
        StubServer.serve(IPX_PATH, new BillingServerStub());
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        Map<String, String> in = query(ex.getRequestURI().getRawQuery());
        int status = 200;
        String answer;
        if (ex.getRequestURI().getPath().startsWith(IPX_PATH)) {
            answer = ipx(in);
            if (answer == null) {
                status = 403;
                answer = "<ipx error=\"login\"/>";
            }
        } else {
            answer = profiles(in.get("country"), in.get("operator"), in.get("name"));
        }
        byte[] out = answer.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** The profile document for the SIM: its operator's profile, or none. */
    static String profiles(String country, String operator, String name) {
        for (String[] op : OPERATORS) {
            if (op[0].equalsIgnoreCase(country) && op[1].equals(operator) && op[2].equals(name)) {
                StringBuilder doc = new StringBuilder();
                doc.append("<profiles code=\"1\" major=\"1\" minor=\"0\" status=\"0\" name=\"AIHP ")
                        .append(esc(op[2])).append("\" type=\"").append(op[3]).append("\">\n");
                doc.append("  <profile id=\"1\" type=\"").append(op[3]).append("\" category=\"0\" enabled=\"1\"")
                        .append(" countries=\"").append(op[0].toUpperCase()).append("\" mcc=\"")
                        .append(op[1].substring(0, 3)).append("\" country=\"").append(op[0].toUpperCase()).append('"');
                for (int i = 4; i < op.length; i++) {
                    int eq = op[i].indexOf('=');
                    doc.append(' ').append(op[i], 0, eq).append("=\"").append(esc(op[i].substring(eq + 1))).append('"');
                }
                doc.append(">\n    <operator names=\"").append(esc(op[2])).append("\" mnc=\"")
                        .append(op[1].substring(3)).append("\"/>\n  </profile>\n</profiles>\n");
                return doc.toString();
            }
        }
        return "<profiles code=\"1\" major=\"1\" minor=\"0\" status=\"1\" name=\"N/A\" type=\"NONE\">\n"
                + "  <message lang=\"en\">No billing profile for this operator.</message>\n</profiles>\n";
    }

    /** The SMS that make up TotalPrice for a known IPX account, or null. */
    static String ipx(Map<String, String> in) {
        for (String[] acc : IPX_ACCOUNTS) {
            if (acc[0].equals(in.get("Username")) && acc[1].equals(in.get("Password"))
                    && acc[2].equals(in.get("ProductId")) && acc[3].equals(in.get("PinCode"))) {
                int total;
                try {
                    total = Integer.parseInt(in.get("TotalPrice"));
                } catch (RuntimeException e) {
                    return null;
                }
                StringBuilder doc = new StringBuilder("<ipx orderId=\"IPX" + orders.incrementAndGet() + "\">\n");
                for (int n = 1; total > 0; n++) {
                    int amount = Math.min(100, total);
                    total -= amount;
                    doc.append("  <sms address=\"").append(acc[4]).append("\" message=\"PAY ").append(acc[2])
                            .append(' ').append(amount).append("\" keyword=\"K").append(n)
                            .append("\" amount=\"").append(amount).append("\"/>\n");
                }
                return doc.append("</ipx>\n").toString();
            }
        }
        return null;
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;");
    }

    private static Map<String, String> query(String q) throws IOException {
        Map<String, String> m = new HashMap<>();
        if (q == null) {
            return m;
        }
        for (String kv : q.split("&")) {
            int eq = kv.indexOf('=');
            if (eq > 0) {
                m.put(URLDecoder.decode(kv.substring(0, eq), "UTF-8"), URLDecoder.decode(kv.substring(eq + 1), "UTF-8"));
            }
        }
        return m;
    }
}
