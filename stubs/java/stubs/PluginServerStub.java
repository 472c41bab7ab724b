/*
 * Stand-in for the payment plug-in's server (not rebuilt here). It reads the JSON packet the
 * plug-in posts when its billing app is missing and answers with the install link for the client
 * the packet names, in the plug-in's reply format {"retCode", "URL"}. A packet it can't read gets
 * HTTP 400.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class PluginServerStub implements HttpHandler {
    public static final String PATH = "/remotebilling/";

    private PluginServerStub() {
    }

    public static void install() throws IOException {
        StubServer.serve(PATH, new PluginServerStub());
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String body = read(ex.getRequestBody());
        String client = field(body, "clientName");
        String version = field(body, "versionCode");
        String type = field(body, "type");
        byte[] out;
        int status;
        if (!"POST".equals(ex.getRequestMethod()) || client == null || version == null || type == null) {
            status = 400;
            out = "bad request".getBytes(StandardCharsets.UTF_8);
        } else {
            String host = ex.getRequestHeaders().getFirst("Host");
            String url = "http://" + host + PATH + "download/" + client + "-" + version + "-type" + type + ".apk";
            status = 200;
            out = ("{\"retCode\":\"0000\",\"URL\":\"" + url + "\"}").getBytes(StandardCharsets.UTF_8);
        }
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static String field(String json, String name) {
        Matcher m = Pattern.compile("\"" + name + "\"\\s*:\\s*\"([^\"]*)\"").matcher(json);
        return m.find() ? m.group(1) : null;
    }

    static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        int n;
        while ((n = in.read(buf)) > 0) {
            bos.write(buf, 0, n);
        }
        return bos.toString("UTF-8");
    }
}
