// Replacement for the app's music server (the hosts in BuildConfig.MAIN_BASE_URL and in
// MusicTabFragment's download URL, which cannot be reached here). It answers Get_music_list with
// the categories (sub-folders) and mp3 files of a folder, and serves each file at its asset path.
// It listens on 127.0.0.1 only; the JVM settings http.proxyHost/http.proxyPort send the app to it.
// Start: java -cp target/classes musicserver.MusicServer stubs/music 8080
package musicserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class MusicServer {
    // MPEG-1 layer III bit rates (kbit/s) and MPEG-2/2.5 layer III ones, by bit-rate index.
    private static final int[] MPEG1_L3 = {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320};
    private static final int[] MPEG2_L3 = {0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160};

    public static HttpServer start(File folder, int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            if (path.equals("/Get_music_list")) {
                send(exchange, 200, songList(folder).getBytes(StandardCharsets.UTF_8));
                return;
            }
            File file = new File(folder, path.substring(1));
            if (file.getCanonicalPath().startsWith(folder.getCanonicalPath() + File.separator) && file.isFile()) {
                send(exchange, 200, Files.readAllBytes(file.toPath()));
            } else {
                send(exchange, 404, new byte[0]);
            }
        });
        server.start();
        return server;
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String songList(File folder) throws IOException {
        List<Map<String, Object>> categories = new ArrayList<>();
        File[] dirs = folder.listFiles(File::isDirectory);
        Arrays.sort(dirs);
        for (File dir : dirs) {
            List<Map<String, Object>> songs = new ArrayList<>();
            File[] files = dir.listFiles((d, name) -> name.endsWith(".mp3"));
            Arrays.sort(files);
            for (File file : files) {
                Map<String, Object> song = new LinkedHashMap<>();
                song.put("title", file.getName());
                song.put("duration", duration(Files.readAllBytes(file.toPath())));
                song.put("assets", dir.getName() + "/" + file.getName());
                song.put("assetsSize", file.length());
                song.put("type", "audio");
                songs.add(song);
            }
            Map<String, Object> category = new LinkedHashMap<>();
            category.put("title", dir.getName());
            category.put("newmusic", songs);
            categories.add(category);
        }
        return new Gson().toJson(Map.of("data", categories));
    }

    /**
     * The length of a constant-bit-rate layer III file: its audio bytes over the bit rate of its
     * first frame header.
     */
    private static String duration(byte[] mp3) {
        int start = 0;
        if (mp3.length > 10 && mp3[0] == 'I' && mp3[1] == 'D' && mp3[2] == '3') {
            start = 10 + ((mp3[6] & 0x7f) << 21 | (mp3[7] & 0x7f) << 14 | (mp3[8] & 0x7f) << 7 | (mp3[9] & 0x7f));
        }
        while (start + 2 < mp3.length && !((mp3[start] & 0xff) == 0xff && (mp3[start + 1] & 0xe0) == 0xe0)) {
            start++;
        }
        if (start + 2 >= mp3.length) {
            return "00:00";
        }
        boolean mpeg1 = (mp3[start + 1] & 0x18) == 0x18;
        int kbps = (mpeg1 ? MPEG1_L3 : MPEG2_L3)[(mp3[start + 2] >> 4) & 15];
        long seconds = kbps == 0 ? 0 : (mp3.length - start) * 8L / (kbps * 1000L);
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(new File(args[0]), Integer.parseInt(args[1]));
        System.out.println("Music server on 127.0.0.1:" + server.getAddress().getPort());
    }
}
