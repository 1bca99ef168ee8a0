/*
 * Shows one picture full screen and closes when the picture is tapped. A remote URL is split into
 * a "_big" variant to show first and an original URL to fall back on. A local path becomes a file
 * URL by prefixing the file_header string. Picasso loads the chosen URL, and a background thread
 * checks whether a remote big URL can be reached; if it cannot, the original is reloaded on the
 * main thread. A blank URL closes the screen with a toast.
 */
package com.zx.chuaweiwlpt.ui;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.zx.chuaweiwlpt.R;
import com.zx.chuaweiwlpt.ui.base.BaseActivity;
import com.zx.chuaweiwlpt.utils.AppDisplayUtil;
import com.zx.chuaweiwlpt.utils.BitmapUtils;
import com.zx.chuaweiwlpt.utils.FileUtil;
import com.zx.chuaweiwlpt.utils.LogUtil;
import com.zx.chuaweiwlpt.utils.StringCheckUtil;
import com.zx.chuaweiwlpt.utils.UIUtils;

import java.io.File;

/**
 * 大图显示页
 */
public class SpaceImageDetailActivity extends BaseActivity implements View.OnClickListener {

    private ImageView imageView;
    private final String logTag = "SpaceImageDetailActivity";
    private int[] screenSize;
    private String pictureUrl = "";
    private boolean isNative;
    private String originalUrl;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageview:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getIntent().getExtras() != null) {
            pictureUrl = getIntent().getStringExtra("pictureUrl");
            isNative = getIntent().getBooleanExtra("isNative", false);
        }
        screenSize = AppDisplayUtil.getScreenSize();
        setContentView(R.layout.activity_big_picture);
        imageView = (ImageView) findViewById(R.id.imageview);
        if (!StringCheckUtil.isBlank(pictureUrl)) {
            if (!isNative) {
                // A URL that already names the big variant is kept, and every "_big" is stripped
                // for the fallback: x_big.jpg falls back to x.jpg.
                if (pictureUrl.contains("_big")) {
                    String url = pictureUrl.replace("_big", "");
                    originalUrl = url;

                } else {
                    originalUrl = pictureUrl;
                    pictureUrl = StringCheckUtil.insertSuffixBeforeExtension("_big", pictureUrl);
                }
            } else {
                // If toFile throws, pictureUrl is used unchanged.
                try {
                    File localFile = BitmapUtils.toFile(pictureUrl);
                    LogUtil.debug(logTag, "onCreate: " + localFile.getAbsolutePath());
                    if (!localFile.getAbsolutePath().contains(getString(R.string.file_header))) {
                        String path = localFile.getAbsolutePath();
                        pictureUrl = getString(R.string.file_header) + path;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // This first load bypasses Picasso's memory cache and does not store the result in it.
            Picasso.with(this).load(pictureUrl).memoryPolicy(MemoryPolicy.NO_CACHE, new MemoryPolicy[]{MemoryPolicy.NO_STORE}).into(imageView);
            LogUtil.debug(logTag, "run:显示大图片 " + pictureUrl);
            Picasso.with(this).load(pictureUrl).into(imageView);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // 大图地址不可用时改为加载原图
                    if (!isNative && !FileUtil.isUrlReachable(pictureUrl)) {
                        UIUtils.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                Picasso.with(SpaceImageDetailActivity.this).load(originalUrl).memoryPolicy(MemoryPolicy.NO_CACHE, new MemoryPolicy[]{MemoryPolicy.NO_STORE}).into(imageView);
                            }
                        });
                    }
                }
            }).start();
        } else {
            finish();
            Toast.makeText(this, "链接无效!", Toast.LENGTH_SHORT).show();
        }
        imageView.setOnClickListener(this);

    }


    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clears the image reference once the view leaves the window.
        imageView.setImageDrawable(null);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
