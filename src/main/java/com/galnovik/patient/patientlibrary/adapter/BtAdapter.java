/*
 * Base adapter that owns its item list and feeds count and items to the ListView; subclasses build
 * rows from getItem and the protected inflater.
 */
package com.galnovik.patient.patientlibrary.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * List-backed BaseAdapter; subclasses write getView.
 */
public abstract class BtAdapter<T> extends BaseAdapter {

    protected Context context;
    protected LayoutInflater mInflater;
    private final List<T> list = new ArrayList<>();

    public BtAdapter(Context context) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
    }

    /**
     * append true adds to the end; false replaces the whole list.
     */
    public void addList(List<T> data, boolean append) {
        // With append false and null data, the list ends up empty.
        if (!append) {
            list.clear();
        }
        if (data != null) {
            list.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void remove(int position) {
        // An index outside the list throws IndexOutOfBoundsException from List.remove.
        list.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids of later rows shift after a remove.
        return position;
    }
}
