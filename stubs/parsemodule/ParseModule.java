// Stand-in for the app's video-page parse module (not rebuilt here): sends the params to the parse endpoint of the API host and returns its JSON.
package parsemodule;

import java.io.IOException;
import java.io.UncheckedIOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** 解析模块：GET {host}parseVideo?{params}，返回响应正文（VideoParseBean / LiveParserBean 的 JSON） */
public class ParseModule {
    private final String host;
    private final OkHttpClient client = new OkHttpClient();

    public ParseModule(String host) {
        this.host = host;
    }

    public String parse(String params) {
        Request request = new Request.Builder().url(host + "parseVideo?" + params).build();
        try (Response response = client.newCall(request).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("parseVideo HTTP " + response.code());
            }
            return response.body().string();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
