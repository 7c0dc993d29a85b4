/*
 * Settings screen that shows and clears the app cache, opens the about-us and feedback screens,
 * and checks for a newer app version through the presenter. When the returned version_id is higher
 * than the installed version code, a dialog offers the update. Accepting it shows a non-cancelable
 * progress dialog and downloads the APK, then copies the response body to a file on a separate
 * thread. That thread posts progress, completion or failure to mHandler, which updates the bar
 * and, on completion, installs the file. data and savePath are set before the download starts and
 * are read again by installAPK, which the permission and settings callbacks also call to retry the
 * install.
 */
package com.velvalin.qjtv.ui.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.daimajia.numberprogressbar.NumberProgressBar;
import com.jaydenxiao.common.base.BaseActivity;
import com.jaydenxiao.common.baserx.RxSchedulers;
import com.jaydenxiao.common.commonutils.ToastUitl;
import com.velvalin.qjtv.R;
import com.velvalin.qjtv.api.Api;
import com.velvalin.qjtv.api.HostType;
import com.velvalin.qjtv.bean.CheckVersionBean;
import com.velvalin.qjtv.ui.contract.CheckVersionContract;
import com.velvalin.qjtv.ui.model.CheckVersionModel;
import com.velvalin.qjtv.ui.presenter.CheckVersionPresenter;
import com.velvalin.qjtv.ui.util.DataCleanManager;
import com.velvalin.qjtv.ui.util.InstallApk;
import com.velvalin.qjtv.ui.widght.TitleBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import me.drakeet.materialdialog.MaterialDialog;

import okhttp3.ResponseBody;

import retrofit2.Response;

import rx.Subscriber;

public class SettingActivity extends BaseActivity<CheckVersionPresenter, CheckVersionModel> implements CheckVersionContract.View {


    private TitleBar titleBar;

    private LinearLayout clearLl;
    private TextView clearTv;

    private LinearLayout aboutUsLl;
    private LinearLayout feedbackLl;
    private LinearLayout updateLl;

    private MaterialDialog checkDialog;

    /* 用户取消下载 */
    private boolean cancelFlag = false;
    /**
     * Percent from 0 to 100, written by the download thread and also sent to the handler in each
     * progress message.
     */
    private int curProgress;

    /* 下载中 */
    private static final int DOWNLOADING = 1;
    /* 下载结束 */
    private static final int DOWNLOADED = 2;
    /* 下载失败 */
    private static final int DOWNLOAD_FAILED = 3;

    /**
     * Progress dialog built once in initDownLoadDialog and reused for every download. The download
     * thread never touches it directly, only through mHandler.
     */
    private AlertDialog alertDialog;
    private NumberProgressBar mProgress;

    /**
     * Set by downloadAPK and read by installAPK to rebuild the APK path, so it stays null until a
     * download has started.
     */
    private String savePath;

    /**
     * Latest update info, kept only when the server answers with code 1. It supplies the download
     * URL and the version_code used in the file name.
     */
    private CheckVersionBean.DataBean data;

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public void initPresenter() {
        // Links this view and the model to the presenter. It must run before any
        // startCheckVersionRequest call from the update row.
        mPresenter.setVM(this, mModel);
    }

    @Override
    public void initView() {
        titleBar = findViewById(R.id.titleBar);
        titleBar.setImmersive(false);
        titleBar.setTitle(getString(R.string.str_set_tip));
        titleBar.setTitleColor(getResources().getColor(R.color.main_color));
        titleBar.setBackgroundColor(getResources().getColor(R.color.main_style_color));
        titleBar.setLeftImageResource(R.drawable.tav_btn_fanhui);
        titleBar.setLeftClickListener(view -> finish());


        clearTv = findViewById(R.id.activity_setting_preference_tv);
        clearLl = findViewById(R.id.activity_setting_clear_ll);
        feedbackLl = findViewById(R.id.activity_setting_feedback_ll);
        updateLl = findViewById(R.id.activity_setting_update_ll);
        aboutUsLl = findViewById(R.id.activity_setting_about_us_ll);

        MyOnClickListener listener = new MyOnClickListener();
        clearLl.setOnClickListener(listener);
        feedbackLl.setOnClickListener(listener);
        updateLl.setOnClickListener(listener);
        aboutUsLl.setOnClickListener(listener);

        // The update dialog is created once here, and returnAppVersionResult refills its title,
        // message and buttons on each check.
        checkDialog = new MaterialDialog(this);
        initDownLoadDialog();
        // false shows the current cache size without any toast.
        setDataTv(false);
    }

