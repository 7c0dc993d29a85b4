/*
 * Robolectric tests that run the splash, settings, game-event, rank, recharge, mall and other
 * centre screens as real activities against the server from TestSupport.server(). Each test builds
 * an activity, clicks its views and checks views, toasts, dialogs or the next started Intent.
 * Where the server's answer arrives later, the test polls with TestSupport.waitUntil until it
 * reaches the UI. The two tests that republish the app version put back version 1.0.0 in a finally
 * block, so later tests see no pending update. The helpers at the end find a fragment's view, read
 * a TextView's text and force a phone-sized layout, which lets RecyclerViews create their rows.
 */
package com.velvalin.qjtv.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.velvalin.qjtv.R;
import com.velvalin.qjtv.TestSupport;
import com.velvalin.qjtv.bean.CheckVersionBean;
import com.velvalin.qjtv.ui.fragment.FuHaoRankFragment;
import com.velvalin.qjtv.ui.fragment.GuessRankFragment;
import com.velvalin.qjtv.ui.fragment.MallChildFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** 启动页、设置、赛事、排行、充值及各中心页：经由真实页面和替身服务器 */
@RunWith(RobolectricTestRunner.class)
public class CentreScreensTest {

    @Before
    public void setUp() {
        // Gets the shared server before each test, ahead of any request a screen sends. The
        // returned handle is not needed here.
        TestSupport.server();
    }

