/*
 * Lists category type names in a sidebar where exactly one position is drawn as selected. The
 * caller changes that position through setCurrentPosition, and the list has to be redrawn
 * afterwards for the change to show.
 */
package com.snail.snailkeytool.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.snail.snailkeytool.R;
import com.snail.snailkeytool.bean.home.CategoryType;

import java.util.List;

public class CategoryTypeAdapter extends BaseAdapter {

    private List<CategoryType.CategoryTypeData> mCategoryData;
    /**
     * Starts at 0, so the first row is highlighted at first; any value outside the list range
     * highlights nothing.
     */
    private int mCurrentPosition = 0;

    public CategoryTypeAdapter(List<CategoryType.CategoryTypeData> categoryData){
        mCategoryData = categoryData;
    }

    /**
     * Only stores the index and does not notify the list, so the caller must refresh it, e.g. with
     * notifyDataSetChanged.
     */
    public void setCurrentPosition(int pos){
        mCurrentPosition = pos;
    }

    @Override
    public int getCount() {
        return mCategoryData.size();
    }

    @Override
    public Object getItem(int i) {
        return mCategoryData.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.category_type_item, null);
            holder = new ViewHolder();
            holder.txtName = (TextView) view.findViewById(R.id.category_type_item_name);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Both branches set a background, because a recycled row may still carry the selected
        // background from another position.
        if (mCurrentPosition == i) {
            view.setBackgroundResource(R.drawable.sidebar_select);
        } else {
            view.setBackgroundResource(R.drawable.sidebar);
        }
        CategoryType.CategoryTypeData data = mCategoryData.get(i);
        holder.txtName.setText(data.getCName());
        return view;
    }

    private static class ViewHolder {
        public TextView txtName;
    }
}
