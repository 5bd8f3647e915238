/*
 * Binds script search results to the same script_list_item layout as the script list, reusing
 * recycled rows through a tagged ViewHolder. Each row shows a rank badge chosen by position, the
 * script name, and the apply_pixel text with the entry's pixel value. Its status label shows
 * either the integer price or the bought text. The layout's new-marker is hidden when a row is
 * inflated, and nothing here shows it again.
 */
package com.snail.snailkeytool.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.snail.snailkeytool.R;
import com.snail.snailkeytool.bean.script.SearchScript;

import java.util.List;

public class SearchScriptAdapter extends BaseAdapter {
    private List<SearchScript.SearchScriptData> mScriptDatas;
    private int[] positions;

    public SearchScriptAdapter(List<SearchScript.SearchScriptData> scriptDatas){
        this.mScriptDatas=scriptDatas;
        // Rank badges for rows 0 to 19; getView shows no badge on rows past the twentieth.
        positions=new int[]{R.drawable.position_1,R.drawable.position_2,R.drawable.position_3,
                R.drawable.position_4,R.drawable.position_5,R.drawable.position_6,
                R.drawable.position_7,R.drawable.position_8,R.drawable.position_9,
                R.drawable.position_10,R.drawable.position_11,R.drawable.position_12,
                R.drawable.position_13,R.drawable.position_14,R.drawable.position_15,
                R.drawable.position_16,R.drawable.position_17,R.drawable.position_18,
                R.drawable.position_19,R.drawable.position_20};
    }


    @Override
    public int getCount() {
        return mScriptDatas.size();
    }

    @Override
    public Object getItem(int i) {
        return mScriptDatas.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
            view = inflater.inflate(R.layout.script_list_item, null);
            viewHolder = new ViewHolder();
            viewHolder.position = (ImageView) view.findViewById(R.id.script_item_position);
            viewHolder.txtName = (TextView) view.findViewById(R.id.script_item_name);
            viewHolder.txtDesc = (TextView) view.findViewById(R.id.script_item_desc);
            viewHolder.txtStatus = (TextView) view.findViewById(R.id.script_item_status);
            viewHolder.scriptNew= (ImageView) view.findViewById(R.id.script_item_new);
            // Nothing in getView sets this marker visible, so hiding it once at inflation keeps it
            // hidden on every recycled row too.
            viewHolder.scriptNew.setVisibility(View.GONE);
            view.setTag(viewHolder);
        }else {
            viewHolder=(ViewHolder) view.getTag();
        }
        SearchScript.SearchScriptData searchScriptData=mScriptDatas.get(i);
        // Row 20 and beyond get resource id 0, which clears any badge a recycled row showed.
        viewHolder.position.setImageResource(i < positions.length ? positions[i] : 0);
        viewHolder.txtName.setText(searchScriptData.getsScriptName());
        viewHolder.txtDesc.setText(String.format(viewGroup.getContext().getResources().getString(R.string.apply_pixel), searchScriptData.getcPixel()));
        // Status "0" shows the price, and any other value shows the bought text. The status must
        // be non-null here because equals is called on it.
        if (searchScriptData.getcScriptStatus().equals("0")){
            // The price is cut to its integer part with no currency sign, so 6.9 shows as 6.
            viewHolder.txtStatus.setText(String.valueOf(searchScriptData.getiScriptPrice().intValue()));
            viewHolder.txtStatus.setTextColor(viewGroup.getResources().getColor(R.color.price_color));
            viewHolder.txtStatus.setBackgroundResource(R.drawable.price_nor);
        }else{
            // Both branches set text, colour and background, so a recycled row never keeps the
            // other branch's style.
            viewHolder.txtStatus.setText(viewGroup.getContext().getResources().getString(R.string.has_buy));
            viewHolder.txtStatus.setTextColor(viewGroup.getResources().getColor(android.R.color.white));
            viewHolder.txtStatus.setBackgroundResource(R.drawable.price_pressed);
        }
        return view;
    }

    private static class ViewHolder{
        public ImageView position;
        public TextView txtName;
        public TextView txtDesc;
        public TextView txtStatus;
        public ImageView scriptNew;
    }
}
