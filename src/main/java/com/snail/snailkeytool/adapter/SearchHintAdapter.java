/*
 * Offers auto-complete suggestions: the filter keeps the items whose text contains the typed text,
 * ignoring case, and shows them in the adapter's list. A second copy of the full array stays as
 * the source for every later filtering.
 */
package com.snail.snailkeytool.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 搜索框的自动补齐，显示包含输入文字的项
 */
public class SearchHintAdapter<T> extends ArrayAdapter<T> {
    /**
     * Kept apart from the shown list, which publishResults clears, so a shorter input can bring
     * items back.
     */
    private final List<T> mAllObjects;
    private Filter mFilter;

    public SearchHintAdapter(Context context, int resource, T[] objects) {
        super(context, resource, new ArrayList<T>(Arrays.asList(objects)));
        mAllObjects = new ArrayList<T>(Arrays.asList(objects));
    }

    @Override
    public Filter getFilter() {
        if (mFilter == null) {
            mFilter = new ContainsFilter();
        }
        return mFilter;
    }

    private class ContainsFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            List<T> matched = new ArrayList<T>();
            // No input matches every non-null item, since any string contains the empty string.
            String key = constraint == null ? "" : constraint.toString().toLowerCase();
            for (T item : mAllObjects) {
                if (item != null && item.toString().toLowerCase().contains(key)) {
                    matched.add(item);
                }
            }
            FilterResults results = new FilterResults();
            results.values = matched;
            results.count = matched.size();
            return results;
        }

        @Override
        @SuppressWarnings("unchecked")
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Stops clear and addAll from each refreshing the list; the one refresh follows at the
            // end.
            setNotifyOnChange(false);
            clear();
            addAll((List<T>) results.values);
            notifyDataSetChanged();
        }
    }
}
