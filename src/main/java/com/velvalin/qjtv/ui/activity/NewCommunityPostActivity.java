/*
 * Composes and sends a new community post made of a title, a body and up to three pictures.
 * Picture paths come back from the image picker and are collected by the grid adapter. The title
 * bar's send action runs push, which checks that the title and body are not empty, builds a
 * multipart form and hands its parts to the presenter. Any non-null reply is shown as a toast and
 * closes the screen.
 */
package com.velvalin.qjtv.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.jaydenxiao.common.base.BaseActivity;
import com.jaydenxiao.common.commonutils.ImageLoaderUtils;
import com.jaydenxiao.common.commonwidget.NoScrollGridView;
import com.velvalin.qjtv.R;
import com.velvalin.qjtv.app.AppConstant;
import com.velvalin.qjtv.bean.BaseBean;
import com.velvalin.qjtv.ui.adapter.NinePicturesAdapter;
import com.velvalin.qjtv.ui.contract.PushCommunityContract;
import com.velvalin.qjtv.ui.model.PushCommunityModel;
import com.velvalin.qjtv.ui.presenter.PushCommunityPresenter;
import com.velvalin.qjtv.ui.util.Preference;
import com.velvalin.qjtv.ui.util.SaveUserInfo;
import com.velvalin.qjtv.ui.widght.TitleBar;
import com.yuyh.library.imgsel.ImageLoader;
import com.yuyh.library.imgsel.ImgSelActivity;
import com.yuyh.library.imgsel.ImgSelConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class NewCommunityPostActivity extends BaseActivity<PushCommunityPresenter, PushCommunityModel> implements PushCommunityContract.View {

    private EditText activityPushCommunityTitleEdt;
    private EditText activityPushCommunityContentEdt;
    private TextView activityPushCommunityTextNumTv;
    private NoScrollGridView gridview;
    private NinePicturesAdapter ninePicturesAdapter;
    /**
     * The picker is started with this code, and onActivityResult accepts only results that carry
     * the same code.
     */
    private int REQUEST_CODE = 120;
    private List<String> picUrls = new ArrayList<>();
    private File pic_h, pic_h2, pic_h3;
    /**
     * The picker uses this loader to draw thumbnails, and it hands each one to ImageLoaderUtils.
     */
    private ImageLoader loader = new ImageLoader() {
        @Override
        public void displayImage(Context context, String path, ImageView imageView) {
            ImageLoaderUtils.display(context, imageView, path);
        }
    };
    private String uid;
    private TitleBar titleBar;

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    public void initView() {
        titleBar = findViewById(R.id.titleBar);
        titleBar.setImmersive(false);
        titleBar.setTitle(getString(R.string.str_post_title));
        titleBar.setTitleColor(getResources().getColor(R.color.white));
        titleBar.setBackgroundColor(getResources().getColor(R.color.main_style_color));
        titleBar.setLeftImageResource(R.drawable.tav_btn_fanhui);
        titleBar.setLeftClickListener(view -> finish());
        titleBar.setActionTextColor(Color.BLACK);
        titleBar.addAction(new TitleBar.TextAction(getString(R.string.str_push_community_post)) {
            @Override
            public void performAction(View view) {
                push();
            }
        });
        activityPushCommunityTitleEdt = findViewById(R.id.activity_push_community_title_edt);
        activityPushCommunityContentEdt = findViewById(R.id.activity_push_community_content_edt);
        activityPushCommunityTextNumTv = findViewById(R.id.activity_push_community_text_num_tv);
        gridview = findViewById(R.id.gridview);
        ninePicturesAdapter = new NinePicturesAdapter(this, 9, new NinePicturesAdapter.OnClickAddListener() {
            @Override
            public void onClickAdd(int position) {
                choosePhoto();
            }
        });
        gridview.setAdapter(ninePicturesAdapter);
        initListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded each time the screen resumes, with "0" as the default when no uid is stored.
        uid = Preference.get(AppConstant.UID, "0");
    }


    private void initListener() {
        activityPushCommunityTitleEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the title's current length against 30, e.g. typing "Hello" shows "5/30";
                // the text itself is not cut at 30.
                int textNum = s.length();
                activityPushCommunityTextNumTv.setText(textNum + "/" + 30);

            }

            @Override
            public void afterTextChanged(Editable s) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {


            }
        });
    }

    @Override
    public void returnPushResult(BaseBean bean) {
        // A null reply is ignored and the screen stays open; otherwise the message is shown
        // whatever the reply's code is.
        if (bean == null) return;
        ToastUtils.showShort(bean.getMsg());
        finish();
    }

    @Override
    public void showLoading(String title) {

    }

    @Override
    public void stopLoading() {

    }

    @Override
    public void showErrorTip(String msg) {
        ToastUtils.showShort(msg);
    }


    //选择图片
    private void choosePhoto() {
        // The picker allows only as many pictures as are still free of three, e.g. with one
        // picture already added it lets the user pick two more.
        ImgSelConfig config = new ImgSelConfig.Builder(loader)
                // 是否多选
                .multiSelect(true)
                .btnBgColor(Color.TRANSPARENT)
                .titleBgColor(ContextCompat.getColor(this, R.color.main_style_color))
                .statusBarColor(ContextCompat.getColor(this, R.color.main_style_color))
                .backResId(R.drawable.ic_arrow_back).title("图片").needCamera(true).maxNum(3 - ninePicturesAdapter.getPhotoCount()).build();
        ImgSelActivity.startActivity(this, config, REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK && data != null) {

            // The picker returns the chosen file paths under the "result" key, and they are added
            // after the pictures already in the grid.
            List<String> pathList = data.getStringArrayListExtra("result");
            if (ninePicturesAdapter != null) {
                ninePicturesAdapter.addAll(pathList);
            }
        }

    }

    /**
     * 初始化图片集合
     */
    private void initPicUrls() {
        // Cleared first so a repeated send does not collect the same paths twice; empty entries in
        // the adapter's data are skipped.
        picUrls.clear();
        List<String> pics = ninePicturesAdapter.getData();
        if (pics != null && pics.size() > 0) {
            StringBuilder picBuilder = new StringBuilder();
            for (int i = 0; i < pics.size(); i++) {
                if (!TextUtils.isEmpty(pics.get(i))) {
                    picUrls.add(pics.get(i));
                }
            }
        }
    }

    private void push() {
        initPicUrls();
        String title = activityPushCommunityTitleEdt.getText().toString();
        String content = activityPushCommunityContentEdt.getText().toString();
        // getText().toString() gives an empty string for an empty field, so an empty title or body
        // stops the send with a toast.
        if (title == null || title.equals("")) {
            ToastUtils.showShort(R.string.str_title_empty);
            return;
        }
        if (content == null || content.equals("")) {
            ToastUtils.showShort(R.string.str_content_empty);
            return;
        }
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        builder.addFormDataPart("uid", SaveUserInfo.getUid());
        builder.addFormDataPart("title", title);
        builder.addFormDataPart("main_txt", content);
        // The first three paths become the parts pic_h, pic_h2 and pic_h3, each named by its file
        // name; with two pictures only pic_h and pic_h2 are sent, and any path after the third is
        // left out.
        if (picUrls.size() > 0) {
            pic_h = new File(picUrls.get(0));
            final RequestBody image = RequestBody.create(MediaType.parse("multipart/form-data"), pic_h);
            builder.addFormDataPart("pic_h", pic_h.getName(), image);
        }
        if (picUrls.size() > 1) {
            pic_h2 = new File(picUrls.get(1));
            final RequestBody image = RequestBody.create(MediaType.parse("multipart/form-data"), pic_h2);
            builder.addFormDataPart("pic_h2", pic_h2.getName(), image);
        }
        if (picUrls.size() > 2) {
            pic_h3 = new File(picUrls.get(2));
            final RequestBody image = RequestBody.create(MediaType.parse("multipart/form-data"), pic_h3);
            builder.addFormDataPart("pic_h3", pic_h3.getName(), image);
        }
        //如果某个图片为空，也可以忽略
        List<MultipartBody.Part> parts = builder.build().parts();
        // The presenter receives the built form's list of parts, not the request body itself.
        mPresenter.startPushCommunityRequest(parts);

    }

    @Override
    public int getLayoutId() {
        return R.layout.new_activity_community_post;
    }
}
