/*
 * A stand-in for the device, the pocket Wi-Fi router that the app talks to; the device itself is
 * not rebuilt. It serves the device's REST API and its QR image on this machine, from plain files:
 *
 *   java stubs/device/DeviceStandIn.java <folder>
 *
 * Port 48890: GET /api/v1/product, /api/v1/sims and /api/v1/status answer with product.json,
 * sims.json and status.json of the folder. Port 80: GET /img/<name> answers with <folder>/img/<name>.
 * Files are read anew on every request, so editing one changes the device's state while the app
 * runs; a missing file is a 404. The app's host names reach it through stubs/device/hosts.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class DeviceStandIn {

    public static void main(String[] args) throws IOException {
        Path folder = Paths.get(args.length > 0 ? args[0] : "stubs/device/sample");
        serve(48890, "/api/v1/", folder, ".json", "application/json");
        serve(80, "/img/", folder.resolve("img"), "", "image/png");
        System.out.println("Device stand-in serving " + folder + " on ports 48890 and 80");
    }

    private static void serve(int port, String prefix, Path folder, String suffix, String type) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext(prefix, exchange -> answer(exchange, prefix, folder, suffix, type));
        server.start();
    }

    private static void answer(HttpExchange exchange, String prefix, Path folder, String suffix, String type)
            throws IOException {
        String name = exchange.getRequestURI().getPath().substring(prefix.length());
        Path file = folder.resolve(name + suffix).normalize();
        System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI());
        if (!exchange.getRequestMethod().equals("GET") || name.isEmpty() || !file.startsWith(folder.normalize())
                || !Files.isRegularFile(file)) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] body = Files.readAllBytes(file);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
