/*
 * Stand-in host for the servers the app talks to (billing, payment plug-in, in-app purchase,
 * download link, unlock). They are not rebuilt: this one loopback HTTP server carries the small
 * stand-ins that each stub class installs on it, and points the app's server setting at itself.
 */
package stubs;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.HashSet;
import java.util.Set;

public final class StubServer {
    /** The setting that points every server address of the app at this machine. */
    public static final String SETTING = "billing.server";

    private static HttpServer server;
    private static final Set<String> paths = new HashSet<>();

    private StubServer() {
    }

    /** Starts the server once on a free loopback port and sets the setting to it. */
    public static synchronized String start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.start();
        }
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        System.setProperty(SETTING, base);
        return base;
    }

    /** Serves the path prefix with the handler; a path already served keeps its handler. */
    public static synchronized void serve(String path, HttpHandler handler) throws IOException {
        start();
        if (paths.add(path)) {
            server.createContext(path, handler);
        }
    }
}
