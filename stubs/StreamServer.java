// Stand-in for the stream server (https://tv-service.example/), which can't be reached from here.
// JDK only: java stubs/StreamServer.java [port]. Serves on 127.0.0.1:
//   api/stream/token/stream.json  the channel list of stubs/channels.json, {base} set to this server
//   logos/RRGGBB.png              a solid-colour placeholder logo (any other name: 404)
//   streams/NAME.wav              one second of silence
//   any other path                the file of that name in stubs/ (broken.mp4: a file that is no media)
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import javax.imageio.ImageIO;

public class StreamServer {
    static final Path DIR = Path.of(System.getProperty("stubs.dir", "stubs"));

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        String base = "http://127.0.0.1:" + port + "/";
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath().substring(1);
            System.out.println(exchange.getRequestMethod() + " /" + path);
            if (path.equals("api/stream/token/stream.json")) {
                String json = Files.readString(DIR.resolve("channels.json")).replace("{base}", base);
                send(exchange, "application/json", json.getBytes(StandardCharsets.UTF_8));
            } else if (path.matches("logos/[0-9A-Fa-f]{6}\\.png")) {
                send(exchange, "image/png", logo(Integer.parseInt(path.substring(6, 12), 16)));
            } else if (path.matches("streams/[\\w-]+\\.wav")) {
                send(exchange, "audio/wav", silence(8000));
            } else if (!path.contains("..") && !path.isEmpty() && Files.isRegularFile(DIR.resolve(path))) {
                send(exchange, "application/octet-stream", Files.readAllBytes(DIR.resolve(path)));
            } else {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
            }
        });
        server.start();
        System.out.println("Stream server stand-in on " + base);
    }

    static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    static byte[] logo(int rgb) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 64; y++) {
            for (int x = 0; x < 64; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** A mono 16-bit PCM WAV of the given number of silent samples at 8 kHz. */
    static byte[] silence(int samples) {
        int data = samples * 2;
        ByteBuffer wav = ByteBuffer.allocate(44 + data).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + data);
        wav.put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16);
        wav.putShort((short) 1).putShort((short) 1).putInt(8000).putInt(16000);
        wav.putShort((short) 2).putShort((short) 16);
        wav.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(data);
        return wav.array();
    }
}
