/*
 * Stand-in for the in-app purchase server of the promo page's SMS purchase (not rebuilt here).
 * GET /iab/farm?product=P&imei=I answers the farm: the short number the purchase SMS goes to,
 * worked out from the product code. GET /iab/status?product=P&farm=F&imei=I answers the purchase
 * status: 400 for a farm that is not the product's, else "PAID" once paid and HTTP 402 "UNPAID"
 * otherwise. UNPAID is the default; only a test's own call to setPaid(true) makes purchases paid.
 * GET /iab/result?item=..&farm=..&result=.. takes the purchase result and answers "OK" (400
 * without an item or farm).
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

public final class IabServerStub implements HttpHandler {
    public static final String PATH = "/iab/";

    private static volatile boolean paid = false;

    private IabServerStub() {
    }

    public static void install() throws IOException {
        StubServer.serve(PATH, new IabServerStub());
    }

    /** Only tests call this: makes every purchase paid (true) or unpaid (false, the default). */
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    /** The farm number of a product: five digits starting with 7, from the product code. */
    public static String farmOf(String product) {
        int h = 0;
        for (char c : product.toCharArray()) {
            h = (h * 31 + c) % 10000;
        }
        return String.valueOf(70000 + h);
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        String action = ex.getRequestURI().getPath().substring(PATH.length());
        String product = q.get("product");
        int status = 200;
        String body;
        if (action.equals("farm") && product != null && product.length() > 0) {
            body = farmOf(product);
        } else if (action.equals("status") && product != null && product.length() > 0) {
            if (!farmOf(product).equals(q.get("farm"))) {
                status = 400;
                body = "UNKNOWN_FARM";
            } else if (paid) {
                body = "PAID";
            } else {
                status = 402;
                body = "UNPAID";
            }
        } else if (action.equals("result") && q.get("item") != null && q.get("farm") != null) {
            body = "OK";
        } else {
            status = 400;
            body = "BAD_REQUEST";
        }
        byte[] out = body.getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null) {
            return map;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }
}
