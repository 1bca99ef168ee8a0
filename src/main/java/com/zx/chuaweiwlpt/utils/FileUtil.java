/*
 * File and storage helpers. The app's working folder sits under external storage when it is
 * mounted and under the app cache otherwise, and getSubDirPath creates sub-folders there on
 * demand. clearOldUserFiles uses this, through the recursive deleteFilesExcept, to empty the icon
 * folder of everything except the current user's file. Other helpers append text to a file, test
 * whether a file exists, and probe whether a URL answers HTTP 200.
 */
package com.zx.chuaweiwlpt.utils;

import android.os.Environment;

import com.zx.chuaweiwlpt.bean.ApplicationInfo;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 文件工具类
 */
public class FileUtil {

    /**
     * 删除固定文件夹中的文件
     *
     * @param directoryPath 固定文件夹的绝对路径
     * @param exceptFileName  保存可能不需要删除的文件名
     */
    public static void deleteFilesExcept(File directoryPath, String exceptFileName) {
        File[] files = directoryPath.listFiles();
        // listFiles returns null for a path that is not a directory or cannot be read, and nothing
        // is done then.
        if (files == null) return;
        if (files.length > 0) {
            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory()) {
                    // Recursion means a file with the kept name survives at any depth. Folders
                    // themselves are never deleted, only emptied.
                    deleteFilesExcept(files[i],exceptFileName);
                } else {
                    if(StringCheckUtil.isBlank(exceptFileName)){
                        // A blank exceptFileName means every file is deleted.
                        files[i].delete();
                    }else{
                        LogUtil.debug("FileUtil", "fileName:" + exceptFileName);
                        LogUtil.debug("FileUtil", "files[i].getName():" + files[i].getName());
                        if (!files[i].getName().equals(exceptFileName)) {// 不是需要保留的文件则删除
                            files[i].delete();
                        }
                    }
                }
            }
        }

    }

    public static void appendToFile(String content, String filePath) {
        FileWriter writer = null;
        try {
            File file = new File(filePath);
            // Append mode creates the file if it is missing. Text is written in the platform
            // default charset, and IO errors are only printed.
            writer = new FileWriter(file, true);
            writer.write(content);
        } catch (IOException e) {
            e.printStackTrace();
        }finally{
            if(writer != null){
                try {
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
    
    
    /**
     * 判断sd卡是否挂载
     */
    public static boolean isSdCardMounted() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

    /**
     * 文件是否存在
     *
     * @param filePath 文件绝对路径
     */
    public static boolean fileExists(String filePath) {
        File file = new File(filePath);
        return file.exists();
    }

    /**
     * 获取文件根目录路径
     */
    public static String getAppRootDir() {
        StringBuilder sb = new StringBuilder();
        sb.append(Environment.getExternalStorageDirectory().getAbsolutePath());
        sb.append(File.separator);
        sb.append("AnLiWlpt");
        sb.append(File.separator);
        // The trailing separator lets getSubDirPath append a folder name directly.
        return sb.toString();
    }

    /**
     * 判断文件夹是否存在,如果不存在,则创建文件夹
     *
     * @param dirPath 绝对路径
     * @return true=存在或新建文件夹成功,false=文件夹不存在并且新建文件夹失败
     */
    public static boolean ensureDirectory(String dirPath) {
        LogUtil.debug("FileUtil", "dirPath:" + dirPath);
        File file = new File(dirPath);
        if (file.exists() && file.isDirectory()) {
            return true;
        } else {
            // mkdirs also creates missing parents. It returns false if a plain file already
            // occupies the path or if creation fails.
            return file.mkdirs();
        }
    }

    /**
     * 获取Cache缓存路径
     */
    public static String getCacheDirPath() {
        File cacheDir = UIUtils.getAppContext().getCacheDir();
        return cacheDir == null ? null : cacheDir.getAbsolutePath() + "/";
    }

    /**
     * 获取是否有数据卡，返回对应的主路径
     * 并返回指定子文件夹路径，如果不存在，则创建文件夹
     * 如果创建失败，则置位null,表示当前目录不可用
     *
     * @param subFileDir 子文件夹名称
     */
    public static String getSubDirPath(String subFileDir) {
        StringBuilder sb = new StringBuilder();
        if (isSdCardMounted()) {
            sb.append(getAppRootDir());
        } else {
            sb.append(getCacheDirPath());
        }
        sb.append(subFileDir);
        sb.append(File.separator);// 获取系统路径分隔符
        // Returns null when the folder cannot be created, so callers must check the result.
        return ensureDirectory(sb.toString()) ? sb.toString() : null;
    }

    /**
     * 返回图标文件夹的路径
     */
    public static String getIconDirPath() {
        return getSubDirPath("icon");
    }

    /**
     * 检验网络资源是否可用
     *
     * @param urlStr
     * @return true:网络资源可以访问
     */
    public static boolean isUrlReachable(String urlStr) {
        LogUtil.debug("FileUtil", "url:" + urlStr);
        HttpURLConnection httpURLConnection = null;
        int state = 0;
        try {
            URL url = new URL(urlStr);
            httpURLConnection = (HttpURLConnection) url.openConnection();

            // getResponseCode performs the network request, so this blocks and must not run on the
            // Android main thread. Redirects are followed by default, so a redirect to a 200 page
            // counts.
            state = httpURLConnection.getResponseCode();
        } catch (MalformedURLException e) {

            e.printStackTrace();
        } catch (IOException e) {

            e.printStackTrace();
        } finally {
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
        }
        // state stays 0 on any exception, so only an actual 200 response returns true.
        return state == 200;
    }

    /**
     * 清理缓存中的用户信息
     */
    public static void clearOldUserFiles() {

        File directoryPath = new File(FileUtil.getIconDirPath());
        if (!StringCheckUtil.isBlank(ApplicationInfo.getInstance().getUserFilePath())) {
            File file = new File(ApplicationInfo.getInstance().getUserFilePath());
            // Only the last path segment is compared, so the user's file is kept by name anywhere
            // within the icon folder tree.
            String fileName = file.getName();
            LogUtil.debug("FileUtil", "fileName:" + fileName);
            FileUtil.deleteFilesExcept(directoryPath, fileName);
        } else {
            FileUtil.deleteFilesExcept(directoryPath, "");
        }

    }
}
