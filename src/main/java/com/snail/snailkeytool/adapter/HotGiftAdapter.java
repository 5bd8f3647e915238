/*
 * Shows hot gift entries in rows with an image, a description and an optional corner label chosen
 * by the entry's mark value. Rows reuse the shared hot_item layout, and child views are cached in
 * a holder stored in the view tag.
 */
package com.snail.snailkeytool.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.snail.snailkeytool.R;
import com.snail.snailkeytool.bean.gift.HotGift;
import com.snail.snailkeytool.manage.ImageLoaderManager;

import java.util.List;

public class HotGiftAdapter extends BaseAdapter {

    private List<HotGift.HotGiftDate> mHotGiftDates;

    public HotGiftAdapter(List<HotGift.HotGiftDate> hotGiftDates){
        mHotGiftDates = hotGiftDates;
    }

    @Override
    public int getCount() {
        return mHotGiftDates.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the data object itself rather than the position.
        return mHotGiftDates.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder ;
        if (view == null) {
            holder = new ViewHolder();
            // Same layout and view ids as HotScriptAdapter, so both lists render rows the same
            // way.
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.hot_item, null);
            holder.icon = (ImageView) view.findViewById(R.id.hot_item_icon);
            holder.label = (ImageView) view.findViewById(R.id.hot_item_label);
            holder.txtName = (TextView) view.findViewById(R.id.hot_item_name);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        HotGift.HotGiftDate data = mHotGiftDates.get(i);
        // getCPic is passed to the loader as a complete address with no host prefix, and loading
        // is asynchronous with game_option.
        ImageLoaderManager.getInstace().getImageLoader(viewGroup.getContext()).displayImage(data.getCPic(), holder.icon, ImageLoaderManager.game_option);
        // The row shows the gift description (getSDesc) as its name text.
        holder.txtName.setText(data.getSDesc());
        // Mark mapping: null or empty hides the label, "1" shows label_hot, "2" shows label_new,
        // and any other value hides it; every branch sets visibility because rows are recycled.
        if (TextUtils.isEmpty(data.getCMark())){
            holder.label.setVisibility(View.GONE);
        } else if (data.getCMark().equals("1")) {
            holder.label.setVisibility(View.VISIBLE);
            holder.label.setImageResource(R.drawable.label_hot);
        } else if (data.getCMark().equals("2")) {
            holder.label.setVisibility(View.VISIBLE);
            holder.label.setImageResource(R.drawable.label_new);
        } else {
            holder.label.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * Caches the icon, label and name views for reuse.
     */
    private static class ViewHolder {
        public ImageView icon;
        public ImageView label;
        public TextView txtName;
    }
}
