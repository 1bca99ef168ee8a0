/*
 * Wraps Android Base64 for strings. encrypt pads the text with two random two-digit numbers and a
 * resource suffix before encoding, encode encodes it as is, and decode reverses either form.
 */
package com.zx.chuaweiwlpt.utils;

import android.util.Base64;

import com.zx.chuaweiwlpt.R;

import java.util.Random;

public class Base64Util {

    public static String encrypt(String str) {
        Random rand=new Random();
        // nextInt(90)+10 gives 10..99, so head and tail are always exactly two digits.
        int head=rand.nextInt(90)+10;
        int tail=rand.nextInt(90)+10;
        //公式规则,随机2位数+密码+随机2位数+后缀  之后进行BASE64编码
        String encryptStr=head+str+tail+UIUtils.getStringRes(R.string.zx);
 
        //生成字节数组并转换成字符串
        return Base64.encodeToString(encryptStr.getBytes(), Base64.DEFAULT).trim();
    }

    public static String encode(String str) {
        return Base64.encodeToString(str.getBytes(), Base64.DEFAULT).trim();
    }

    /**
     * 解码
     * @param str
     * @return
     */
    public static String decode(String str) {
		return decodeSafely(str);
    }
    
    public static String decodeSafely(String str) {
        String pwdTemp="";
		try {
	        //第一步解码
			pwdTemp = new String(Base64.decode(str, Base64.DEFAULT)).trim();
			//判断是否包含后缀
			if (pwdTemp.indexOf(UIUtils.getStringRes(R.string.zx)) > 0) {
	            // Taken only when the suffix appears after position 0. It drops the first two
	            // characters and the last six.
	            pwdTemp = pwdTemp.substring(2, pwdTemp.length() - 6);
	        }
		} catch (Exception e) {
			// If Base64 decoding or the substring fails, the trimmed input is returned unchanged.
			pwdTemp = str.trim();
		}
        return pwdTemp;
    }
}
