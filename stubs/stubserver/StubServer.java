// Stand-in for the app's API server (ApiConstants.NET_FOOTBALL_HOST, not reachable): answers ApiService,
// the version check, the APK download and parseVideo on 127.0.0.1 from in-memory state seeded from
// stubs/stubserver/data.json. Other stand-in services add their own route(...) lines below.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;

public class StubServer {
    public static final String HOST_PROPERTY = "qjtv.api.host";
    private static StubServer shared;

    private final Map<String, Handler> routes = new HashMap<>();
    private final AppApi api = new AppApi();
    private HttpServer http;

    public StubServer() {
        route("api/user/check", api::check);
        route("api/user/sendsms", api::sendSms);
        route("api/user/register", api::register);
        route("api/user/login", api::login);
        route("api/user/forgetpwd", api::forgetPwd);
        route("api/user/modify_information", api::modifyInformation);
        route("api/user/feedback", api::feedback);
        route("api/index/index_banner", api::banners);
        route("api/index/index_information", api::news);
        route("api/collection/collection_cate", api::videoTypes);
        route("api/collection/video_collection", api::videoList);
        route("api/collection/video_details", api::videoDetails);
        route("api/collection/collection_details", api::videoComments);
        route("api/collection/review_video", api::reviewVideo);
        route("api/collection/click_collection", api::likeVideo);
        route("api/collection/collection_co", api::collectVideo);
        route("api/user/collection_list", api::collectionList);
        route("api/user/del_collection", api::deleteCollection);
        route("api/community/community_list", api::communities);
        route("api/community/join_community", api::joinCommunity);
        route("api/community/card_list", api::cardList);
        route("api/community/click_card", api::clickCard);
        route("api/community/click_follow", api::follow);
        route("api/community/card_comment_list", api::cardComments);
        route("api/community/comment_reply", api::commentReply);
        route("api/community/people", api::likePeople);
        route("api/community/release_card", api::releaseCard);
        route("api/user/user_release", api::myReleases);
        route("api/user/del_release", api::deleteReleases);
        route("api/user/total_rankings", api::ranks);
        route("api/game/game_list", api::gameList);
        route("api/guess/game_live", api::gameLive);
        route("parsevideo", api::parseVideo);
        route("rrmj/report", new AnalyticsApi());
        ParseSdkHandler.routes(this);
    }

    /** path：小写、不带开头的 / */
    public void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    public synchronized StubServer start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        http.start();
        api.load(baseUrl());
        return this;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public synchronized void stop() {
        if (http != null) http.stop(0);
    }

    /** 最近一次发给 phone 的验证码（smstype 为 reg 或 findpwd），没有则为 null */
    public String smsCode(String smstype, String phone) {
        return api.smsCode(smstype, phone);
    }

    /** 比赛的比分变了（如进球）：之后 game_live 和赛程答新的比分 */
    public void score(String gameId, String a, String b) {
        api.score(gameId, a, b);
    }

    /** 发布一个版本：之后版本检查答它（update_type 2 为强制更新），安装包为本服务器的 files/qjtv.apk */
    public void publishVersion(int versionId, String versionCode, int updateType) {
        publishVersion(versionId, versionCode, updateType, baseUrl() + "files/qjtv.apk");
    }

    /** 同上，安装包在 apkUrl */
    public void publishVersion(int versionId, String versionCode, int updateType, String apkUrl) {
        api.publishVersion(versionId, versionCode, updateType, apkUrl);
    }

    /** 每个类加载器（Robolectric 的每个沙箱）一个，随机端口；启动时把 qjtv.api.host 指向它，之后在该沙箱里初始化的 ApiConstants 都用它 */
    public static synchronized StubServer shared() {
        if (shared == null) {
            try {
                shared = new StubServer().start(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty(HOST_PROPERTY, shared.baseUrl());
        }
        return shared;
    }

    private void serve(HttpExchange ex) throws IOException {
        Response res;
        String line = ex.getRequestMethod() + " " + ex.getRequestURI().getPath();
        try {
            Request r = new Request(ex);
            line = r.method + " /" + r.path + " " + r.params + (r.files.isEmpty() ? "" : " files=" + r.fileNames);
            Handler h = routes.get(r.path);
            Object out = h != null ? h.handle(r) : api.file(r);
            res = out == null ? Response.text(404, "not found") : out instanceof Response ? (Response) out : Response.json(out);
        } catch (Exception e) {
            e.printStackTrace();
            res = Response.text(500, String.valueOf(e));
        }
        System.out.println("[stubserver] " + line + " -> " + res.status);
        ex.getResponseHeaders().set("Content-Type", res.type);
        ex.sendResponseHeaders(res.status, res.body.length == 0 ? -1 : res.body.length);
        if (res.body.length > 0) ex.getResponseBody().write(res.body);
        ex.close();
    }

    public static void main(String[] args) throws IOException {
        StubServer s = new StubServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.out.println("stand-in server at " + s.baseUrl());
    }
}
