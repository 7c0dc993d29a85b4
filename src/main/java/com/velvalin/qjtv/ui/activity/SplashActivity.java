/*
 * Runs the launch screen: once the resumed activity has the five requested runtime permissions, it
 * starts a version check through the presenter, and the result either shows an update prompt or
 * schedules the move to MainActivity 2000 ms later through the handler field. Accepting the prompt
 * shows a progress dialog and streams the APK to external storage on a worker thread, which
 * reports progress, completion or failure as messages to mHandler. A finished file must carry this
 * app's package name and signatures before InstallApk gets it. The install steps read the data and
 * savePath fields, so they depend on an earlier version result and download.
 */
package com.velvalin.qjtv.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.blankj.utilcode.util.AppUtils;
import com.daimajia.numberprogressbar.NumberProgressBar;
import com.jaydenxiao.common.base.BaseActivity;
import com.jaydenxiao.common.baserx.RxSchedulers;
import com.velvalin.qjtv.R;
import com.velvalin.qjtv.api.Api;
import com.velvalin.qjtv.api.HostType;
import com.velvalin.qjtv.app.AppConstant;
import com.velvalin.qjtv.app.MyApplication;
import com.velvalin.qjtv.bean.CheckVersionBean;
import com.velvalin.qjtv.ui.contract.CheckVersionContract;
import com.velvalin.qjtv.ui.model.CheckVersionModel;
import com.velvalin.qjtv.ui.presenter.CheckVersionPresenter;
import com.velvalin.qjtv.ui.util.InstallApk;
import com.velvalin.qjtv.ui.util.Preference;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import me.drakeet.materialdialog.MaterialDialog;

import okhttp3.ResponseBody;

import retrofit2.Response;

import rx.Subscriber;
import rx.functions.Action1;

/**
 * Describe: 启动画面，检测版本
 */
public class SplashActivity extends BaseActivity<CheckVersionPresenter, CheckVersionModel> implements CheckVersionContract.View {
    /**
     * Checked by the download thread after each chunk; when true the loop stops and the streams
     * are closed without a DOWNLOADED or DOWNLOAD_FAILED message.
     */
    private boolean cancelFlag = false;

    /**
     * Message codes the download thread posts to mHandler; the what value 0 sent elsewhere goes to
     * the separate handler field instead.
     */
    private static final int DOWNLOADING = 1;
    private static final int DOWNLOADED = 2;
    private static final int DOWNLOAD_FAILED = 3;

    /**
     * Version payload from the last result with code 1; downloadAPK and installAPK both build the
     * file name from its version code, so it must be set before either runs.
     */
    private CheckVersionBean.DataBean data;
    private NumberProgressBar mProgress;
    private AlertDialog alertDialog;
    /**
     * Last percentage computed by the download thread, sent as arg1 of a DOWNLOADING message.
     */
    private int curProgress;
    /**
     * Download directory, set in downloadAPK; installAPK rebuilds the same file path from it.
     */
    private String savePath;
    /**
     * Update prompt created once in initView and filled in by returnAppVersionResult.
     */
    private MaterialDialog checkDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    public void initView() {
        Log.e("init", "init");
        checkDialog = new MaterialDialog(this);
        // Built once here, so showDownloadDialog only has to show it; this also binds mProgress.
        initDownLoadDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Requesting in onResume repeats the permission request and version check each time the
        // activity comes back to the foreground.
        initPermissions();
    }

