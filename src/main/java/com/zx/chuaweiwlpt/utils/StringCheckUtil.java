/*
 * Static string checks and formatters: blank testing, regex format checks for mobile numbers, ID
 * numbers, codes and Chinese names, masking of card numbers and names, suffix insertion before an
 * image extension, and bracket cleanup.
 */
package com.zx.chuaweiwlpt.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

/**
 * 字符串的校验工具类
 */
public class StringCheckUtil {

    /**
     * 获取后缀名之前的字符串,并在其后加上传入后缀名
     */
    public static String insertSuffixBeforeExtension(String suffix, String string) {
        // Only lowercase .jpg, .png and .gif are handled; any other ending returns an empty
        // string. Example: suffix "_s" and "a.jpg" give "a_s.jpg".
        String result = "";
        if (string.endsWith(".jpg")){
            result = string.substring(0, string.length() - 4) + suffix +".jpg";
        }else if (string.endsWith(".png")){
            result = string.substring(0, string.length() - 4) + suffix +".png";
        }else if (string.endsWith(".gif")){
            result = string.substring(0, string.length() - 4) + suffix +".gif";
        }
        return result;
    }

    /**
     * 是否为空格字符
     *
     * @param str
     * @return
     */
    public static boolean isBlank(String str) {
        // The literal text "null" also counts as blank; only space, tab, CR and LF count as
        // whitespace.
        if (null == str || "".equals(str) || "null".equals(str)) {
            return true;
        }
        for (int i = 0, len = str.length(); i < len; i++) {
            char c = str.charAt(i);
            if (c != ' ' && c != '\t' && c != '\r' && c != '\n') {
                return false;
            }
        }
        return true;
    }
    //判断手机号码格式
    public static boolean isMobileNumber(String str) {
        // The pattern requires exactly 11 characters: a listed three-digit prefix followed by 8
        // digits.
        Pattern pattern = Pattern
                .compile("^((13[0-9])|(15[^4,\\D])|(18[0-9])|(17[0&6-8])|(14[5&7]))\\d{8}$");
        Matcher matcher = pattern.matcher(str);
        return matcher.matches();
    }

    /**
     * 设置银行卡伪数字
     *
     * @param carNo 银行卡
     * @return 格式化后的银行卡
     */
    public static String maskBankCard(String carNo) {
        String temp = "";
        // The loop writes length minus 4 stars, which overlay puts over everything but the last
        // four characters.
        for (int i = 0; i <= carNo.length() - 5; i++) {
            temp += "*";
        }
        carNo = StringUtils.overlay(carNo, temp, 0, carNo.length() - 4);
        //分隔银行卡
        carNo = carNo.replaceAll("(.{4})(?!$)", "$1 ");
        return carNo;
    }

    /**
     * 设置姓名伪数字
     *
     * @param name 名字
     * @return 格式化后的姓名
     */
    public static String maskName(String name) {
        // Names of 1 or 2 characters are returned unchanged. Longer names have only the character
        // at index 1 replaced, so "abc" becomes "a*c".
        if (name.length() <= 2){
            return name;
        }else {
            return StringUtils.overlay(name, "*", 1, 2);
        }
    }

    //校验身份证号码
    public static boolean isIdCard(String str) {
        // Accepts 15 digits, 18 digits, or 17 digits followed by X or x. Only the format is
        // checked, not a check digit.
        Pattern pattern = Pattern.compile("^(\\d{15}$|^\\d{18}$|^\\d{17}(\\d|X|x))$");
        Matcher matcher = pattern.matcher(str);
        return matcher.matches();
    }

    /**
     * 是否是由大写字母、下划线、数字组成的5位码
     * @param str
     * @return boolean
     */
    public static boolean isUpperCodeSuffix(String str) {
        // matches() tests the whole string, so the string must be exactly five characters from
        // A-Z, underscore and 0-9.
        Pattern pattern = Pattern.compile("[A-Z_0-9]{5}$");
        Matcher matcher = pattern.matcher(str);
        return matcher.matches();
    }

    /**
     * 是否为中文
     * @param str
     * @return boolean
     */
    public static boolean isChineseName(String str) {
        // Requires two or more characters, all in the range u4e00 to u9fa5, with nothing else
        // present.
        Pattern pattern = Pattern.compile("[\u4e00-\u9fa5]{2,}");
        Matcher matcher = pattern.matcher(str);
        return matcher.matches();
    }

    //将【】和！替换为半角符号，并去除『』
    public static String cleanSpecialBrackets(String str){
        // Full-width brackets become ASCII brackets and the full-width ! becomes !, then 『 and 』
        // are removed and the result is trimmed.
        String temp=str.replaceAll("【","[");
        temp=temp.replaceAll("】","]");
        temp=temp.replaceAll("！","!");
        Pattern patten=Pattern.compile("[『』]");
        Matcher matcher=patten.matcher(temp);
        temp=matcher.replaceAll("");
        return temp.trim();
    }
}
