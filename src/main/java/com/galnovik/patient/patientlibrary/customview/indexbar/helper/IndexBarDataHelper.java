/*
 * Prepares index-bar rows for display: every target is spelled out in upper-case pinyin, and its
 * first character becomes the row's index tag. The list is then sorted in place. IndexBar and
 * SuspensionDecoration depend on the tags and order this produces, because both locate group
 * boundaries by comparing tags.
 */
package com.galnovik.patient.patientlibrary.customview.indexbar.helper;

import com.galnovik.patient.patientlibrary.customview.indexbar.bean.BaseIndexPinyinBean;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Gives index-bar rows their pinyin and index letter and sorts them.
 */
public class IndexBarDataHelper {

    /**
     * Tag of rows whose target does not start with a letter or a Chinese character.
     */
    public static final String OTHER_TAG = "#";

    /**
     * One format shared by every toPinyin call, set up in the constructor.
     */
    private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

    public IndexBarDataHelper() {
        format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        // Upper case, no tone marks, and ü written as v, so 张 becomes "ZHANG".
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    /**
     * Fills each row's pinyin (upper case, Chinese characters spelled out) and tag (its first
     * letter A-Z, else "#"), then sorts in place by tag ("#" last) and pinyin.
     */
    public void sortSourceDatas(List<? extends BaseIndexPinyinBean> datas) {
        if (datas == null) return;
        for (BaseIndexPinyinBean bean : datas) {
            String pinyin = toPinyin(bean.getTarget());
            bean.setBaseIndexPinyin(pinyin);
            // A target that is empty or only spaces has empty pinyin and goes to the "#" group.
            String tag = pinyin.isEmpty() ? OTHER_TAG : pinyin.substring(0, 1);
            // Only a single upper-case ASCII letter is kept as a tag, so "3M" gets "#" while
            // "apple" gets "A", because toPinyin upper-cases letters.
            bean.setBaseIndexTag(tag.matches("[A-Z]") ? tag : OTHER_TAG);
        }
        Collections.sort(datas, new Comparator<BaseIndexPinyinBean>() {
            @Override
            public int compare(BaseIndexPinyinBean o1, BaseIndexPinyinBean o2) {
                boolean other1 = OTHER_TAG.equals(o1.getBaseIndexTag());
                boolean other2 = OTHER_TAG.equals(o2.getBaseIndexTag());
                // Rows in the "#" group sort after every lettered row, whatever their pinyin.
                if (other1 != other2) return other1 ? 1 : -1;
                // Lettered rows are ordered by their full pinyin, which also orders them by tag
                // because the pinyin starts with it; "#" rows are ordered by pinyin among
                // themselves.
                return o1.getBaseIndexPinyin().compareTo(o2.getBaseIndexPinyin());
            }
        });
    }

    private String toPinyin(String text) {
        StringBuilder sb = new StringBuilder();
        if (text == null) return "";
        // Surrounding spaces are trimmed so they cannot become the tag.
        for (char c : text.trim().toCharArray()) {
            String[] readings = null;
            try {
                readings = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                e.printStackTrace();
            }
            if (readings != null && readings.length > 0) {
                // For a character with several readings only the first one is used.
                sb.append(readings[0]);
            } else {
                // Characters with no pinyin reading, such as letters, digits and symbols, are kept
                // upper-cased.
                sb.append(Character.toUpperCase(c));
            }
        }
        return sb.toString();
    }
}
