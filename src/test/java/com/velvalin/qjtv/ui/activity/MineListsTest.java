/*
 * Robolectric tests for the collected-videos and play-history screens. Before each test,
 * TestSupport.server() is called and user 1 is saved as logged in. Static helpers read the
 * server's collection list and find rows by id. The tests use them to compare adapter contents
 * with server or greenDAO state after clicks. Each list test first opens a row and checks the
 * intent for VideoDetailsActivity. It then switches to edit mode, ticks rows and deletes them,
 * checking both the adapter and the store behind it.
 */
package com.velvalin.qjtv.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.velvalin.qjtv.R;
import com.velvalin.qjtv.TestSupport;
import com.velvalin.qjtv.api.Api;
import com.velvalin.qjtv.api.HostType;
import com.velvalin.qjtv.app.MyApplication;
import com.velvalin.qjtv.bean.VideoListBean;
import com.velvalin.qjtv.greendao.gen.WatchHistoryBeanDao;
import com.velvalin.qjtv.ui.adapter.MyCollectVideoAdapter;
import com.velvalin.qjtv.ui.adapter.WatchHistoryAdapter;
import com.velvalin.qjtv.ui.util.DLVideoParseUtil;
import com.velvalin.qjtv.ui.util.SaveUserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MineListsTest {

    @Before
    public void setUp() {
        TestSupport.server();
        SaveUserInfo.saveUser("1", "测试球迷", "123456", "13800138000", "", "1", "1");
    }

    /**
     * Blocks on the first emitted response and returns page 1 of user 1's collection, which the
     * tests treat as the server-side truth for the adapter.
     */
    static List<VideoListBean> collected() {
        Map<String, String> map = new HashMap<>();
        map.put("uid", "1");
        map.put("page", "1");
        return Api.getDefault(HostType.FOOTBALL_TV).getCollectVideoList(map).toBlocking().first().data.getData();
    }

    /**
     * Linear scan that returns the first index whose id matches, or -1 when none does; for
     * example, ids [3, 5] with id 5 give 1.
     */
    static int indexOf(List<VideoListBean> list, int id) {
        for (int i = 0; i < list.size(); i++) if (list.get(i).getId() == id) return i;
        return -1;
    }

    /**
     * Same scan over the adapter's own items, so the result is an adapter position, which is what
     * clickInRow expects.
     */
    static int rowOf(MyCollectVideoAdapter adapter, int id) {
        for (int i = 0; i < adapter.getSize(); i++) if (adapter.get(i).getId() == id) return i;
        return -1;
    }

    /**
     * Throws NullPointerException if the position has no bound view holder (for example, a row off
     * screen) or if the row lacks the view id.
     */
    static void clickInRow(RecyclerView rv, int position, int id) {
        rv.findViewHolderForAdapterPosition(position).itemView.findViewById(id).performClick();
    }

    @Test
    public void myCollectionEditSelectDelete() {
        // Video 5 must be in the collection because the test later deletes it, so collectVideo is
        // called only when its flag reads 0.
        VideoListBean v5 = VideoScreensTest.video(5);
        if (v5.getIs_collect() == 0) {
            Map<String, String> map = new HashMap<>();
            map.put("uid", "1");
            map.put("collection_id", "5");
            Api.getDefault(HostType.FOOTBALL_TV).collectVideo(map).toBlocking().first();
        }
        MyCollectActivity a = Robolectric.buildActivity(MyCollectActivity.class).setup().get();
        RecyclerView rv = a.findViewById(R.id.recyclerview);
        MyCollectVideoAdapter adapter = (MyCollectVideoAdapter) rv.getAdapter();
        // Rows load asynchronously, so the size comparison waits until at least one row has
        // arrived.
        TestSupport.waitUntil(() -> adapter.getSize() > 0);
        assertEquals(collected().size(), adapter.getSize());
        int row = rowOf(adapter, 5);
        // The same row position is reused after edit mode is switched on; it stays valid because
        // nothing is removed until the delete click.
        clickInRow(rv, row, R.id.rl_root);
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(VideoDetailsActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(5, ((VideoListBean) open.getExtras().getSerializable("videobean")).getId());

        a.findViewById(R.id.activity_watch_history_edit_tv).performClick();
        TestSupport.waitUntil(() -> true);
        clickInRow(rv, row, R.id.iv_check);
        TextView delete = a.findViewById(R.id.tv_delete);
        // The delete label carries the number of ticked rows, so one tick gives the delete string
        // followed by "(1)".
        assertEquals(a.getString(R.string.str_delete) + "(1)", delete.getText().toString());
        delete.performClick();
        // Polls until the row is gone and the adapter size matches a fresh server read;
        // collected() is requested again on every check.
        TestSupport.waitUntil(() -> rowOf(adapter, 5) < 0 && adapter.getSize() == collected().size());
        assertEquals(-1, indexOf(collected(), 5));
    }

    @Test
    public void playHistoryDeleteOneThenAll() {
        WatchHistoryBeanDao dao = MyApplication.getWatchHistoryDao();
        // Two history rows are stored so that deleting one leaves the table non-empty, which the
        // later assertFalse relies on.
        DLVideoParseUtil.savePlayHistory(VideoScreensTest.video(4));
        DLVideoParseUtil.savePlayHistory(VideoScreensTest.video(6));
        PlayHistoryActivity a = Robolectric.buildActivity(PlayHistoryActivity.class).setup().get();
        RecyclerView rv = a.findViewById(R.id.recyclerview);
        WatchHistoryAdapter adapter = (WatchHistoryAdapter) rv.getAdapter();
        assertEquals(dao.loadAll().size(), adapter.getSize());
        // Takes whichever of the first two rows holds id 4; if row 0 is not id 4, row 1 is assumed
        // to be.
        int row = adapter.get(0).getId().longValue() == 4 ? 0 : 1;
        clickInRow(rv, row, R.id.rl_root);
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(4, ((VideoListBean) open.getExtras().getSerializable("videobean")).getId());

        a.findViewById(R.id.activity_watch_history_edit_tv).performClick();
        TestSupport.waitUntil(() -> true);
        clickInRow(rv, row, R.id.iv_check);
        a.findViewById(R.id.tv_delete).performClick();
        // The history delete is checked right after the click, with no wait, so it must take
        // effect before performClick returns.
        assertNull(dao.load(4L));
        assertFalse(dao.loadAll().isEmpty());
        assertEquals(dao.loadAll().size(), adapter.getSize());

        // Edit is clicked again before select-all and delete; afterwards both the table and the
        // adapter must be empty.
        a.findViewById(R.id.activity_watch_history_edit_tv).performClick();
        a.findViewById(R.id.tv_select_all).performClick();
        a.findViewById(R.id.tv_delete).performClick();
        assertTrue(dao.loadAll().isEmpty());
        assertEquals(0, adapter.getSize());
    }

    @Test
    public void historyRowsHideTheEmptyStateAfterAnEmptyVisit() {
        // Starting from an empty table makes the loadingTip view visible on the first load.
        MyApplication.getWatchHistoryDao().deleteAll();
        ActivityController<PlayHistoryActivity> c = Robolectric.buildActivity(PlayHistoryActivity.class).setup();
        View empty = c.get().findViewById(R.id.loadingTip);
        assertEquals(View.VISIBLE, empty.getVisibility());
        DLVideoParseUtil.savePlayHistory(VideoScreensTest.video(4));
        // Going through pause and resume must reload history; the loadingTip reference taken
        // earlier must now be GONE, so a refill has to hide the empty state.
        c.pause().resume();
        assertEquals(1, ((WatchHistoryAdapter) ((RecyclerView) c.get().findViewById(R.id.recyclerview)).getAdapter()).getSize());
        assertEquals(View.GONE, empty.getVisibility());
    }
}
