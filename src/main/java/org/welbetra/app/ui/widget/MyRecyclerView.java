/*
 * Shows an optional empty view in place of the list while the adapter has no items. A data
 * observer on the current adapter calls updateEmptyView whenever the adapter reports a full
 * change. setAdapter moves that observer from the old adapter to the new one and refreshes
 * visibility at once.
 */
package org.welbetra.app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class MyRecyclerView extends RecyclerView {

    private View emptyView;

    /**
     * Only onChanged is overridden, so item-range notifications leave the visibility as it is.
     */
    private RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            MyRecyclerView.this.updateEmptyView();
        }
    };

    public MyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Does nothing until both an adapter and an empty view are set. With items present, it swaps
     * back only while the empty view is not GONE, so a list that is already showing is left alone.
     */
    private void updateEmptyView() {
        RecyclerView.Adapter adapter = getAdapter();
        if (adapter != null && emptyView != null) {
            if (adapter.getItemCount() == 0) {
                emptyView.setVisibility(View.VISIBLE);
                setVisibility(View.GONE);
            } else {
                if (emptyView.getVisibility() != View.GONE) {
                    emptyView.setVisibility(View.GONE);
                    setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        RecyclerView.Adapter old = getAdapter();
        // Unregistering first stops the old adapter's changes from toggling this view after it is
        // replaced.
        if (old != null) old.unregisterAdapterDataObserver(observer);
        super.setAdapter(adapter);
        if (adapter != null) adapter.registerAdapterDataObserver(observer);
        observer.onChanged();
    }

    /**
     * Does not update visibility itself; the empty view takes effect on the next setAdapter or
     * adapter change.
     */
    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
    }
}
