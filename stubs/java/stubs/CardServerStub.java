/*
 * Stand-in for the billing server's card and HTTP purchase service (not rebuilt here), answering
 * the six requests of billing.BillingFlow under /ccbilling/. Each request is a form-encoded POST;
 * the answer is one line "OK <code>" or "FAIL <code>". It keeps the accounts created in this run:
 * creating one with a known email answers "FAIL 100001", a login with an unknown email or a wrong
 * password "FAIL 1". Card data is checked (number 100005, expiry/secure code 100006, a past
 * expiry 2). Every payment is refused ("FAIL 900001") unless a test has called setPaid(true).
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public final class CardServerStub implements HttpHandler {
    public static final String PATH = "/ccbilling/";

    private static final Map<String, Map<String, String>> accounts = new HashMap<>();
    private static volatile boolean paid = false;

    private CardServerStub() {
    }

    public static void install() throws IOException {
        StubServer.serve(PATH, new CardServerStub());
    }

    /** Only a test calls this: payments are accepted from now on (or refused again with false). */
    public static void setPaid(boolean value) {
        paid = value;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        Map<String, String> in = form(PluginServerStub.read(ex.getRequestBody()));
        String op = ex.getRequestURI().getPath().substring(PATH.length());
        String answer;
        synchronized (accounts) {
            answer = answer(op, in);
        }
        System.out.println("CardServerStub: " + op + " " + in.get("email") + " -> " + answer);
        byte[] out = answer.getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(op.isEmpty() ? 404 : 200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static String answer(String op, Map<String, String> in) {
        String email = in.get("email");
        Map<String, String> account = email == null ? null : accounts.get(email.toLowerCase());
        switch (op) {
            case "account":                      // new account with its card, then the payment
                if (account != null) return "FAIL 100001";
                String bad = checkCard(in);
                if (bad != null) return bad;
                accounts.put(email.toLowerCase(), in);
                return pay();
            case "login":                        // existing account; 1 goes on to the purchase
                if (!loggedIn(account, in)) return "FAIL 1";
                return expired(account) ? "OK 2" : "OK 1";
            case "purchase":                     // purchase after the login
                if (!loggedIn(account, in)) return "FAIL 1";
                return pay();
            case "guest":                        // payment with email and card, no account
                if (email == null || !email.contains("@")) return "FAIL 100004";
                String badCard = checkCard(in);
                return badCard != null ? badCard : pay();
            case "password":                     // password recovery mail
                return account != null ? "OK 0" : "FAIL 0";
            case "fullversion":                  // HTTP purchase of the full version
                return in.get("device") == null ? "FAIL 0" : pay();
            default:
                return "FAIL 0";
        }
    }

    private static String pay() {
        return paid ? "OK 0" : "FAIL 900001";
    }

    private static boolean loggedIn(Map<String, String> account, Map<String, String> in) {
        return account != null && account.get("password").equals(in.get("password"));
    }

    private static String checkCard(Map<String, String> in) {
        String card = in.get("card");
        if (card == null || !card.matches("\\d{16}")) return "FAIL 100005";
        String code = in.get("code");
        if (code == null || !code.matches("\\d{3,4}")) return "FAIL 100006";
        String month = in.get("month");
        String year = in.get("year");
        if (month == null || year == null || !month.matches("\\d{1,2}") || !year.matches("\\d{2}|\\d{4}")
                || Integer.parseInt(month) < 1 || Integer.parseInt(month) > 12) return "FAIL 100006";
        return expired(in) ? "FAIL 2" : null;
    }

    private static boolean expired(Map<String, String> card) {
        int year = Integer.parseInt(card.get("year"));
        if (year < 100) year += 2000;
        Calendar now = Calendar.getInstance();
        int months = year * 12 + Integer.parseInt(card.get("month"));
        return months < now.get(Calendar.YEAR) * 12 + now.get(Calendar.MONTH) + 1;
    }

    private static Map<String, String> form(String body) throws IOException {
        Map<String, String> m = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                m.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return m;
    }
}
