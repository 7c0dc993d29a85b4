/*
 * Shows one community post: a WebView loads the post page from the URL passed in the launching
 * intent, and below it a paged, pull-to-refresh comment list is filled by the presenter through
 * the contract View callbacks. Taps in the adapter store which comment or nested reply is the
 * target (groupPosition, childPosition, replyType) and open the emoji keyboard. Its send callback
 * builds the reply request from that state. returnReplyResult then either reloads page 1 or
 * patches the replied row in place, and resets the state. Like taps store likePosition so
 * returnLikeClickResult can flip that row's flag and count. Every onResume reloads the first
 * comment page, and onDestroy tears the WebView down.
 */
package com.velvalin.qjtv.ui.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.jaydenxiao.common.base.BaseActivity;
import com.jaydenxiao.common.commonutils.ToastUitl;
import com.jaydenxiao.common.commonwidget.LoadingTip;
import com.velvalin.qjtv.R;
import com.velvalin.qjtv.bean.BaseBean;
import com.velvalin.qjtv.bean.CommunityDetailBean;
import com.velvalin.qjtv.bean.CommunityLikePeopleData;
import com.velvalin.qjtv.bean.CommunityPostDetailBean;
import com.velvalin.qjtv.bean.ReplyBean;
import com.velvalin.qjtv.bean.ReplyData;
import com.velvalin.qjtv.ui.adapter.CommunityPostDetailAdapter;
import com.velvalin.qjtv.ui.contract.CommunityPostDetailContract;
import com.velvalin.qjtv.ui.model.CommunityPostDetailModel;
import com.velvalin.qjtv.ui.presenter.CommunityPostDetailPresenter;
import com.velvalin.qjtv.ui.util.JavaScriptBridge;
import com.velvalin.qjtv.ui.util.SaveUserInfo;
import com.velvalin.qjtv.ui.util.Utils;
import com.velvalin.qjtv.ui.widght.MyEmojiKeyBoard;
import com.velvalin.qjtv.ui.widght.TRSWebView;
import com.velvalin.qjtv.ui.widght.TitleBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.kymjs.chat.OnOperationListener;
import org.kymjs.chat.bean.Emojicon;
import org.kymjs.chat.bean.Faceicon;
import org.kymjs.chat.emoji.DisplayRules;

public class CommunityPostDetailActivity extends BaseActivity<CommunityPostDetailPresenter, CommunityPostDetailModel> implements CommunityPostDetailContract.View, OnRefreshListener, OnLoadmoreListener {

    private TitleBar titleBar;
    private TRSWebView webView;
    private LoadingTip loadingTip;
    private RecyclerView recyclerView;
    private CommunityDetailBean communityDetailBean;
    private CommunityPostDetailAdapter communityPostDetailAdapter;
    private SmartRefreshLayout smartRefreshLayout;
    private MyEmojiKeyBoard emojiBoard;
    /**
     * Next comment page to request: reset to 1 by refresh, resume and a successful top-level
     * comment, and incremented by every non-null list that arrives, including an empty one.
     */
    private int mStartPage = 1;
    /**
     * replyType, groupPosition and childPosition are set together by showReplySoftInput. They stay
     * in force until initDefaultData resets them after a successful reply or after any load error.
     */
    private int replyType;//回复类型(0 动态评论，1 动态回复，2 回复回复)
    private int groupPosition;//父item位置
    private int childPosition;//子item位置
    /**
     * Adapter index of the last like tap. It is read back in returnLikeClickResult, so it must
     * still point at the tapped row when the response arrives.
     */
    private int likePosition;//点赞的item位置
    /**
     * Holds the text of the last sent reply until initDefaultData clears it.
     */
    private String replyContent;

    /**
     * Id of the post taken from communityDetailBean and sent with every comment-list request. It
     * stays null when the intent carried no bean.
     */
    private String card_id;
    private String bbs_id;
    private String detailUrl;
    private String title;

