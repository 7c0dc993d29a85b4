/*
 * Shows one community post and its paged comment list, and lets the user comment, reply and like.
 * The post header (author, time, title, text, up to three images) comes from the launching Intent.
 * Comments are fetched through the presenter: onResume and pull-to-refresh reload page 1, and
 * load-more requests the page held in mStartPage. Taps in the adapter set replyType, groupPosition
 * and childPosition through showReplySoftInput, and the emoji board's send callback reads them to
 * pick the reply target. returnReplyResult and showErrorTip then reset these fields through
 * initDefaultData, while like taps record likePosition for returnLikeClickResult.
 */
package com.velvalin.qjtv.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.jaydenxiao.common.base.BaseActivity;
import com.jaydenxiao.common.commonutils.ImageLoaderUtils;
import com.jaydenxiao.common.commonutils.ToastUitl;
import com.jaydenxiao.common.commonwidget.LoadingTip;
import com.velvalin.qjtv.R;
import com.velvalin.qjtv.app.AppConstant;
import com.velvalin.qjtv.bean.BaseBean;
import com.velvalin.qjtv.bean.CommunityDetailBean;
import com.velvalin.qjtv.bean.CommunityLikePeopleData;
import com.velvalin.qjtv.bean.CommunityPostDetailBean;
import com.velvalin.qjtv.bean.ReplyData;
import com.velvalin.qjtv.ui.adapter.CommunityPostDetailAdapter;
import com.velvalin.qjtv.ui.contract.CommunityPostDetailContract;
import com.velvalin.qjtv.ui.model.CommunityPostDetailModel;
import com.velvalin.qjtv.ui.presenter.CommunityPostDetailPresenter;
import com.velvalin.qjtv.ui.util.Preference;
import com.velvalin.qjtv.ui.util.Utils;
import com.velvalin.qjtv.ui.widght.MyEmojiKeyBoard;
import com.velvalin.qjtv.ui.widght.TitleBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.vdurmont.emoji.EmojiParser;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.kymjs.chat.OnOperationListener;
import org.kymjs.chat.bean.Emojicon;
import org.kymjs.chat.bean.Faceicon;
import org.kymjs.chat.emoji.DisplayRules;

/**
 * 新的社区帖子详情
 */
public class NewCommunityPostDetailActivity extends BaseActivity<CommunityPostDetailPresenter, CommunityPostDetailModel> implements CommunityPostDetailContract.View, OnRefreshListener, OnLoadmoreListener {

    private String title;
    private String card_id;
    private String uid;
    private boolean isLogin;
    private String replyContent;
    private int replyType;//0为评论帖子，1为回复评论，2为回复回复人
    /**
     * Adapter index of the top-level comment being replied to. It is used for reply types 1 and 2,
     * and again to update that row after a successful reply.
     */
    private int groupPosition;
    /**
     * Index into the hf list of the comment at groupPosition; only read when replyType is 2.
     */
    private int childPosition;
    private int likePosition;
    /**
     * Set to an empty string in initIntentData when a post bean is present, and passed with every
     * reply request.
     */
    private String bbs_id;
    /**
     * Next page to request. Refreshes set it to 1 and each non-null list result increments it, so
     * after page 1 arrives it holds 2 for the following load-more.
     */
    private int mStartPage = 1;
    /**
     * Post being shown, read from the Intent extras. Its id becomes card_id and is sent with every
     * reply.
     */
    private CommunityDetailBean communityDetailBean;

    private TitleBar titleBar;
    private CircleImageView ivAvater;
    private TextView tvName;
    private TextView tvTime;
    private TextView tvTitle;
    private TextView tvContent;
    private ImageView ivTop;
    private ImageView ivMid;
    private ImageView ivBottom;
    private LoadingTip loadingTip;
    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView recyclerView;
    private CommunityPostDetailAdapter communityPostDetailAdapter;
    private MyEmojiKeyBoard emojiBoard;


