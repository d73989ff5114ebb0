// Replacement for the app's backend: the CIM push socket (one JSON object per line; client_bind, then pushed chat messages).
package rentbackend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Accepts sockets on a daemon thread and reads each one on its own daemon thread, one JSON object
 * per line. A client_bind line moves the socket to the named account and is answered with a 200
 * reply, while other lines are skipped. push writes one line to every socket bound to that
 * account, with the server's lock guarding both maps and each write locking its socket.
 */
final class CimServer {
    private final ServerSocket server;
    /** account -> sockets bound to it */
    private final Map<String, List<Socket>> bound = new HashMap<>();
    private final List<Socket> open = new ArrayList<>();

    CimServer(InetAddress address, int port) throws IOException {
        server = new ServerSocket(port, 50, address);
        daemon(this::acceptLoop);
    }

    /** Sends one line to every socket bound to the account. */
    void push(String account, JsonObject message) {
        List<Socket> targets;
        synchronized (this) {
            targets = new ArrayList<>(bound.getOrDefault(account, new ArrayList<>()));
        }
        for (Socket s : targets) write(s, message);
    }

    /** Forgets every socket's account; the sockets stay open and may bind again. */
    synchronized void unbindAll() {
        bound.clear();
    }

    void stop() {
        try {
            server.close();
        } catch (IOException ignored) {
            // closing anyway
        }
        synchronized (this) {
            for (Socket s : open) {
                try {
                    s.close();
                } catch (IOException ignored) {
                    // closing anyway
                }
            }
            open.clear();
            bound.clear();
        }
    }

    private void acceptLoop() {
        while (!server.isClosed()) {
            try {
                Socket s = server.accept();
                synchronized (this) {
                    open.add(s);
                }
                daemon(() -> readLoop(s));
            } catch (IOException e) {
                return;
            }
        }
    }

    private void readLoop(Socket s) {
        String account = null;
        try (BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8))) {
            for (String line; (line = in.readLine()) != null; ) {
                JsonObject o;
                try {
                    o = JsonParser.parseString(line).getAsJsonObject();
                } catch (Exception e) {
                    continue;
                }
                if (!"client_bind".equals(J.str(o, "key"))) continue;
                String acc = J.str(o.getAsJsonObject("data"), "account");
                synchronized (this) {
                    if (account != null) bound.getOrDefault(account, new ArrayList<>()).remove(s);
                    account = acc;
                    bound.computeIfAbsent(acc, k -> new ArrayList<>()).add(s);
                }
                write(s, J.obj("type", "reply", "key", "client_bind", "code", "200"));
            }
        } catch (IOException ignored) {
            // the client went away
        } finally {
            synchronized (this) {
                if (account != null) bound.getOrDefault(account, new ArrayList<>()).remove(s);
                open.remove(s);
            }
        }
    }

    private static void write(Socket s, JsonObject o) {
        synchronized (s) {
            try {
                OutputStream out = s.getOutputStream();
                out.write((o + "\n").getBytes(StandardCharsets.UTF_8));
                out.flush();
            } catch (IOException ignored) {
                // the reader side cleans up
            }
        }
    }

    private static void daemon(Runnable r) {
        Thread t = new Thread(r, "rentbackend-cim");
        t.setDaemon(true);
        t.start();
    }
}