    @Override
    public int getLayoutId() {
        return R.layout.activity_community_post_detail;
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    public void initView() {
        // Must run first, because title here and detailUrl in initAgentWeb come from the intent
        // extras.
        initIntentData();
        titleBar = findViewById(R.id.titleBar);
        titleBar.setImmersive(false);
        titleBar.setTitle(title);
        titleBar.setTitleColor(getResources().getColor(R.color.white));
        titleBar.setBackgroundColor(getResources().getColor(R.color.main_style_color));
        titleBar.setLeftImageResource(R.drawable.tav_btn_fanhui);

        loadingTip = findViewById(R.id.loadedTip);
        smartRefreshLayout = findViewById(R.id.coments_smartrefreshlayout);
        smartRefreshLayout.setOnLoadmoreListener(this);
        smartRefreshLayout.setOnRefreshListener(this);
        recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        // Any touch on the list closes the keyboard and the emoji panel, and also discards the
        // draft text, because hideSoftInput empties the edit box.
        recyclerView.setOnTouchListener(getOnTouchListener());
        communityPostDetailAdapter = new CommunityPostDetailAdapter(this, R.layout.item_community_comments);
        recyclerView.setAdapter(communityPostDetailAdapter);

        emojiBoard = findViewById(R.id.emojiKeyBoard);
        // initAgentWeb starts loading the page right away. initListener relies on emojiBoard,
        // titleBar and the adapter already being assigned above.
        initAgentWeb();
        initEmojiData();
        initListener();
    }

    /**
     * Registers two JavaScript interfaces, makes TRSWebView content changes resize the view,
     * applies setWebSetting, then loads detailUrl with the headers from Utils.getSignHead() added
     * to the request.
     */
    private void initAgentWeb() {
        webView = findViewById(R.id.webview);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // Exposed to page scripts as "android"; onActivityResult checks its REQUEST_LOGIN code
        // when a login started from the page returns.
        webView.addJavascriptInterface(new JavaScriptBridge(this), "android");
        final Mobile mobile = new Mobile();
        webView.addJavascriptInterface(mobile, "mobile");
        // The same height fix the page can call through "mobile" also runs from Java whenever the
        // view reports a content change.
        webView.setOnContentChangeListener(new TRSWebView.OnContentChangeListener() {
            @Override
            public void onContentChanged() {
                mobile.onGetWebContentHeight();
            }
        });

        setWebSetting();

        Log.e("wang",detailUrl);
        webView.loadUrl(detailUrl,Utils.getSignHead());
    }

    /**
     * Object exposed to page scripts as "mobile"; its annotated method can be called both by the
     * page and directly from Java.
     */
    private class Mobile {
        @JavascriptInterface
        public void onGetWebContentHeight() {
            // JavaScript interface calls arrive off the UI thread, so the layout change is posted
            // to the view's UI thread.
            webView.post(() -> {
                // Passing 0 for both specs means MeasureSpec.UNSPECIFIED, so the view reports its
                // full content height. Setting that as the layout height makes the whole page show
                // at once instead of scrolling inside the WebView.
                webView.measure(0, 0);
                int measuredHeight = webView.getMeasuredHeight();
                ViewGroup.LayoutParams layoutParams = webView.getLayoutParams();
                layoutParams.height = measuredHeight;
                webView.setLayoutParams(layoutParams);
            });
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void setWebSetting() {
        //去掉滚动条
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        WebSettings webSettings = webView.getSettings();
        //设置是否支持通过JS打开新窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //自适应屏幕
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportZoom(true);
        //设置是否加载图片
        webSettings.setLoadsImagesAutomatically(true);
        //启用DOM存储
        webSettings.setDomStorageEnabled(true);

        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setAllowFileAccess(true); // 允许访问文件
        webSettings.setDefaultTextEncodingName("UTF-8");
        // These file-URL access switches only exist from API 16 (JELLY_BEAN), hence the version
        // guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webSettings.setAllowFileAccessFromFileURLs(false);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webSettings.setAllowUniversalAccessFromFileURLs(false);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        webSettings.setDefaultTextEncodingName("GBK");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        webSettings.setUseWideViewPort(true); //将图片调整到适合webview的大小

        //设置Web视图
        webView.setWebViewClient(new WebViewClient() {


            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //站外链接交给浏览器打开，js接口只给本站网页
                if (!TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(view.getUrl()).getHost())) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        //没有能打开此链接的应用
                    }
                    return true;
                }
                // Loading explicitly and returning true keeps same-host navigation inside this
                // view, where the JavaScript interfaces are registered.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);

            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

            }
        });

    }

    /**
     * Passes the absolute paths of the non-hidden entries in the emojiFile directory to the board
     * as face data. When that path is not a directory, the board gets an empty list.
     */
    private void initEmojiData() {
        List<String> stringList = new ArrayList<>();
        File emojiFile = new File("");
        if (emojiFile.isDirectory()) {
            File[] file_list = emojiFile.listFiles();
            for (File f : file_list) {
                if (!f.isHidden()) {
                    stringList.add(f.getAbsolutePath());
                }
            }
        }
        emojiBoard.setFaceData(stringList);
    }

    private void initListener() {
        emojiBoard.setOnOperationListener(new OnOperationListener() {
            @Override
            public void send(String content) {
                // Not logged in: opens the login screen and leaves the draft in the box, since
                // hideSoftInput is not reached.
                if (!SaveUserInfo.getLogin()) {
                    startActivity(LoginActivity.class);
                    return;
                }
                if (StringUtils.isEmpty(content)) {
                    ToastUtils.showShort(R.string.str_video_content_empty);
                    return;
                }
                replyContent = content;
                // The target depends on replyType. For 1 it is the group comment's uid and id. For
                // 2 it is the nested reply's uid and comment_id from the group's hf list. Any
                // other value, such as the default 0, sends two empty strings, which makes it a
                // top-level comment on the post.
                if (replyType == 1) {
                    mPresenter.getReplyRequest(SaveUserInfo.getUid(), bbs_id, communityDetailBean.getId(), content, communityPostDetailAdapter.get(groupPosition).getUid(), communityPostDetailAdapter.get(groupPosition).getId());
                } else if (replyType == 2) {
                    mPresenter.getReplyRequest(SaveUserInfo.getUid(), bbs_id, communityDetailBean.getId(), content, communityPostDetailAdapter.get(groupPosition).getHf().get(childPosition).getUid(), communityPostDetailAdapter.get(groupPosition).getHf().get(childPosition).getComment_id());
                } else {
                    mPresenter.getReplyRequest(SaveUserInfo.getUid(), bbs_id, communityDetailBean.getId(), content, "", "");
                }
                // The box is cleared as soon as the request goes out. replyType and the positions
                // are kept, because returnReplyResult still needs them.
                hideSoftInput();
            }

            @Override
            public void selectedEmoji(Emojicon emojicon) {
                // Appends the emoji's text value at the end of the box, not at the cursor.
                emojiBoard.getEditTextBox().append(emojicon.getValue());
            }

            @Override
            public void selectedBackSpace(Emojicon back) {
                DisplayRules.backspace(emojiBoard.getEditTextBox());
            }

            @Override
            public void selectedFunction(int index) {
            }

            @Override
            public void selectedFace(Faceicon faceicon) {

            }

        });
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes both the system keyboard and the emoji panel before the activity
                // finishes.
                KeyboardUtils.hideSoftInput(CommunityPostDetailActivity.this);
                emojiBoard.hideLayout();
                emojiBoard.hideKeyboard(CommunityPostDetailActivity.this);
                finish();
            }
        });
        communityPostDetailAdapter.setmOnItemClickListener(new CommunityPostDetailAdapter.OnItemClickListener() {
            @Override
            public void onItemLikeClickListener(int position) {
                // Stored before the login check, so it is overwritten even when the user is sent
                // to the login screen.
                likePosition = position;
                if (!SaveUserInfo.getLogin()) {
                    startActivity(LoginActivity.class);
                    return;
                }
                mPresenter.getLikeClickRequest(SaveUserInfo.getUid(), communityPostDetailAdapter.get(position).getId(), 2);
            }

            @Override
            public void onItemReplyClickListener(int position) {
                if (!SaveUserInfo.getLogin()) {
                    startActivity(LoginActivity.class);
                    return;
                }
                // A reply to a top-level comment has no child, so 0 fills childPosition.
                showReplySoftInput(position, 0, 1);
            }

            @Override
            public void onChildItemReplyClickListener(int groupPosition, int childItemPosition) {
                if (!SaveUserInfo.getLogin()) {
                    startActivity(LoginActivity.class);
                    return;
                }
                showReplySoftInput(groupPosition, childItemPosition, 2);
            }
        });
    }

    /**
     * Besides closing input, this drops the draft and restores the default hint set over any
     * reply-to hint. Reply target fields are left as they are; only initDefaultData resets them.
     */
    private void hideSoftInput() {
        KeyboardUtils.hideSoftInput(this);
        emojiBoard.getEditTextBox().setText("");
        emojiBoard.setHint(getString(R.string.str_send_comment_hint));
        emojiBoard.hideLayout();
        emojiBoard.hideKeyboard(this);
    }

    /**
     * Leaves the bean, detailUrl and title null when the intent, its extras or the
     * communityDetailBean key is missing. detailUrl and title are read only when that key is
     * present.
     */
    private void initIntentData() {
        Intent intent = this.getIntent();
        if (intent == null) {
            return;
        }
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return;
        }
        if (bundle.containsKey("communityDetailBean")) {
            communityDetailBean = (CommunityDetailBean) bundle.get("communityDetailBean");
            detailUrl = bundle.getString("detailUrl");
            title = bundle.getString("title");
        }
        if (communityDetailBean != null) {
            card_id = communityDetailBean.getId();
            bbs_id = "";
        }
    }

    /**
     * Example: a refresh receives page 1, so mStartPage goes 1 to 2 and the list is replaced. Load
     * more then asks for page 2. If that page is empty, the end toast shows and mStartPage still
     * moves to 3.
     */
    @Override
    public void returnCommentListData(List<CommunityPostDetailBean> beanList) {
        if (beanList == null) {
            return;
        }
        mStartPage++;
        // The adapter's page flag, set by onRefresh, onLoadmore, onResume and returnReplyResult,
        // decides whether rows are replaced or appended.
        if (communityPostDetailAdapter.getPageBean().isRefresh()) {
            smartRefreshLayout.finishRefresh();
            communityPostDetailAdapter.replaceAll(beanList);
            recyclerView.smoothScrollToPosition(0);
        } else {
            if (beanList.size() > 0) {
                smartRefreshLayout.finishLoadmore();
                communityPostDetailAdapter.addAll(beanList);
            } else {
                smartRefreshLayout.finishLoadmore();
                ToastUitl.showShort(getString(R.string.str_end));
            }
        }
    }

    @Override
    public void returnCommunityLikePeopleData(CommunityLikePeopleData communityLikePeopleData) {

    }

    /**
     * Code 1 is treated as success. Example: is_zan 0 with like_num "4" becomes is_zan 1 with "5",
     * and the next successful tap returns the row to 0 with "4". like_num must be a decimal
     * integer string, or parseInt throws NumberFormatException.
     */
    @Override
    public void returnLikeClickResult(BaseBean bean) {
        if (bean == null) {
            return;
        }
        if (bean.getCode() == 1) {
            int is_zan = communityPostDetailAdapter.get(likePosition).getIs_zan();
            int likeCount = Integer.parseInt(communityPostDetailAdapter.get(likePosition).getLike_num());
            if (is_zan == 1) {
                likeCount--;
                communityPostDetailAdapter.get(likePosition).setIs_zan(0);
            } else {
                likeCount++;
                communityPostDetailAdapter.get(likePosition).setIs_zan(1);
            }
            communityPostDetailAdapter.get(likePosition).setLike_num(String.valueOf(likeCount));
            communityPostDetailAdapter.notifyItemChanged(likePosition);
        }
    }

    /**
     * The server message is shown whatever the code. On code 1, a top-level comment reloads page 1
     * so the new comment appears. A reply instead replaces the group row's hf list with the hf of
     * the first returned item and redraws only that row. On any other code the reply target is
     * kept, so a resend goes to the same place.
     */
    @Override
    public void returnReplyResult(ReplyData replyData) {
        if (replyData == null) {
            return;
        }
        ToastUtils.showShort(replyData.getMsg());
        if (replyData.getCode() == 1) {
            if (replyType == 0) {
                communityPostDetailAdapter.getPageBean().setRefresh(true);
                mStartPage = 1;
                mPresenter.getCommentListDataRequest(SaveUserInfo.getUid(), card_id, mStartPage);
            } else {
                CommunityPostDetailBean bean = communityPostDetailAdapter.get(groupPosition);
                List<CommunityPostDetailBean> hfData = replyData.getData();
                if (!ObjectUtils.isEmpty(hfData)) {
                    bean.setIs_hf(1);
                    bean.setHf(hfData.get(0).getHf());
                    communityPostDetailAdapter.notifyItemChanged(groupPosition);
                }
            }
            initDefaultData();
        }
    }

    /**
     * Returns the keyboard to top-level comment mode for the next send.
     */
    private void initDefaultData() {
        replyType = 0;
        groupPosition = 0;
        childPosition = 0;
        replyContent = "";
    }

    @Override
    public void scrolltoTop() {
        recyclerView.smoothScrollToPosition(0);
    }

    /**
     * The full-screen loading tip is shown only for a refresh into an empty list. Load more, or a
     * refresh with rows already on screen, keeps the list visible.
     */
    @Override
    public void showLoading(String title) {
        if (communityPostDetailAdapter.getPageBean().isRefresh() && communityPostDetailAdapter.getSize() <= 0) {
            loadingTip.setLoadingTip(LoadingTip.LoadStatus.loading);
        }
    }

    @Override
    public void stopLoading() {
        if (communityPostDetailAdapter.getSize() == 0) {
            loadingTip.setLoadingTip(LoadingTip.LoadStatus.empty);
        } else {
            loadingTip.setLoadingTip(LoadingTip.LoadStatus.finish);
        }
    }

    /**
     * On a refresh failure the list is cleared and the refresh ends as failed at once, while the
     * error tip and message appear 2000 ms later. On a load-more failure only the load-more ends
     * as failed. In both cases the reply target is reset.
     */
    @Override
    public void showErrorTip(final String msg) {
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
        initDefaultData();
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // Asks for the page stored in mStartPage, which returnCommentListData advanced after the
        // previous success.
        communityPostDetailAdapter.getPageBean().setRefresh(false);
        mPresenter.getCommentListDataRequest(SaveUserInfo.getUid(), card_id, mStartPage);
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        communityPostDetailAdapter.getPageBean().setRefresh(true);
        mStartPage = 1;
        mPresenter.getCommentListDataRequest(SaveUserInfo.getUid(), card_id, mStartPage);
    }

    private View.OnTouchListener getOnTouchListener() {
        return new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideSoftInput();
                return false;
            }
        };
    }

    /**
     * Runs on the first start as well as on every return, for example from the login screen, so
     * comments are refetched with the current uid.
     */
    @Override
    protected void onResume() {
        super.onResume();
        communityPostDetailAdapter.getPageBean().setRefresh(true);
        mStartPage = 1;
        mPresenter.getCommentListDataRequest(SaveUserInfo.getUid(), card_id, mStartPage);
    }

    /**
     * Stores the reply target, focuses the box and shows a hint naming the comment's username
     * (type 1) or the nested reply's from_name (type 2). Any other type leaves the hint unchanged.
     */
    private void showReplySoftInput(int groupPosition, int childPosition, int type) {
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;
        this.replyType = type;
        emojiBoard.setFocus();
        if (replyType == 1) {
            emojiBoard.setHint("回复 " + communityPostDetailAdapter.get(this.groupPosition).getUsername() + " 的评论:");
        } else if (replyType == 2) {
            emojiBoard.setHint("回复 " + communityPostDetailAdapter.get(this.groupPosition).getHf().get(this.childPosition).getFrom_name() + " 的评论:");
        }
        KeyboardUtils.showSoftInput(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The post page is reloaded only if the login request code matches the bridge's, the
        // result code is 6, and the WebView is showing a card_details page.
        if (requestCode == JavaScriptBridge.REQUEST_LOGIN && resultCode == 6 && (webView.getUrl().contains("/api/community/card_details"))) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The 100 ms delayed reload asks for the page again with the post id and the
                    // uid now stored, signed with the same headers as the first load.
                    webView.loadUrl("http://api.community-host.example/api/community/card_details?card_id=" + communityDetailBean.getId() + "&uid=" + SaveUserInfo.getUid(), Utils.getSignHead());
                }
            }, 100);

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyWebView(webView);
    }

    /**
     * Null-tolerant teardown: it clears history and cache, swaps in a blank page, then frees
     * memory and destroys the view, which must not be used afterwards.
     */
    public void destroyWebView(WebView webView) {
        if (webView != null) {
            webView.clearHistory();
            webView.clearCache(true);
            webView.loadUrl("about:blank");
            webView.freeMemory();
            webView.destroy();
        }
    }
}
