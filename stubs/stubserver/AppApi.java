// Stand-in for the app's API server (part of stubserver): the app's endpoints over in-memory state
// seeded from data.json. Requests are served one at a time (the server's single dispatcher thread).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

class AppApi {
    static final String DATA = "stubs/stubserver/data.json";
    static final int PAGE_SIZE = 5;

    private JsonObject db;
    private String base;
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    /** 点赞："v:uid:id" 视频，"vc:" 视频评论，"p:" 帖子，"pc:" 帖子评论 */
    private final Set<String> likes = new HashSet<>();
    /** 收藏、关注作者、加入圈子："uid:id"，按加入顺序 */
    private final Set<String> collects = new java.util.LinkedHashSet<>();
    private final Set<String> follows = new HashSet<>();
    private final Set<String> joins = new HashSet<>();
    private final Random random = new Random();

    void load(String baseUrl) throws IOException {
        base = baseUrl;
        String text = new String(Files.readAllBytes(Paths.get(DATA)), StandardCharsets.UTF_8);
        db = new JsonParser().parse(text.replace("{host}", baseUrl)).getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : db.getAsJsonObject("files").entrySet()) {
            files.put(e.getKey(), Base64.getDecoder().decode(e.getValue().getAsString()));
        }
        for (JsonElement e : db.getAsJsonArray("likes")) likes.add(e.getAsString());
        for (JsonElement e : db.getAsJsonArray("collects")) collects.add(e.getAsString());
        for (JsonElement e : db.getAsJsonArray("follows")) follows.add(e.getAsString());
        for (JsonElement e : db.getAsJsonArray("joins")) joins.add(e.getAsString());
    }

    String smsCode(String type, String phone) {
        return smsCodes.get(type + ":" + phone);
    }

    void score(String gameId, String a, String b) {
        JsonObject g = find("games", gameId);
        g.addProperty("a_win_num", a);
        g.addProperty("b_win_num", b);
    }

    void publishVersion(int versionId, String versionCode, int updateType, String apkUrl) {
        JsonObject v = db.getAsJsonObject("version");
        v.addProperty("version_id", versionId);
        v.addProperty("version_code", versionCode);
        v.addProperty("update_type", updateType);
        v.addProperty("apk_url", apkUrl);
    }

    // ---------- 用户 ----------

    Object check(Request r) {
        return res(1, "", db.get("version"));
    }

    Object sendSms(Request r) {
        String type = r.get("smstype"), phone = r.get("phone");
        if (!phone.matches("1\\d{10}")) return res(0, "手机号格式不正确", null);
        if (!type.equals("reg") && !type.equals("findpwd")) return res(0, "短信类型错误", null);
        boolean known = userByPhone(phone) != null;
        if (type.equals("reg") && known) return res(0, "该手机号已注册", null);
        if (type.equals("findpwd") && !known) return res(0, "该手机号未注册", null);
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(type + ":" + phone, code);
        System.out.println("[stubserver] sms " + type + " " + phone + " code " + code);
        return res(1, "验证码已发送", null);
    }

    Object register(Request r) {
        String phone = r.get("phone"), pwd = r.get("password");
        if (userByPhone(phone) != null) return res(0, "该手机号已注册", null);
        if (!r.get("code").equals(smsCode("reg", phone))) return res(0, "验证码错误", null);
        if (pwd.isEmpty()) return res(0, "密码不能为空", null);
        JsonObject u = new JsonObject();
        u.addProperty("id", String.valueOf(nextId("users")));
        u.addProperty("username", "球迷" + phone.substring(phone.length() - 4));
        u.addProperty("password", pwd);
        u.addProperty("phone", phone);
        u.addProperty("head_portrait", db.get("default_avatar").getAsString());
        u.addProperty("sex", "0");
        u.addProperty("memberlevel", "0");
        arr("users").add(u);
        smsCodes.remove("reg:" + phone);
        return res(1, "注册成功", u);
    }

    Object login(Request r) {
        JsonObject u = userByPhone(r.get("phone"));
        if (u == null || !str(u, "password").equals(r.get("pwd"))) return res(0, "手机号或密码错误", null);
        return res(1, "登录成功", u);
    }

    Object forgetPwd(Request r) {
        String phone = r.get("phone");
        if (!r.get("code").equals(smsCode("findpwd", phone))) return res(0, "验证码错误", null);
        JsonObject u = userByPhone(phone);
        if (u == null) return res(0, "该手机号未注册", null);
        if (r.get("password").isEmpty()) return res(0, "密码不能为空", null);
        u.addProperty("password", r.get("password"));
        smsCodes.remove("findpwd:" + phone);
        return res(1, "密码修改成功", null);
    }

    Object modifyInformation(Request r) {
        JsonObject u = find("users", r.get("id"));
        if (u == null) return res(0, "用户不存在", null);
        if (r.files.containsKey("head_portrait")) {
            u.addProperty("head_portrait", store(r, "head_portrait"));
        }
        if (r.params.containsKey("phone")) {
            JsonObject other = userByPhone(r.get("phone"));
            if (!r.get("phone").matches("1\\d{10}")) return res(0, "手机号格式不正确", null);
            if (other != null && other != u) return res(0, "该手机号已被使用", null);
            u.addProperty("phone", r.get("phone"));
        }
        if (r.params.containsKey("username")) {
            if (r.get("username").isEmpty()) return res(0, "昵称不能为空", null);
            u.addProperty("username", r.get("username"));
        }
        if (r.params.containsKey("sex")) u.addProperty("sex", r.get("sex"));
        return res(1, "修改成功", u);
    }

    Object feedback(Request r) {
        if (r.get("content").isEmpty()) return res(0, "反馈内容不能为空", null);
        JsonObject f = new JsonObject();
        f.addProperty("uid", r.get("uid"));
        f.addProperty("content", r.get("content"));
        f.addProperty("ctime", now());
        arr("feedback").add(f);
        return res(1, "反馈成功", null);
    }

    // ---------- 首页 ----------

    Object banners(Request r) {
        return res(1, "", db.get("banners"));
    }

    Object news(Request r) {
        return list(page(all("news"), r));
    }

    // ---------- 视频 ----------

    Object videoTypes(Request r) {
        return res(1, "", db.get("video_types"));
    }

    Object videoList(Request r) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject v : all("videos")) {
            if (r.get("type_id").isEmpty() || r.get("type_id").equals(str(v, "type_id"))) out.add(video(v, r.get("uid")));
        }
        return list(page(out, r));
    }

    Object videoDetails(Request r) {
        JsonObject v = find("videos", r.get("collection_id"));
        return v == null ? res(0, "视频不存在", null) : res(1, "", video(v, r.get("uid")));
    }

    Object videoComments(Request r) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : newest("video_comments")) {
            if (!str(c, "video_id").equals(r.get("collection_id"))) continue;
            JsonObject o = c.deepCopy();
            o.addProperty("is_zan", likes.contains("vc:" + r.get("uid") + ":" + str(c, "id")) ? 1 : 0);
            o.add("get_user", author(str(c, "uid")));
            out.add(o);
        }
        return list(page(out, r));
    }

    Object reviewVideo(Request r) {
        JsonObject v = find("videos", r.get("collection_id"));
        if (find("users", r.get("uid")) == null) return res(0, "请先登录", null);
        if (v == null) return res(0, "视频不存在", null);
        if (r.get("content").isEmpty()) return res(0, "评论内容不能为空", null);
        JsonObject c = new JsonObject();
        c.addProperty("id", nextId("video_comments"));
        c.addProperty("video_id", str(v, "id"));
        c.addProperty("uid", r.get("uid"));
        c.addProperty("content", r.get("content"));
        c.addProperty("like_num", 0);
        c.addProperty("ctime", now());
        arr("video_comments").add(c);
        bump(v, "comment", 1);
        return res(1, "评论成功", null);
    }

    Object likeVideo(Request r) {
        if (find("users", r.get("uid")) == null) return res(0, "请先登录", null);
        boolean video = r.get("type").equals("1");
        JsonObject o = find(video ? "videos" : "video_comments", r.get("id"));
        if (o == null) return res(0, video ? "视频不存在" : "评论不存在", null);
        return like((video ? "v:" : "vc:") + r.get("uid") + ":" + r.get("id"), o, video ? "point" : "like_num");
    }

    Object collectVideo(Request r) {
        if (find("users", r.get("uid")) == null) return res(0, "请先登录", null);
        if (find("videos", r.get("collection_id")) == null) return res(0, "视频不存在", null);
        return toggle(collects, r.get("uid") + ":" + r.get("collection_id")) ? res(1, "收藏成功", null) : res(1, "已取消收藏", null);
    }

    Object collectionList(Request r) {
        List<JsonObject> out = new ArrayList<>();
        for (String k : collects) {
            String[] p = k.split(":");
            JsonObject v = find("videos", p[1]);
            if (p[0].equals(r.get("uid")) && v != null) out.add(video(v, p[0]));
        }
        Collections.reverse(out);
        return list(page(out, r));
    }

    Object deleteCollection(Request r) {
        if (find("users", r.get("uid")) == null) return res(0, "请先登录", null);
        for (String id : ids(r)) collects.remove(r.get("uid") + ":" + id);
        return res(1, "删除成功", null);
    }

    // ---------- 社区 ----------

    Object communities(Request r) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : all("communities")) {
            JsonObject o = c.deepCopy();
            int cards = 0;
            for (JsonObject p : all("posts")) if (str(p, "type_id").equals(str(c, "id"))) cards++;
            o.addProperty("card_num", String.valueOf(cards));
            o.addProperty("is_follow", joins.contains(r.get("uid") + ":" + str(c, "id")) ? 1 : 0);
            out.add(o);
        }
        return list(page(out, r));
    }

    Object joinCommunity(Request r) {
        if (find("users", r.get("uid")) == null) return res(0, "请先登录", null);
        JsonObject c = find("communities", r.get("id"));
        if (c == null) return res(0, "圈子不存在", null);
        boolean on = toggle(joins, r.get("uid") + ":" + r.get("id"));
        bump(c, "fans_num", on ? 1 : -1);
        return res(1, on ? "加入成功" : "已退出圈子", null);
    }

    Object cardList(Request r) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : newest("posts")) {
            if (!str(p, "type_id").equals(r.get("type_id")) || !str(p, "title").contains(r.get("title"))) continue;
            out.add(post(p, r.get("uid")));
        }
        return list(page(out, r));
    }

    Object clickCard(Request r) {
        if (find("users", r.get("uid")) == null) return res(0, "请先登录", null);
        boolean card = r.get("type").equals("1");
        JsonObject o = find(card ? "posts" : "post_comments", r.get("id"));
        if (o == null) return res(0, card ? "帖子不存在" : "评论不存在", null);
        return like((card ? "p:" : "pc:") + r.get("uid") + ":" + r.get("id"), o, card ? "num_like" : "like_num");
    }

    Object follow(Request r) {
        if (find("users", r.get("uid")) == null) return res(0, "请先登录", null);
        if (find("users", r.get("follow_id")) == null) return res(0, "用户不存在", null);
        if (r.get("uid").equals(r.get("follow_id"))) return res(0, "不能关注自己", null);
        return toggle(follows, r.get("uid") + ":" + r.get("follow_id")) ? res(1, "关注成功", null) : res(1, "已取消关注", null);
    }

    Object cardComments(Request r) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : newest("post_comments")) {
            if (str(c, "card_id").equals(r.get("card_id"))) out.add(comment(c, r.get("uid")));
        }
        return list(page(out, r));
    }

    Object commentReply(Request r) {
        JsonObject u = find("users", r.get("uid")), p = find("posts", r.get("card_id"));
        if (u == null) return res(0, "请先登录", null);
        if (p == null) return res(0, "帖子不存在", null);
        if (r.get("content").isEmpty()) return res(0, "评论内容不能为空", null);
        JsonObject c = new JsonObject(), parent = null;
        if (!r.get("comment_id").isEmpty()) {
            parent = find("post_comments", r.get("comment_id"));
            if (parent == null) {
                JsonObject reply = find("post_replies", r.get("comment_id"));
                if (reply != null) parent = find("post_comments", str(reply, "comment_id"));
            }
            if (parent == null || !str(parent, "card_id").equals(str(p, "id"))) return res(0, "评论不存在", null);
            c.addProperty("id", String.valueOf(nextId("post_replies")));
            c.addProperty("comment_id", str(parent, "id"));
            c.addProperty("to_uid", r.get("to_uid").isEmpty() ? str(parent, "uid") : r.get("to_uid"));
        } else {
            c.addProperty("id", String.valueOf(nextId("post_comments")));
            c.addProperty("card_id", str(p, "id"));
            c.addProperty("like_num", "0");
        }
        c.addProperty("uid", str(u, "id"));
        c.addProperty("content", r.get("content"));
        c.addProperty("ctime", now());
        arr(parent == null ? "post_comments" : "post_replies").add(c);
        bump(p, "num_msg", 1);
        JsonArray data = new JsonArray();
        data.add(comment(parent == null ? c : parent, str(u, "id")));
        return res(1, parent == null ? "评论成功" : "回复成功", data);
    }

    Object likePeople(Request r) {
        JsonObject p = find("posts", r.get("card_id"));
        if (p == null) return res(0, "帖子不存在", null);
        JsonArray photos = new JsonArray();
        for (JsonObject u : all("users")) {
            if (likes.contains("p:" + str(u, "id") + ":" + str(p, "id"))) photos.add(str(u, "head_portrait"));
        }
        JsonObject d = new JsonObject();
        d.addProperty("num", str(p, "num_like"));
        d.add("photos", photos);
        return res(1, "", d);
    }

    Object releaseCard(Request r) {
        if (find("users", r.get("uid")) == null) return res(0, "请先登录", null);
        if (r.get("title").isEmpty() || r.get("main_txt").isEmpty()) return res(0, "标题和内容不能为空", null);
        JsonObject p = new JsonObject();
        long now = now();
        p.addProperty("id", String.valueOf(nextId("posts")));
        p.addProperty("type_id", str(all("communities").get(0), "id"));
        p.addProperty("uid", r.get("uid"));
        p.addProperty("title", r.get("title"));
        p.addProperty("main_txt", r.get("main_txt"));
        String[] slots = {"pic_h", "pic_h2", "pic_h3"};
        int n = 0;
        for (String k : slots) if (r.files.containsKey(k)) p.addProperty(slots[n++], store(r, k));
        while (n < 3) p.addProperty(slots[n++], "");
        p.addProperty("num_like", "0");
        p.addProperty("num_msg", "0");
        p.addProperty("ctime", now);
        p.addProperty("ntime", new SimpleDateFormat("MM-dd HH:mm").format(new Date(now * 1000)));
        p.addProperty("dstatus", 1);
        arr("posts").add(p);
        return res(1, "发布成功", null);
    }

    Object myReleases(Request r) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : newest("posts")) if (str(p, "uid").equals(r.get("uid"))) out.add(post(p, r.get("uid")));
        return list(page(out, r));
    }

    Object deleteReleases(Request r) {
        if (find("users", r.get("uid")) == null) return res(0, "请先登录", null);
        Set<String> ids = new HashSet<>(ids(r));
        JsonArray keep = new JsonArray();
        for (JsonObject p : all("posts")) {
            if (!(ids.contains(str(p, "id")) && str(p, "uid").equals(r.get("uid")))) keep.add(p);
        }
        db.add("posts", keep);
        return res(1, "删除成功", null);
    }

    // ---------- 排行、赛事、直播、解析 ----------

    Object ranks(Request r) {
        JsonArray src = db.getAsJsonObject("ranks").getAsJsonArray(r.get("type"));
        if (src == null) return res(0, "排行类型错误", null);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : src) rows.add(e.getAsJsonObject());
        rows.sort((a, b) -> Double.compare(b.get("total_amount").getAsDouble(), a.get("total_amount").getAsDouble()));
        JsonArray out = new JsonArray();
        for (JsonObject row : rows) {
            JsonObject u = find("users", str(row, "uid")), o = new JsonObject();
            o.addProperty("id", String.valueOf(out.size() + 1));
            o.addProperty("username", u == null ? "" : str(u, "username"));
            o.addProperty("head_portrait", u == null ? "" : str(u, "head_portrait"));
            o.addProperty("total_amount", str(row, "total_amount"));
            out.add(o);
        }
        return res(1, "", out);
    }

    Object gameList(Request r) {
        Map<String, JsonArray> days = new LinkedHashMap<>();
        for (JsonObject g : all("games")) days.computeIfAbsent(str(g, "date"), k -> new JsonArray()).add(g);
        List<JsonObject> out = new ArrayList<>();
        for (Map.Entry<String, JsonArray> e : days.entrySet()) {
            JsonObject d = new JsonObject();
            d.addProperty("time", e.getKey());
            d.add("phase_list", e.getValue());
            out.add(d);
        }
        return res(1, "", page(out, r));
    }

    Object gameLive(Request r) {
        JsonObject g = find("games", r.get("game_id"));
        JsonElement live = db.getAsJsonObject("live").get(r.get("game_id"));
        if (g == null || live == null) return res(0, "比赛不存在", null);
        JsonObject o = live.getAsJsonObject().deepCopy();
        for (String k : new String[]{"pic_a", "pic_b", "play_a_name", "play_b_name", "a_win_num", "b_win_num"}) o.add(k, g.get(k));
        return res(1, "", o);
    }

    Object parseVideo(Request r) {
        JsonElement streams = db.getAsJsonObject("parse").get(r.get("url"));
        if (streams == null) return res(1, "无法解析该地址", null);
        JsonObject d = new JsonObject();
        d.add("streams", streams);
        return res(0, "", d);
    }

    /** GET files/...：数据里的图片、APK 和上传的文件 */
    Object file(Request r) {
        byte[] b = files.get(r.path);
        if (b == null) return null;
        String type = r.path.endsWith(".png") ? "image/png" : r.path.endsWith(".jpg") ? "image/jpeg"
                : r.path.endsWith(".apk") ? "application/vnd.android.package-archive" : "application/octet-stream";
        return new Response(200, type, b);
    }

    // ---------- 工具 ----------

    private static Map<String, Object> res(int code, String msg, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("msg", msg);
        if (data != null) m.put("data", data);
        return m;
    }

    /** BaseRespose 的外壳：{"code":1,"msg":"","data":{"data":[...]}} */
    private static Object list(JsonArray rows) {
        JsonObject d = new JsonObject();
        d.add("data", rows);
        return res(1, "", d);
    }

    private static JsonArray page(List<JsonObject> rows, Request r) {
        JsonArray out = new JsonArray();
        int from = (r.page() - 1) * PAGE_SIZE;
        for (int i = from; i < rows.size() && i < from + PAGE_SIZE; i++) out.add(rows.get(i));
        return out;
    }

    private JsonArray arr(String key) {
        if (!db.has(key)) db.add(key, new JsonArray());
        return db.getAsJsonArray(key);
    }

    private List<JsonObject> all(String key) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : arr(key)) out.add(e.getAsJsonObject());
        return out;
    }

    /** 新加的在数组末尾，列表按新到旧给出 */
    private List<JsonObject> newest(String key) {
        List<JsonObject> out = all(key);
        Collections.reverse(out);
        return out;
    }

    private JsonObject find(String key, String id) {
        for (JsonObject o : all(key)) if (str(o, "id").equals(id)) return o;
        return null;
    }

    private JsonObject userByPhone(String phone) {
        for (JsonObject u : all("users")) if (str(u, "phone").equals(phone)) return u;
        return null;
    }

    private int nextId(String key) {
        int max = 0;
        for (JsonObject o : all(key)) max = Math.max(max, Integer.parseInt(str(o, "id")));
        return max + 1;
    }

    private static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** 计数加减，保持原来的类型（数字或数字字符串） */
    private static void bump(JsonObject o, String k, int d) {
        int n = Math.max(0, (str(o, k).isEmpty() ? 0 : Integer.parseInt(str(o, k))) + d);
        if (o.has(k) && o.get(k).getAsJsonPrimitive().isString()) o.addProperty(k, String.valueOf(n));
        else o.addProperty(k, n);
    }

    private static boolean toggle(Set<String> set, String key) {
        if (set.remove(key)) return false;
        set.add(key);
        return true;
    }

    private Object like(String key, JsonObject o, String counter) {
        boolean on = toggle(likes, key);
        bump(o, counter, on ? 1 : -1);
        return res(1, on ? "点赞成功" : "已取消点赞", null);
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** ids 是 JSON 数组文本：[12,15] 或 ["12","15"] */
    private static List<String> ids(Request r) {
        List<String> out = new ArrayList<>();
        try {
            for (JsonElement e : new JsonParser().parse(r.get("ids")).getAsJsonArray()) out.add(e.getAsString());
        } catch (RuntimeException e) {
            for (String s : r.get("ids").split(",")) if (!s.trim().isEmpty()) out.add(s.trim());
        }
        return out;
    }

    /** 上传的文件存在内存里，返回它的地址 */
    private String store(Request r, String part) {
        String name = r.fileNames.get(part).toLowerCase();
        String path = "files/upload/" + (files.size() + 1) + (name.contains(".") ? name.substring(name.lastIndexOf('.')) : "");
        files.put(path, r.files.get(part));
        return base + path;
    }

    private JsonObject author(String uid) {
        JsonObject u = find("users", uid), o = new JsonObject();
        o.addProperty("username", u == null ? "" : str(u, "username"));
        o.addProperty("head_portrait", u == null ? "" : str(u, "head_portrait"));
        return o;
    }

    private JsonObject video(JsonObject v, String uid) {
        JsonObject o = v.deepCopy();
        o.addProperty("is_zan", likes.contains("v:" + uid + ":" + str(v, "id")) ? 1 : 0);
        o.addProperty("is_collect", collects.contains(uid + ":" + str(v, "id")) ? 1 : 0);
        return o;
    }

    private JsonObject post(JsonObject p, String uid) {
        JsonObject o = p.deepCopy();
        o.addProperty("is_zan", likes.contains("p:" + uid + ":" + str(p, "id")) ? 1 : 0);
        o.addProperty("is_follow", follows.contains(uid + ":" + str(p, "uid")) ? 1 : 0);
        o.add("get_user", author(str(p, "uid")));
        return o;
    }

    private JsonObject comment(JsonObject c, String uid) {
        JsonObject o = c.deepCopy(), u = author(str(c, "uid"));
        o.addProperty("username", str(u, "username"));
        o.addProperty("head_portrait", str(u, "head_portrait"));
        o.addProperty("is_zan", likes.contains("pc:" + uid + ":" + str(c, "id")) ? 1 : 0);
        JsonArray hf = new JsonArray();
        for (JsonObject h : all("post_replies")) {
            if (!str(h, "comment_id").equals(str(c, "id"))) continue;
            JsonObject x = h.deepCopy();
            x.addProperty("from_name", str(author(str(h, "uid")), "username"));
            x.addProperty("to_name", str(author(str(h, "to_uid")), "username"));
            hf.add(x);
        }
        o.add("hf", hf);
        o.addProperty("is_hf", hf.size() > 0 ? 1 : 0);
        return o;
    }
}
