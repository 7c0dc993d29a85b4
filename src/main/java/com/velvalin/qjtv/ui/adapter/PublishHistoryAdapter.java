/*
 * Lists the user's published community posts in two row layouts: a text-only row when the post's
 * pic_h is empty, and a picture row otherwise. The type callback picks the view type per item and
 * maps it to a layout; convert then dispatches on the holder's layout id to one of two fill
 * methods that share date formatting, check-icon handling and click wiring. The isEdit flag,
 * changed through setEdit, is shared by all rows. Taps on the check icon go to onItemClickListener
 * and taps on the row go to onItemChooseListener, each with the holder's adapter position at tap
 * time.
 */
package com.velvalin.qjtv.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.aspsine.irecyclerview.universaladapter.ViewHolderHelper;
import com.aspsine.irecyclerview.universaladapter.recyclerview.MultiItemRecycleViewAdapter;
import com.aspsine.irecyclerview.universaladapter.recyclerview.MultiItemTypeSupport;
import com.blankj.utilcode.util.StringUtils;
import com.jaydenxiao.common.commonutils.ImageLoaderUtils;
import com.jaydenxiao.common.commonutils.TimeUtil;
import com.velvalin.qjtv.R;
import com.velvalin.qjtv.bean.PublishCommunityBean;

import java.util.List;

public class PublishHistoryAdapter extends MultiItemRecycleViewAdapter<PublishCommunityBean> {
    /**
     * View-type codes returned by getItemViewType; getLayoutId gives any value other than
     * TYPE_ITEM the picture layout.
     */
    public static final int TYPE_ITEM = 0;
    public static final int TYPE_PHOTO_ITEM = 1;

    private Context mContext;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Read at bind time, so change it through setEdit, which also rebinds the visible rows.
     */
    private boolean isEdit;
    public static final String TAG = "wang";

    public PublishHistoryAdapter(Context context,
                                 List<PublishCommunityBean> datas) {
        super(context, datas, new MultiItemTypeSupport<PublishCommunityBean>() {
            @Override
            public int getItemViewType(int position, PublishCommunityBean item) {
                // StringUtils.isEmpty counts both null and "" as empty, so a post with no picture
                // string gets the text layout.
                if (StringUtils.isEmpty(item.getPic_h())) {
                    return TYPE_ITEM;
                } else {
                    return TYPE_PHOTO_ITEM;
                }
            }

            @Override
            public int getLayoutId(int itemType) {
                if (itemType == TYPE_ITEM) {
                    return R.layout.item_my_publish_text_list;
                } else {
                    return R.layout.item_my_publish_pic_list;
                }
            }
        });
        mContext = context;
    }

    @Override
    public void convert(final ViewHolderHelper helper, PublishCommunityBean item) {
        // Dispatches on the layout id rather than the item type; the two cases are the only two
        // ids getLayoutId returns.
        switch (helper.getLayoutId()) {
            case R.layout.item_my_publish_text_list:
                setItemValues(helper, item, getPosition(helper));
                break;
            case R.layout.item_my_publish_pic_list:
                setPhotoItemValues(helper, item, getPosition(helper));
                break;
        }
    }


    private void setItemValues(final ViewHolderHelper helper, PublishCommunityBean
            item, int position) {
        // Multiplying by 1000L is done in long arithmetic, so a large ctime does not overflow int.
        // The formatted date is split on "-": a value such as "03-15" gives the month label "03月"
        // and the day "15".
        String date = TimeUtil.getStringByFormat(item.getCtime() * 1000L, TimeUtil.dateFormatM_D);
        String[] dateStr = date.split("-");
        String data_month = dateStr[0] + "月";
        String data_day = dateStr[1];

        ImageView view_check = helper.getView(R.id.iv_check);
        if (isEdit) {
            view_check.setVisibility(View.VISIBLE);
            // A dstatus of 1 shows the unchecked icon; any other value shows the checked one.
            if (item.getDstatus() == 1) {
                view_check.setImageResource(R.mipmap.ic_uncheck);
            } else {
                view_check.setImageResource(R.mipmap.ic_checked);
            }
        } else {
            view_check.setVisibility(View.GONE);
        }
        // The listener is set again on every bind and reads getAdapterPosition only when tapped,
        // so the reported position follows later inserts or removals rather than the position at
        // bind time.
        view_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClickListener.onItemClickListener(helper.getAdapterPosition());
            }
        });
        helper.setText(R.id.tv_content, item.getTitle());
        helper.setText(R.id.tv_data_month, data_month);
        helper.setText(R.id.tv_data_day, data_day);
        // The whole row reports through the choose callback, separately from the check icon above.
        helper.getView(R.id.rl_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClickListener.onItemChooseListener(helper.getAdapterPosition());
            }
        });
    }

    /**
     * Does the same work as setItemValues, and also loads the pic_h image into the picture view.
     */
    private void setPhotoItemValues(final ViewHolderHelper helper, final PublishCommunityBean item, int position) {
        String date = TimeUtil.getStringByFormat(item.getCtime() * 1000L, TimeUtil.dateFormatM_D);
        String[] dateStr = date.split("-");
        String data_month = dateStr[0] + "月";
        String data_day = dateStr[1];
        ImageView imageView = helper.getView(R.id.imageView);
        ImageLoaderUtils.display(mContext, imageView, item.getPic_h());

        ImageView view_check = helper.getView(R.id.iv_check);
        if (isEdit) {
            view_check.setVisibility(View.VISIBLE);
            if (item.getDstatus() == 1) {
                view_check.setImageResource(R.mipmap.ic_uncheck);
            } else {
                view_check.setImageResource(R.mipmap.ic_checked);
            }
        } else {
            view_check.setVisibility(View.GONE);
        }
        view_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClickListener.onItemClickListener(helper.getAdapterPosition());
            }
        });
        helper.setText(R.id.tv_content, item.getTitle());
        helper.setText(R.id.tv_data_month, data_month);
        helper.setText(R.id.tv_data_day, data_day);
        helper.getView(R.id.rl_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClickListener.onItemChooseListener(helper.getAdapterPosition());
            }
        });
    }


    public void setmOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * notifyDataSetChanged rebinds every row, so the check icons appear or hide at once.
     */
    public void setEdit(boolean isEdit) {
        this.isEdit = isEdit;
        notifyDataSetChanged();
    }

    /**
     * The host implements both callbacks: one for taps on the check icon, one for taps on the row.
     */
    public interface OnItemClickListener {
        void onItemClickListener(int position);

        void onItemChooseListener(int position);
    }
}
