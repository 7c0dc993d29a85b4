/*
 * Drives ParseUrl and its request tasks against the shared StubServer, checking both the results
 * and the order of listener callbacks. Each test logs callbacks as strings in calls, and waitFor
 * idles the main looper until enough have arrived. parse expects three entries for a full parse
 * (show, hide, outcome). Second-stage tasks started directly report through collect, with no show
 * or hide. Failure codes 10, 12 and 1026 are asserted for a server failure, an unreachable server
 * and a page source with no task.
 */
package com.miteto.zhongduomei.videoparsesdk.parseurl.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.os.Parcel;

import com.google.gson.Gson;
import com.miteto.zhongduomei.videoparsesdk.core.listener.OnParseListener;
import com.miteto.zhongduomei.videoparsesdk.network.RequestManager;
import com.miteto.zhongduomei.videoparsesdk.parseurl.IOnParseUrlListener;
import com.miteto.zhongduomei.videoparsesdk.parseurl.ParseUrl;
import com.miteto.zhongduomei.videoparsesdk.parseurl.bean.M3U8Model;
import com.miteto.zhongduomei.videoparsesdk.parseurl.bean.ParseEntityModle;
import com.miteto.zhongduomei.videoparsesdk.parseurl.bean.VideoThirdModle;
import com.miteto.zhongduomei.videoparsesdk.parseurl.bean.VideoThirdModleUpdate;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubserver.ParseSdkHandler;
import stubserver.StubServer;

