package com.galnovik.patient.patientlibrary.customview.indexbar.bean;

/**
 * Row of an index-bar list: getTarget() is the text sorted by its pinyin. The pinyin and the
 * index letter are filled in by IndexBarDataHelper.sortSourceDatas (not parsed from JSON).
 */
public abstract class BaseIndexPinyinBean {

    private transient String baseIndexPinyin;
    private transient String baseIndexTag;

    public abstract String getTarget();

    public String getBaseIndexPinyin() {
        return baseIndexPinyin;
    }

    public void setBaseIndexPinyin(String baseIndexPinyin) {
        this.baseIndexPinyin = baseIndexPinyin;
    }

    public String getBaseIndexTag() {
        return baseIndexTag;
    }

    public void setBaseIndexTag(String baseIndexTag) {
        this.baseIndexTag = baseIndexTag;
    }
}
