/*
 * Binds a list of script entries to rows of script_list_item, reusing recycled rows through a
 * tagged ViewHolder. Each row shows a rank badge chosen by its position and the script name. It
 * also shows a description formatted from the apply_pixel string with the entry's pixel value, and
 * a status label whose text and colours depend on the status field. A new-marker appears only when
 * the entry is flagged new.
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
import com.snail.snailkeytool.bean.game.Scripts;

import java.util.List;

/**
 * 脚本列表适配器
 *
 */
public class ScriptListAdapter extends BaseAdapter {
    /**
     * Kept by reference, so getCount and getItem reflect the list's contents at call time.
     */
    private List<Scripts.ScriptData> mScriptDatas;
    /**
     * Rank badges for rows 0 to 19. getView indexes this by row; rows past the twentieth show no
     * badge.
     */
    private int[] positions;

    public ScriptListAdapter(List<Scripts.ScriptData> scriptDatas){
        this.mScriptDatas=scriptDatas;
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
            view.setTag(viewHolder);
        }else {
            viewHolder=(ViewHolder) view.getTag();
        }
        Scripts.ScriptData scriptData=mScriptDatas.get(i);
        // Rows 0 to 19 get the matching badge. From row 20 on, resource id 0 clears the image, so
        // a recycled row does not keep an old badge.
        viewHolder.position.setImageResource(i < positions.length ? positions[i] : 0);
        viewHolder.txtName.setText(scriptData.getsScriptName());
        // apply_pixel is used as a format string, and the entry's pixel value is substituted into
        // it by String.format.
        viewHolder.txtDesc.setText(String.format(viewGroup.getContext().getResources().getString(R.string.apply_pixel), scriptData.getcPixel()));
        // The status picks one of three labels. Any non-empty value other than "0" shows the
        // bought text in white on the pressed background. An empty or null status shows a fixed
        // text, and "0" shows the price with a yuan sign, so a price of 6 becomes ￥6.
        if (!TextUtils.isEmpty(scriptData.getcScriptStatus())&&!scriptData.getcScriptStatus().equals("0")){
            viewHolder.txtStatus.setText(viewGroup.getContext().getResources().getString(R.string.has_buy));
            viewHolder.txtStatus.setTextColor(viewGroup.getResources().getColor(android.R.color.white));
            viewHolder.txtStatus.setBackgroundResource(R.drawable.price_pressed);
        }else{
            if (TextUtils.isEmpty(scriptData.getcScriptStatus())){
                viewHolder.txtStatus.setText("限免");
            }else{
                viewHolder.txtStatus.setText("￥"+scriptData.getiScriptPrice());
            }
            // Both unbought cases share the price colour and normal background, which also resets
            // a recycled row that last showed the bought style.
            viewHolder.txtStatus.setTextColor(viewGroup.getResources().getColor(R.color.price_color));
            viewHolder.txtStatus.setBackgroundResource(R.drawable.price_nor);
        }
        // Visibility is set in both branches so a recycled row never carries over another entry's
        // new-marker.
        if (scriptData.getcNew()){
            viewHolder.scriptNew.setVisibility(View.VISIBLE);
        }else {
            viewHolder.scriptNew.setVisibility(View.GONE);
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
