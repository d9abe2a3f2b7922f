/*
 * Wraps a list in a pull-to-refresh layout and keeps references to the list and to a view for when
 * there is no data. Both constructors enable tracking. Every addView overload rejects null and
 * routes the child through setInstanceVariable before attaching it, so the fields are filled from
 * whichever children arrive first. An adapter given through setAdapter, or already on the list
 * passed in, gets a data-set observer attached.
 */
package com.lanlalin.android.ui;

import static com.google.common.base.Preconditions.checkNotNull;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

public class ListWithEmptyMessage extends SwipeRefreshLayout {

    private boolean initialized;
    private ListView listView;
    private View noDataMessage;

    public ListWithEmptyMessage(Context context, AttributeSet attrs){
        super(context, attrs);
        // Set after super, so children inflated from XML, which are added after construction, do
        // get tracked.
        initialized = true;
    }

    public ListWithEmptyMessage(Context context, ListView listView, View noDataMessage) {
        super(context);
        initialized = true;

        checkNotNull(listView);
        checkNotNull(noDataMessage);

        // Going through addView stores listView in the field. By contrast, noDataMessage is only
        // referenced and not attached here, and it keeps its own visibility because it skips
        // setInstanceVariable.
        this.addView(listView);
        this.noDataMessage = noDataMessage;
        // registerAdapter dereferences the adapter, so it runs only when one is already set.
        if(listView.getAdapter() != null) {
            registerAdapter();
        }

        listView.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
    }

    @Override
    public void addView(View child) {
        checkNotNull(child);
        setInstanceVariable(child);
        super.addView(child);
    }

    @Override
    public void addView(View child, int index) {
        checkNotNull(child);
        setInstanceVariable(child);
        super.addView(child, index);
    }

    @Override
    public void addView(View child, int width, int height) {
        checkNotNull(child);
        setInstanceVariable(child);
        super.addView(child, width, height);
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        checkNotNull(child);
        setInstanceVariable(child);
        super.addView(child, params);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params){
        checkNotNull(child);
        setInstanceVariable(child);
        super.addView(child, index, params);
    }

    /**
     * Needs a tracked ListView; before one has been added, listView is null and this throws
     * NullPointerException.
     */
    public void setAdapter(final ListAdapter adapter){
        checkNotNull(adapter);
        listView.setAdapter(adapter);
        registerAdapter();
    }

    /**
     * Each call adds another observer to the current adapter, so calling it twice for one adapter
     * registers two.
     */
    public void registerAdapter(){
        listView.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {

                if (listView.getAdapter().getCount() > 0) {
                }
            }
        });
    }

    /**
     * Only the first ListView and the first other view are tracked. Later children are still
     * attached but ignored, and the no-data view starts GONE. The refresh spinner, which the
     * parent constructor adds before initialized is set, is not tracked.
     */
    private void setInstanceVariable(View child) {
        if (!initialized) {
            return;
        }
        if (child instanceof ListView && this.listView == null) {
            this.listView = (ListView)child;
        } else if (!(child instanceof ListView) && this.noDataMessage == null) {
            this.noDataMessage = child;
            this.noDataMessage.setVisibility(View.GONE);

        }
    }

    /**
     * Null until a ListView child has been tracked.
     */
    public ListView getListView() {
        return this.listView;
    }

    public View getNoDataMessage() {
        return this.noDataMessage;
    }
}
