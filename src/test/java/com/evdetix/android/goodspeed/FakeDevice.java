package com.evdetix.android.goodspeed;

import java.io.IOException;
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
 * The device's REST API for a test, on 127.0.0.1:48890, where the hosts setting sends
 * router.example. It answers each path with what the test set, else 404.
 */
final class FakeDevice extends Dispatcher {
    final MockWebServer server = new MockWebServer();
    private final Map<String, MockResponse> answers = new ConcurrentHashMap<>();

    /** Answers product and sims as the stand-in's sample does, and the given status. */
    FakeDevice(String status) throws IOException {
        answer("product", sample("product.json"));
        answer("sims", sample("sims.json"));
        answer("status", status);
        server.setDispatcher(this);
        server.start(InetAddress.getByName("127.0.0.1"), 48890);
    }

    static String sample(String name) throws IOException {
        return new String(Files.readAllBytes(Paths.get("stubs/device/sample", name)), "UTF-8");
    }

    /** A status of a connected device with a current SIM of the given type. */
    static String status(String simType, String serviceStatus, long usage, long dailyLimit, int battery,
                         boolean charger) {
        return "{\"currentSim\":{\"slot\":1,\"iccid\":\"89\",\"simType\":\"" + simType + "\"},"
                + "\"currentNetwork\":{\"accessTech\":\"HSPA\",\"signalLevel\":45,\"countryISO\":\"FR\"},"
                + "\"wlanClientCount\":2,\"batteryLevel\":" + battery + ",\"charger\":{\"connected\":" + charger + "},"
                + "\"connectionStatus\":\"CONNECTED\",\"serviceStatus\":\"" + serviceStatus + "\","
                + "\"data\":{\"usage\":" + usage + ",\"dailyLimit\":" + dailyLimit + "}}";
    }

    void answer(String path, String json) {
        answers.put("/api/v1/" + path, new MockResponse().setBody(json));
    }

    void fail(String path, int code) {
        answers.put("/api/v1/" + path, new MockResponse().setResponseCode(code));
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        MockResponse answer = answers.get(request.getPath());
        return answer != null ? answer : new MockResponse().setResponseCode(404);
    }
}
