/*
 * Copies a file bundled in the app's assets into the app's private files directory once, so that
 * later runs reuse the copy.
 */
package com.zx.chuaweiwlpt.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 要把asserts复制到手机系统的工具类
 */
public class AssetDbCopier {
    /**
     * Returns true only when this call performed the copy; it returns false both when the file was
     * already present and when an IOException stopped the copy.
     */
    public static boolean copyDatabase(String DB_NAME) {
        boolean flag = false;
        File file = new File(UIUtils.getAppContext().getFilesDir(), DB_NAME);
        // A zero-length file counts as missing, so an empty file left behind is overwritten.
        if (!file.exists() || file.length() <= 0) {
            LogUtil.debug("AssertsUtil","copyDB");
            try (InputStream inputStream = UIUtils.getAppContext().getAssets().open(DB_NAME);
                 FileOutputStream outputStream = new FileOutputStream(file)) {
                // The asset is streamed in 1024-byte chunks until read returns -1; both streams
                // are closed by try-with-resources.
                byte[] buffer = new byte[1024];
                int length;
                while ((length = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, length);
                }
                flag = true;
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            LogUtil.debug("AssertsUtil","数据库文件已经释放到了手机系统，无需重复拷贝");
        }
        return flag;
    }
}
