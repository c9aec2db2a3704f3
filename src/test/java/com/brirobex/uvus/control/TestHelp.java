package com.brirobex.uvus.control;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * What the tests share: a UV server on this machine and ways to wait for the app and read its views.
 */
public class TestHelp {

    /**
     * Listens on the port of the uv.url setting, records each request and answers every one with
     * the status and body that the test sets.
     */
    public static class Server extends ExternalResource {
        /**
         * The server thread adds to this while the test thread iterates it in await, so it needs a
         * list that allows both at once.
         */
        public final List<URI> requests = new CopyOnWriteArrayList<URI>();
        public volatile int status = 200;
        public volatile String body = "{}";
        private HttpServer server;

        @Override
        protected void before() throws Exception {
            // The port comes from the uv.url system property, the same setting the app reads, so
            // the app's requests land here. A backlog of 0 leaves the system default.
            server = HttpServer.create(new InetSocketAddress("localhost",
                    URI.create(System.getProperty("uv.url")).getPort()), 0);
            server.createContext("/", exchange -> {
                requests.add(exchange.getRequestURI());
                // Status and body are read on each request, so a test can change them after the
                // rule starts. The length is the UTF-8 byte count, not the character count. An
                // empty body gives length 0, which HttpServer takes as chunked.
                byte[] bytes = body.getBytes("UTF-8");
                exchange.sendResponseHeaders(status, bytes.length);
                exchange.getResponseBody().write(bytes);
                exchange.close();
            });
            server.start();
        }

        @Override
        protected void after() {
            // Stops at once, without waiting for exchanges still open.
            server.stop(0);
        }

        /**
         * Runs the main looper until a request to the path comes, and returns its query.
         */
        public Map<String, String> await(String path) throws Exception {
            // A one-slot holder, because the lambda can only assign through an effectively final
            // reference.
            List<Map<String, String>> found = new ArrayList<Map<String, String>>();
            idleUntil(() -> {
                for (URI uri : requests) {
                    if (uri.getPath().equals(path)) {
                        Map<String, String> query = new HashMap<String, String>();
                        // Each request to the path must have a query, and every pair in it an '='.
                        // The raw query is split before decoding, so an encoded '&' inside a value
                        // does not split it.
                        for (String pair : uri.getRawQuery().split("&")) {
                            String[] kv = pair.split("=", 2);
                            query.put(kv[0], URLDecoder.decode(kv[1], "UTF-8"));
                        }
                        found.add(query);
                        return true;
                    }
                }
                return false;
            });
            // Only the earliest matching request counts. A test clears requests first when it
            // wants a later one.
            return found.get(0);
        }
    }

    /**
     * Runs the main looper until the condition holds; fails after ten seconds.
     */
    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        // Wall-clock deadline, ten seconds from now.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("Timed out waiting for the app");
            }
            // Runs the tasks queued on the main looper. The sleep gives the server and the app's
            // worker threads time to post more.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * Sends a network location fix in New York and runs the main looper until the activity starts
     * the next one, whose intent it returns.
     */
    public static Intent locateInNewYork(Activity activity) throws Exception {
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(40.7128);
        fix.setLongitude(-74.006);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        Intent[] next = new Intent[1];
        // getNextStartedActivity takes the intent off the queue, so the lambda stores it when it
        // finds one.
        idleUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /**
     * Clicks the shown view under the root whose text this is.
     */
    public static void click(View root, String text) {
        // Neither an invisible or gone view nor anything under it is clicked.
        if (root.getVisibility() != View.VISIBLE) {
            return;
        }
        // The text must match exactly. Every matching view is clicked, not just the first.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            root.performClick();
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                click(((ViewGroup) root).getChildAt(i), text);
            }
        }
    }

    /**
     * The texts of the shown TextViews with this id under the root, in layout order.
     */
    public static List<String> texts(View root, int id) {
        List<String> texts = new ArrayList<String>();
        if (root.getVisibility() == View.VISIBLE) {
            if (root.getId() == id) {
                // A view with this id must be a TextView, or the cast fails.
                texts.add(((TextView) root).getText().toString());
            }
            if (root instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                    texts.addAll(texts(((ViewGroup) root).getChildAt(i), id));
                }
            }
        }
        return texts;
    }
}