/** ParseUrl 对着本机的解析服务（stubserver）解析页面地址 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ParseUrlTest {
    /**
     * Base URL of the StubServer, also used to build the expected stream URLs.
     */
    private String base;
    /**
     * Callback log in arrival order; helpers append to it and tests compare it whole.
     */
    private final List<String> calls = new ArrayList<>();
    /**
     * Entity list from the latest success callback.
     */
    private List<ParseEntityModle> result;

    /**
     * Runs before every test. A test that re-initialises with another URL, as
     * unreachableServerGives12 does, therefore does not affect the next test.
     */
    @Before
    public void init() throws Exception {
        base = ParseSdkHandler.baseUrl(StubServer.shared());
        init(base);
    }

    private void init(String baseUrl) {
        ParseUrl.init(RuntimeEnvironment.getApplication(), "sdk_android_baidu", "2.1", "secret", baseUrl);
    }

    /**
     * Starts a parse at quality "high" and waits for three log entries. The list returned is calls
     * itself, so later callbacks keep adding to it unless it is cleared.
     */
    private List<String> parse(String url) throws InterruptedException {
        ParseUrl.getInstance().parseUrl(RuntimeEnvironment.getApplication(), url, "high", new IOnParseUrlListener() {
            public void onShowProgress() {
                calls.add("show");
            }

            public void onHideProgress() {
                calls.add("hide");
            }

            public void onLoadFailure(String tip, int status, int from, Exception e) {
                calls.add("failure " + status);
            }

            public void onLoadSuccess(List<ParseEntityModle> list, int from) {
                result = list;
                calls.add("success");
            }
        });
        return waitFor(3);
    }

    private List<String> waitFor(int n) throws InterruptedException {
        // Callbacks are posted to the main looper, so it must be idled. After 500 rounds (about
        // ten seconds of sleeps) the list is returned as it is, and the assertion shows what did
        // arrive.
        for (int i = 0; i < 500 && calls.size() < n; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return calls;
    }

    // 二次解析任务的回调
    private final OnParseListener collect = new OnParseListener() {
        // Second-stage tasks report here, with no show or hide; the position argument is ignored.
        public void onParseSuccess(List<ParseEntityModle> list, int position) {
            result = list;
            calls.add("success");
        }

        public void onParseFailed(String msg, int code, int position, Exception e) {
            calls.add("failure " + code);
        }
    };

    // 取本机页面 2002，在 ts 和 te 之间截出 vid 填进地址模板
    private VideoThirdModleUpdate cut(String ts, String te) {
        // The V entry's U template holds vvvkk123, and the expected results show it replaced by
        // the cut value: 2002 gives /media/2002/mp4.m3u8.
        String page = base + "/parsesdk/page?id=2002";
        Map<String, Object> v = Map.of("C", page, "U", base + "/media/vvvkk123/mp4.m3u8");
        // Serialising the map and reading it back with Gson builds the model from its JSON names
        // ts, te, C and V.
        return new Gson().fromJson(new Gson().toJson(Map.of("ts", ts, "te", te, "C", page, "V", List.of(v))),
                VideoThirdModleUpdate.class);
    }

    private static ParseEntityModle entity() {
        ParseEntityModle entity = new ParseEntityModle();
        entity.setM3U8Model(new M3U8Model());
        return entity;
    }

    @Test
    public void directResultGivesStreamHeadersAndEpisodes() throws Exception {
        assertEquals(Arrays.asList("show", "hide", "success"), parse("http://v.youku.example/show/1001.html"));
        M3U8Model m3u8 = result.get(0).getM3U8Model();
        assertEquals(base + "/media/1001/high.m3u8", m3u8.getUrl());
        assertEquals("http://v.youku.example/", m3u8.getExtraHeader().get("Referer"));
        assertEquals("第2集", result.get(0).getEpisodeModleList().get(1).getTitle());
    }

    @Test
    public void unknownClientTypeIsRefused() {
        assertThrows(IllegalArgumentException.class,
                () -> ParseUrl.init(RuntimeEnvironment.getApplication(), "sdk_android_other", "2.1", "secret", base));
    }

    @Test
    public void customResultEndsWithSecondStageUrl() throws Exception {
        // BASE_URL is a static field, so pointing it at the StubServer's parse_ios.php also holds
        // for tests that run later in the same JVM.
        DirectParseTask.BASE_URL = base + "/parse_ios.php?url=";
        assertEquals(Arrays.asList("show", "hide", "success"), parse("http://v.qq.example/x/2001.html"));
        assertEquals(base + "/media/2001/mp4.m3u8", result.get(0).getM3U8Model().getUrl());
    }

    @Test
    public void customResultWithQueryInUrlOrWithoutStream() throws Exception {
        DirectParseTask.BASE_URL = base + "/parse_ios.php?url=";
        // 视频地址自带参数，模型里没有 HEADER
        assertEquals(Arrays.asList("show", "hide", "success"), parse("http://v.qq.example/x/2002.html"));
        assertEquals(base + "/media/2002/mp4.m3u8", result.get(0).getM3U8Model().getUrl());
        // 二次解析没有给出地址
        calls.clear();
        // calls was cleared just before, so this parse's three entries start at index 0.
        assertEquals(Arrays.asList("show", "hide", "failure 10"), parse("http://v.qq.example/x/2003.html"));
    }

    @Test
    public void episodeOnlyResultGivesEpisodes() throws Exception {
        assertEquals(Arrays.asList("show", "hide", "success"), parse("http://v.youku.example/list/1003.html"));
        assertEquals("第3集", result.get(0).getEpisodeModleList().get(0).getTitle());
    }

    @Test
    public void secondStageCutsValueBetweenMarkers() throws Exception {
        // te 也出现在 ts 之前
        new ThirdParseTask(RuntimeEnvironment.getApplication(), cut("\"vid\":\"", "\""), entity(), collect).start();
        // collect logs no show or hide, so a single entry means the task finished.
        assertEquals(Arrays.asList("success"), waitFor(1));
        assertEquals(base + "/media/2002/mp4.m3u8", result.get(0).getM3U8Model().getUrls()[0]);
        // 页面里没有 ts
        new ThirdParseTask(RuntimeEnvironment.getApplication(), cut("\"pid\":\"", "\""), entity(), collect).start();
        // calls was not cleared, so each expectation extends the previous one.
        assertEquals(Arrays.asList("success", "failure 10"), waitFor(2));
        // The same markers are missing from the page, yet LetvParseTask reports 12 where
        // ThirdParseTask reported 10.
        new LetvParseTask(RuntimeEnvironment.getApplication(), cut("\"pid\":\"", "\""), entity(), collect).start();
        assertEquals(Arrays.asList("success", "failure 10", "failure 12"), waitFor(3));
    }

    @Test
    public void formRequestPostsFieldsWithoutGivenContentType() throws Exception {
        // Posts one form field, data, with an empty header map. The success listener logs V[0].U
        // from the JSON reply.
        RequestManager.getInstance().addToQueue(new FormRequest(RuntimeEnvironment.getApplication(),
                base + "/parse_ios.php?url=2001", new HashMap<>(), Collections.singletonMap("data", "{\"vid\":\"2001\"}"),
                r -> calls.add(r.optJSONArray("V").optJSONObject(0).optString("U")), e -> calls.add("error")), "form");
        assertEquals(Arrays.asList(base + "/media/2001/mp4.m3u8"), waitFor(1));
    }

    @Test
    public void modelWithEntriesSurvivesParcel() {
        VideoThirdModle model = new Gson().fromJson("{\"source\":\"QQ\",\"V\":[{\"U\":\"u1\",\"C\":\"c1\"}]}", VideoThirdModle.class);
        Parcel parcel = Parcel.obtain();
        model.writeToParcel(parcel, 0);
        // Rewinds to the start so createFromParcel reads what writeToParcel wrote.
        parcel.setDataPosition(0);
        // Checks that the V array, not only source, survives the round trip.
        assertEquals("c1", VideoThirdModle.CREATOR.createFromParcel(parcel).getV()[0].getC());
    }

    @Test
    public void serverFailureCodeGives10() throws Exception {
        assertEquals(Arrays.asList("show", "hide", "failure 10"), parse("http://v.youku.example/show/none.html"));
    }

    @Test
    public void unreachableServerGives12() throws Exception {
        int port;
        // Binds a free port and closes it at once, so nothing is listening when the SDK connects.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        init("http://127.0.0.1:" + port);
        assertEquals(Arrays.asList("show", "hide", "failure 12"), parse("http://v.youku.example/show/1001.html"));
    }

    @Test
    public void sourceWithoutTaskGives1026() throws Exception {
        assertEquals(Arrays.asList("show", "hide", "failure 1026"), parse("http://tv.letv.example/3001.html"));
    }
}