    @Override
    public int getLayoutId() {
        return R.layout.new_activity_community_post_detail;
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    public void initView() {
        // Must run before the title and header are set up, because both read title and
        // communityDetailBean filled here.
        initIntentData();//先初始化传递来的bean数据
        titleBar = (TitleBar)findViewById(R.id.titleBar);
        titleBar.setImmersive(false);
        // The default title of the bar is kept unless the Intent carried a non-empty title.
        if(!StringUtils.isEmpty(title))titleBar.setTitle(title);
        titleBar.setTitleColor(getResources().getColor(R.color.white));
        titleBar.setBackgroundColor(getResources().getColor(R.color.main_style_color));
        titleBar.setLeftImageResource(R.drawable.tav_btn_fanhui);
        ivAvater = (CircleImageView) findViewById(R.id.iv_avater);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvTime = (TextView) findViewById(R.id.tv_time);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvContent = (TextView) findViewById(R.id.tv_content);
        ivTop = (ImageView) findViewById(R.id.photo_iv_top);
        ivMid = (ImageView) findViewById(R.id.photo_iv_mid);
        ivBottom = (ImageView) findViewById(R.id.photo_iv_bottom);
        loadingTip = (LoadingTip) findViewById(R.id.loadedTip);
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.coments_smartrefreshlayout);
        smartRefreshLayout.setOnLoadmoreListener(this);
        smartRefreshLayout.setOnRefreshListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        // Any touch on the comment list closes the keyboard and emoji panel.
        recyclerView.setOnTouchListener(getOnTouchListener());
        communityPostDetailAdapter = new CommunityPostDetailAdapter(NewCommunityPostDetailActivity.this, R.layout.item_community_comments);
        recyclerView.setAdapter(communityPostDetailAdapter);
        emojiBoard = (MyEmojiKeyBoard) this.findViewById(R.id.emojiKeyBoard);
        // Called only after every header view has been looked up above, since it writes into them.
        initContentData();
        initEmojiData();
        initListener();
    }

    /**
     *  初始化帖子数据内容
     */
    private void initContentData(){
        ImageLoaderUtils.displayRound(mContext,ivAvater,communityDetailBean.getGet_user().getHead_portrait());
        tvName.setText(communityDetailBean.getGet_user().getUsername());
        tvTime.setText(Utils.stampToTime(communityDetailBean.getCtime()));
        tvTitle.setText(communityDetailBean.getTitle());
        tvContent.setText(communityDetailBean.getMain_txt());
        // Each of the three image slots is loaded from its own URL or hidden when that URL is
        // empty. For example, a post with only pic_h set shows just the top image.
        if(!StringUtils.isEmpty(communityDetailBean.getPic_h())){
            ImageLoaderUtils.display(mContext,ivTop,communityDetailBean.getPic_h());
        }else {
            ivTop.setVisibility(View.GONE);
        }
        if(!StringUtils.isEmpty(communityDetailBean.getPic_h2())){
            ImageLoaderUtils.display(mContext,ivMid,communityDetailBean.getPic_h2());
        }else {
            ivMid.setVisibility(View.GONE);
        }
        if(!StringUtils.isEmpty(communityDetailBean.getPic_h3())){
            ImageLoaderUtils.display(mContext,ivBottom,communityDetailBean.getPic_h3());
        }else {
            ivBottom.setVisibility(View.GONE);
        }
    }

    /**
     * 设置emoji数据
     */
    private void initEmojiData(){
        // Collects the absolute paths of the non-hidden entries of the directory as face data for
        // the emoji board.
        List<String> paths=new ArrayList<>();
        File file =new File("");
        if(file.isDirectory()){
            File[] fileArray=file.listFiles();
            for (File f : fileArray) {
                if(!f.isHidden()){
                    paths.add(f.getAbsolutePath());
                }
            }
        }
        emojiBoard.setFaceData(paths);
    }

