/*
 * Backs the picture grid for a new post: one image cell per chosen path, then a "+" cell while
 * fewer than max pictures are held. addAll appends up to the cap and refreshes, getData hands out
 * the live path list, and tapping "+" calls the add listener with that cell's position. The two
 * view types keep recycled image cells and "+" cells apart.
 */
package com.velvalin.qjtv.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaydenxiao.common.commonutils.ImageLoaderUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 发帖图片格子：已选图片，不足 max 张时末尾加一个“+”格子
 */
public class NinePicturesAdapter extends BaseAdapter {

    private final Context mContext;
    private final int max;
    private final OnClickAddListener onClickAddListener;
    private final List<String> photos = new ArrayList<>();

    public NinePicturesAdapter(Context context, int max, OnClickAddListener onClickAddListener) {
        this.mContext = context;
        this.max = max;
        this.onClickAddListener = onClickAddListener;
    }

    public int getPhotoCount() {
        return photos.size();
    }

    /** 追加图片，超出 max 的部分丢弃 */
    public void addAll(List<String> list) {
        if (list == null) return;
        for (String path : list) {
            // Paths beyond the cap are dropped in order: with max 9, 7 held and 5 offered, the
            // first 2 are kept and the other 3 are ignored.
            if (photos.size() < max) photos.add(path);
        }
        notifyDataSetChanged();
    }

    public List<String> getData() {
        return photos;
    }

    @Override
    public int getCount() {
        // With max 9, 3 photos give 4 cells, the fourth being "+"; 9 photos give 9 cells and no
        // "+".
        return photos.size() < max ? photos.size() + 1 : photos.size();
    }

    @Override
    public Object getItem(int position) {
        return position < photos.size() ? photos.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Two view types mean convertView always matches the kind of cell, which keeps the casts
        // below valid.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return position < photos.size() ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Cell height is 100 dp converted to pixels; at density 3.0 that is 300 px.
        int size = (int) (100 * mContext.getResources().getDisplayMetrics().density);
        if (getItemViewType(position) == 0) {
            ImageView iv = convertView != null ? (ImageView) convertView : new ImageView(mContext);
            iv.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageLoaderUtils.display(mContext, iv, photos.get(position));
            return iv;
        }
        TextView add = convertView != null ? (TextView) convertView : new TextView(mContext);
        add.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
        add.setGravity(Gravity.CENTER);
        add.setText("+");
        add.setTextSize(36);
        add.setTextColor(Color.GRAY);
        add.setBackgroundColor(Color.parseColor("#EEEEEE"));
        // The "+" cell's position always equals the current photo count.
        add.setOnClickListener(v -> onClickAddListener.onClickAdd(position));
        return add;
    }

    public interface OnClickAddListener {
        void onClickAdd(int position);
    }
}
