// Stand-in for the video-parse SDK's parse server (ParseUrl's baseUrl) and for the pages and parse
// endpoint its CUSTOM second stage (DirectParseTask) calls: seeded from stubs/stubserver/parse-sdk.json.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Base64;

public class ParseSdkHandler {
    static final String DATA = "stubs/stubserver/parse-sdk.json";
    private static final String[] TYPES = {"baidu", "yidian", "dianzhi", "360", "miaopai", "tudou"};
    private static ServerSocket front;
    private final String text;

    ParseSdkHandler() {
        try {
            text = new String(Files.readAllBytes(Paths.get(DATA)), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** POST <type>/parseVideo, GET parsesdk/page?id=, POST parse_ios.php?url= */
    public static void routes(StubServer server) {
        ParseSdkHandler h = new ParseSdkHandler();
        for (String type : TYPES) server.route(type + "/parsevideo", h::parse);
        server.route("parsesdk/page", h::page);
        server.route("parse_ios.php", h::streams);
    }

    /**
     * SDK 的 baseUrl（不带结尾的 /）。SDK 发出一个没有名字的请求头（": <t>"），JDK 的 HttpServer 对此回 400，
     * 所以这里开一个本机端口，去掉这种行、改成 Connection: close 后原样转给 server。
     */
    public static synchronized String baseUrl(StubServer server) throws IOException {
        if (front == null) {
            front = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
            Thread accept = new Thread(() -> {
                while (true) {
                    try {
                        Socket client = front.accept();
                        new Thread(() -> relay(client, server.port())).start();
                    } catch (IOException e) {
                        return;
                    }
                }
            });
            accept.setDaemon(true);
            accept.start();
        }
        return "http://127.0.0.1:" + front.getLocalPort();
    }

    private static void relay(Socket client, int port) {
        try (Socket upstream = new Socket(InetAddress.getLoopbackAddress(), port); Socket c = client) {
            InputStream in = c.getInputStream();
            StringBuilder head = new StringBuilder();
            while (!head.toString().endsWith("\r\n\r\n")) {
                int b = in.read();
                if (b < 0) return;
                head.append((char) b);
            }
            String cleaned = head.toString().replaceAll("\r\n(:|(?i)connection:)[^\r]*", "")
                    .replaceFirst("\r\n\r\n$", "\r\nConnection: close\r\n\r\n");
            OutputStream out = upstream.getOutputStream();
            out.write(cleaned.getBytes(StandardCharsets.ISO_8859_1));
            Thread body = new Thread(() -> {
                try {
                    in.transferTo(out);
                } catch (IOException ignored) {
                    // 连接已关
                }
            });
            body.setDaemon(true);
            body.start();
            upstream.getInputStream().transferTo(c.getOutputStream());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // 种子数据里的 {host} 换成请求所到的地址
    private JsonObject data(Request r) {
        return new JsonParser().parse(text.replace("{host}", "http://" + r.headers.getFirst("Host") + "/")).getAsJsonObject();
    }

    Object parse(Request r) {
        String type = r.path.substring(0, r.path.indexOf('/'));
        if (!("sdk_android_" + type).equals(r.headers.getFirst("clientType"))) return result(1, "clientType 不符", new JsonObject());
        JsonObject video = data(r).getAsJsonObject("videos").getAsJsonObject(r.get("url"));
        if (video == null) return result(1, "不支持的地址", new JsonObject());
        JsonObject m3u8 = new JsonObject();
        m3u8.add("source", video.get("source"));
        JsonObject out = new JsonObject();
        if (video.has("custom")) {
            JsonObject custom = video.getAsJsonObject("custom");
            custom.add("source", video.get("source"));
            m3u8.addProperty("parserType", "CUSTOM");
            m3u8.addProperty("url", Base64.getEncoder().encodeToString(custom.toString().getBytes(StandardCharsets.UTF_8)));
        } else if (video.has("streams")) {
            // 要求的清晰度没有时给第一个
            JsonObject streams = video.getAsJsonObject("streams");
            String quality = streams.has(r.get("quality")) ? r.get("quality") : streams.keySet().iterator().next();
            m3u8.addProperty("parserType", "DIRECT");
            m3u8.addProperty("url", streams.get(quality).getAsString());
            m3u8.addProperty("currentQuality", quality);
            JsonArray qualities = new JsonArray();
            for (String q : streams.keySet()) qualities.add(q);
            m3u8.add("qualityArr", qualities);
            m3u8.addProperty("header", video.get("header").toString());
        }
        // 只有剧集的地址不带 m3u8
        if (m3u8.has("parserType")) out.add("m3u8", m3u8);
        if (video.has("episodes")) out.add("episodeList", video.get("episodes"));
        return result(0, "ok", out);
    }

    // 二次解析取的页面，要带上种子里的 Referer
    Object page(Request r) {
        JsonObject page = data(r).getAsJsonObject("pages").getAsJsonObject(r.get("id"));
        if (page == null) return null;
        if (page.has("referer") && !page.get("referer").getAsString().equals(r.headers.getFirst("Referer"))) {
            return Response.text(403, "referer");
        }
        return page.get("body");
    }

    // 收到页面 JSON（表单字段 data，要有 vid），按视频地址（url 参数）给出播放地址；没有的地址 V 为空
    Object streams(Request r) {
        JsonElement vid = new JsonParser().parse(r.get("data")).getAsJsonObject().get("vid");
        JsonObject streams = data(r).getAsJsonObject("streams");
        if (vid == null) return null;
        JsonObject out = new JsonObject();
        JsonArray list = new JsonArray();
        if (streams.has(r.get("url"))) {
            JsonObject v = new JsonObject();
            v.add("U", streams.get(r.get("url")));
            list.add(v);
        }
        out.add("V", list);
        return out;
    }

    private static JsonObject result(int code, String msg, JsonObject data) {
        JsonObject m = new JsonObject();
        m.addProperty("code", code);
        m.addProperty("msg", msg);
        m.add("data", data);
        return m;
    }
}