    private void initPermissions() {
        RxPermissions.getInstance(SplashActivity.this)
                .request(Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean granted) {
                        // granted is true only when every listed permission is granted; a single
                        // refusal finishes the splash without moving on.
                        if (granted) {
                            // The parse module is set up only after permissions are granted and
                            // before the version request starts.
                            MyApplication.initParseModule();
                            mPresenter.startCheckVersionRequest(getApplicationContext());
                        } else {
                            finish();
                        }
                    }
                });
    }

    private void initDownLoadDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(R.string.str_updating);
        //给下载对话框增加进度条
        final LayoutInflater inflater = LayoutInflater.from(mContext);
        View v = inflater.inflate(R.layout.softupdate_progress, null);
        mProgress = (NumberProgressBar) v.findViewById(R.id.update_progress);
        // A maximum of 100 matches the whole percentage carried by DOWNLOADING messages.
        mProgress.setMax(100);
        builder.setView(v);
        alertDialog = builder.create();
        // Not cancelable, so the progress dialog stays until the DOWNLOADED or DOWNLOAD_FAILED
        // message dismisses it.
        alertDialog.setCancelable(false);
    }

    @Override
    public void showLoading(String title) {

    }

    @Override
    public void stopLoading() {

    }

    @Override
    public void returnAppVersionResult(CheckVersionBean bean) {
        if (bean == null) {
            // A null result is treated like having no update: handler opens MainActivity after
            // 2000 ms.
            handler.sendEmptyMessageDelayed(0, 2000);
            return;
        }
        // Only code 1 is acted on. A null bean or any other code goes on to MainActivity after 2 s.
        if (bean.getCode() == 1) {
            data = bean.getData();
            // The guess-open flag is stored whether or not an update is offered.
            Preference.put(AppConstant.IS_GUESS,data.getIs_guess_open());
            // An update is offered only when the server's version id exceeds the installed version
            // code: 12 against 11 shows the prompt, while 11 against 11 goes on to MainActivity.
            if (data.getVersion_id() > AppUtils.getAppVersionCode()) {
                checkDialog.setTitle("检测到新版本v" + data.getVersion_code());
                checkDialog.setMessage(data.getUpgrade_point());
                checkDialog.setPositiveButton("立即更新", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        checkDialog.dismiss();
                        showDownloadDialog();
                    }
                });
                // Update type 2 adds no ignore button, leaving only the update button on the
                // prompt.
                if (data.getUpdate_type() != 2) {
                    checkDialog.setNegativeButton("忽略本次", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Ignoring carries on to MainActivity after 2000 ms, as if no update
                            // existed.
                            handler.sendEmptyMessageDelayed(0, 2000);
                            checkDialog.dismiss();
                        }
                    });
                }
                if (checkDialog != null) {
                    checkDialog.show();
                }
            } else {
                handler.sendEmptyMessageDelayed(0, 2000);
            }
        } else {
            handler.sendEmptyMessageDelayed(0, 2000);
        }
    }

    private void showDownloadDialog() {
        // The dialog is shown before the request starts, so DOWNLOADING messages have a visible
        // progress bar to update.
        alertDialog.show();
        //开启线程下载
        downloadAPK();
    }

    /**
     * Applies the download thread's reports on the thread that created this handler. Progress goes
     * to the bar. Completion dismisses the dialog and then installs. Failure dismisses the dialog,
     * shows a toast and falls back to the delayed move to MainActivity.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWNLOADING:
                    mProgress.setProgress(msg.arg1);
                    break;
                case DOWNLOADED:
                    if (alertDialog != null) {
                        alertDialog.dismiss();
                    }
                    installAPK();
                    break;
                case DOWNLOAD_FAILED:
                    if (alertDialog != null) {
                        alertDialog.dismiss();
                    }
                    Toast.makeText(mContext, mContext.getResources().getString(R.string.net_error) + "", Toast.LENGTH_SHORT).show();
                    handler.sendEmptyMessageDelayed(0, 2000);
                    break;
            }
        }
    };

    public void downloadAPK() {
        // Downloads go into an updateAPK directory at the external storage root; mkdir creates
        // only this last directory level.
        savePath = Environment.getExternalStorageDirectory() + "/updateAPK/";
        File file = new File(savePath);
        if (!file.exists()) {
            file.mkdir();
        }
        // The file is named after the new version code, so a code of 2.1.0 gives
        // updateAPK/2.1.0.apk, the same path installAPK looks for.
        final String apkFileName = savePath + data.getVersion_code() + ".apk";
        // Any error from the request goes to onError and is reported as DOWNLOAD_FAILED.
        Api.getDefault(HostType.FOOTBALL_TV).downloadApkFile(data.getApk_url())
                .compose(RxSchedulers.<Response<ResponseBody>>io_main())
                .subscribe(new Subscriber<Response<ResponseBody>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mHandler.sendEmptyMessage(DOWNLOAD_FAILED);
                    }

                    @Override
                    public void onNext(Response<ResponseBody> responseBodyResponse) {
                        if (responseBodyResponse != null && responseBodyResponse.body() != null) {
                            final InputStream inputStream = responseBodyResponse.body().byteStream();
                            // The total size is used only to work out the progress percentage.
                            final long length = responseBodyResponse.body().contentLength();
                            try {
                                File apkFile = new File(apkFileName);
                                // An existing file for this version is replaced rather than
                                // appended to.
                                if (apkFile.exists()) {
                                    apkFile.delete();
                                }
                                apkFile.createNewFile();
                                final FileOutputStream fos = new FileOutputStream(apkFile);
                                // Copying runs on a new thread that reports back only through
                                // mHandler messages; the thread owns fos and inputStream and
                                // closes both after its loop.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        //分块读取，一次读取1024bytes
                                        byte[] buff = new byte[1024];
                                        int readedLength = 0;
                                        while (true) {
                                            try {
                                                int len = inputStream.read(buff);
                                                readedLength += len;
                                                Log.d("wang", "length:" + readedLength + ";allLength:" + length + ";progress:" + (int) (readedLength / (float) length * 100));
                                                // Percentage of bytes read so far: 512000 of 1024000
                                                // bytes gives (int)(0.5 * 100) = 50.
                                                curProgress = (int) (readedLength / (float) length * 100);
                                                Message msg = Message.obtain();
                                                msg.what = DOWNLOADING;
                                                msg.arg1 = curProgress;
                                                mHandler.sendMessage(msg);
                                                // read returns -1 at end of stream, which ends the
                                                // loop with DOWNLOADED before any write.
                                                if (len <= 0) {
                                                    mHandler.sendEmptyMessage(DOWNLOADED);
                                                    break;
                                                }
                                                fos.write(buff, 0, len);
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                                // A read or write failure reports DOWNLOAD_FAILED
                                                // and stops copying; the partly written file stays
                                                // on disk.
                                                mHandler.sendEmptyMessage(DOWNLOAD_FAILED);
                                                break;
                                            }
                                            if (cancelFlag) {
                                                break;
                                            }
                                        }
                                        // Reached after every way out of the loop, so both streams
                                        // get closed.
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
                                // If the file cannot be created or opened, no thread will read the
                                // body, so it is closed here.
                                responseBodyResponse.body().close();
                                mHandler.sendEmptyMessage(DOWNLOAD_FAILED);
                                e.printStackTrace();
                            }
                        } else {
                            // A missing response or body counts as a failed download.
                            mHandler.sendEmptyMessage(DOWNLOAD_FAILED);
                        }
                    }
                });
    }

    private void installAPK() {
        // Rebuilds the path downloadAPK wrote to, so data and savePath must still hold the values
        // from that download.
        File updateFile = new File(savePath + data.getVersion_code() + ".apk");

        // Without the file, the update is skipped and MainActivity opens after 2000 ms.
        if (!updateFile.exists()) {
            handler.sendEmptyMessageDelayed(0, 2000);
            return;
        }
        // A file that fails the signature check is deleted, so the next attempt downloads fresh
        // bytes instead of reusing it; the splash goes on without the update after 2 s.
        if (!isSignedAsThisApp(updateFile)) {
            updateFile.delete();
            handler.sendEmptyMessageDelayed(0, 2000);
            return;
        }
        InstallApk installApk = new InstallApk(this);
        installApk.installApk(updateFile);
    }

    /**
     * Returns true only when the archive parses, has signatures, declares this app's package name,
     * and its signature array equals the installed one element by element in order; failing to
     * find this installed package gives false.
     */
    private boolean isSignedAsThisApp(File apk) {
        try {
            PackageManager pm = getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || !getPackageName().equals(archive.packageName)) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public boolean isImmersionEnabled() {
        return true;
    }

    @Override
    public void showErrorTip(String msg) {
        // An error from the version check still leads on to MainActivity after 2000 ms, so the
        // splash does not stop on a failed request.
        handler.sendEmptyMessageDelayed(0, 2000);
    }

    /**
     * Every message, whatever its what value, opens MainActivity and finishes the splash; the
     * IS_FIRST value does not change the outcome.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (!Preference.getBoolean(AppConstant.IS_FIRST, true)) {
                startActivity(MainActivity.class);
                SplashActivity.this.finish();
            } else {
                startActivity(MainActivity.class);
                SplashActivity.this.finish();
            }
        }
    };


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // For request code 2, a granted result retries the install; a refusal opens the system
        // screen for allowing installs from unknown sources, whose result comes back to
        // onActivityResult as request code 10012.
        if (requestCode == 2) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                installAPK();
            }else {
                startActivityForResult(new Intent(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES),10012);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10012) {
            Log.d("resultCode", resultCode + "");
            // The install permission is rechecked only on Android 8.0 and later; on older versions
            // nothing further happens here.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//Android 8.0
                if (getPackageManager().canRequestPackageInstalls()) {
                    installAPK();
                } else {
                    MaterialDialog confirmDialog = new MaterialDialog(this);
                    confirmDialog.setMessage("您未打开未知来源\n权限不能及时更新");
                    confirmDialog.setPositiveButton("知道了", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            confirmDialog.dismiss();
                            // Accepting the warning skips the update and opens MainActivity after
                            // 2000 ms.
                            handler.sendEmptyMessageDelayed(0, 2000);
                        }
                    });
                    confirmDialog.setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            confirmDialog.dismiss();
                            // Cancel ends the whole process rather than just this activity.
                            android.os.Process.killProcess(android.os.Process.myPid());
                            System.exit(0);
                        }
                    });
                    confirmDialog.show();
                }
            }
        }
    }
}
