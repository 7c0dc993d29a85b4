// Stand-in for the yuyh ImageSelector library (not served on Maven Central): only the members this app calls.
package com.yuyh.library.imgsel;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 选图界面：列出设备图库（MediaStore，没有时为公共 Pictures 目录）里的图片，最多选 maxNum 张
 * （单选时 1 张），确定后以 String ArrayList 的 "result" 返回路径和 RESULT_OK。
 * needCamera 时第一格是拍照，拍到的照片存成文件后直接加入结果返回。
 */
public class ImgSelActivity extends Activity {
    private static final int REQUEST_CAMERA = 1;
    private static ImgSelConfig sConfig;
    private ImgSelConfig config;
    private final List<String> images = new ArrayList<>();
    private final ArrayList<String> selected = new ArrayList<>();
    private Button submit;
    private BaseAdapter adapter;

    public static void startActivity(Activity activity, ImgSelConfig config, int requestCode) {
        sConfig = config;
        activity.startActivityForResult(new Intent(activity, ImgSelActivity.class), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        config = sConfig;
        if (config == null) {
            finish();
            return;
        }
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(config.statusBarColor);
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(config.titleBgColor);
        int pad = dp(8);
        bar.setPadding(pad, pad, pad, pad);
        ImageView back = new ImageView(this);
        if (config.backResId != 0) {
            back.setImageResource(config.backResId);
        }
        back.setOnClickListener(v -> finish());
        bar.addView(back, new LinearLayout.LayoutParams(dp(32), dp(32)));
        TextView title = new TextView(this);
        title.setText(config.title);
        title.setTextColor(Color.WHITE);
        title.setTextSize(18);
        title.setPadding(pad, 0, pad, 0);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        submit = new Button(this);
        submit.setBackgroundColor(config.btnBgColor);
        submit.setTextColor(Color.WHITE);
        submit.setOnClickListener(v -> done());
        bar.addView(submit);
        root.addView(bar);

        loadImages();
        final int cell = getResources().getDisplayMetrics().widthPixels / 3;
        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return images.size() + cameraCells();
            }

            @Override
            public Object getItem(int position) {
                return position < cameraCells() ? null : images.get(position - cameraCells());
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                FrameLayout item = new FrameLayout(ImgSelActivity.this);
                item.setLayoutParams(new AbsListView.LayoutParams(cell, cell));
                String path = (String) getItem(position);
                TextView mark = new TextView(ImgSelActivity.this);
                if (path == null) {
                    mark.setText("拍照");
                    mark.setGravity(Gravity.CENTER);
                    item.setBackgroundColor(Color.DKGRAY);
                } else {
                    ImageView iv = new ImageView(ImgSelActivity.this);
                    iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    config.loader.displayImage(ImgSelActivity.this, path, iv);
                    item.addView(iv);
                    mark.setText(selected.contains(path) ? "✓" : "");
                    mark.setGravity(Gravity.TOP | Gravity.RIGHT);
                    mark.setPadding(pad, 0, pad, 0);
                    mark.setTextSize(20);
                }
                mark.setTextColor(Color.WHITE);
                item.addView(mark, new FrameLayout.LayoutParams(cell, cell));
                return item;
            }
        };
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String path = (String) adapter.getItem(position);
                // In single-select mode the library returns the tapped image at once. This stub
                // only marks it, and the user must still press the submit button. With one image
                // already marked, tapping a second one shows the limit toast instead of swapping
                // the selection.
                if (path != null && selected.remove(path)) {
                    updateSelection();
                } else if (selected.size() >= maxNum()) {
                    Toast.makeText(ImgSelActivity.this, "最多选择" + maxNum() + "张", Toast.LENGTH_SHORT).show();
                } else if (path != null) {
                    selected.add(path);
                    updateSelection();
                } else {
                    Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    if (camera.resolveActivity(getPackageManager()) != null) {
                        startActivityForResult(camera, REQUEST_CAMERA);
                    } else {
                        Toast.makeText(ImgSelActivity.this, "没有可用的相机", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        updateSelection();
    }

    private int maxNum() {
        return config.multiSelect ? config.maxNum : 1;
    }

    private int cameraCells() {
        return config.needCamera ? 1 : 0;
    }

    private void updateSelection() {
        submit.setText("确定(" + selected.size() + "/" + maxNum() + ")");
        adapter.notifyDataSetChanged();
    }

    private void done() {
        setResult(RESULT_OK, new Intent().putStringArrayListExtra("result", selected));
        finish();
    }

    /** 图库里的图片，新的在前；图库没有时列出公共 Pictures 目录里的图片文件。 */
    private void loadImages() {
        Cursor c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (c != null) {
            while (c.moveToNext()) {
                String path = c.getString(0);
                if (path != null && new File(path).isFile()) {
                    images.add(path);
                }
            }
            c.close();
        }
        File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        if (images.isEmpty() && files != null) {
            for (File f : files) {
                if (f.isFile() && f.getName().toLowerCase().matches(".*\\.(jpe?g|png|gif|webp|bmp)")) {
                    images.add(f.getAbsolutePath());
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The camera intent carries no EXTRA_OUTPUT. Android's capture intent therefore hands back
        // only a small thumbnail Bitmap in the "data" extra, and that thumbnail is what this stub
        // saves. The library instead has the camera write a full-size photo to a file.
        if (requestCode != REQUEST_CAMERA || resultCode != RESULT_OK || data == null
                || !(data.getExtras() != null && data.getExtras().get("data") instanceof Bitmap)) {
            return;
        }
        File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File file = new File(dir != null ? dir : getFilesDir(), "IMG_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            ((Bitmap) data.getExtras().get("data")).compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            Toast.makeText(this, "照片保存失败", Toast.LENGTH_SHORT).show();
            return;
        }
        selected.add(file.getAbsolutePath());
        done();
    }

    private int dp(int dp) {
        return (int) (dp * getResources().getDisplayMetrics().density);
    }
}
