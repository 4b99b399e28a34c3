/*
 * Stand-in for the app's backend server, which is not part of this project: a small local HTTP
 * server (JDK HttpServer + Gson) that does the work behind every endpoint the app calls, keeping
 * its data in memory for the run. One server answers for all the app's test host names
 * (monitor-test / common-test / canone-test .devstudio.example, pointed at 127.0.0.1 by
 * stubs/hosts); the Host header only shapes the URLs handed back.
 *
 * Run:   java backend.BackendServer [port]        (port defaults to 80; blocks until killed)
 * Tests: BackendServer.start(port) ... BackendServer.stop()
 * Data:  folder from -Dbackend.dir (default stubs/backend, relative to the working directory).
 */
package backend;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class BackendServer {
    private static final String STOPPER = "backend.BackendServer.stopper";
    private static BackendServer running;

    private final HttpServer http;
    private final ExecutorService pool;
    private final boolean verbose;
    private final Runnable stopper = this::close;
    final Accounts accounts = new Accounts();
    final SyncStore sync = new SyncStore(accounts);
    final Community community = new Community(accounts, sync);
    final Misc misc;

    private BackendServer(int port, boolean verbose) throws IOException {
        this.verbose = verbose;
        this.misc = new Misc(accounts, dataDir());
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newFixedThreadPool(8, r -> {
            Thread t = new Thread(r, "backend-stub");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", ex -> {
            Req r = null;
            try {
                r = new Req(ex);
                handle(r);
            } catch (Req.Fail f) {
                if (r != null) r.error(f.status, f.getMessage());
                else ex.sendResponseHeaders(f.status, -1);
            } catch (Exception e) {
                e.printStackTrace();
                if (r != null) r.error(500, "Internal error: " + e);
                else ex.sendResponseHeaders(500, -1);
            } finally {
                if (this.verbose) System.err.printf("%s %s%s -> %d%n", ex.getRequestMethod(),
                        r == null ? "" : r.host, ex.getRequestURI(), r == null ? 0 : r.status);
                ex.close();
            }
        });
        http.start();
    }

    /** One request at a time touches the in-memory state. */
    private synchronized void handle(Req r) throws IOException {
        if (accounts.route(r) || sync.route(r) || community.route(r) || misc.route(r)) return;
        throw new Req.Fail(404, "No such endpoint: /" + r.path);
    }

    /** Data folder: -Dbackend.dir, default stubs/backend relative to the working directory. */
    static Path dataDir() {
        return Paths.get(System.getProperty("backend.dir", "stubs/backend")).toAbsolutePath();
    }

    /** Port actually bound (useful after start(0)). */
    public int port() { return http.getAddress().getPort(); }

    /**
     * Starts a fresh, empty server on 127.0.0.1:port (0 = any free port), stopping one started
     * earlier, also one started from another class loader (e.g. another Robolectric sandbox),
     * which leaves a stopper Runnable in the system properties.
     */
    public static synchronized BackendServer start(int port) throws IOException {
        stop();
        Object other = System.getProperties().get(STOPPER);
        if (other instanceof Runnable) ((Runnable) other).run();
        running = new BackendServer(port, Boolean.getBoolean("backend.verbose"));
        System.getProperties().put(STOPPER, running.stopper);
        return running;
    }

    /** Stops the server started by start(); does nothing when none runs. */
    public static synchronized void stop() {
        if (running != null) running.close();
    }

    private void close() {
        synchronized (BackendServer.class) {
            http.stop(0);
            pool.shutdownNow();
            if (running == this) running = null;
            System.getProperties().remove(STOPPER, stopper);
        }
    }

    /** The server started by start(), or null. */
    public static synchronized BackendServer current() { return running; }

    /** CanOne logs received at PushLog so far, as JSON text (for tests and inspection). */
    public synchronized List<String> pushedLogs() {
        List<String> out = new ArrayList<>();
        for (com.google.gson.JsonObject log : misc.pushedLogs()) out.add(log.toString());
        return out;
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 80;
        if (System.getProperty("backend.verbose") == null) System.setProperty("backend.verbose", "true");
        BackendServer s = start(port);
        Runtime.getRuntime().addShutdownHook(new Thread(BackendServer::stop));
        System.err.println("Backend stand-in listening on http://127.0.0.1:" + s.port() + "/ (data: " + dataDir() + ")");
        new CountDownLatch(1).await();
    }
}
