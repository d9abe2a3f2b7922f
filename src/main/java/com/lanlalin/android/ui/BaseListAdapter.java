package com.lanlalin.android.ui;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lanlalin.android.R;

import java.util.Collection;
import java.util.List;

/**
 * List adapter over a live list of items, where a null item is the "more older" placeholder row
 * that the listing managers append. Regular rows are inflated from rowView and bound by
 * setStandardItem; the placeholder row holds a moreOlderText TextView and is bound by
 * bindMoreOlderToView.
 */
public abstract class BaseListAdapter<T> extends ArrayAdapter<T> {

    private static final int STANDARD_ROW = 0;
    private static final int MORE_OLDER_ROW = 1;

    private final int rowView;
    private final LayoutInflater inflater;

    /**
     * items is used as the backing list, so additions through the adapter also grow it.
     */
    public BaseListAdapter(Context context, int rowView, List<T> items, LayoutInflater inflater) {
        super(context, rowView, items);
        this.rowView = rowView;
        this.inflater = inflater;
    }

    /**
     * Binds the item at position into a row inflated from rowView.
     */
    public abstract void setStandardItem(int position, View view);

    /**
     * Binds the placeholder row, whose view has a moreOlderText TextView.
     */
    public abstract void bindMoreOlderToView(View view);

    /**
     * Raw, so a caller holding the adapter with a wildcard type can still add rows.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void addAll(Collection items) {
        super.addAll(items);
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position) == null ? MORE_OLDER_ROW : STANDARD_ROW;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (getItem(position) == null) {
            final View view = convertView != null ? convertView : buildMoreOlderView();
            bindMoreOlderToView(view);
            return view;
        }
        final View view = convertView != null ? convertView : inflater.inflate(rowView, parent, false);
        setStandardItem(position, view);
        return view;
    }

    private View buildMoreOlderView() {
        final TextView moreOlderText = new TextView(getContext());
        moreOlderText.setId(R.id.moreOlderText);
        moreOlderText.setLayoutParams(new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        moreOlderText.setGravity(Gravity.CENTER);
        final int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                getContext().getResources().getDisplayMetrics());
        moreOlderText.setPadding(padding, padding, padding, padding);
        return moreOlderText;
    }
}
