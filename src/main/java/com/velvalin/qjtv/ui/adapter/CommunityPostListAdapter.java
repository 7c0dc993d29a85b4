/*
 * Feeds a RecyclerView list of community posts and picks one of four row layouts for each post
 * from the picture fields it carries. The type callback passed to the superclass maps each bean to
 * a view-type constant and each type to a layout. convert then reads the layout id back from the
 * holder and calls the matching binder. Every binder fills the same author, title, count and time
 * views, sets the follow button and like icon from the bean's flags, and wires three click
 * targets. Row taps open the post detail screen directly, while like and follow taps go to the
 * OnLikeClick listener registered through setmOnLikeClick.
 */
package com.velvalin.qjtv.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.aspsine.irecyclerview.universaladapter.ViewHolderHelper;
import com.aspsine.irecyclerview.universaladapter.recyclerview.MultiItemRecycleViewAdapter;
import com.aspsine.irecyclerview.universaladapter.recyclerview.MultiItemTypeSupport;
import com.blankj.utilcode.util.StringUtils;
import com.velvalin.qjtv.R;
import com.velvalin.qjtv.app.AppConstant;
import com.velvalin.qjtv.bean.CommunityDetailBean;
import com.velvalin.qjtv.ui.activity.CommunityPostDetailActivity;
import com.velvalin.qjtv.ui.util.Preference;
import com.velvalin.qjtv.ui.util.SaveUserInfo;
import com.velvalin.qjtv.ui.util.Utils;

import java.util.List;

/**
 * The list passed to the constructor is handed to the superclass. This class keeps only the circle
 * name and the click listener as its own state.
 */
public class CommunityPostListAdapter extends MultiItemRecycleViewAdapter<CommunityDetailBean> {
    /**
     * Read only in startActivity, where it becomes the "title" extra of the detail screen.
     */
    private String mbbsName;  // 圈子名称
    public CommunityPostListAdapter(Context context,  List<CommunityDetailBean> datas, String bbsName ) {
        // The type-support object is created inside the super call, before any instance field
        // exists, so it can use only the static TYPE_ITEM_* constants and the bean it is given.
        super(context, datas, new MultiItemTypeSupport<CommunityDetailBean>() {
            @Override
            public int getItemViewType(int position, CommunityDetailBean bean) {

                // Starts at 4 (no pictures) and is overwritten by the highest-numbered non-empty
                // picture field, checked from pic_h3 down. For example, a bean with pic_h and
                // pic_h2 set but pic_h3 empty gets 2, and so the two-picture type.
                int imgType = 4;
                // Only the highest slot decides. A bean whose pic_h3 is set gets the three-picture
                // layout even when pic_h or pic_h2 is empty, and those image views are then bound
                // with the empty values.
                if (!(StringUtils.isEmpty(bean.getPic_h3()))) {
                    imgType = 3;
                }else if (!(StringUtils.isEmpty(bean.getPic_h2()))){
                    imgType = 2;
                }else if (!(StringUtils.isEmpty(bean.getPic_h()))){
                    imgType = 1;
                }
                // Translates the 1–4 count code into the view-type constants, whose numbers differ
                // (three pictures is type 2, none is type 3), so the two sets of values must not
                // be mixed.
                switch (imgType){
                    case 1:
                        return CommunityPostListAdapter.TYPE_ITEM_PHOTO_ONE;
                    case 2:
                        return CommunityPostListAdapter.TYPE_ITEM_PHOTO_TWO;
                    case 3:
                        return CommunityPostListAdapter.TYPE_ITEM_PHOTO_THREE;
                    case 4:
                        return CommunityPostListAdapter.TYPE_ITEM_PHOTO_ZERO;
                }

                // imgType is always 1 to 4 here, so the switch always returns and this line only
                // satisfies the compiler.
                return CommunityPostListAdapter.TYPE_ITEM_PHOTO_ZERO;
            }

            // Any type other than the first three, including TYPE_ITEM_PHOTO_ZERO, falls through
            // to the no-picture layout.
            @Override
            public int getLayoutId(int itemType) {
                if (itemType==TYPE_ITEM_PHOTO_ONE){
                    return R.layout.item_community_photo_one;
                }else if (itemType==TYPE_ITEM_PHOTO_TWO){
                    return R.layout.item_community_photo_two;
                }else if (itemType == TYPE_ITEM_PHOTO_THREE){
                    return R.layout.item_community_photo_three;
                }

                return R.layout.item_community_photo_zero;
            }
        });
        // Assigned only after super returns, since Java allows no statement before the superclass
        // constructor call.
        mbbsName = bbsName;
    }

