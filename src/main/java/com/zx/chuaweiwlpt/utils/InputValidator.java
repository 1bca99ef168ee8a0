/*
 * Checks user input with regexes and lengths: whether it holds special punctuation or emoji,
 * whether its length is 6 to 16 characters, and whether a card number has 16 or 19 digits.
 */
package com.zx.chuaweiwlpt.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 描述：输入校验工具
 * 
 */
public class InputValidator {

	/**
	 * 检测是否包含特殊字符或表情
	 */
	public static boolean containsSpecialChars(String text) {
		// Blank text counts as clean, so the result is false rather than a match attempt.
		if (StringCheckUtil.isBlank(text)) {
			return false;
		}
		String regEx1 = "!|！|@|◎|#|＃|(\\$)|￥|%|％|(\\^)|……|(\\&)|※|(\\*)|×|(\\()|（|(\\))|）|_|——|(\\+)|＋|(\\|)|§|<|>|《|》";
		// Matches supplementary characters in two high-surrogate blocks, plus the U+2600 to U+27FF
		// symbol range.
		String regEx2 = "[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\u2600-\u27FF]"; // 表情正则

		boolean res = matchesPattern(text, regEx1);
		boolean resEmoji = matchesPattern(text, regEx2);

		// Full-width and half-width commas, semicolons and periods, and several angle-bracket
		// forms, are checked as plain substrings on top of the two patterns.
		if (res || resEmoji || text.contains(";") || text.contains(",")
				|| text.contains("；") || text.contains("，") || text.contains(".")
				|| text.contains("。") || text.contains("<") || text.contains(">")
				|| text.contains("〈") || text.contains("〉") || text.contains("《")
				|| text.contains("》")) {
			return true;
		}

		return false;
	}

	/**
	 * 是否满足正则
	 * 
	 * @param text
	 * @param regEx
	 * @return
	 */
	public static boolean matchesPattern(String text, String regEx) {
		boolean res = false;
		if (!StringCheckUtil.isBlank(text)) {
			// Leading and trailing whitespace is trimmed first. find() succeeds on a match
			// anywhere in the text, not only on a whole-string match, and case is ignored.
			text = text.trim();
			Pattern pattern = Pattern.compile(regEx,
					Pattern.CASE_INSENSITIVE);
			Matcher matcher = pattern.matcher(text);
			res = matcher.find();
		}
		return res;
	}

	/**
	 * 检测输入长度是否在6到16之间
	 */
	public static boolean isLengthValid(String text) {
		// Accepts lengths 6 through 16 inclusive; text must be non-null.
		return text.length() > 5 && text.length() < 17;
	}

	/**
	 * 检测数字银行卡是否为16或者19位
	 */
	public static boolean isValidCardNumber(String number) {
		// The pattern is anchored, so "1234" fails and only exactly 16 or 19 ASCII digits pass.
		Pattern p = Pattern.compile("^([0-9]{16}|[0-9]{19})$");
		Matcher m = p.matcher(number);
		return m.matches();
	}

}
