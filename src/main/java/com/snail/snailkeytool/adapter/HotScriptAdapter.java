/*
 * Shows hot script entries in rows with a picture, a title and an optional corner label chosen by
 * the entry's mark value. Rows reuse the shared hot_item layout, and child views are cached in a
 * holder kept in each row's tag.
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
import com.snail.snailkeytool.bean.home.HotScript;
import com.snail.snailkeytool.manage.ImageLoaderManager;

import java.util.List;

public class HotScriptAdapter extends BaseAdapter {

    private List<HotScript.HotScriptData> mHotScriptDatas;

    public HotScriptAdapter(List<HotScript.HotScriptData> hotScriptDatas){
        mHotScriptDatas = hotScriptDatas;
    }

    @Override
    public int getCount() {
        return mHotScriptDatas.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the data object itself rather than the position.
        return mHotScriptDatas.get(i);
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
            // Same layout and ids as HotGiftAdapter; inflating without a parent skips the XML
            // root's layout parameters.
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.hot_item, null);
            holder.icon = (ImageView) view.findViewById(R.id.hot_item_icon);
            holder.label = (ImageView) view.findViewById(R.id.hot_item_label);
            holder.txtName = (TextView) view.findViewById(R.id.hot_item_name);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        HotScript.HotScriptData data = mHotScriptDatas.get(i);
        // getCPic is treated as a relative path here and appended to a fixed host prefix ending in
        // a slash, unlike HotGiftAdapter, which uses the value as it is.
        ImageLoaderManager.getInstace().getImageLoader(viewGroup.getContext()).displayImage("http://res.example/" + data.getCPic(), holder.icon, ImageLoaderManager.game_option);
        // The row shows the script title as its name text.
        holder.txtName.setText(data.getSTitle());
        // Null or empty hides the label, "1" shows label_hot, "2" shows label_new, and any other
        // value hides it; visibility is set in every branch so recycled rows don't keep an old
        // label.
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