    /**
     * View-type codes returned by getItemViewType and mapped back to layouts by getLayoutId. They
     * must stay distinct, or two layouts would share one type.
     */
    public static final int TYPE_ITEM_PHOTO_ONE =0;
    public static final int TYPE_ITEM_PHOTO_TWO =1;
    public static final int TYPE_ITEM_PHOTO_THREE =2;
    public static final int TYPE_ITEM_PHOTO_ZERO =3;
    /**
     * Null until setmOnLikeClick is called. Every like and follow tap goes through it, so it must
     * be set before any row can be tapped.
     */
    private OnLikeClick mOnLikeClick;

    /**
     * Registers the host that receives like and follow taps for all rows. It replaces any earlier
     * listener.
     */
    public       void setmOnLikeClick(OnLikeClick mOnLikeClick) {
        this.mOnLikeClick = mOnLikeClick;
    }

    @Override
    public void convert(ViewHolderHelper viewHolderHelper, CommunityDetailBean item) {
        // The holder carries the layout it was inflated with, which getLayoutId chose from the
        // view type. Switching on it selects the binder that matches the row's view ids, and a
        // layout outside these four binds nothing.
        switch (viewHolderHelper.getLayoutId()) {
            case R.layout.item_community_photo_one:
                // The position is fetched once per bind and captured by the like and follow
                // listeners, so they report the index the row had when it was last bound.
                setPhotoItemValuesOne(viewHolderHelper, item ,getPosition(viewHolderHelper));
                break;
            case R.layout.item_community_photo_two:
                setPhotoItemValuesTwo(viewHolderHelper,item ,getPosition(viewHolderHelper));
                break;
            case R.layout.item_community_photo_three:
                setPhotoItemValuesThree(viewHolderHelper,item ,getPosition(viewHolderHelper));
                break;
            case R.layout.item_community_photo_zero:
                setPhotoItemValuesFour(viewHolderHelper,item ,getPosition(viewHolderHelper));
                break;
        }
    }

