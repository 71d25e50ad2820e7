/*
 * Stand-in for the hosts the app calls (the emoji kitchen's mix pictures, the sticker CDN and the
 * update server): serves the files of a data folder (stubs/standin/data) by path on 127.0.0.1,
 * and points the app's hosts at itself through the property that red.maw.qq.consts.Hosts reads.
 */
package standin;

import com.sun.net.httpserver.HttpServer;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import red.maw.qq.consts.Hosts;

public final class HostServer implements Closeable {
    public static final File DATA = new File("stubs/standin/data");
    private final HttpServer server;

    /** Serves dataDir on a free port and sets the host property to it. */
    public HostServer(File dataDir) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            File file = new File(dataDir, exchange.getRequestURI().getPath());
            if (!file.isFile()) {
                exchange.sendResponseHeaders(404, -1);
            } else {
                byte[] body = Files.readAllBytes(file.toPath());
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
            exchange.close();
        });
        server.start();
        System.setProperty(Hosts.PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @Override
    public void close() {
        server.stop(0);
        System.clearProperty(Hosts.PROPERTY);
    }
}