    /**
     * 监听事件
     */
    private void initListener(){
        emojiBoard.setOnOperationListener(new OnOperationListener() {
            @Override
            public void send(String content) {
                // Empty text only shows a toast: no request is sent and the keyboard stays open.
                if (StringUtils.isEmpty(content)) {
                    ToastUtils.showShort(R.string.str_video_content_empty);
                    return;
                }
                replyContent = content;
                // Emoji characters are converted to their text aliases (such as :smile:) before
                // being sent.
                String contentEmoji = EmojiParser.parseToAliases(content);
                // Type 1 replies to the top-level comment at groupPosition, passing its uid and
                // id. Type 2 replies to entry childPosition of that comment's hf list, passing its
                // uid and comment_id. Any other value comments on the post itself with empty
                // target fields.
                if(replyType == 1){
                    mPresenter.getReplyRequest(uid,bbs_id,communityDetailBean.getId(),contentEmoji,communityPostDetailAdapter.get(groupPosition).getUid(),communityPostDetailAdapter.get(groupPosition).getId());
                }else if (replyType == 2){
                    mPresenter.getReplyRequest(uid,bbs_id,communityDetailBean.getId(),contentEmoji,communityPostDetailAdapter.get(groupPosition).getHf().get(childPosition).getUid(),communityPostDetailAdapter.get(groupPosition).getHf().get(childPosition).getComment_id());
                }else {
                    mPresenter.getReplyRequest(uid,bbs_id,communityDetailBean.getId(),contentEmoji,"","");
                }
                // Closes the input right after sending. The reply target is kept until
                // returnReplyResult or showErrorTip resets it.
                hideSoftInput();
            }

            @Override
            public void selectedEmoji(Emojicon emojicon) {
                // The chosen emoji is appended at the end of the input text, not at the cursor.
                emojiBoard.getEditTextBox().append(emojicon.getValue());
            }

            @Override
            public void selectedFunction(int index) {

            }

            @Override
            public void selectedBackSpace(Emojicon back) {
                // Lets DisplayRules delete from the input box for the board's backspace key.
                DisplayRules.backspace(emojiBoard.getEditTextBox());
            }

            @Override
            public void selectedFace(Faceicon faceicon) {

            }
        });

        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Keyboard and emoji panel are closed before finishing.
                KeyboardUtils.hideSoftInput(NewCommunityPostDetailActivity.this);
                emojiBoard.hideLayout();
                emojiBoard.hideKeyboard(NewCommunityPostDetailActivity.this);
                finish();
            }
        });
        //适配器回调事件
        communityPostDetailAdapter.setmOnItemClickListener(new CommunityPostDetailAdapter.OnItemClickListener() {
            @Override
            public void onItemLikeClickListener(int position) {//评论点赞回调
                // Stored before the login check so returnLikeClickResult knows which row to
                // update. A later tap overwrites it, so the result is applied to the most recently
                // tapped row. It is kept apart from groupPosition, the row a reply goes to.
                likePosition = position;
                if(!isLogin){
                    ToastUtils.showShort(R.string.str_login_done);
                    return;
                }
                // Only sends the request; the row's like state changes later, in
                // returnLikeClickResult, and only on success.
                mPresenter.getLikeClickRequest(uid,communityPostDetailAdapter.get(position).getId(),2);
            }

            @Override
            public void onItemReplyClickListener(int position) {//回复评论回调
                if(!isLogin){
                    ToastUtils.showShort(R.string.str_login_done);
                    return;
                }
                // Child position 0 is a placeholder; type 1 never reads childPosition.
                showReplySoftInput(position,0,1);
            }

            @Override
            public void onChildItemReplyClickListener(int parentPosition,int childPosition) {//回复他人回复回调
                if(!isLogin){
                    ToastUtils.showShort(R.string.str_login_done);
                    return;
                }
                showReplySoftInput(parentPosition,childPosition,2);
            }
        });
    }

    /**
     * 隐藏EmojiView
     */
    private void hideSoftInput(){
        KeyboardUtils.hideSoftInput(NewCommunityPostDetailActivity.this);
        // Restores the default hint, replacing any reply-to-user hint set by showReplySoftInput.
        emojiBoard.setHint(getString(R.string.str_send_comment_hint));
        emojiBoard.hideLayout();
        emojiBoard.hideKeyboard(NewCommunityPostDetailActivity.this);
    }

    /**
     * 初始化传递数据
     */
    private void initIntentData(){
        Intent intent = getIntent();
        // Without an Intent or extras, communityDetailBean, title and card_id all stay null.
        if(intent == null)return;
        Bundle bundle = intent.getExtras();
        if(bundle == null)return;
        if(bundle.containsKey("communityDetailBean")){
            communityDetailBean = (CommunityDetailBean) bundle.get("communityDetailBean");
            // Title is read only when the bean key is present.
            title = bundle.getString("title");
        }
        if(communityDetailBean != null){
            card_id = communityDetailBean.getId();
            bbs_id = "";
        }
    }

    /**
     * 评论回调
     * @param beanList
     */
    @Override
    public void returnCommentListData(List<CommunityPostDetailBean> beanList) {
        // A null list changes nothing, including the page counter.
        if (beanList != null){
            mStartPage++;
            // The refresh flag is set by onRefresh, onResume, onLoadmore and returnReplyResult. It
            // decides whether the result replaces the list (and scrolls to the top) or is
            // appended.
            if (communityPostDetailAdapter.getPageBean().isRefresh()) {
                smartRefreshLayout.finishRefresh();
                communityPostDetailAdapter.replaceAll(beanList);
                recyclerView.smoothScrollToPosition(0);
            } else{
                // On load-more, an empty page ends the footer and shows the end-of-list toast
                // instead of appending.
                if (beanList.size() > 0) {
                    smartRefreshLayout.finishLoadmore();
                    communityPostDetailAdapter.addAll(beanList);
                } else {
                    smartRefreshLayout.finishLoadmore();
                    ToastUitl.showShort(getString(R.string.str_end));
                }
            }
        }
    }

    /**
     * 评论点赞结果
     * @param baseBean
     */
    @Override
    public void returnLikeClickResult(BaseBean baseBean) {
        if (baseBean == null)return;
        // Only code 1 updates the row; any other result leaves the like state as it was.
        if (baseBean.getCode() == 1) {
            // Toggles locally instead of reloading. For example, is_zan 1 with like_num "5"
            // becomes is_zan 0 and "4", while any other is_zan becomes 1 and the count goes up by
            // one.
            int isLike = communityPostDetailAdapter.get(likePosition).getIs_zan();
            int likenum =  Integer.parseInt(communityPostDetailAdapter.get(likePosition).getLike_num());
            if (isLike == 1) {
                likenum--;
                communityPostDetailAdapter.get(likePosition).setIs_zan(0);
            } else {
                likenum++;
                communityPostDetailAdapter.get(likePosition).setIs_zan(1);
            }
            communityPostDetailAdapter.get(likePosition).setLike_num(String.valueOf(likenum));
            // Redraws only the affected row.
            communityPostDetailAdapter.notifyItemChanged(likePosition);
        }
    }

    /**
     * 评论回复数据回调
     * @param bean
     */
    @Override
    public void returnReplyResult(ReplyData bean) {
        if (bean ==  null)return;
        // The server message is shown whatever the result code.
        ToastUtils.showShort(bean.getMsg());
        if(bean.getCode() == 1){
            // A new top-level comment is shown by reloading the list from page 1 in refresh mode.
            if(replyType == 0){//评论成功 固定处理
                communityPostDetailAdapter.getPageBean().setRefresh(true);
                mStartPage = 1;
                mPresenter.getCommentListDataRequest(uid,card_id,mStartPage);//重新拉取评论数据
            }else{
                // For a reply, the hf list of the comment at groupPosition is replaced with the hf
                // list of the first returned item. The row is marked as having replies and
                // redrawn, so no full reload is needed; an empty data list leaves the row as it
                // was.
                CommunityPostDetailBean communityPostDetailBean = communityPostDetailAdapter.get(groupPosition);
                List<CommunityPostDetailBean> replyData = bean.getData();
                if(!ObjectUtils.isEmpty(replyData)){
                    communityPostDetailBean.setIs_hf(1);
                    communityPostDetailBean.setHf(replyData.get(0).getHf());
                    communityPostDetailAdapter.notifyItemChanged(groupPosition);
                }
            }
            // Resets only on success, so the next send comments on the post unless a reply target
            // is tapped again. On a failed code the target is kept and a resend goes to the same
            // place.
            initDefaultData();
        }
    }

    /**
     * 拉取点过赞的人
     * @param bean
     */
    @Override
    public void returnCommunityLikePeopleData(CommunityLikePeopleData bean) {
        if(bean.getCode() == 1){
            bean.getData().getNum();
            bean.getData().getPhotos();
        }
    }

    /**
     * 初始化默认数据
     */
    private void initDefaultData(){
        // These defaults mean "comment on the post", matching the else branch of the send
        // callback.
        replyType = 0;
        groupPosition = 0;
        childPosition = 0;
        replyContent = "";
    }

    /**
     * 滑动到顶部
     */
    @Override
    public void scrolltoTop() {
        recyclerView.smoothScrollToPosition(0);
    }


    /**
     * 显示loading动画
     * @param msg
     */
    @Override
    public void showLoading(String msg) {
        // The full-screen loading tip appears only for a refresh while the list is empty, so
        // reloading over existing comments does not cover them.
        if (communityPostDetailAdapter.getPageBean().isRefresh() && communityPostDetailAdapter.getSize() <= 0) {
            loadingTip.setLoadingTip(LoadingTip.LoadStatus.loading);
        }
    }

    /**
     * 停止loading动画
     */
    @Override
    public void stopLoading() {
        loadingTip.setLoadingTip(LoadingTip.LoadStatus.finish);
    }

    /**
     * 显示错误信息
     * @param msg
     */
    @Override
    public void showErrorTip(final String msg) {
        // After a failed refresh the list is cleared and the refresh ends as failed. The error tip
        // with msg appears two seconds later. A failed load-more only ends the footer as failed
        // and keeps the loaded rows.
        if (communityPostDetailAdapter.getPageBean().isRefresh()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadingTip.setLoadingTip(LoadingTip.LoadStatus.error);
                    loadingTip.setTips(msg);
                }
            }, 2000);
            communityPostDetailAdapter.clear();
            smartRefreshLayout.finishRefresh(false);
        } else {
            smartRefreshLayout.finishLoadmore(false);
        }
        // Any error also clears the pending reply target.
        initDefaultData();
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // Load-more uses append mode and the current mStartPage, which was already advanced by the
        // previous result.
        communityPostDetailAdapter.getPageBean().setRefresh(false);
        mPresenter.getCommentListDataRequest(uid,card_id,mStartPage);
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Refresh restarts from page 1 and also reloads the list of users who liked the post.
        communityPostDetailAdapter.getPageBean().setRefresh(true);
        mStartPage = 1;
        mPresenter.getCommentListDataRequest(uid,card_id,mStartPage);//重新拉取评论数据
        mPresenter.getLikePeoplesRequest(card_id);//重新拉取点赞的人的数据
    }

    /**
     * 隐藏软键盘
     * @return
     */
    private View.OnTouchListener getOnTouchListener(){
        return new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideSoftInput();
                // Returning false leaves the touch to the RecyclerView, so scrolling and item
                // clicks still work after the keyboard is hidden.
                return false;
            }
        };
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Login state is read again on every resume, with "0" and false when nothing is stored. A
        // login completed on another screen therefore takes effect on return.
        uid = Preference.get(AppConstant.UID,"0");
        isLogin = Preference.get(AppConstant.IS_LOGIN,false);
        // Each resume reloads page 1 in refresh mode, replacing whatever list was shown.
        communityPostDetailAdapter.getPageBean().setRefresh(true);
        mStartPage = 1;
        mPresenter.getCommentListDataRequest(uid,card_id,mStartPage);//重新拉取评论数据
        mPresenter.getLikePeoplesRequest(card_id);//重新拉取点赞的人的数据
    }

    /**
     * 显示回复评论框
     * @param groudPosition
     * @param childPosition
     */
    private void showReplySoftInput(int groudPosition,int childPosition,int replyType){
        // Stores the target that the send callback reads later.
        this.groupPosition = groudPosition;
        this.childPosition = childPosition;
        this.replyType = replyType;//不是回复楼主
        emojiBoard.setFocus();
        // The hint names the author being replied to: username for a top-level comment, from_name
        // for an entry in its hf list. Other types keep the current hint.
        if(this.replyType == 1){
            emojiBoard.setHint("回复 " + communityPostDetailAdapter.get(this.groupPosition).getUsername() + " 的评论:");
        }else if(this.replyType == 2){
            emojiBoard.setHint("回复 " + communityPostDetailAdapter.get(this.groupPosition).getHf().get(this.childPosition).getFrom_name() + " 的评论:");
        }
        // Focus is given to the input before the keyboard is shown, so typing goes into the reply
        // box.
        KeyboardUtils.showSoftInput(NewCommunityPostDetailActivity.this);
    }
}
