/*
 * Shows a SparseArray of InfoItem as section headers (type 0) and icon rows with a title and
 * summary (type 4). Adapter positions become keys through keyAt, so rows follow the array's
 * ascending key order and the keys do not need to be contiguous. onBindViewHolder chooses what to
 * fill by the holder's class, while onCreateViewHolder chooses by view type.
 */
package org.welbetra.app.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.welbetra.app.R;
import org.welbetra.app.model.InfoItem;

public class SimpleInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private SparseArray<InfoItem> items;

    private LayoutInflater inflater;

    public SimpleInfoAdapter(Context context, SparseArray<InfoItem> items) {
        inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Position to key example: with keys 10, 20 and 35, position 2 gives key 35, and that
        // key's item is bound.
        if(holder instanceof SectionHolder) {
            ((SectionHolder) holder).title.setText(items.get(itemKey(position)).title);
        }else if(holder instanceof EnhancedHolder) {
            ((EnhancedHolder) holder).icon.setImageResource(items.get(itemKey(position)).iconRes);
            ((EnhancedHolder) holder).title.setText(items.get(itemKey(position)).title);
            ((EnhancedHolder) holder).summary.setText(items.get(itemKey(position)).summary);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only types 0 and 4 have layouts; any other type yields null.
        switch (viewType) {
            case 0:
                return new SectionHolder(inflater.inflate(R.layout.device_info_section_item, parent, false));
            case 4:
                return new EnhancedHolder(inflater.inflate(R.layout.device_info_item_enhanced, parent, false));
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
     * Converts an adapter position, which is an index from 0 to size minus 1, into the key stored
     * at that index; get with this key then returns the item at the same index.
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

    public static class EnhancedHolder extends RecyclerView.ViewHolder {

        TextView title;
        TextView summary;
        ImageView icon;

        public EnhancedHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(android.R.id.title);
            summary = itemView.findViewById(android.R.id.summary);
            icon = itemView.findViewById(android.R.id.icon);
        }
    }

}
