package com.miteto.zhongduomei.videoparsesdk.parseurl.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.miteto.zhongduomei.videoparsesdk.parseurl.IOnParseUrlListener;
import com.miteto.zhongduomei.videoparsesdk.parseurl.ParseUrl;
import com.miteto.zhongduomei.videoparsesdk.parseurl.bean.M3U8Model;
import com.miteto.zhongduomei.videoparsesdk.parseurl.bean.ParseEntityModle;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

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
    private String base;
    private final List<String> calls = new ArrayList<>();
    private List<ParseEntityModle> result;

    @Before
    public void init() throws Exception {
        base = ParseSdkHandler.baseUrl(StubServer.shared());
        init(base);
    }

    private void init(String baseUrl) {
        ParseUrl.init(RuntimeEnvironment.getApplication(), "sdk_android_baidu", "2.1", "secret", baseUrl);
    }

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
        for (int i = 0; i < 500 && calls.size() < 3; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return calls;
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
        DirectParseTask.BASE_URL = base + "/parse_ios.php?url=";
        assertEquals(Arrays.asList("show", "hide", "success"), parse("http://v.qq.example/x/2001.html"));
        assertEquals(base + "/media/2001/mp4.m3u8", result.get(0).getM3U8Model().getUrl());
    }

    @Test
    public void serverFailureCodeGives10() throws Exception {
        assertEquals(Arrays.asList("show", "hide", "failure 10"), parse("http://v.youku.example/show/none.html"));
    }

    @Test
    public void unreachableServerGives12() throws Exception {
        int port;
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
