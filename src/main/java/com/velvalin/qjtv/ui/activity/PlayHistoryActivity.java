/*
 * Shows the locally stored watch history in a list, lets the user open an entry's detail page, and
 * offers an edit mode for choosing and deleting entries. The list is reloaded from the greenDAO
 * table on every resume and handed to the adapter. In edit mode a tap on an item flips its choice
 * flag; choosing an item outside edit mode converts the stored record into a VideoListBean and
 * passes it to the detail activity. The fields index, isSelectAll and isEdit are shared by the
 * click handlers and must stay in step with the adapter's item flags, which resetStatu and
 * selectAllMain rewrite in bulk.
 */
package com.velvalin.qjtv.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ObjectUtils;
import com.jaydenxiao.common.base.BaseActivity;
import com.jaydenxiao.common.commonwidget.LoadingTip;
import com.velvalin.qjtv.R;
import com.velvalin.qjtv.app.MyApplication;
import com.velvalin.qjtv.bean.VideoListBean;
import com.velvalin.qjtv.bean.WatchHistoryBean;
import com.velvalin.qjtv.greendao.gen.WatchHistoryBeanDao;
import com.velvalin.qjtv.ui.adapter.WatchHistoryAdapter;
import com.velvalin.qjtv.ui.util.UiUtils;

import java.util.List;

/**
 * 点播记录
 *
 */

public class PlayHistoryActivity extends BaseActivity {
    private TextView tvGoBack;
    private TextView tvEdit;
    private RecyclerView recyclerView;
    private WatchHistoryAdapter adapter;
    private LoadingTip loadingTip;

    private LinearLayout llEdit; // 编辑
    private TextView tvSelectAll, tvDelete;

    /**
     * Counts the items currently chosen for deletion. It drives the delete label through
     * setBtnBackground and is compared with the adapter size to detect that every row is chosen.
     */
    private int index = 0;  // 已选中的个数
    /**
     * True means the next tap on the edit label enters edit mode; updateEditStatus flips it after
     * each successful switch.
     */
    private boolean isEdit = true; //编辑状态

    /**
     * Set when every row is chosen; the delete handler then clears the whole table with deleteAll
     * instead of deleting row by row.
     */
    private boolean isSelectAll; // 是否全选


