package backend;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PushbackInputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Quote feed stand-in for the app's SocketService (tests and the start command only, not part of
 * the app). A line protocol over TCP on 127.0.0.1:
 * <ul>
 * <li>client to feed: a login line {@code token;ts;digest} (accepted, any value), then
 * subscription lines: product codes (code, custom code or goods id) separated by commas; each
 * line replaces the previous subscription, an empty line ends it;</li>
 * <li>feed to client: for each subscribed product, right after a subscription and then whenever
 * its price changes (looked at once a second), one JSON line with the same fields as
 * /markets/{ids}/latest (Optional's names: treaty, productCode, newest, opening, highest, lowest,
 * closed, lastClear, sellone, add_time, time...).</li>
 * </ul>
 * The app's socket reaches it through the SOCKS hop that BackendServer's ProxySelector gives
 * every non-loopback socket, so this accepts a SOCKS5 greeting first.
 */
final class QuoteFeed {
    private final ServerSocket server;
    private final Market market;
    private final Gson gson = new Gson();

    QuoteFeed(Market market) throws IOException {
        this.market = market;
        server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        daemon(() -> {
            while (!server.isClosed()) {
                try {
                    Socket s = server.accept();
                    daemon(() -> serve(s));
                } catch (IOException e) {
                    return;
                }
            }
        });
    }

    int port() {
        return server.getLocalPort();
    }

    private static void daemon(Runnable r) {
        Thread t = new Thread(r, "quote-feed");
        t.setDaemon(true);
        t.start();
    }

    private void serve(Socket s) {
        List<Market.Product> subscribed = new ArrayList<>();
        Map<Market.Product, Object> sent = new HashMap<>();
        try (Socket socket = s) {
            PushbackInputStream in = new PushbackInputStream(socket.getInputStream());
            OutputStream out = socket.getOutputStream();
            int first = in.read();
            if (first == 5) {
                socks(new DataInputStream(in), out);
            } else if (first >= 0) {
                in.unread(first);
            }
            daemon(() -> {
                try {
                    while (!socket.isClosed()) {
                        Thread.sleep(1000);
                        push(out, subscribed, sent);
                    }
                } catch (IOException | InterruptedException e) {
                    // the client went away
                }
            });
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
            for (String line; (line = reader.readLine()) != null; ) {
                line = line.trim();
                if (line.contains(";")) {
                    continue;
                }
                List<Market.Product> next = new ArrayList<>();
                for (String code : line.split("[,\\s|]+")) {
                    Market.Product p = market.find(code);
                    if (p != null && !next.contains(p)) {
                        next.add(p);
                    }
                }
                synchronized (subscribed) {
                    subscribed.clear();
                    subscribed.addAll(next);
                    sent.clear();
                }
                push(out, subscribed, sent);
            }
        } catch (IOException e) {
            // the client went away
        }
    }

    /** Sends the quotes whose price differs from the last one sent. */
    private void push(OutputStream out, List<Market.Product> subscribed, Map<Market.Product, Object> sent) throws IOException {
        StringBuilder lines = new StringBuilder();
        synchronized (subscribed) {
            for (Market.Product p : subscribed) {
                Map<String, Object> quote = market.quote(p, System.currentTimeMillis());
                if (!quote.get("newest").equals(sent.put(p, quote.get("newest")))) {
                    lines.append(gson.toJson(quote)).append('\n');
                }
            }
        }
        synchronized (out) {
            out.write(lines.toString().getBytes(StandardCharsets.UTF_8));
            out.flush();
        }
    }

    /** The server side of a SOCKS5 CONNECT without authentication; the version byte is read. */
    private static void socks(DataInputStream in, OutputStream out) throws IOException {
        in.skipNBytes(in.readUnsignedByte());
        out.write(new byte[] {5, 0});
        out.flush();
        in.skipNBytes(3);
        int type = in.readUnsignedByte();
        in.skipNBytes((type == 1 ? 4 : type == 4 ? 16 : in.readUnsignedByte()) + 2);
        out.write(new byte[] {5, 0, 0, 1, 0, 0, 0, 0, 0, 0});
        out.flush();
    }
}
