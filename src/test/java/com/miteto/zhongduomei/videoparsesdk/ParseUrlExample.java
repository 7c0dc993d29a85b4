/*
 * Runs the README example end to end. ParseUrl is initialised against the shared StubServer's base
 * URL, one page address is parsed at quality "high", and the listener prints the first entity's
 * stream, qualities, source, headers and episodes. Callbacks arrive on the main looper, so the
 * test thread keeps idling it until a success or failure callback sets done.
 */
package com.miteto.zhongduomei.videoparsesdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.miteto.zhongduomei.videoparsesdk.parseurl.IOnParseUrlListener;
import com.miteto.zhongduomei.videoparsesdk.parseurl.ParseUrl;
import com.miteto.zhongduomei.videoparsesdk.parseurl.bean.EpisodeModle;
import com.miteto.zhongduomei.videoparsesdk.parseurl.bean.M3U8Model;
import com.miteto.zhongduomei.videoparsesdk.parseurl.bean.ParseEntityModle;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubserver.ParseSdkHandler;
import stubserver.StubServer;

/** README 的例子，调用方的部分：对着本机的解析服务 init，解析一个页面地址，打印结果 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ParseUrlExample {
    /**
     * Set by either outcome callback; the polling loop stops once it is true.
     */
    private boolean done;

    @Test
    public void run() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Arguments are the client type, version, secret and the StubServer's base URL.
        ParseUrl.init(context, "sdk_android_baidu", "1.0.0", "secret", ParseSdkHandler.baseUrl(StubServer.shared()));
        ParseUrl.getInstance().parseUrl(context, "http://v.youku.example/show/1001.html", "high", new IOnParseUrlListener() {
            public void onShowProgress() {
                System.out.println("progress shown");
            }

            public void onHideProgress() {
                System.out.println("progress hidden");
            }

            public void onLoadFailure(String tip, int status, int from, Exception e) {
                System.out.println("failure " + status + ": " + tip);
                done = true;
            }

            public void onLoadSuccess(List<ParseEntityModle> list, int from) {
                // Only the first entity is printed, and list.get(0) needs at least one.
                M3U8Model m3u8 = list.get(0).getM3U8Model();
                System.out.println("stream " + m3u8.getUrl() + " (" + m3u8.getCurrentQuality() + " of "
                        + m3u8.getQualityArr() + ", source " + m3u8.getSource() + "), headers " + m3u8.getExtraHeader());
                for (EpisodeModle episode : list.get(0).getEpisodeModleList()) {
                    System.out.println("episode " + episode.getTitle() + " " + episode.getUrl());
                }
                done = true;
            }
        });
        // At most 500 rounds of idling and then sleeping 20 ms, roughly ten seconds. It ends
        // without asserting anything, since the example only prints.
        for (int i = 0; i < 500 && !done; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
