// Replacement for the app's backend: the HTTP server (routes /app/<HttpConnectUrl field>, /wx/...) and the CIM push socket.
package rentbackend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Starts the HTTP server on 127.0.0.1:httpPort and the push socket on 127.0.0.1:cimPort. Every
 * handler runs while holding the store's lock, so the store needs no further synchronisation.
 */
public final class Backend {

    /** One handler per endpoint; it returns the reply or throws ApiError. */
    interface Route {
        Reply handle(Req r) throws Exception;
    }

    private static volatile Backend last;

    final Store store = new Store();
    final CimServer cim;
    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "rentbackend-http");
        t.setDaemon(true);
        return t;
    });
    private final Map<String, Route> routes = new HashMap<>();

    private Backend(int httpPort, int cimPort) throws IOException {
        LoginApi.register(routes);
        OptionApi.register(routes);
        HouseApi.register(routes);
        CustomerApi.register(routes);
        LeaseApi.register(routes);
        NewsApi.register(routes);
        MyApi.register(routes);
        FileApi.register(routes);
        WebPages.register(routes);
        InetAddress local = InetAddress.getByName("127.0.0.1");
        http = HttpServer.create(new InetSocketAddress(local, httpPort), 0);
        try {
            cim = new CimServer(local, cimPort);
        } catch (IOException e) {
            http.stop(0);
            throw e;
        }
        http.createContext("/", this::serve);
        http.setExecutor(pool);
        http.start();
    }

    public static Backend start(int httpPort, int cimPort) throws IOException {
        Backend b = new Backend(httpPort, cimPort);
        last = b;
        return b;
    }

    public void stop() {
        http.stop(0);
        cim.stop();
        pool.shutdownNow();
    }

    public Store store() {
        return store;
    }

    /** Drops everything the app saved (and the push sockets' accounts) and reloads the seed data. */
    public void reset() {
        synchronized (store) {
            store.reset();
        }
        cim.unbindAll();
    }

    /** The last SMS code this backend issued for the phone, or null. */
    public String smsCode(String phone) {
        synchronized (store) {
            return store.lastSms.get(phone);
        }
    }

    /** The last SMS code issued for this phone by the most recently started backend, or null. */
    public static String lastSmsCode(String phone) {
        Backend b = last;
        return b == null ? null : b.smsCode(phone);
    }

    public static void main(String[] args) throws IOException {
        int httpPort = Integer.getInteger("rent.http.port", 18080);
        int cimPort = Integer.getInteger("rent.cim.port", 18081);
        start(httpPort, cimPort);
        System.out.println("[rentbackend] http://127.0.0.1:" + httpPort + "/app/  push socket 127.0.0.1:" + cimPort);
    }

    private void serve(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            String path = ex.getRequestURI().getRawPath();
            String name = path.startsWith("/app/") ? path.substring(5) : path;
            while (name.endsWith("/")) name = name.substring(0, name.length() - 1);
            Route route = routes.get(name);
            if (route == null) {
                reply = Reply.error("404", "no such endpoint: " + path);
                reply.status = 404;
            } else {
                Req r = new Req(this, ex);
                synchronized (store) {
                    try {
                        reply = route.handle(r);
                    } catch (ApiError e) {
                        reply = Reply.error(e.code, e.getMessage());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.error("500", String.valueOf(e));
            reply.status = 500;
        }
        ex.getResponseHeaders().set("Content-Type", reply.type);
        ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.body);
        }
    }
}
