/*
 * Chat row built in code through the constructor; the item type chooses the row layout.
 */
package com.galnovik.patient.patientlibrary.httpbean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * One chat row; itemType 2 is the own message, 1 the other party's.
 */
public class TalkBean implements MultiItemEntity {
    private String did;
    private int itemType;
    private String content;
    private String image;

    public TalkBean(String did, int itemType, String content, String image) {
        this.did = did;
        this.itemType = itemType;
        this.content = content;
        this.image = image;
    }

    /**
     * The multi-item adapter calls this to pick a layout, so each value used must have a layout
     * registered there.
     */
    @Override
    public int getItemType() {
        return itemType;
    }

    public String getContent() {
        return content;
    }

    public String getImage() {
        return image;
    }
}
