/*
 * Stand-in for the app's own server, which cannot be had here: one small HTTP server on this
 * machine for the app's settings and its effect content. Run from the project folder:
 *
 *     java stubs/server/StubServer.java [port] [settings file]
 *
 * (port 8765 and stubs/server/app-data.json by default).
 * - POST /api/apps-data: with the auth-token and package-name headers that the app sends, answers
 *   the settings file as it is on disk at that moment; with wrong headers, statuscode 4 and a
 *   message.
 * - GET /LightEffect/Lightgifs/light_N.gif and /LightEffect/LightV/light_N.mp4, N = 0..41: a solid
 *   colour placeholder, one colour per N. The clips are made with ffmpeg's colour source on first
 *   use and kept in stubs/server/cache. Anything else is 404.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer {
    static final String AUTH_TOKEN = "light-effect-video-editor";
    static final String PACKAGE_NAME = "com.sydedor.effect.lightroom.video.editor.app";
    static final int EFFECTS = 42;
    static final Pattern EFFECT = Pattern.compile("/LightEffect/(Lightgifs/light_(\\d+)\\.gif|LightV/light_(\\d+)\\.mp4)");
    static final Path CACHE = Path.of("stubs", "server", "cache");

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        Path settings = Path.of(args.length > 1 ? args[1] : "stubs/server/app-data.json");
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/api/apps-data", exchange -> appData(exchange, settings));
        server.createContext("/", StubServer::effect);
        server.start();
        System.out.println("StubServer listening on http://localhost:" + port + "/ with " + settings);
    }

    static void appData(HttpExchange exchange, Path settings) throws IOException {
        String token = exchange.getRequestHeaders().getFirst("auth-token");
        String packageName = exchange.getRequestHeaders().getFirst("package-name");
        exchange.getRequestBody().readAllBytes();
        byte[] body;
        if (!"POST".equals(exchange.getRequestMethod())) {
            send(exchange, 405, "text/plain", "POST only".getBytes(StandardCharsets.UTF_8));
            return;
        } else if (AUTH_TOKEN.equals(token) && PACKAGE_NAME.equals(packageName)) {
            body = Files.readAllBytes(settings);
        } else {
            body = "{\"statuscode\":4,\"message\":\"This app is not allowed to use the server.\"}".getBytes(StandardCharsets.UTF_8);
        }
        send(exchange, 200, "application/json; charset=utf-8", body);
    }

    static void effect(HttpExchange exchange) throws IOException {
        Matcher m = EFFECT.matcher(exchange.getRequestURI().getPath());
        int n = !m.matches() ? -1 : Integer.parseInt(m.group(2) != null ? m.group(2) : m.group(3));
        if (n < 0 || n >= EFFECTS || !"GET".equals(exchange.getRequestMethod())) {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        } else if (m.group(2) != null) {
            send(exchange, 200, "image/gif", gif(colour(n)));
        } else {
            send(exchange, 200, "video/mp4", Files.readAllBytes(clip(n)));
        }
    }

    /** Hues spread around the colour wheel, so each effect has its own colour. */
    static Color colour(int n) {
        return Color.getHSBColor(n / (float) EFFECTS, 0.8f, 0.9f);
    }

    static byte[] gif(Color colour) throws IOException {
        BufferedImage image = new BufferedImage(128, 128, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                image.setRGB(x, y, colour.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "gif", out);
        return out.toByteArray();
    }

    static synchronized Path clip(int n) throws IOException {
        Path file = CACHE.resolve("light_" + n + ".mp4");
        if (Files.notExists(file)) {
            Files.createDirectories(CACHE);
            Path part = CACHE.resolve("light_" + n + ".part.mp4");
            String rgb = String.format("0x%06X", colour(n).getRGB() & 0xFFFFFF);
            try {
                int code = new ProcessBuilder("ffmpeg", "-y", "-loglevel", "error", "-f", "lavfi",
                        "-i", "color=c=" + rgb + ":s=320x320:d=3:r=25", "-c:v", "libx264", "-pix_fmt", "yuv420p", part.toString())
                        .inheritIO().start().waitFor();
                if (code != 0) {
                    throw new IOException("ffmpeg exited with " + code);
                }
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            Files.move(part, file);
        }
        return file;
    }

    static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> " + status);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
