/*
 * Binds category entries to rows showing an icon, the category name and a formatted script count.
 * Each row caches its child views in a holder stored in the view tag, and recycled rows are
 * rebound in full on every call.
 */
package com.snail.snailkeytool.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.snail.snailkeytool.R;
import com.snail.snailkeytool.bean.home.CategoryList;
import com.snail.snailkeytool.manage.ImageLoaderManager;

import java.util.List;

public class CategoryListAdapter extends BaseAdapter {

    private List<CategoryList.CategoryListData> mCategoryListDatas;

    public CategoryListAdapter(List<CategoryList.CategoryListData> categoryListDatas){
        mCategoryListDatas = categoryListDatas;
    }

    @Override
    public int getCount() {
        return mCategoryListDatas.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the data object itself rather than the position.
        return mCategoryListDatas.get(i);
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
            // Inflated without a parent, so layout parameters from the XML root are not applied to
            // the row.
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.category_list_item, null);
            holder.icon = (ImageView) view.findViewById(R.id.icon);
            holder.txtName = (TextView) view.findViewById(R.id.category_list_item_name);
            holder.txtDesc = (TextView) view.findViewById(R.id.category_list_item_desc);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        CategoryList.CategoryListData data = mCategoryListDatas.get(i);
        holder.txtName.setText(data.getsGName());
        // The script_num string resource is used as a format pattern, and the total script count
        // is its single argument.
        holder.txtDesc.setText(String.format(viewGroup.getContext().getResources().getString(R.string.script_num), data.getTotalScript()));
        // The title picture is treated as a relative path: a fixed host prefix ending in a slash
        // is prepended, and the image is loaded asynchronously with the game_option settings.
        ImageLoaderManager.getInstace().getImageLoader(viewGroup.getContext()).displayImage("http://res.example/" + data.getcTitlePic(), holder.icon, ImageLoaderManager.game_option);
        return view;
    }

    /**
     * Holds the three child views so rebinding skips findViewById.
     */
    private static class ViewHolder {
        public ImageView icon;
        public TextView txtName;
        public TextView txtDesc;
    }
}
