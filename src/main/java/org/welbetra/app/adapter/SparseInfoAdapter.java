/*
 * Shows a SparseArray of InfoItem as section headers (type 0) and rows with a title and summary
 * (type 1). Each adapter position is turned into the key at that index, so the display order is
 * the array's ascending key order whatever the key values are. Binding chooses by holder class,
 * and creation chooses by view type.
 */
package org.welbetra.app.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.welbetra.app.R;
import org.welbetra.app.model.InfoItem;

public class SparseInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private SparseArray<InfoItem> items;

    private LayoutInflater inflater;

    public SparseInfoAdapter(Context context, SparseArray<InfoItem> items) {
        inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Holders of any other class are left unbound.
        if(holder instanceof SectionHolder) {
            ((SectionHolder) holder).title.setText(items.get(itemKey(position)).title);
        }else if(holder instanceof ItemHolder) {
            ((ItemHolder) holder).title.setText(items.get(itemKey(position)).title);
            ((ItemHolder) holder).summary.setText(items.get(itemKey(position)).summary);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only types 0 and 1 have layouts here; every other type yields null.
        switch (viewType) {
            case 0:
                return new SectionHolder(inflater.inflate(R.layout.device_info_section_item, parent, false));
            case 1:
                return new ItemHolder(inflater.inflate(R.layout.device_info_item, parent, false));
        }
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(itemKey(position)).type;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * keyAt indexes the sorted keys. For example, with keys 3 and 8, position 1 gives key 8.
     */
    private int itemKey(int position) {
        return items.keyAt(position);
    }

    public static class SectionHolder extends RecyclerView.ViewHolder {

        TextView title;

        public SectionHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(android.R.id.title);
        }
    }

    public static class ItemHolder extends RecyclerView.ViewHolder {

        TextView title;
        TextView summary;

        public ItemHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(android.R.id.title);
            summary = itemView.findViewById(android.R.id.summary);
        }
    }

}
