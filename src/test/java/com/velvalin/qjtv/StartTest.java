/*
 * Launches the app the way the launcher would and checks that its main screen shows data from the
 * shared StubServer. The launch intent's activity is built and run until it starts the next
 * activity, which must be MainActivity. That activity is built too, and the test waits for the
 * home tab's community list. runUntil advances the main looper's clock so delayed messages run,
 * texts collects visible text depth first, and get fetches the card list straight from the server
 * for comparison.
 */
package com.velvalin.qjtv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvalin.qjtv.ui.activity.MainActivity;
import com.velvalin.qjtv.ui.fragment.CommunityChildFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * 启动程序：起本机的替身服务器，像手机一样从启动器打开 App（用户已授予权限），等主界面出现，
 * 打印底部五个标签和首页列表的行，并把主界面截图存为 target/main-screen.png。
 * 运行：mvn -B test -Dtest=StartTest
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartTest {

    @Test
    public void startsFromLauncherToMainScreen() throws Exception {
        // Started first so the server is listening before the app makes any request.
        TestSupport.server();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // The launcher activity is taken from the manifest through the package manager rather than
        // named here.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // getNextStartedActivity returns null until the first activity starts another one, and
        // runUntil waits for that.
        Intent next = runUntil(() -> shadowOf(splash).getNextStartedActivity());
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        RecyclerView rows = homeRows(main);
        // The list fills only after network answers, so the test waits for a first row.
        runUntil(() -> rows.getChildCount() > 0 ? rows : null);
        View screen = main.getWindow().getDecorView();

        List<String> tabs = texts(screen.findViewById(R.id.tab_layout));
        System.out.println("标签: " + tabs);
        // Fetched directly from the server so that each row's title can be looked up in the raw
        // reply.
        String served = get("api/community/card_list?uid=0&type_id=1&page=1");
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            System.out.println("首页行 " + (i + 1) + ": " + texts(row));
            // A substring check: the title only has to appear somewhere in the reply body.
            assertTrue(served.contains(((TextView) row.findViewById(R.id.tv_title)).getText()));
        }
        assertEquals(5, tabs.size());
        assertEquals("首页", tabs.get(0));

        // NATIVE graphics mode makes draw produce real pixels. The bitmap is sized to the laid-out
        // decor view.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/main-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("截图: " + png.getAbsolutePath());
        assertFalse(png.length() == 0);
    }

    /** 首页（第一个标签）里"推荐"社区列表 */
    private static RecyclerView homeRows(MainActivity main) {
        // The home tab is the first fragment, and its list lives in the first
        // CommunityChildFragment among that tab's children.
        Fragment home = main.getSupportFragmentManager().getFragments().get(0);
        for (Fragment child : home.getChildFragmentManager().getFragments()) {
            if (child instanceof CommunityChildFragment) return child.getView().findViewById(R.id.community_recyclerview);
        }
        throw new AssertionError("no community list on the home tab");
    }

    /** 运行主线程（含延时消息）直到拿到结果 */
    private static <T> T runUntil(java.util.function.Supplier<T> result) throws InterruptedException {
        // A 15 s wall-clock limit applies. Each round moves the looper 100 ms forward, running the
        // delayed messages due by then, and sleeps 20 ms so network threads can post answers.
        long end = System.currentTimeMillis() + 15000;
        T value;
        while ((value = result.get()) == null) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        return value;
    }

    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // Only shown, non-empty TextViews count; a hidden or empty one adds nothing.
        if (view instanceof TextView && view.isShown() && ((TextView) view).length() > 0) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    private static String get(String path) throws Exception {
        try (InputStream in = new URL(TestSupport.server().baseUrl() + path).openStream()) {
            // The \A delimiter matches only at the start of input, so next returns the whole body
            // as one token.
            return new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
        }
    }
}
