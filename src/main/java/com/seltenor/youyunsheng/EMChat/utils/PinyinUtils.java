/*
 * Converts text to Pinyin using one ICU transliterator, created on first use and shared under the
 * class lock.
 */
package com.seltenor.youyunsheng.EMChat.utils;

import android.icu.text.Transliterator;

import java.util.Locale;

/**
 * 汉字转拼音（全拼，小写，无空格），非汉字原样保留
 */
public class PinyinUtils {

	private static Transliterator hanToLatin;

	public static synchronized String getPinyin(String str) {
		if (str == null) {
			return "";
		}
		if (hanToLatin == null) {
			// Han-Latin gives accented Pinyin and Latin-ASCII strips the accents, so 张三 becomes
			// zhang san before the spaces are removed.
			hanToLatin = Transliterator.getInstance("Han-Latin; Latin-ASCII");
		}
		// Locale.ENGLISH keeps the lower-casing the same whatever the device locale.
		return hanToLatin.transliterate(str).replace(" ", "").toLowerCase(Locale.ENGLISH);
	}
}