    /**
     *   1张图片
     * @param viewHolderHelper
     * @param item
     * @param position
     */
    private void setPhotoItemValuesOne(final ViewHolderHelper viewHolderHelper, final CommunityDetailBean item, int position) {
        // Each binder reads the bean into locals first. getGet_user() is dereferenced twice, so
        // every bean needs a non-null user object.
        String title = item.getTitle();
        String name = item.getGet_user().getUsername();
        String like = item.getNum_like();
        String comment = item.getNum_msg();
        // The creation time goes through Utils.stampToTime before display, while the like and
        // comment counts are shown as the raw strings from the bean.
        String time = Utils.stampToTime(item.getCtime());
        String avaterUrl = item.getGet_user().getHead_portrait();
        String photoUrlLeft = item.getPic_h();


        viewHolderHelper.setText(R.id.tv_name, name);
        viewHolderHelper.setText(R.id.tv_title, title);
        viewHolderHelper.setText(R.id.tv_like, like);
        viewHolderHelper.setText(R.id.tv_comment, comment);
        viewHolderHelper.setText(R.id.tv_time, time);

        // The avatar uses the rounded loader, while the post pictures use the plain one.
        viewHolderHelper.setImageRoundUrl(R.id.iv_avater, avaterUrl);
        // The one-picture layout binds only the left image, fed from pic_h.
        viewHolderHelper.setImageUrl(R.id.photo_iv_left, photoUrlLeft);

        // 关注
        TextView mTvGz = viewHolderHelper.getView(R.id.tv_gz);

        // A follow value of 0 shows "+关注" with white text and the unfollowed background. Any other
        // value shows "已关注" with the community text colour and the selector background.
        mTvGz.setText(item.getIs_follow() ==0?"+关注":"已关注");
        mTvGz.setTextColor(item.getIs_follow() ==0? mContext.getResources().getColor(R.color.white): mContext.getResources().getColor(R.color.community_text_color));
        mTvGz.setBackgroundResource(item.getIs_follow() ==0? R.drawable.shape_gz_bg: R.drawable.shape_gz_bg_selector);

        // The listener only reports the author uid and the position. The adapter does not change
        // the bean here, so the label changes only after the host updates is_follow and the row is
        // rebound.
        mTvGz.setOnClickListener(new View.OnClickListener() {
            /**
             * Called when a view has been clicked.
             *
             * @param v The view that was clicked.
             */
            @Override
            public void onClick(View v) {
                mOnLikeClick.onItemGZClick(item.getUid(),position);
            }
        });
        // Hides the button on the current user's own posts, compared against
        // SaveUserInfo.getUid(). Visibility is set in both branches because holders are reused
        // across rows. item.getUid() is dereferenced, so it must be non-null.
        if (item.getUid().equals(SaveUserInfo.getUid())){
            mTvGz.setVisibility(View.GONE);
        }else{
            mTvGz.setVisibility(View.VISIBLE);
        }

        // 喜欢按钮
        ImageView likeImg = viewHolderHelper.getView(R.id.iv_like);
        // An is_zan of exactly 1 shows the pressed icon, and every other value shows the normal
        // one. Both branches set the icon so that recycled holders never keep a stale state.
        if (item.getIs_zan() == 1) {
            likeImg.setImageResource(R.drawable.content_comment_press);
        } else {
            likeImg.setImageResource(R.drawable.content_comment);
        }

        // Tapping anywhere on the row root opens the detail screen from within the adapter instead
        // of going through the listener.
        viewHolderHelper.setOnClickListener(R.id.ll_root, new View.OnClickListener() {
            /**
             * item跳转界面
             *
             * @param v
             */
            @Override
            public void onClick(View v) {
                startActivity(item);

            }
        });

        // Like taps only forward the bound position. The count and the icon change only when the
        // host edits the bean and rebinds the row.
        viewHolderHelper.setOnClickListener(R.id.rl_like, new View.OnClickListener() {
            /**
             * 点赞
             * @param v
             */
            @Override
            public void onClick(View v) {
                mOnLikeClick.onLickClick(position);
            }
        });
    }

    /**
     *   2张图片
     * @param viewHolderHelper
     * @param item
     * @param position
     */
    private void setPhotoItemValuesTwo(final ViewHolderHelper viewHolderHelper, final CommunityDetailBean item, int position ) {
        // Same steps as the one-picture binder, plus the middle image taken from pic_h2.
        String title = item.getTitle();
        String name = item.getGet_user().getUsername();
        String like = item.getNum_like();
        String comment = item.getNum_msg();
        String time = Utils.stampToTime(item.getCtime());
        String avaterUrl = item.getGet_user().getHead_portrait();
        String photoUrlLeft = item.getPic_h();
        String photoUrlMiddle = item.getPic_h2();


        viewHolderHelper.setText(R.id.tv_name, name);
        viewHolderHelper.setText(R.id.tv_title, title);
        viewHolderHelper.setText(R.id.tv_like, like);
        viewHolderHelper.setText(R.id.tv_comment, comment);
        viewHolderHelper.setText(R.id.tv_time, time);

        viewHolderHelper.setImageRoundUrl(R.id.iv_avater, avaterUrl);
        viewHolderHelper.setImageUrl(R.id.photo_iv_left, photoUrlLeft);
        viewHolderHelper.setImageUrl(R.id.photo_iv_middle, photoUrlMiddle);
        // 关注
        TextView mTvGz = viewHolderHelper.getView(R.id.tv_gz);

        mTvGz.setText(item.getIs_follow() ==0?"+关注":"已关注");
        mTvGz.setTextColor(item.getIs_follow() ==0? mContext.getResources().getColor(R.color.white): mContext.getResources().getColor(R.color.community_text_color));
        mTvGz.setBackgroundResource(item.getIs_follow() ==0? R.drawable.shape_gz_bg: R.drawable.shape_gz_bg_selector);

        mTvGz.setOnClickListener(new View.OnClickListener() {
            /**
             * Called when a view has been clicked.
             *
             * @param v The view that was clicked.
             */
            @Override
            public void onClick(View v) {
                mOnLikeClick.onItemGZClick(item.getUid(),position);
            }
        });
        if (item.getUid().equals(SaveUserInfo.getUid())){
            mTvGz.setVisibility(View.GONE);
        }else{
            mTvGz.setVisibility(View.VISIBLE);
        }
        // 喜欢按钮
        ImageView likeImg = viewHolderHelper.getView(R.id.iv_like);
        if (item.getIs_zan() == 1) {
            likeImg.setImageResource(R.drawable.content_comment_press);
        } else {
            likeImg.setImageResource(R.drawable.content_comment);
        }

        viewHolderHelper.setOnClickListener(R.id.ll_root, new View.OnClickListener() {
            /**
             * item跳转界面
             */
            @Override
            public void onClick(View v) {
                startActivity(item);
            }
        });

        viewHolderHelper.setOnClickListener(R.id.rl_like, new View.OnClickListener() {
            /**
             * 点赞
             * @param v
             */
            @Override
            public void onClick(View v) {
                mOnLikeClick.onLickClick(position);
            }
        });
    }

