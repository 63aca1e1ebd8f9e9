/*
 * Stands for the broker's CDN ("broker downloads"): serves the files under stubs/data/http/cdn by
 * their path, e.g. quamelio/android/{web code}/version.xml, the what's-new page, ttservers.json,
 * introscreens.json, agreements.json, the localisation JSON and the logo images. Text files have
 * their placeholders filled (this server's addresses, dates relative to today).
 */
package stubs.http;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

final class CdnStandIn implements HttpStubs.Service {

    private static final Map<String, String> TYPES = Map.of(
            "xml", "application/xml", "json", "application/json", "htm", "text/html", "html", "text/html",
            "txt", "text/plain", "png", "image/png");

    private final HttpStubs stubs;
    private final Path root;

    CdnStandIn(HttpStubs stubs) {
        this.stubs = stubs;
        this.root = stubs.data.resolve("cdn").normalize();
    }

    @Override
    public void serve(HttpStubs.Req r) throws IOException {
        Path file = root.resolve(r.path).normalize();
        if (!r.method.equals("GET") || !file.startsWith(root) || !Files.isRegularFile(file)) {
            r.notFound();
            return;
        }
        String name = file.getFileName().toString();
        String type = TYPES.getOrDefault(name.substring(name.lastIndexOf('.') + 1).toLowerCase(), "application/octet-stream");
        if (type.equals("image/png") || type.equals("application/octet-stream")) {
            r.send(200, type, Files.readAllBytes(file));
        } else {
            r.text(200, type, stubs.fill(Files.readString(file, StandardCharsets.UTF_8)));
        }
    }
}