    /** 启动页要的权限，像用户在系统对话框里都允许了一样 */
    private static void grantSplashPermissions() {
        // Without this grant the splash closes itself, as splashClosesWhenPermissionsAreDenied
        // checks. Every test that expects the splash to go on calls this first.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void splashWithoutNewerVersionOpensMain() {
        grantSplashPermissions();
        SplashActivity a = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Each poll advances the main looper by 500 ms so the splash's delayed step can run.
        // Polling stops once the activity is finishing.
        TestSupport.waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return a.isFinishing();
        });
        // With the default published version no offer dialog appears, so the next started screen
        // must be MainActivity.
        assertEquals(MainActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    /** 强制更新（update_type 2）没有“忽略本次”；下载的安装包不是本应用签名的就删掉 */
    @Test
    public void splashOffersForcedUpdateAndDeletesAnUnsignedDownload() {
        grantSplashPermissions();
        // Publishes a newer version that must show the forced offer. The finally block restores
        // 1.0.0 so the offer cannot leak into other tests.
        TestSupport.server().publishVersion(2, "1.0.1", 2);
        try {
            Robolectric.buildActivity(SplashActivity.class).setup();
            // The offer is shown only after the version check answers, so wait until some dialog
            // exists.
            TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != null);
            View offer = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            // clickText returns false when no TextView carries the text, so this proves the forced
            // offer has no ignore button.
            assertFalse(CommunityScreensTest.clickText(offer, "忽略本次"));
            assertTrue(CommunityScreensTest.clickText(offer, "立即更新"));
            // Tapping update now shows a download dialog. It is captured before the wait so the
            // wait follows this dialog, not a later one.
            Dialog download = ShadowDialog.getLatestDialog();
            TestSupport.waitUntil(() -> !download.isShowing());
            File dir = new File(Environment.getExternalStorageDirectory(), "updateAPK");
            // The directory existing shows the download ran. The missing 1.0.1.apk is the deletion
            // of the unsigned package.
            assertTrue(dir.isDirectory());
            assertFalse(new File(dir, "1.0.1.apk").exists());
        } finally {
            TestSupport.server().publishVersion(1, "1.0.0", 1);
        }
    }

    /** 版本检查答的不是成功（code 不为 1）：启动页照样 2 s 后进首页 */
    @Test
    public void splashGoesOnToMainWhenTheVersionCheckIsRefused() {
        // Builds only up to create() and feeds a refused CheckVersionBean (code 0) straight into
        // the callback, without asking the server.
        SplashActivity a = Robolectric.buildActivity(SplashActivity.class).create().get();
        a.returnAppVersionResult(new Gson().fromJson("{\"code\":0,\"msg\":\"服务器繁忙\"}", CheckVersionBean.class));
        // Idling the looper for two seconds lets the splash's timed move to the main screen run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(MainActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    /** 安装包下载失败（404、连不上）：进度框关掉并提示；启动页随后进首页 */
    @Test
    public void failedUpdateDownloadClosesTheProgressDialog() {
        grantSplashPermissions();
        // The download URL points at a file the server does not have, so the download fails.
        TestSupport.server().publishVersion(2, "1.0.1", 2, TestSupport.server().baseUrl() + "files/missing.apk");
        try {
            SplashActivity a = Robolectric.buildActivity(SplashActivity.class).setup().get();
            TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != null);
            assertTrue(CommunityScreensTest.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "立即更新"));
            Dialog download = ShadowDialog.getLatestDialog();
            TestSupport.waitUntil(() -> !download.isShowing());
            // A failed download closes the progress dialog and shows net_error as a toast.
            assertEquals(a.getString(R.string.net_error), ShadowToast.getTextOfLatestToast());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            assertEquals(MainActivity.class.getName(),
                    shadowOf(a).getNextStartedActivity().getComponent().getClassName());

            // Second failure case, reached from the settings screen's update row instead of the
            // splash. This time the URL names a port where the connection fails.
            TestSupport.server().publishVersion(2, "1.0.1", 1, "http://127.0.0.1:1/qjtv.apk");
            // Clears the splash case's toast, so the assertion below can only pass on a toast from
            // the settings flow.
            ShadowToast.reset();
            SettingActivity s = Robolectric.buildActivity(SettingActivity.class).setup().get();
            s.findViewById(R.id.activity_setting_update_ll).performClick();
            // The latest dialog is still the splash's closed download dialog until the settings
            // offer opens, so wait until the latest one is showing.
            TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog().isShowing());
            assertTrue(CommunityScreensTest.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "立即更新"));
            Dialog settingDownload = ShadowDialog.getLatestDialog();
            TestSupport.waitUntil(() -> !settingDownload.isShowing());
            assertEquals(s.getString(R.string.net_error), ShadowToast.getTextOfLatestToast());
        } finally {
            TestSupport.server().publishVersion(1, "1.0.0", 1);
        }
    }

    @Test
    public void splashClosesWhenPermissionsAreDenied() {
        // No grantSplashPermissions call here, so the permissions stay denied and the splash is
        // already finishing after setup.
        assertTrue(Robolectric.buildActivity(SplashActivity.class).setup().get().isFinishing());
    }

    @Test
    public void settingsShowAndClearTheCache() throws IOException {
        // Writes 3 × 1024 = 3072 bytes into the app cache, which the settings row must show as
        // 3.00KB.
        try (FileOutputStream out = new FileOutputStream(new File(RuntimeEnvironment.getApplication().getCacheDir(), "c.bin"))) {
            out.write(new byte[3 * 1024]);
        }
        SettingActivity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
        TextView size = a.findViewById(R.id.activity_setting_preference_tv);
        assertEquals("3.00KB", size.getText().toString());

        // Clearing sets the label to 0K and the success toast. It also empties the cache
        // directory, so list() returns no entries.
        a.findViewById(R.id.activity_setting_clear_ll).performClick();
        assertEquals("0K", size.getText().toString());
        assertEquals(a.getString(R.string.str_clear_sucess), ShadowToast.getTextOfLatestToast());
        assertEquals(0, RuntimeEnvironment.getApplication().getCacheDir().list().length);
    }

    @Test
    public void gameEventsListTheServersDays() {
        GameEventActivity a = Robolectric.buildActivity(GameEventActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.recyclerview);
        // Waits for the server's days to reach the adapter, then lays out the screen.
        // getChildCount counts only rows that have views.
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() > 0);
        layout(a);
        // Three day rows are laid out. The first day is 2023-11-18 and holds two matches in its
        // nested list.
        assertEquals(3, list.getChildCount());
        assertEquals("2023-11-18", ((TextView) list.getChildAt(0).findViewById(R.id.tv_time)).getText().toString());
        RecyclerView matches = list.getChildAt(0).findViewById(R.id.childrecyclerview);
        assertEquals(2, matches.getChildCount());
        assertEquals("红队", ((TextView) matches.getChildAt(0).findViewById(R.id.tv_name_1)).getText().toString());
    }

    @Test
    public void rankCentreShowsTwoTabsWithRankRows() {
        RankCenterActivity a = Robolectric.buildActivity(RankCenterActivity.class).setup().get();
        ViewGroup tabs = a.findViewById(R.id.tab_layout);
        String[] titles = a.getResources().getStringArray(R.array.rank_type);
        // One tab view per rank_type entry. The second tab's label must equal titles[1].
        assertEquals(2, tabs.getChildCount());
        assertEquals(titles[1], ((TextView) tabs.getChildAt(1)).getText().toString());

        // Both rank fragments are added at setup, so both views are found without switching tabs.
        // fragmentView fails with the fragment's name if either is missing.
        View guess = fragmentView(a, GuessRankFragment.class), rich = fragmentView(a, FuHaoRankFragment.class);
        // Waits until each fragment shows its own first-place number from the server: 55 on the
        // guess list and 15600 on the rich list.
        TestSupport.waitUntil(() -> "55".equals(text(guess, R.id.activity_rank_one_number_tv))
                && "15600".equals(text(rich, R.id.activity_rank_one_number_tv)));
        // Counts the adapter's items, not laid-out children, so no layout pass is needed.
        assertEquals(4, ((RecyclerView) guess.findViewById(R.id.activity_rank_recyclerview)).getAdapter().getItemCount());
    }

    @Test
    public void moneyCentreRefusesEmptyAndSmallAmounts() {
        MoneyCenterActivity a = Robolectric.buildActivity(MoneyCenterActivity.class).setup().get();
        // Layout first, so the amount grid has child views to click.
        layout(a);
        RecyclerView grid = a.findViewById(R.id.activity_recharge_money_lv);
        // The last grid cell holds the money_edt box for a custom amount.
        View other = grid.getChildAt(grid.getChildCount() - 1);
        other.performClick();
        // Paying with the empty custom cell selected toasts str_money_empty.
        a.findViewById(R.id.activity_recharge_pay_tv).performClick();
        assertEquals(a.getString(R.string.str_money_empty), ShadowToast.getTextOfLatestToast());

        ((EditText) other.findViewById(R.id.money_edt)).setText("30");
        // Typing 30 shows the str_money_fivty toast without pressing pay, so the minimum check
        // runs as the text changes.
        assertEquals(a.getString(R.string.str_money_fivty), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void typedCustomAmountSurvivesAFocusChangeAndATappedAmountWins() {
        MoneyCenterActivity a = Robolectric.buildActivity(MoneyCenterActivity.class).setup().get();
        layout(a);
        RecyclerView grid = a.findViewById(R.id.activity_recharge_money_lv);
        EditText box = grid.getChildAt(grid.getChildCount() - 1).findViewById(R.id.money_edt);
        box.requestFocus();
        // With the box focused, typing 300 must set the award to 31500.
        box.setText("300");
        TextView award = a.findViewById(R.id.activity_recharge_award_tv);
        assertEquals("31500", award.getText().toString());
        // Losing focus and laying out again must keep both the award and the typed 300. The box is
        // looked up again because layout can rebind the cell.
        box.clearFocus();
        layout(a);
        assertEquals("31500", award.getText().toString());
        assertEquals("300", ((EditText) grid.getChildAt(grid.getChildCount() - 1).findViewById(R.id.money_edt)).getText().toString());
        a.findViewById(R.id.activity_recharge_pay_tv).performClick();
        // No toast after pay means 300 passed both the empty check and the minimum check.
        assertNull(ShadowToast.getTextOfLatestToast());

        // 输入框有焦点时点 100 元：所点金额不被输入框的监听盖掉；太长的数字不让页面崩溃
        box = grid.getChildAt(grid.getChildCount() - 1).findViewById(R.id.money_edt);
        // Focuses the box again, so its listener is active when a preset amount is tapped.
        box.requestFocus();
        // Child 1 is a preset cell. Its award of 10000 must win even though the custom box had
        // focus.
        grid.getChildAt(1).performClick();
        layout(a);
        assertEquals("10000", award.getText().toString());
        ((EditText) grid.getChildAt(grid.getChildCount() - 1).findViewById(R.id.money_edt)).setText("12345678901");
        // 12345678901 has eleven digits and exceeds the int maximum of 2147483647. Typing it must
        // neither crash the screen nor change the award.
        assertEquals("10000", award.getText().toString());
    }

    @Test
    public void mallTabsHoldTheirOrdersAndSetUpTheirLists() throws Exception {
        MallCenterActivity a = Robolectric.buildActivity(MallCenterActivity.class).setup().get();
        // order is a private field of MallChildFragment, so it is read by reflection.
        Field order = MallChildFragment.class.getDeclaredField("order");
        order.setAccessible(true);
        List<Object> orders = new ArrayList<>();
        // The loop walks the manager's fragment list in its own order, and the expected list 2, 1,
        // 3 depends on that order.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            orders.add(order.get(f));
            // A RecyclerView without a layout manager lays out no rows, so each tab's list must
            // have one.
            assertNotNull(((RecyclerView) f.getView().findViewById(R.id.fragment_mallchild_recyclerview)).getLayoutManager());
        }
        assertEquals(Arrays.asList("2", "1", "3"), orders);
    }

    @Test
    public void centreScreensOpenWithTheirCallersExtras() {
        // These screens only have to get through setup without throwing. Nothing else is checked
        // for them.
        Robolectric.buildActivity(MallCenterActivity.class).setup();
        Robolectric.buildActivity(ShouZhiCenterActivity.class).setup();
        Robolectric.buildActivity(ContactServiceActivity.class).setup();
        Robolectric.buildActivity(GuessRankActivity.class).setup();
        Robolectric.buildActivity(RichRankActivity.class).setup();
        // The message extra must appear unchanged in tv_message.
        JPushMsgShowActivity msg = Robolectric.buildActivity(JPushMsgShowActivity.class,
                new Intent().putExtra("message", "比赛即将开始")).setup().get();
        assertEquals("比赛即将开始", text(msg.getWindow().getDecorView(), R.id.tv_message));

        GuessCenterActivity guess = Robolectric.buildActivity(GuessCenterActivity.class).setup().get();
        // The rich-rank row of the guess centre must start RichRankActivity.
        guess.findViewById(R.id.activity_guess_center_fuhaobang_ll).performClick();
        assertEquals(RichRankActivity.class.getName(),
                shadowOf(guess).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Returns the view of the first directly added fragment of the given type. It throws
     * AssertionError with the type's name, so a missing tab fails clearly.
     */
    private static View fragmentView(RankCenterActivity a, Class<? extends Fragment> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f.getView();
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    /**
     * id must name a TextView under root. Otherwise the cast or the null view throws.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** 按手机屏幕大小量一次、摆一次，让列表建出行 */
    private static void layout(Activity a) {
        // Measures the decor view at exactly 1080 × 1920 px and lays it out at that size. This
        // makes RecyclerViews bind their visible rows so getChildAt can reach them.
        View d = a.getWindow().getDecorView();
        d.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        d.layout(0, 0, 1080, 1920);
    }
}
