/*
 * The constructor starts the server and publishes its addresses, and close undoes both, so each
 * server lives in a try-with-resources block or between a test's setup and tear-down. reset and
 * idleUntil are static helpers that work without a server.
 */
package androidx.appsupport.internal.ads.app;

import androidx.appsupport.madnetwork.ads.MadInterstitialAd;
import androidx.appsupport.madnetwork.ads.MadNetworkAds;

import com.sun.net.httpserver.HttpServer;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;

import unnamed.AdConfig;
import unnamed.AdConfig2;
import unnamed.AdPriorityManager;
import unnamed.InterstitialAdManager;

import static org.robolectric.Shadows.shadowOf;

/**
 * The ad servers of a test, on 127.0.0.1: the remote config, the house-ad feed and its images; the
 * settings point at it through their system properties. Also resets the framework's shared state.
 */
public class LocalAdServer implements AutoCloseable {
    /**
     * The bytes answered on both /icon.png and /cover.png.
     */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGOQ63gKAAJTAYzS8q3uAAAAAElFTkSuQmCC");
    private final HttpServer server;

    public LocalAdServer(String config) throws Exception {
        // Port 0 lets the system pick a free port, which is read back to build every address.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        final String base = "http://127.0.0.1:" + server.getAddress().getPort();
        // One feed item whose icon and cover point back at this server, so loading the house ad
        // also loads its images from here.
        String feed = "{\"status\":1,\"data\":[{\"title\":\"House ad\",\"icon\":\"" + base + "/icon.png\",\"body\":\"Try it\","
                + "\"cover\":\"" + base + "/cover.png\",\"url\":\"https://example.org/app\",\"sponsored\":\"Ad\"}]}";
        serve("/feed", feed.getBytes(StandardCharsets.UTF_8));
        serve("/config", config.getBytes(StandardCharsets.UTF_8));
        serve("/icon.png", PNG);
        serve("/cover.png", PNG);
        server.start();
        System.setProperty("mad.feed.url", base + "/feed");
        System.setProperty("remote.config.url", base + "/config");
    }

    private void serve(String path, byte[] body) {
        // Every request under the path gets status 200 and the same body, whatever its method.
        server.createContext(path, exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
    }

    @Override
    public void close() {
        // Clearing the properties keeps later tests from reaching a stopped server.
        System.clearProperty("mad.feed.url");
        System.clearProperty("remote.config.url");
        server.stop(0);
    }

    /** Fresh engine and flags: no ad released, no cached feed. */
    public static void reset() throws Exception {
        AdConfig.adsReleased = false;
        AdConfig.adLimited = false;
        AdConfig2.ADMOB_UNIT_ID = "";
        AdConfig2.FACEBOOK_PLACEMENT_ID = "";
        AdConfig2.admUnitId = "";
        AdConfig2.fanPlacementId = "";
        AdPriorityManager.getInstance().init(RuntimeEnvironment.getApplication(), new ArrayList<>());
        set(InterstitialAdManager.class, "instance", null);
        set(MadNetworkAds.class, "loadedAt", 0L);
        MadInterstitialAd.instance = null;
    }

    /**
     * Writes a static field through reflection, private ones included; the null target means only
     * static fields can be set.
     */
    static void set(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Runs the main looper until the condition holds, while background loads go on. */
    public static void idleUntil(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // At most 200 rounds with 25 ms sleeps, about five seconds. When time runs out it returns
        // quietly, leaving the caller's assertions to fail.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        // One more pass runs callbacks posted just as the condition became true.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