    /**
     * 3张图片
     *
     * @param viewHolderHelper
     * @param item
     * @param position
     */
    private void setPhotoItemValuesThree(final ViewHolderHelper viewHolderHelper, final CommunityDetailBean item, int position) {
        // Three-picture binder: the left, middle and right images come from pic_h, pic_h2 and
        // pic_h3, in that order.
        final String title = item.getTitle();
        String name = item.getGet_user().getUsername();
        String like = item.getNum_like();
        String comment = item.getNum_msg();
        String time = Utils.stampToTime(item.getCtime());
        String avaterUrl = item.getGet_user().getHead_portrait();
        String photoUrlLeft = item.getPic_h();
        String photoUrlMiddle = item.getPic_h2();
        String photoUrlRight = item.getPic_h3();


        viewHolderHelper.setText(R.id.tv_name, name);
        viewHolderHelper.setText(R.id.tv_title, title);
        viewHolderHelper.setText(R.id.tv_like, like);
        viewHolderHelper.setText(R.id.tv_comment, comment);
        viewHolderHelper.setText(R.id.tv_time, time);

        viewHolderHelper.setImageRoundUrl(R.id.iv_avater, avaterUrl);
        viewHolderHelper.setImageUrl(R.id.photo_iv_left, photoUrlLeft);
        viewHolderHelper.setImageUrl(R.id.photo_iv_middle, photoUrlMiddle);
        viewHolderHelper.setImageUrl(R.id.photo_iv_right, photoUrlRight);
        // 关注
        TextView mTvGz = viewHolderHelper.getView(R.id.tv_gz);

        mTvGz.setText(item.getIs_follow() ==0?"+关注":"已关注");
        mTvGz.setTextColor(item.getIs_follow() ==0? mContext.getResources().getColor(R.color.white): mContext.getResources().getColor(R.color.community_text_color));
        mTvGz.setBackgroundResource(item.getIs_follow() ==0? R.drawable.shape_gz_bg: R.drawable.shape_gz_bg_selector);
        mTvGz.setOnClickListener(new View.OnClickListener() {
            /**
             * Called when a view has been clicked.
             *
             * @param v The view that was clicked.
             */
            @Override
            public void onClick(View v) {
             mOnLikeClick.onItemGZClick(item.getUid(),position);
            }
        });

        if (item.getUid().equals(SaveUserInfo.getUid())){
            mTvGz.setVisibility(View.GONE);
        }else{
            mTvGz.setVisibility(View.VISIBLE);
        }

        // 喜欢按钮
        ImageView likeImg = viewHolderHelper.getView(R.id.iv_like);
        if (item.getIs_zan() == 1) {
            likeImg.setImageResource(R.drawable.content_comment_press);
        } else {
            likeImg.setImageResource(R.drawable.content_comment);
        }

        viewHolderHelper.setOnClickListener(R.id.ll_root, new View.OnClickListener() {
            /**
             * item跳转界面
             * @param view
             */
            @Override
            public void onClick(View view) {
                startActivity(item);
            }
        });

        viewHolderHelper.setOnClickListener(R.id.rl_like, new View.OnClickListener() {
            /**
             * 点赞
             * @param v
             */
            @Override
            public void onClick(View v) {
                mOnLikeClick.onLickClick(position);
            }
        });
    }

