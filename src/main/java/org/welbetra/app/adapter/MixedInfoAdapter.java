/*
 * Shows a RecyclerView list whose entries are either native ads or InfoItem rows, with one of
 * eight row layouts chosen per entry. getItemViewType maps an ad to 100 and an InfoItem to its own
 * type field. onCreateViewHolder inflates the layout and holder for that type, and
 * onBindViewHolder casts back to the same holder to fill it. The public listener is passed only
 * into ExtendedHolder and ToggleHolder, and only when they are created, so setListener has to run
 * before the first rows are built. The list is held by reference and read on every call.
 */
package org.welbetra.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.util.List;

import org.welbetra.app.R;
import org.welbetra.app.model.InfoItem;
import org.welbetra.app.ui.widget.HorizontalProgressBar;
import org.welbetra.app.util.ads.NativeAdBinder;
import org.welbetra.app.display.ProgressAnimator;

public class MixedInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Each entry must be a UnifiedNativeAd or an InfoItem; any other object fails the InfoItem
     * cast in getItemViewType.
     */
    private List<Object> items;

    /**
     * Holders copy this reference when they are constructed, so assigning a new listener later
     * does not reach holders that already exist.
     */
    public ItemClickListener listener = null;

    /**
     * Created once from the constructor's context and reused for every inflate.
     */
    private LayoutInflater inflater;

    public MixedInfoAdapter(Context context, List<Object> items) {
        inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Ads are tested first because they have no type field; 100 stays clear of the InfoItem
        // types 0 to 6. For example, an InfoItem with type 5 returns 5 and later gets a
        // ProgressHolder.
        Object o = items.get(position);
        if(o instanceof UnifiedNativeAd)
            return 100;
        else {
            return ((InfoItem) o).type;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The view type is recomputed rather than the holder class being checked, so each cast
        // below relies on onCreateViewHolder having built the matching holder for that same type.
        int viewType = getItemViewType(position);
        if(viewType == 100) {
            UnifiedNativeAd nativeAd = (UnifiedNativeAd) items.get(position);
            UnifiedNativeAdView adView = ((AdHolder) holder).getAdView();
            // Only content is supplied here; the asset views were registered once in the AdHolder
            // constructor.
            NativeAdBinder.bind(nativeAd, adView);
        }else {
            // A type outside 0 to 6 matches no case and binds nothing.
            switch (viewType) {
                case 3:
                    ((ExtendedHolder) holder).title.setText(((InfoItem) items.get(position)).title);
                    ((ExtendedHolder) holder).summary.setText(((InfoItem) items.get(position)).summary);
                    break;
                case 2:
                    ((LiteHolder) holder).summary.setText(((InfoItem) items.get(position)).summary);
                    break;
                case 0:
                    ((SectionHolder) holder).title.setText(((InfoItem) items.get(position)).title);
                    break;
                case 1:
                    ((ItemHolder) holder).title.setText(((InfoItem) items.get(position)).title);
                    ((ItemHolder) holder).summary.setText(((InfoItem) items.get(position)).summary);
                    break;
                case 4:
                    ((EnhancedHolder) holder).icon.setImageResource(((InfoItem) items.get(position)).iconRes);
                    ((EnhancedHolder) holder).title.setText(((InfoItem) items.get(position)).title);
                    ((EnhancedHolder) holder).summary.setText(((InfoItem) items.get(position)).summary);
                    break;
                case 5:
                    ((ProgressHolder) holder).icon.setImageResource(((InfoItem) items.get(position)).iconRes);
                    ((ProgressHolder) holder).title.setText(((InfoItem) items.get(position)).title);
                    // Runs on every bind, so each time a progress row is bound, including a
                    // recycled one, the animation toward the item's progress value starts again.
                    ProgressAnimator.animateHorizontalProgress(((ProgressHolder) holder).progress, ((InfoItem) items.get(position)).progress, 750L);
                    break;
                case 6:
                    ((ToggleHolder) holder).icon.setImageResource(((InfoItem) items.get(position)).iconRes);
                    ((ToggleHolder) holder).title.setText(((InfoItem) items.get(position)).title);
                    ((ToggleHolder) holder).toggle.setChecked(((InfoItem) items.get(position)).checked);
                    break;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each case must stay paired with the same number in onBindViewHolder. Only types 3 and 6
        // receive the listener.
        switch (viewType) {
            case 3:
                return new ExtendedHolder(inflater.inflate(R.layout.device_info_item_extended, parent, false), listener);
            case 2:
                return new LiteHolder(inflater.inflate(R.layout.device_info_item_lite, parent, false));
            case 0:
                return new SectionHolder(inflater.inflate(R.layout.device_info_section_item, parent, false));
            case 1:
                return new ItemHolder(inflater.inflate(R.layout.device_info_item, parent, false));
            case 4:
                return new EnhancedHolder(inflater.inflate(R.layout.device_info_item_enhanced, parent, false));
            case 5:
                return new ProgressHolder(inflater.inflate(R.layout.device_info_item_progress, parent, false));
            case 6:
                return new ToggleHolder(inflater.inflate(R.layout.device_info_item_toggle, parent, false), listener);
            case 100:
                return new AdHolder(inflater.inflate(R.layout.ad_unified, parent, false));
        }
        // Any view type without a case, including a type unknown to getItemViewType, yields null
        // here.
        return null;
    }

    /**
     * Affects only holders created after this call, because each holder keeps its own copy of the
     * listener.
     */
    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public static class AdHolder extends RecyclerView.ViewHolder {

        UnifiedNativeAdView adView;

        /**
         * Registers each asset view once per holder, so a recycled ad row only needs new content
         * when it is bound.
         */
        public AdHolder(View itemView) {
            super(itemView);
            adView = itemView.findViewById(R.id.ad_view);
            // The MediaView will display a video asset if one is present in the ad, and the
            // first image asset otherwise.
            adView.setMediaView(adView.findViewById(R.id.ad_media));

            // Register the view used for each individual asset.
            adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
            adView.setBodyView(adView.findViewById(R.id.ad_body));
            adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
            adView.setIconView(adView.findViewById(R.id.ad_icon));
            adView.setPriceView(adView.findViewById(R.id.ad_price));
            adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
            adView.setStoreView(adView.findViewById(R.id.ad_store));
            adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));
        }

        public UnifiedNativeAdView getAdView() {
            return adView;
        }
    }

    /**
     * Like every holder below, this one looks up framework ids such as android.R.id.summary, so
     * the inflated layouts must use those ids.
     */
    public static class LiteHolder extends RecyclerView.ViewHolder {

        TextView summary;

        public LiteHolder(View itemView) {
            super(itemView);
            summary = itemView.findViewById(android.R.id.summary);
        }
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

    public static class ProgressHolder extends RecyclerView.ViewHolder {

        TextView title;
        ImageView icon;
        HorizontalProgressBar progress;

        public ProgressHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(android.R.id.title);
            icon = itemView.findViewById(android.R.id.icon);
            progress = itemView.findViewById(android.R.id.progress);
        }
    }

    /**
     * The whole row is clickable. A click reports the row's position and the checkbox's current
     * state through onToggle.
     */
    public static class ToggleHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView title;
        ImageView icon;
        CheckBox toggle;
        ItemClickListener listener;

        public ToggleHolder(View itemView, ItemClickListener listener) {
            super(itemView);
            // The click listener goes on the row itself, so the view passed to onClick is the row.
            itemView.setOnClickListener(this);

            this.listener = listener;
            title = itemView.findViewById(android.R.id.title);
            icon = itemView.findViewById(android.R.id.icon);
            toggle = itemView.findViewById(android.R.id.toggle);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // NO_POSITION appears when the item was removed or the data changed before a new
            // layout; such clicks are dropped.
            if(position == RecyclerView.NO_POSITION) return;
            if(listener != null) {
                // Searches the clicked row for the checkbox, which works because v is the row view
                // on which the listener was set.
                CheckBox toggle = v.findViewById(android.R.id.toggle);
                listener.onToggle(position, toggle.isChecked());
            }
        }
    }


    /**
     * ExtendedHolder calls onItemClick, and ToggleHolder calls onToggle with the checkbox state;
     * both pass the adapter position.
     */
    public interface ItemClickListener {
        public void onItemClick(View v, int position);

        public void onToggle(int position, boolean isChecked);
    }

    /**
     * Clicking the whole row sends onItemClick with the row view and the adapter position.
     */
    public static class ExtendedHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView title;
        TextView summary;

        ItemClickListener listener;

        public ExtendedHolder(View itemView, ItemClickListener listener) {
            super(itemView);
            this.listener = listener;
            itemView.setOnClickListener(this);

            title = itemView.findViewById(android.R.id.title);
            summary = itemView.findViewById(android.R.id.summary);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // Drops clicks that arrive while the position is unknown, for example during a removal
            // animation.
            if(position == RecyclerView.NO_POSITION) return;
            if(listener != null)
                listener.onItemClick(v, position);
        }
    }

}
