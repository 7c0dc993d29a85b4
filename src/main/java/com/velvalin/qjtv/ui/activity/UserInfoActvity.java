/*
 * Shows and edits the logged-in user's profile: avatar, nickname, phone and logout. initView reads
 * the launch mode from the Intent extras, builds the title bar and the two edit dialogs, fills the
 * views from SaveUserInfo and wires the clicks. Edits go to the presenter, and its answers come
 * back through the returnUpdate…Result methods, which refresh the views and store the returned
 * user through reSaveUserInfo. An avatar change is a chain of activity results: a gallery pick or
 * a camera capture, then a crop. That chain shares the fields file, photoUri, path and callBack,
 * and the crop result hands path to callBack for a multipart upload. The type field decides
 * whether logout is shown and where leaving the screen goes.
 */
package com.velvalin.qjtv.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.jaydenxiao.common.base.BaseActivity;
import com.jaydenxiao.common.commonutils.ImageLoaderUtils;
import com.velvalin.qjtv.R;
import com.velvalin.qjtv.app.AppConstant;
import com.velvalin.qjtv.bean.LoginBean;
import com.velvalin.qjtv.bean.UserBean;
import com.velvalin.qjtv.ui.callback.PhotoCallBack;
import com.velvalin.qjtv.ui.contract.UserInfoContract;
import com.velvalin.qjtv.ui.model.UserinfoModel;
import com.velvalin.qjtv.ui.presenter.UserInfoPresenter;
import com.velvalin.qjtv.ui.util.FileUtils;
import com.velvalin.qjtv.ui.util.SaveUserInfo;
import com.velvalin.qjtv.ui.widght.AlertView;
import com.velvalin.qjtv.ui.widght.TitleBar;
import com.tbruyelle.rxpermissions.RxPermissions;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import me.drakeet.materialdialog.MaterialDialog;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.functions.Action1;

import top.wefor.circularanim.CircularAnim;

/**
 * mPresenter, mModel and mRxManager, used below, are inherited from BaseActivity.
 */
public class UserInfoActvity extends BaseActivity<UserInfoPresenter, UserinfoModel> implements UserInfoContract.View {
    private CircleImageView ivAvater;
    private TextView tvName ;
    private TextView tvPhone;
    private TextView tvLogout;
    private TitleBar titleBar;
    private RelativeLayout rlAvater;
    private RelativeLayout rlNickName;
    private RelativeLayout rlPhone;

    private AlertDialog changeNameDialog;
    private EditText changeNameEdt;
    private TextView nameSureTv;
    private TextView nameCancelTv;

    private AlertDialog changePhoneDialog;
    private EditText changePhoneEdt;
    private TextView phoneSureTv;
    private TextView phoneCancelTv;

    /**
     * Mode flag. "1" means personal info, with logout shown and a plain finish on exit. "2" means
     * completing info, with logout hidden and exit going to MainActivity. Any other value sets no
     * title and makes exitActivity do nothing.
     */
    private String type = "1";
    /**
     * Stays null when the Intent or its extras are missing, because initIntentData returns before
     * choosing it, even though type keeps "1".
     */
    private String title;

    /**
     * Camera target created by photo(); the TAKE_PICTURE result checks that it exists before
     * cropping.
     */
    private File file;

    @Override
    public int getLayoutId() {
        return R.layout.activity_userinfo;
    }

    @Override
    public void initPresenter() {
        // Binds the presenter to this view and the model so request results arrive in the
        // returnUpdate…Result callbacks.
        mPresenter.setVM(this,mModel);
    }

