// Stand-in for the YouTube Data API: a loopback HTTP server that answers playlistItems requests
// from a data file of videos per playlist id (stubs/youtube/playlists.json).
package youtube;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

/**
 * Answers {@code GET <url>playlistItems?playlistId=..&maxResults=..&pageToken=..} with the
 * playlist's items, its pageInfo and a nextPageToken while more videos remain.
 * The data file maps each playlist id to an array of {title, description, publishedAt, videoId}.
 */
public class YouTubeStandIn {

    private final JsonObject playlists;
    private final HttpServer server;

    public YouTubeStandIn(Path data) throws IOException {
        playlists = JsonParser.parseString(Files.readString(data)).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/playlistItems", this::playlistItems);
        server.start();
    }

    /** The base address to give the app as {@code youtube.api}. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void playlistItems(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        // The key parameter is ignored here, while the YouTube Data API refuses requests without a
        // valid key.
        JsonArray videos = playlists.getAsJsonArray(query.get("playlistId"));
        int status = 200;
        JsonObject answer = new JsonObject();
        if (videos == null) {
            status = 404;
            answer.addProperty("error", "playlist not found");
        } else {
            // pageToken is a numeric start index here; the YouTube Data API gives opaque tokens.
            int start = Integer.parseInt(query.getOrDefault("pageToken", "0"));
            // maxResults has no upper limit here, while the real API allows at most 50.
            int end = Math.min(videos.size(), start + Integer.parseInt(query.getOrDefault("maxResults", "5")));
            JsonArray items = new JsonArray();
            for (int i = start; i < end; i++) {
                items.add(item(videos.get(i).getAsJsonObject()));
            }
            if (end < videos.size()) {
                answer.addProperty("nextPageToken", String.valueOf(end));
            }
            JsonObject pageInfo = new JsonObject();
            pageInfo.addProperty("totalResults", videos.size());
            pageInfo.addProperty("resultsPerPage", items.size());
            answer.add("pageInfo", pageInfo);
            answer.add("items", items);
        }
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static JsonObject item(JsonObject video) {
        JsonObject high = new JsonObject();
        high.addProperty("url", "https://i.ytimg.com/vi/" + video.get("videoId").getAsString() + "/hqdefault.jpg");
        JsonObject thumbnails = new JsonObject();
        thumbnails.add("high", high);
        JsonObject resourceId = new JsonObject();
        resourceId.add("videoId", video.get("videoId"));
        JsonObject snippet = new JsonObject();
        for (String key : new String[] {"title", "description", "publishedAt"}) {
            snippet.add(key, video.get(key));
        }
        snippet.add("thumbnails", thumbnails);
        snippet.add("resourceId", resourceId);
        JsonObject item = new JsonObject();
        // Items carry only a snippet, with no id or kind, unlike the real API's items.
        item.add("snippet", snippet);
        return item;
    }
}
