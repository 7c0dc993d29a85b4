// Stand-in for the app's API server (part of stubserver): status, content type and body of an answer.
package stubserver;

import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;

public class Response {
    public final int status;
    public final String type;
    public final byte[] body;

    public Response(int status, String type, byte[] body) {
        this.status = status;
        this.type = type;
        this.body = body;
    }

    public static Response json(Object o) {
        return new Response(200, "application/json; charset=utf-8", new Gson().toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    public static Response text(int status, String s) {
        return new Response(status, "text/plain; charset=utf-8", s.getBytes(StandardCharsets.UTF_8));
    }
}