    @Override
    public int getLayoutId() {
        return R.layout.activity_play_history;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView() {
        tvGoBack = (TextView) findViewById(R.id.activity_watch_history_back_tv);
        tvEdit = (TextView) findViewById(R.id.activity_watch_history_edit_tv);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        loadingTip = (LoadingTip) findViewById(R.id.loadingTip);

        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        adapter = new WatchHistoryAdapter(getApplicationContext(),R.layout.item_history_list);

        // The item flag is inverted: an item counts as chosen for deletion when getIsSelect() is
        // false, so the first branch chooses the row and the second releases it. Example with 3
        // rows and 2 chosen: choosing the third raises index to 3, which equals getSize(), so the
        // label switches to unselect-all.
        adapter.setmOnItemClickListener(new WatchHistoryAdapter.OnItemClickListener() {
            @Override
            public void onItemClickListener(int position) {
                WatchHistoryBean bean = adapter.get(position);
                if (bean.getIsSelect()) {
                    index++;
                    bean.setIsSelect(false);
                    if (index == adapter.getSize()) {
                        isSelectAll = true;
                        tvSelectAll.setText(getString(R.string.str_unselect_all)); //全选变成全不选
                    }
                }else {
                    bean.setIsSelect(true);
                    // Releasing any row leaves at least one unchosen, so the select-all state is
                    // dropped.
                    index--;
                    isSelectAll = false;
                    tvSelectAll.setText(getString(R.string.str_select_all)); //全不选变成全选
                }
                setBtnBackground(index);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onItemChooseListener(int position) {

                // Opens the detail page for the tapped record, passing the converted bean under
                // the key videobean.
                VideoListBean videoBean = getVideoBean(position);
                Bundle bundle = new Bundle();
                bundle.putSerializable("videobean", videoBean);
                startActivity(VideoDetailsActivity.class,bundle);

            }
        });

        recyclerView.setAdapter(adapter);

        llEdit = (LinearLayout) findViewById(R.id.ll_edit);

        tvSelectAll = (TextView) findViewById(R.id.tv_select_all);
        tvDelete = (TextView) findViewById(R.id.tv_delete);

        OnClickListener onClickListener = new OnClickListener();
        tvSelectAll.setOnClickListener(onClickListener);
        tvDelete.setOnClickListener(onClickListener);
        tvGoBack.setOnClickListener(onClickListener);
        tvEdit.setOnClickListener(onClickListener);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reloads every stored record on each resume, so entries written while another screen was
        // in front appear when the user returns here.
        List<WatchHistoryBean> watchHistoryBeanList = MyApplication.getWatchHistoryDao().loadAll();
        if (!ObjectUtils.isEmpty(watchHistoryBeanList)) {
            adapter.replaceAll(watchHistoryBeanList);
            loadingTip.setLoadingTip(LoadingTip.LoadStatus.finish);
        }else {
            // With no stored records only the empty status is set; replaceAll is not called on
            // this path.
            loadingTip.setLoadingTip(LoadingTip.LoadStatus.empty);
        }
    }

    /**
     * 将 WatchHistoryBean 转化为 VideoListBean
     */
    private VideoListBean getVideoBean(int position) {
        VideoListBean videoBean = new VideoListBean();
        WatchHistoryBean historyBean = adapter.get(position);
        // The record id is turned into its decimal text and parsed back as an int, so it must be
        // non-null and fit in an int or parsing throws NumberFormatException.
        videoBean.setId(Integer.parseInt(String.valueOf(historyBean.getId())));
        videoBean.setTitle(historyBean.getTitle());
        videoBean.setTitle_two(historyBean.getTitle_two());
        videoBean.setTitle_three(historyBean.getTitle_three());
        videoBean.setUrl(historyBean.getUrl());
        videoBean.setPicture_h(historyBean.getPicture_h());
        videoBean.setPlay_type(historyBean.getPlay_type());
        videoBean.setType(historyBean.getType());
        videoBean.setPoint(historyBean.getPoint());
        videoBean.setComment(historyBean.getComment());
        videoBean.setStatus(historyBean.getStatus());
        videoBean.setCtime(historyBean.getCtime());
        videoBean.setMtime(historyBean.getMtime());
        videoBean.setIs_collect(historyBean.getIs_collect());
        videoBean.setIs_zan(historyBean.getIs_zan());
        return videoBean;
    }

    /**
     * 重置状态
     */
    private void resetStatu() {
        int count = adapter.getSize();
        // 恢复到初始状态
        for (int i = 0; i < count; i++) {
            // Setting every flag back to true releases all rows, which matches index 0 and the
            // plain select-all label set below.
            adapter.get(i).setIsSelect(true);
        }
        isSelectAll = false;
        index = 0;
        tvSelectAll.setText(getString(R.string.str_select_all));
        setBtnBackground(0);
        adapter.notifyDataSetChanged();
    }

    /**
     * 设置编辑状态
     */
    private void updateEditStatus() {
        if (isEdit) {
            // Entering edit mode is refused on an empty list, and the early return also skips the
            // flip of isEdit, so the next tap tries to enter again.
            if (adapter.getSize() == 0) {
                return;
            }

            llEdit.setVisibility(View.VISIBLE);
            tvEdit.setText(getText(R.string.str_cancle));
            adapter.setEdit(true);

        }else {
            llEdit.setVisibility(View.GONE);
            tvEdit.setText(getText(R.string.str_edit));
            adapter.setEdit(false);
            // Leaving edit mode drops every choice, so a later edit session starts with nothing
            // chosen.
            resetStatu();
        }
        isEdit = !isEdit;
    }


    /**
     * 设置按钮背景
     */
    private void setBtnBackground(int index) {
        // Example: index 3 gives the delete text followed by (3), enabled and in the active
        // colour; index 0 shows the bare text, disabled, in the disabled colour.
        if (index != 0) {
            tvDelete.setText(getString(R.string.str_delete) + "(" + index + ")");
            tvDelete.setEnabled(true);
            tvDelete.setTextColor(UiUtils.getColor(getApplicationContext(), R.color.video_status));
        }else{
            tvDelete.setText(getString(R.string.str_delete));
            tvDelete.setEnabled(false);
            tvDelete.setTextColor(UiUtils.getColor(getApplicationContext(), R.color.video_cant_delete));
        }
    }


    private class OnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.activity_watch_history_back_tv: // 返回
                    finish();
                    break;
                case R.id.activity_watch_history_edit_tv: // 编辑
                    updateEditStatus();
                    break;
                case R.id.tv_delete: // 删除
                    WatchHistoryBeanDao watchHistoryDao = MyApplication.getWatchHistoryDao();
                    // isSelectAll is only true when every listed row is chosen, and the list came
                    // from loadAll, so emptying the table matches emptying the adapter.
                    if (isSelectAll) {
                        watchHistoryDao.deleteAll();
                        adapter.clear();
                    }else {
                        // 倒序遍历，删除条目后不会跳过下一个
                        for (int i = adapter.getSize() - 1; i >= 0; i--) {
                            if (!adapter.get(i).getIsSelect()) {
                                watchHistoryDao.delete(adapter.get(i));
                                adapter.remove(adapter.get(i));
                            }
                        }
                    }
                    // Simulating a tap on the edit label runs updateEditStatus while isEdit is
                    // false, which hides the edit bar, leaves edit mode and resets index and the
                    // labels after the deletion.
                    tvEdit.callOnClick(); //实现Edit 点击效果
                    if (adapter.getSize() == 0) { // 列表中内容为空
                        loadingTip.setLoadingTip(LoadingTip.LoadStatus.empty);
                    }
                    break;
                case R.id.tv_select_all:  //全选
                    selectAllMain();
                    break;
            }
        }
    }

    /**
     * 全选方法
     */
    private void selectAllMain() {
        if (adapter == null) {
            return;
        }
        if(!isSelectAll) {  // 判断不是全选状态，则改变所有条目为选中状态
            int count = adapter.getSize();
            for (int i = 0; i < count; i++) {
                adapter.get(i).setIsSelect(false);
            }
            // index must equal the row count so that a later tap releasing one row brings it to
            // size minus one and clears the select-all state.
            index = adapter.getSize();
            tvDelete.setEnabled(true);
            tvSelectAll.setText(getString(R.string.str_unselect_all));
            isSelectAll = true;
        }else {
            int count = adapter.getSize();
            for (int i = 0; i < count; i++) {
                adapter.get(i).setIsSelect(true);
            }
            index = 0;
            tvDelete.setEnabled(false);
            tvSelectAll.setText(getString(R.string.str_select_all));
            isSelectAll = false;
        }
        adapter.notifyDataSetChanged();
        // setBtnBackground recomputes the delete text, enabled state and colour from index, so it
        // runs after index is updated.
        setBtnBackground(index);
    }


}