    /**
     * 没有图片
     *
     * @param viewHolderHelper
     * @param item
     * @param position
     */
    private void setPhotoItemValuesFour(final ViewHolderHelper viewHolderHelper, final CommunityDetailBean item, int position) {
        // No-picture binder: the same text, avatar, follow and like handling as the others, but it
        // binds no photo views.
        String title = item.getTitle();
        String name = item.getGet_user().getUsername();
        String like = item.getNum_like();
        String comment = item.getNum_msg();
        String time = Utils.stampToTime(item.getCtime());
        String avaterUrl = item.getGet_user().getHead_portrait();


        viewHolderHelper.setText(R.id.tv_name, name);
        viewHolderHelper.setText(R.id.tv_title, title);
        viewHolderHelper.setText(R.id.tv_like, like);
        viewHolderHelper.setText(R.id.tv_comment, comment);
        viewHolderHelper.setText(R.id.tv_time, time);

        viewHolderHelper.setImageRoundUrl(R.id.iv_avater, avaterUrl);
        // 关注
        TextView mTvGz = viewHolderHelper.getView(R.id.tv_gz);

        mTvGz.setText(item.getIs_follow() ==0?"+关注":"已关注");
        mTvGz.setTextColor(item.getIs_follow() ==0? mContext.getResources().getColor(R.color.white): mContext.getResources().getColor(R.color.community_text_color));
        mTvGz.setBackgroundResource(item.getIs_follow() ==0? R.drawable.shape_gz_bg: R.drawable.shape_gz_bg_selector);

        mTvGz.setOnClickListener(new View.OnClickListener() {
            /**
             * Called when a view has been clicked.
             *
             * @param v The view that was clicked.
             */
            @Override
            public void onClick(View v) {
                mOnLikeClick.onItemGZClick(item.getUid(),position);
            }
        });
        if (item.getUid().equals(SaveUserInfo.getUid())){
            mTvGz.setVisibility(View.GONE);
        }else{
            mTvGz.setVisibility(View.VISIBLE);
        }
        // 喜欢按钮
        ImageView likeImg = viewHolderHelper.getView(R.id.iv_like);
        if (item.getIs_zan() == 1) {
            likeImg.setImageResource(R.drawable.content_comment_press);
        } else {
            likeImg.setImageResource(R.drawable.content_comment);
        }


        viewHolderHelper.setOnClickListener(R.id.ll_root, new View.OnClickListener() {
            /**
             * item跳转界面
             * @param view
             */
            @Override
            public void onClick(View view) {
                startActivity(item);
            }
        });

        viewHolderHelper.setOnClickListener(R.id.rl_like, new View.OnClickListener() {
            /**
             * 点赞
             * @param v
             */
            @Override
            public void onClick(View v) {
                mOnLikeClick.onLickClick(position);
            }
        });
    }

    /**
     * Opens the detail screen for one post from the adapter's context. It passes the whole bean, a
     * detail URL and the circle name as extras.
     */
    private void startActivity(CommunityDetailBean item) {
        Intent intent = new Intent(mContext, CommunityPostDetailActivity.class);
        Bundle bundle = new Bundle();


        // The user id for the URL comes from Preference under AppConstant.UID and defaults to "0"
        // when none is stored. This is a different source from the SaveUserInfo uid used for the
        // follow check.
        String uid = Preference.get(AppConstant.UID, "0");
        // putSerializable requires the bean type to implement Serializable for this call to
        // compile.
        bundle.putSerializable("communityDetailBean", item);
        // The detail URL appends the post id as card_id and the stored user id as uid, so a
        // signed-out user is sent as uid 0.
        bundle.putString("detailUrl", "http://api.community.example/api/community/card_details?card_id=" + item.getId() + "&uid=" + uid);
        // The circle name given at construction becomes the title for every row this adapter
        // opens.
        bundle.putString("title", mbbsName);

        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }

    /**
     * Host callbacks for taps the adapter does not handle itself. Both receive the position
     * captured when the row was bound.
     */
    public interface  OnLikeClick{
        /**
         * Called with the row position when the like area is tapped.
         */
        void onLickClick(int position);
        /**
         * Called with the post author's uid and the row position when the follow button is tapped.
         */
        void onItemGZClick(String uid,int position);
    }

}
