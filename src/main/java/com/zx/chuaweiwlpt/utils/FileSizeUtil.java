/*
 * Adds up the byte size of a whole directory tree, and formats a byte count with binary units and
 * two decimals.
 */
package com.zx.chuaweiwlpt.utils;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 计算文件大小
 */
public class FileSizeUtil {

	/**
	 * 获取文件夹大小
	 * 
	 * @param file
	 *            File实例
	 * @return long 单位为byte
	 */
	public static long getFolderSize(File file) {
		long size = 0;
		// A missing path gives 0. A null listing, for a plain file or an unreadable folder, adds
		// nothing. Subdirectories are summed recursively.
		if (file.exists()) {
			File[] fileList = file.listFiles();
			for (int i = 0; fileList != null && i < fileList.length; i++) {
				// 如果下面还有文件
				if (fileList[i].isDirectory()) {
					size = size + getFolderSize(fileList[i]);
				} else {
					size = size + fileList[i].length();
				}
			}
		}
		return size;
	}

	/**
	 * 格式化单位
	 * 
	 * @param size
	 *            大小，单位为byte
	 * @return
	 */
	public static String formatSize(long size) {
		DecimalFormat df = new DecimalFormat("0.00");
		double d;
		String unit;
		// Each threshold is a power of 1024. For example, 1536 is below 1024*1024, so it becomes
		// 1536/1024.0 = 1.5 and prints as "1.50K".
		if (size < 1024) {// 小于1k
			unit = "B";
			d = size;
		} else if (size < 1024 * 1024) {// 小于1M
			unit = "K";
			d = size / 1024.0;
		} else if (size < 1024 * 1024 * 1024) {// 小于1G
			unit = "M";
			d = size / 1048576.0;
		} else {// 超过1G
			unit = "G";
			d = size / 1073741824.0;
		}
		return df.format(d) + unit;
	}

}