    @Override
    public void showLoading(String title) {

    }

    @Override
    public void stopLoading() {

    }

    @Override
    public void showErrorTip(String msg) {
        ToastUitl.showShort(msg);
    }


    /**
     * @param showResult 是否显示计算结果
     */
    private void setDataTv(boolean showResult) {
        if (showResult) {
            try {
                String cache = DataCleanManager.getTotalCacheSize(this);
                if (cache.equals(clearTv.getText().toString())) {
                    ToastUitl.showShort(getString(R.string.str_clear_low));
                } else {
                    ToastUitl.showShort(getString(R.string.str_clear_sucess));
                }
                clearTv.setText(cache);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                String cache = DataCleanManager.getTotalCacheSize(this);
                clearTv.setText(cache);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void initDownLoadDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(R.string.str_updating);
        // 给下载对话框增加进度条
        final LayoutInflater inflater = LayoutInflater.from(mContext);
        View v = inflater.inflate(R.layout.softupdate_progress, null);
        mProgress = v.findViewById(R.id.update_progress);
        // A maximum of 100 matches the percent computed in the download loop.
        mProgress.setMax(100);
        builder.setView(v);
        alertDialog = builder.create();
        // 取消对话框显示
        alertDialog.setCancelable(false);
    }

    private class MyOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.activity_setting_clear_ll:
                    // The cache is cleared first, so the size read by setDataTv(true) reflects the
                    // cleared state.
                    DataCleanManager.clearAllCache(SettingActivity.this);
                    setDataTv(true);
                    break;
                case R.id.activity_setting_about_us_ll:
                    startActivity(AboutUsActivity.class);
                    break;
                case R.id.activity_setting_feedback_ll:
                    startActivity(FeedBackActivity.class);
                    break;
                case R.id.activity_setting_update_ll:
                    mPresenter.startCheckVersionRequest(getApplicationContext());
                    break;
            }
        }
    }


    @Override
    public void returnAppVersionResult(CheckVersionBean checkVersionBean) {
        if (checkVersionBean == null) {
            return;
        }
        if (checkVersionBean.getCode()== 1) {
            data = checkVersionBean.getData();
            int  clientVersionInt= AppUtils.getAppVersionCode();
            // 如果服务器版本大于客户端版本，升级
            if (data.getVersion_id()>clientVersionInt) {
                checkDialog.setTitle("检测到新版本v"+checkVersionBean.getData().getVersion_code());
                checkDialog.setMessage(checkVersionBean.getData().getUpgrade_point());
                checkDialog.setPositiveButton("立即更新", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        checkDialog.dismiss();
                        // The dialog is closed first, then the progress dialog opens and the
                        // download starts.
                        showDownloadDialog();
                    }
                });
                checkDialog.setNegativeButton("忽略本次", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        checkDialog.dismiss();
                    }
                });
                // checkDialog is created in initView, so this check always passes by the time a
                // result arrives.
                if (checkDialog != null) {
                    checkDialog.show();
                }
            } else {
                ToastUtils.showShort(R.string.str_no_new);
            }
        }
    }

    /**
     * 显示下载对话框
     */
    private void showDownloadDialog() {
        // The dialog is shown before the request so progress messages already have a visible bar
        // to update.
        alertDialog.show();
        downloadAPK();
    }

    public void downloadAPK() {
        // The folder sits directly under the external storage root. mkdir creates only this last
        // folder level.
        savePath = Environment.getExternalStorageDirectory() + "/updateAPK/";
        File file = new File(savePath);
        if (!file.exists()) {
            file.mkdir();
        }
        // The name is version_code plus ".apk". installAPK rebuilds the same path, so both must
        // change together.
        String apkFileName = savePath + data.getVersion_code()+".apk";

        Api.getDefault(HostType.FOOTBALL_TV).downloadApkFile(data.getApk_url())
                .compose(RxSchedulers.io_main())
                .subscribe(new Subscriber<Response<ResponseBody>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any request error ends in the same net_error toast through the handler.
                        mHandler.sendEmptyMessage(DOWNLOAD_FAILED);
                    }

                    @Override
                    public void onNext(Response<ResponseBody> response) {
                        if (response != null && response.body() != null) {
                            final InputStream inputStream = response.body().byteStream();
                            final long length = response.body().contentLength();
                            try {
                                // An earlier file with the same name is deleted so the new bytes
                                // are not mixed with old content.
                                File file = new File(apkFileName);
                                if (file.exists()){
                                    file.delete();
                                }
                                file.createNewFile();
                                final FileOutputStream fos = new FileOutputStream(file);

                                // The copy loop runs on its own thread. It reports back only
                                // through mHandler, so UI objects are changed only where the
                                // handler runs.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // 已下载字节数
                                        int progress = 0;
                                        byte[] buffer = new byte[1024];
                                        do {
                                            try {
                                                int num = inputStream.read(buffer);
                                                // Bytes so far, divided by the body's contentLength.
                                                // For example, 512000 of 1024000 bytes gives
                                                // curProgress 50.
                                                progress += num;
                                                float curLengt = progress;
                                                Log.d("wang", "length:" + progress+";allLength:"+length+";progress:"+(int)(curLengt/ length * 100f));
                                                // 下载中
                                                curProgress = (int)(curLengt/ length * 100f);
                                                Message msg=Message.obtain();
                                                msg.what=DOWNLOADING;
                                                msg.arg1=curProgress;
                                                // The progress message is sent before the end check,
                                                // so the final read also posts one.
                                                mHandler.sendMessage(msg);
                                                // read returns -1 at end of stream. DOWNLOADED is
                                                // posted and the loop exits before that value could
                                                // reach write.
                                                if (num <= 0) {
                                                    // 下载完成
                                                    mHandler.sendEmptyMessage(DOWNLOADED);
                                                    break;
                                                }
                                                fos.write(buffer, 0, num);
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                                mHandler.sendEmptyMessage(DOWNLOAD_FAILED);
                                                break;
                                            }
                                        } while (!cancelFlag);
                                        // The streams are closed after the loop on both the
                                        // success and the failure path, and a failed close also
                                        // posts DOWNLOAD_FAILED.
                                        try {
                                            fos.close();
                                            inputStream.close();
                                        } catch (IOException e) {
                                            mHandler.sendEmptyMessage(DOWNLOAD_FAILED);
                                            e.printStackTrace();
                                        }
                                    }
                                }).start();
                            } catch (Exception e) {
                                // If the file cannot be created or opened, the body is closed here
                                // because the copy thread never started.
                                response.body().close();
                                mHandler.sendEmptyMessage(DOWNLOAD_FAILED);
                                e.printStackTrace();
                            }
                        } else {
                            mHandler.sendEmptyMessage(DOWNLOAD_FAILED);
                        }
                    }
                });
    }

    /**
     * Built with the no-argument constructor when the activity is created, so it handles messages
     * on that thread's looper and can safely update the dialog and bar.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWNLOADING:
                    // arg1 carries the percent set by the download thread.
                    mProgress.setProgress(msg.arg1);
                    break;
                case DOWNLOADED:// 下载完成
                    // The progress dialog is dismissed before installing, so the installer is not
                    // shown beneath it.
                    if (alertDialog != null) {
                        alertDialog.dismiss();
                    }
                    // 安装应用
                    installAPK();
                    break;
                case DOWNLOAD_FAILED:// 下载失败
                    if (alertDialog != null) {
                        alertDialog.dismiss();
                    }
                    Toast.makeText(
                            SettingActivity.this.mContext,
                            ""
                                    + SettingActivity.this.mContext
                                    .getResources().getString(
                                            R.string.net_error), Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    /**
     * 安装对应的Apk
     */
    private void installAPK() {
        // The same path that downloadAPK wrote to. If no file exists there, for example after a
        // failed download, the method returns silently.
        File apkFile = new File(savePath + data.getVersion_code()+".apk");
        if (!apkFile.exists()) {
            return;
        }

        InstallApk installApk=new InstallApk(SettingActivity.this);
        installApk.installApk(apkFile);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 2:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    installAPK();
                } else {
                    // 未获得权限
                    // 前往设置界面，引导用户开启权限
                    Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
                    startActivityForResult(intent, 10012);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 10012:
                Log.d("resultCode", "" + resultCode);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    if (getPackageManager().canRequestPackageInstalls()) {
                        // 用户允许安装
                        installAPK();
                    } else {
                        MaterialDialog noAuthDialog = new MaterialDialog(this);
                        noAuthDialog.setMessage("您未打开未知来源" + "\n" + "权限不能及时更新");
                        noAuthDialog.setPositiveButton("知道了", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                noAuthDialog.dismiss();
                            }
                        });
                        noAuthDialog.setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                noAuthDialog.dismiss();
                                // 结束当前进程
                                android.os.Process.killProcess(android.os.Process.myPid());
                                System.exit(0);
                            }
                        });
                        noAuthDialog.show();
                    }
                }

                break;
        }
    }
}
