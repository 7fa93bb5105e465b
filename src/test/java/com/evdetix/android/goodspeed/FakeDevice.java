/*
 * Serves the device's REST API from an OkHttp MockWebServer for the length of one test, as a JUnit
 * rule. Default answers are loaded from sample files before the server starts; tests then swap
 * single answers with answer or fail, and the dispatcher looks each one up by the request's path
 * when the call arrives. Because answers are read per request, a change takes effect on the app's
 * next poll.
 */
package com.evdetix.android.goodspeed;

import org.junit.rules.ExternalResource;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The device's REST API during a test, on 127.0.0.1:48890, where the hosts setting sends
 * router.example. It answers as the stand-in's sample does until the test sets another answer;
 * an unknown path is a 404.
 */
final class FakeDevice extends ExternalResource {
    /**
     * Left open to tests so they can count how many requests the app made.
     */
    final MockWebServer server = new MockWebServer();
    /**
     * The dispatcher reads this map on the server's thread while the test thread writes it, hence
     * the concurrent map.
     */
    private final Map<String, MockResponse> answers = new ConcurrentHashMap<>();

    @Override
    protected void before() throws IOException {
        // Defaults go in before the server starts, so the app's first request can never reach an
        // empty map.
        answer("product", sample("product.json"));
        answer("sims", sample("sims.json"));
        answer("status", sample("status.json"));
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // The key is the full request path, "/api/v1/" plus the name given to answer or
                // fail; a path with a query string would not match and gets a 404.
                MockResponse answer = answers.get(request.getPath());
                return answer != null ? answer : new MockResponse().setResponseCode(404);
            }
        });
        // Binds a fixed loopback port, so only one FakeDevice can run at a time and a port already
        // in use makes before fail.
        server.start(InetAddress.getByName("127.0.0.1"), 48890);
    }

    @Override
    protected void after() {
        // after may not throw a checked exception, so a failed shutdown surfaces as an
        // UncheckedIOException.
        try {
            server.shutdown();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * The path is relative to the working directory the tests run in, and the file is decoded as
     * UTF-8.
     */
    static String sample(String name) throws IOException {
        return new String(Files.readAllBytes(Paths.get("stubs/device/sample", name)), "UTF-8");
    }

    /** A status of a connected device with a current SIM of the given type. */
    static String status(String simType, String serviceStatus, long usage, long dailyLimit, int battery,
                         boolean charger) {
        // Fixed parts are slot 1, HSPA, signal 45, country FR and two Wi-Fi clients; only the
        // arguments vary, and the JSON is built by string concatenation, so a simType or
        // serviceStatus holding a quote would break it.
        return "{\"currentSim\":{\"slot\":1,\"iccid\":\"89\",\"simType\":\"" + simType + "\"},"
                + "\"currentNetwork\":{\"accessTech\":\"HSPA\",\"signalLevel\":45,\"countryISO\":\"FR\"},"
                + "\"wlanClientCount\":2,\"batteryLevel\":" + battery + ",\"charger\":{\"connected\":" + charger + "},"
                + "\"connectionStatus\":\"CONNECTED\",\"serviceStatus\":\"" + serviceStatus + "\","
                + "\"data\":{\"usage\":" + usage + ",\"dailyLimit\":" + dailyLimit + "}}";
    }

    /**
     * A later call for the same path replaces the earlier answer; the MockResponse is shared by
     * every request until then.
     */
    void answer(String path, String json) {
        answers.put("/api/v1/" + path, new MockResponse().setBody(json));
    }

    /**
     * Gives the path a bodiless response with the given HTTP code, such as 500, in place of its
     * answer.
     */
    void fail(String path, int code) {
        answers.put("/api/v1/" + path, new MockResponse().setResponseCode(code));
    }
}
