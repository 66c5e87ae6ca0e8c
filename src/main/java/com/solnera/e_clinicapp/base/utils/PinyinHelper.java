/*
 * Converts text to pinyin one char at a time. It uses a single pinyin4j output format, set up once
 * in the private constructor and reached through the lazily created instance. toPinyin is the same
 * call as getPinyin.
 */
package com.solnera.e_clinicapp.base.utils;

import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Romanises names for the A–Z index: each Chinese character becomes its first reading in
 * lowercase pinyin without tones ("佛山市" → "foshanshi"); other characters stay as they are.
 */
public class PinyinHelper {
    private static PinyinHelper instance;

    private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

    private PinyinHelper() {
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
    }

    public static synchronized PinyinHelper getInstance() {
        if (instance == null) {
            instance = new PinyinHelper();
        }
        return instance;
    }

    public String getPinyin(String text) {
        StringBuilder pinyin = new StringBuilder();
        // Works on UTF-16 chars, so a character outside the Basic Multilingual Plane arrives as
        // two surrogate halves.
        for (char c : text.toCharArray()) {
            String[] readings = null;
            try {
                // pinyin4j gives null for a char that is not a Chinese character and several
                // entries for one with more than one reading; only readings[0] is used, whatever
                // the context.
                readings = net.sourceforge.pinyin4j.PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                // Lowercase without tones is a valid combination.
            }
            // readings is still null if the exception was caught, so that char is kept as it is.
            if (readings != null && readings.length > 0) {
                pinyin.append(readings[0]);
            } else {
                pinyin.append(c);
            }
        }
        return pinyin.toString();
    }

    public String toPinyin(String text) {
        return getPinyin(text);
    }
}
