package com.lanlalin.android.ui;

import static com.google.common.base.Preconditions.checkNotNull;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SpinnerAdapter;

/**
 * Wraps a spinner adapter and puts a "nothing selected" row, inflated from its own layout, at
 * position 0. Wrapped item i appears at position i + 1. The extra row cannot be picked from the
 * drop-down, so position 0 means no choice was made.
 */
public class NothingSelectedSpinnerAdapter extends BaseAdapter {

    private static final int NOTHING_SELECTED = 0;

    private final SpinnerAdapter adapter;
    private final int nothingSelectedLayout;
    private final LayoutInflater layoutInflater;

    public NothingSelectedSpinnerAdapter(SpinnerAdapter adapter, int nothingSelectedLayout, Context context) {
        this.adapter = checkNotNull(adapter);
        this.nothingSelectedLayout = nothingSelectedLayout;
        this.layoutInflater = LayoutInflater.from(checkNotNull(context));
        // Changes to the wrapped data reach whatever observes this adapter.
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                notifyDataSetInvalidated();
            }
        });
    }

    @Override
    public int getCount() {
        return adapter.getCount() + 1;
    }

    /**
     * Null for the nothing-selected row.
     */
    @Override
    public Object getItem(int position) {
        return position == NOTHING_SELECTED ? null : adapter.getItem(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position == NOTHING_SELECTED ? -1 : adapter.getItemId(position - 1);
    }

    @Override
    public boolean hasStableIds() {
        return adapter.hasStableIds();
    }

    @Override
    public int getViewTypeCount() {
        return adapter.getViewTypeCount();
    }

    /**
     * The nothing-selected row is never recycled into a wrapped row, or the other way round.
     */
    @Override
    public int getItemViewType(int position) {
        return position == NOTHING_SELECTED ? IGNORE_ITEM_VIEW_TYPE : adapter.getItemViewType(position - 1);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (position == NOTHING_SELECTED) {
            return layoutInflater.inflate(nothingSelectedLayout, parent, false);
        }
        return adapter.getView(position - 1, convertView, parent);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        if (position == NOTHING_SELECTED) {
            return layoutInflater.inflate(nothingSelectedLayout, parent, false);
        }
        return adapter.getDropDownView(position - 1, convertView, parent);
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return position != NOTHING_SELECTED;
    }
}
