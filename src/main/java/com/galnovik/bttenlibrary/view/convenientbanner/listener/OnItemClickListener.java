/*
 * Callback that receives the position of a clicked item.
 */
package com.galnovik.bttenlibrary.view.convenientbanner.listener;

public interface OnItemClickListener {
    void onItemClick(int position);
}