    @Override
    public void initView() {
        // Must run first, because the title is used just below and type is read by initNameView
        // and exitActivity.
        initIntentData();

        titleBar = (TitleBar) findViewById(R.id.titleBar);
        titleBar.setImmersive(false);
        titleBar.setTitle(title);
        titleBar.setTitleColor(getResources().getColor(R.color.main_color));
        titleBar.setBackgroundColor(getResources().getColor(R.color.main_style_color));
        titleBar.setLeftImageResource(R.drawable.tav_btn_fanhui);
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitActivity();
            }
        });

        ivAvater = (CircleImageView) findViewById(R.id.iv_avater);
        ImageLoaderUtils.displayRound(getApplicationContext(), ivAvater, SaveUserInfo.getAvater());

        tvName = (TextView) findViewById(R.id.activity_userinfo_name_tv);
        tvPhone = (TextView) findViewById(R.id.activity_userinfo_phone_tv);
        tvLogout = (TextView) findViewById(R.id.activity_userinfo_logout_tv);

        rlAvater = (RelativeLayout) findViewById(R.id.activity_info_avater_ll);
        rlNickName = (RelativeLayout) findViewById(R.id.activity_info_name_ll);
        rlPhone = (RelativeLayout) findViewById(R.id.activity_info_tel_ll);

        // initNameView also sets tvLogout visibility from type, so it must follow the lookup of
        // tvLogout above.
        initNameView();
        initPhoneView();

        // Reads from the local store that reSaveUserInfo rewrites after each successful update.
        initData();
        initListener();

    }

    /**
     * A missing Intent, missing extras or missing "type" key all leave type at "1".
     */
    private void initIntentData(){
        Intent intent = getIntent();
        if(intent == null){
            return;
        }

        Bundle bundle = intent.getExtras();
        if(bundle == null){
            return;
        }

        // A present key replaces the default even when its value is neither "1" nor "2".
        if (bundle.containsKey("type")) {
            type = bundle.getString("type");
        }


        if (type.equals("1")) {
            title = "个人信息";
        } else if (type.equals("2")) {
            title = "完善个人信息";
        }
    }

    /**
     * 初始化事件
     */
    private void initListener() {

        // One listener instance serves all four rows and dispatches on the clicked view id.
        OnClickListener listener = new OnClickListener();

        rlAvater.setOnClickListener(listener);
        rlNickName.setOnClickListener(listener);
        rlPhone.setOnClickListener(listener);
        tvLogout.setOnClickListener(listener);
    }

    private class OnClickListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.activity_info_avater_ll:
                    changeAvater();
                    break;

                case R.id.activity_info_name_ll:
                    // The dialogs are built once in initView and reused, so the text typed earlier
                    // is still there when one is shown again.
                    if(changeNameDialog != null){
                        changeNameDialog.show();
                    }
                    break;

                case R.id.activity_info_tel_ll:
                    if(changePhoneDialog != null){
                        changePhoneDialog.show();
                    }
                    break;

                case R.id.activity_userinfo_logout_tv:

                    showLogoutDialog();

                    break;
            }
        }
    }

    private void initNameView(){
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_change_name,null);
        changeNameDialog = new AlertDialog.Builder(this).create();
        changeNameDialog.setView(view);
        changeNameEdt = (EditText) view.findViewById(R.id.dialog_change_name_edt);
        nameSureTv = (TextView) view.findViewById(R.id.dialog_change_name_sure_tv);
        nameCancelTv = (TextView) view.findViewById(R.id.dialog_change_name_cancel_tv);
        nameSureTv.setOnClickListener(v -> {
                String name = changeNameEdt.getText().toString();
                // Empty input shows a toast and keeps the dialog open; only non-empty names are
                // sent.
                if(StringUtils.isEmpty(name)){
                    ToastUtils.showShort(R.string.str_username_empty);
                    return;
                }
                // The label is not changed here but in returnUpdateUserNameResult, once the server
                // answers with code 1.
                mPresenter.startUpdateUserNameRequest(SaveUserInfo.getUid(),name);
                changeNameDialog.dismiss();

        });
        nameCancelTv.setOnClickListener(v -> {
                if(changeNameDialog!= null){
                    changeNameDialog.dismiss();
                }
        });
        // Logout visibility is decided here, in mode 1 or 2 only; other modes leave the layout
        // default.
        if(type.equals("1")){//个人信息
            tvLogout.setVisibility(View.VISIBLE);
        }else if(type.equals("2")){//完善信息
            tvLogout.setVisibility(View.GONE);
        }

    }

    private void initPhoneView(){
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_change_phone,null);
        changePhoneDialog = new AlertDialog.Builder(this).create();
        changePhoneDialog.setView(view);
        changePhoneEdt = (EditText) view.findViewById(R.id.dialog_change_phone_edt);
        phoneSureTv = (TextView) view.findViewById(R.id.dialog_change_phone_sure_tv);
        phoneCancelTv = (TextView) view.findViewById(R.id.dialog_change_phone_cancel_tv);
        phoneSureTv.setOnClickListener(v -> {
                String phone = changePhoneEdt.getText().toString();
                // Same rule as the name dialog: empty input is rejected with a toast and the
                // dialog stays open.
                if(StringUtils.isEmpty(phone)){
                    ToastUtils.showShort(R.string.str_phone_empty);
                    return;
                }
                // tvPhone changes only in returnUpdateUserPhoneResult on code 1.
                mPresenter.startUpdateUserPhoneRequest(SaveUserInfo.getUid(),phone);
                changePhoneDialog.dismiss();

        });
        phoneCancelTv.setOnClickListener(v -> {
                if(changePhoneDialog!= null){
                    changePhoneDialog.dismiss();
                }
        });

    }

    /**
     * 初始化显示数据
     */
    private void initData() {
        ImageLoaderUtils.displayRound(getApplicationContext(), ivAvater, SaveUserInfo.getAvater());
        tvName.setText(SaveUserInfo.getUserName());

        SaveUserInfo.getSex(AppConstant.SEX);

        tvPhone.setText(SaveUserInfo.getPhone());
    }

    /**
     * Stores the given view in ivAvater, then offers gallery (position 0) or camera (position 1).
     * Any other position, such as cancel, does nothing. If the permission is missing, it is
     * requested first, and the same action continues only if it is granted.
     */
    public  void comfireImgSelection(final Context context, final CircleImageView ivAvater) {
        this.ivAvater = ivAvater;
        new AlertView(null, null, getString(R.string.str_cancle), null, new String[]{"从手机相册选择", "拍照"}, this, AlertView.Style.ActionSheet, (o, position) -> {
            if (position == 0) {
                if (checkPermission(READ_EXTERNAL_STORAGE)) {
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, RESULT_LOAD_IMAGE);
                } else {
                    startRequestrReadPermision();
                }
            } else if (position == 1) {
                if (checkPermission(CAMERA_PERMISSION)) {
                    photo();
                } else {
                    startRequestPhotoPermision();
                }
            }

        }).show();
    }

    /**
     * 申请打开相册权限；
     * Android6.0以上系统才有效；需要在manifest文件中加入以下权限：
     * <uses-permission android:name="android.permission.READ_EXTERNAL_STORAGE" />
     * <uses-permission android:name="android.permission.WRITE_EXTERNAL_STORAGE" />
     * <p>
     * 仅仅是用于读取图片，只需要申请“读取内存权限”即可
     */
    private void startRequestrReadPermision() {
        // On denial nothing happens and no picker opens.
        RxPermissions.getInstance(this).request(READ_EXTERNAL_STORAGE).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean granted) {
                if (granted) {
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, RESULT_LOAD_IMAGE);
                }
            }
        });
    }

    /**
     * 申请拍照权限；
     * Android6.0以上系统才有效；需要在manifest文件中加入以下权限：
     * <uses-permission android:name="android.permission.CAMERA" />
     * <uses-permission android:name="android.permission.READ_EXTERNAL_STORAGE" />
     * <uses-permission android:name="android.permission.WRITE_EXTERNAL_STORAGE" />
     * <p>
     * 拍完照后，会把图片保存在SD卡，所以要写入内存权限
     */
    private void startRequestPhotoPermision() {
        // With several permissions, RxPermissions emits true only when all three are granted.
        RxPermissions.getInstance(this).request(CAMERA_PERMISSION, READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean granted) {
                if (granted) {
                    photo();
                }
            }
        });
    }

    /**
     * 检查权限
     */
    private boolean checkPermission(String permissionName) {
        // Below API 23 permissions are granted at install time, so true is returned without a
        // runtime check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, permissionName) == PackageManager.PERMISSION_GRANTED) {
                Log.e("checkPermission", "PERMISSION_GRANTED" + ContextCompat.checkSelfPermission(this, permissionName));
                return true;
            } else {
                Log.e("checkPermission", "PERMISSION_DENIED" + ContextCompat.checkSelfPermission(this, permissionName));
                return false;
            }
        } else {
            Log.e("checkPermission", "M以下" + ContextCompat.checkSelfPermission(this, permissionName));
            return true;
        }
    }


    /**
     * Request codes that onActivityResult uses to tell the pick, capture and crop results apart.
     */
    private static final int TAKE_PICTURE = 0;
    private static final int RESULT_LOAD_IMAGE = 1;
    private static final int CUT_PHOTO_REQUEST_CODE = 2;

    private static final String CAMERA_PERMISSION = Manifest.permission.CAMERA;
    private static final String WRITE_EXTERNAL_STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    private static final String READ_EXTERNAL_STORAGE = Manifest.permission.READ_EXTERNAL_STORAGE;

    /**
     * Camera output URI: a file URI below Android N, and a FileProvider content URI from N on,
     * since file URIs can't be passed to other apps there.
     */
    public Uri photoUri;
    /**
     * Holds the camera file path after photo(), then is overwritten with the crop target by
     * startPhotoZoom; the crop result reads the latter.
     */
    public String path = "";

    /**
     * 拍照功能
     */
    public void photo() {
        try {
            Intent mIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            String state = Environment.getExternalStorageState();
            String imgPath = Environment.getExternalStorageDirectory().getPath() + "/tempImage/";

            // Reset first, so when storage isn't mounted file stays null, no camera starts and a
            // later TAKE_PICTURE result is skipped.
            file = null;
            if (Environment.MEDIA_MOUNTED.equals(state)) {
                File dir = new File(imgPath);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                long timeStamp = System.currentTimeMillis();
                // The file name is the current milliseconds plus ".JPEG", so each capture gets a
                // fresh file.
                file = new File(imgPath + timeStamp + ".JPEG");// 新建一个文件
            }
            if (file != null) {
                path = file.getPath();
                photoUri = Uri.fromFile(file);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // The authority must match a FileProvider declared with this name, or
                    // getUriForFile throws and the catch below swallows it.
                    photoUri = FileProvider.getUriForFile(this, "com.velvalin.qjtv.fileProvider", file);
                } else {
                    photoUri = Uri.fromFile(file);
                }
                // With EXTRA_OUTPUT the camera writes the image to the file and the result Intent
                // may be null, which is why TAKE_PICTURE checks file rather than data.
                mIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);// 这样就将文件的存储方式和uri指定到了Camera应用中
                startActivityForResult(mIntent, TAKE_PICTURE);
            }
        } catch (Exception e) {
            // Any failure is only logged, and the user gets no feedback and no camera.
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // 如果是直接从相册获取
            case RESULT_LOAD_IMAGE:
                // A cancelled pick yields null data, so no crop starts.
                if (data != null) {
                    Uri uri = data.getData();
                    if (uri != null) {
                        startPhotoZoom(uri);
                    }
                }

                break;
            // 如果是调用相机拍照时
            case TAKE_PICTURE:
                // A capture is detected by the file existing, not by resultCode.
                if (file != null && file.exists()) {
                    startPhotoZoom(photoUri);
                }

                break;
            // 取得裁剪后的图片
            case CUT_PHOTO_REQUEST_CODE:
                // The upload only starts when the crop was confirmed (RESULT_OK).
                // At this point path holds the crop target set in startPhotoZoom, not the camera
                // file from photo(). callBack is only set by changeAvater, so a crop started any
                // other way does nothing.
                if (resultCode == RESULT_OK && data != null && path != null && path.length() != 0 && callBack != null) {
                    callBack.doSuccess(path);
                }
                break;
            default:
                break;
        }

    }

    public PhotoCallBack callBack;

    /**
     * Launches the system crop on the picked or captured image, writing a square 480×480 JPEG to a
     * new file under FileUtils.SDPATH named by a 14-digit timestamp string.
     */
    private void startPhotoZoom(Uri uri) {
        try {
            String format = new SimpleDateFormat("yyyyMMddhhmmss").format(new Date());

            if (!FileUtils.isFileExist("")) {
                FileUtils.createSDDir("");
            }

            Uri imageUri = Uri.fromFile(new File(FileUtils.SDPATH + format + ".JPEG"));
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(uri, "image/*");
            // Lets the crop app read and write a FileProvider content URI such as the one from
            // photo() on Android N and later.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            // crop为true是设置在开启的intent中设置显示的VIEW可裁剪
            intent.putExtra("crop", "true");
            // aspectX aspectY 是宽高的比例，这里设置的是正方形（长宽比为1:1）
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            // outputX outputY 是裁剪图片宽高
            intent.putExtra("outputX", 480);
            intent.putExtra("outputY", 480);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            intent.putExtra("noFaceDetection", false);
            // The crop result comes back as the EXTRA_OUTPUT file, not as a bitmap inside the
            // result Intent.
            intent.putExtra("return-data", false);
            intent.putExtra("fileurl", FileUtils.SDPATH + format + ".JPEG");
            // Set before launching, so the CUT_PHOTO_REQUEST_CODE result uploads this crop file.
            path = FileUtils.SDPATH + format + ".JPEG";
            startActivityForResult(intent, CUT_PHOTO_REQUEST_CODE);
        } catch (IOException e) {
            // On IOException the crop isn't launched and path keeps its earlier value.
            e.printStackTrace();
        }
    }


    /**
     * No loading indicator is shown for any request.
     */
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

    @Override
    public void returnUpdateHeadResult(LoginBean bean) {
        // A null response is ignored with no toast.
        if(bean == null){
            return;
        }
        // The response data is stored before the avatar is reloaded from the store, so the new
        // image appears only if data was present.
        reSaveUserInfo(bean.getData());
        ImageLoaderUtils.displayRound(getApplicationContext(), ivAvater, SaveUserInfo.getAvater());
        ToastUtils.showShort(bean.getMsg());

    }

    @Override
    public void returnUpdateUserNameResult(LoginBean bean) {
        if(bean == null){
            return;
        }

        // Code 1 marks success; only then are the label and the chat nickname updated.
        if(bean.getCode() == 1){
            tvName.setText(bean.getData().getUsername());
            UserInfo myInfo = JMessageClient.getMyInfo();
            myInfo.setNickname(bean.getData().getUsername());
            // Pushes the new nickname to the JMessage account so chat shows the same name; the
            // outcome is only logged.
            JMessageClient.updateMyInfo(UserInfo.Field.nickname, myInfo, new BasicCallback() {
                @Override
                public void gotResult(int responseCode, String responseDesc) {
                    Log.e("dev","更新极光用户昵称"+responseCode+","+responseDesc);
                }
            });
        }

        // The toast and re-save run whatever the code; reSaveUserInfo skips a null data object.
        ToastUtils.showShort(bean.getMsg());
        reSaveUserInfo(bean.getData());
    }

    @Override
    public void returnUpdateUserSexResult(LoginBean bean) {
        if(bean == null){
            return;
        }

        // No sex view exists on this screen, so only the toast and stored user change.
        ToastUtils.showShort(bean.getMsg());
        reSaveUserInfo(bean.getData());
    }

    @Override
    public void returnUpdateUserPhoneResult(LoginBean bean) {
        if(bean == null){
            return;
        }

        // Code 1 marks success; only then does the shown phone change.
        if(bean.getCode() == 1){
            tvPhone.setText(bean.getData().getPhone());
        }

        ToastUtils.showShort(bean.getMsg());
        reSaveUserInfo(bean.getData());
    }

    /**
     * 保存的用户信息修改后…
     * @param bean
     */
    private void reSaveUserInfo(UserBean bean){
        // A null user leaves the stored values unchanged.
        if(bean == null){
            return;
        }
        // Overwrites all seven stored fields with the server's values.
        SaveUserInfo.saveUser(bean.getId(),
                bean.getUsername(),
                bean.getPassword(),
                bean.getPhone(),
                bean.getHead_portrait(),
                bean.getSex(),
                bean.getMemberlevel());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through exitActivity so mode 2 returns to MainActivity; the super
        // implementation is never called.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            exitActivity();
        }
        return false;
    }

    private void exitActivity(){
        if(type.equals("1")){//个人信息
            finish();
        }else if(type.equals("2")){//完善信息
            // Opens MainActivity before finishing, so completing info lands on the main screen,
            // not on the previous one.
            startActivity(MainActivity.class);
            finish();
        }
    }

    private void changeAvater(){
        // Set before selection starts; the crop result calls doSuccess with the cropped file's
        // path.
        callBack = new PhotoCallBack() {
            @Override
            public void doSuccess(String path) {
                File file = new File(path);
                // The whole cropped file becomes the part body, sent as multipart/form-data.
                RequestBody body = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM)
                        .addFormDataPart("id", SaveUserInfo.getUid());
                builder.addFormDataPart("head_portrait", file.getName(), body);
                // The parts come out in order: the "id" field, then the "head_portrait" file part.
                List<MultipartBody.Part> parts = builder.build().parts();
                mPresenter.startUpdateHeadRequest(parts, SaveUserInfo.getUid());
            }
            @Override
            public void doError() {

            }
        };
        // Passes the current ivAvater, so comfireImgSelection reassigns the field to the same
        // view.
        comfireImgSelection(getApplicationContext(),ivAvater);
    }

    /**
     * 退出登录确认
     */
    private void showLogoutDialog(){
        final MaterialDialog mMaterialDialog = new MaterialDialog(this);
        mMaterialDialog.setTitle("警告");
        mMaterialDialog.setMessage("确定要退出账号吗？");
        mMaterialDialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMaterialDialog.dismiss();
            }
        });
        mMaterialDialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A circular reveal spreads from the logout button, and the logout steps run only
                // after the animation ends.
                CircularAnim.fullActivity(UserInfoActvity.this,tvLogout)
                        .colorOrImageRes(R.color.colorOrigin)
                        .go(() -> {
                            // Broadcasts refresh events on three keys so their subscribers reload
                            // lists for the logged-out state.
                            mRxManager.post(AppConstant.VIDEO_LIST_TO_FLUSH,"");
                            mRxManager.post(AppConstant.COMMUNITY_LIST_TO_FLUSH,"");
                            mRxManager.post(AppConstant.TIEZI_LIST_TO_FLUSH,"");
                            // Clears the local login first, then logs out of JMessage, then closes
                            // the dialog and the screen.
                            SaveUserInfo.logout();
                            JMessageClient.logout();
                            mMaterialDialog.dismiss();
                            finish();
                        });
            }
        });
        mMaterialDialog.show();

    }
}
