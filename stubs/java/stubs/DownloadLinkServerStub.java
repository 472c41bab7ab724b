/*
 * Stand-in for the promo page's download-link server (not rebuilt here).
 * GET /freemium/game/?b=<op>|<item>|<platform>|<random> (op getdownloadlinkdigp,
 * getredownloadlinkdigp or getfreedownloadlinkdigp) answers SUCCESS|10003|<value>|<url>, where
 * value is the request's random number XOR 0xD0A4 and url the item's download address on this
 * server (/freemium/content/<item>?platform=<platform>); any other request answers
 * FAILURE|<reason>.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public final class DownloadLinkServerStub implements HttpHandler {
    public static final String PATH = "/freemium/";
    static final int KEY = 0xD0A4;

    private DownloadLinkServerStub() {
    }

    public static void install() throws IOException {
        StubServer.serve(PATH, new DownloadLinkServerStub());
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        Map<String, String> q = IabServerStub.query(ex.getRequestURI().getRawQuery());
        String body;
        String b = q.get("b");
        String[] f = b == null ? new String[0] : b.split("[|]");
        if (f.length == 4 && f[0].matches("get(re|free)?downloadlinkdigp") && f[3].matches("\\d+")
                && f[1].length() > 0 && !f[1].equals("null")) {
            int value = Integer.parseInt(f[3]) ^ KEY;
            String url = "http://" + ex.getRequestHeaders().getFirst("Host") + PATH + "content/" + f[1]
                    + "?platform=" + f[2];
            body = "SUCCESS|10003|" + value + "|" + url;
        } else {
            body = "FAILURE|BAD_REQUEST";
        }
        byte[] out = body.getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }
}
