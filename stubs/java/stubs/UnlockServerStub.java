/*
 * Stand-in for the unlock (licence) server that takes the IMEI registration. A licence server is
 * not rebuilt and its stand-in ALWAYS refuses: it reads the form the app posts and answers a
 * refusal naming the method and IMEI it got. It never answers success. Requests are counted so a
 * test can show that the registration arrived.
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

public final class UnlockServerStub implements HttpHandler {
    public static final String PATH = "/unlock_cn/";
    private static final AtomicInteger requests = new AtomicInteger();

    private UnlockServerStub() {
    }

    public static void install() throws IOException {
        StubServer.serve(PATH, new UnlockServerStub());
    }

    public static int requestCount() {
        return requests.get();
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String form = PluginServerStub.read(ex.getRequestBody());
        String query = ex.getRequestURI().getRawQuery();
        if (form.isEmpty() && query != null) {
            form = query;
        }
        requests.incrementAndGet();
        Map<String, String> p = new HashMap<>();
        for (String kv : form.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) {
                p.put(kv.substring(0, i), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
            }
        }
        String reason = p.get("sign") == null || p.get("sign").isEmpty() ? "unsigned" : "refused";
        byte[] out = ("result=" + reason + "&method=" + p.get("method") + "&imei=" + p.get("imei"))
                .getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }
}
