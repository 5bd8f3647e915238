/*
 * Backs an expandable search list whose groups are lists of strings, choosing group labels and
 * child icons from the total group count. With two groups, group 0 is the history group, whose
 * children all get the history icon, and group 1 gets a rank badge per child position. With one
 * group, that group gets the same label and badges as group 1 does in the two-group case. Child
 * text is the child's toString, and group and child views are recycled through separate tagged
 * holders.
 */
package com.snail.snailkeytool.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.snail.snailkeytool.R;

import java.util.List;

public class SearchAdapter extends BaseExpandableListAdapter {
    /**
     * Public and kept by reference, so the outer list and its inner lists decide every count and
     * child the adapter reports.
     */
    public List<List<String>> mValues;
    /**
     * Twenty rank badges, indexed by child position in the badged group.
     */
    private int[] positions;

    public SearchAdapter(List<List<String>> values){
        this.mValues=values;
        positions=new int[]{R.drawable.position_1,R.drawable.position_2,R.drawable.position_3,
                R.drawable.position_4,R.drawable.position_5,R.drawable.position_6,
                R.drawable.position_7,R.drawable.position_8,R.drawable.position_9,
                R.drawable.position_10,R.drawable.position_11,R.drawable.position_12,
                R.drawable.position_13,R.drawable.position_14,R.drawable.position_15,
                R.drawable.position_16,R.drawable.position_17,R.drawable.position_18,
                R.drawable.position_19,R.drawable.position_20};
    }

    @Override
    public int getGroupCount() {
        return mValues.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return mValues.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mValues.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mValues.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Packs both positions into one id, so group 1, child 3 gives 10003. Ids stay distinct
        // only while a group has fewer than 10000 children.
        return groupPosition * 10000 + childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are derived from positions and change whenever the lists change, so the list is told
        // not to treat them as stable.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean b, View view, ViewGroup viewGroup) {
        ViewGroupHolder viewGroupHolder;
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
            view = inflater.inflate(R.layout.search_group_item, null);
            viewGroupHolder = new ViewGroupHolder();
            viewGroupHolder.txtName = (TextView) view.findViewById(R.id.search_groupName);
            view.setTag(viewGroupHolder);
        }else {
            viewGroupHolder = (ViewGroupHolder) view.getTag();
        }
        // The label depends on how many groups exist, not only on groupPosition, so group 0 is
        // labelled differently with one group than with two.
        int groupCount=getGroupCount();
        if (groupCount==1){
            viewGroupHolder.txtName.setText("热门推荐");
        }else if(groupCount==2){
            if (groupPosition==0){
                viewGroupHolder.txtName.setText("历史");
            }else{
                viewGroupHolder.txtName.setText("热门推荐");
            }

        }
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean b, View view, ViewGroup viewGroup) {
        ViewChildHolder viewChildHolder;
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
            view = inflater.inflate(R.layout.search_child_item, null);
            viewChildHolder = new ViewChildHolder();
            viewChildHolder.icon= (ImageView) view.findViewById(R.id.icon);
            viewChildHolder.txtName = (TextView) view.findViewById(R.id.search_childName);
            view.setTag(viewChildHolder);
        }else {
            viewChildHolder=(ViewChildHolder) view.getTag();
        }
        int groupCount=getGroupCount();
        if (groupCount==1){
            // In the single-group case each child's badge comes from its position, so child 0 gets
            // the first badge.
            viewChildHolder.icon.setImageResource(positions[childPosition]);
        }else if(groupCount==2){
            if (groupPosition==0){
                // Group 0 of two is the history group, and all of its children share one icon.
                viewChildHolder.icon.setImageResource(R.drawable.history);

            }else{
                viewChildHolder.icon.setImageResource(positions[childPosition]);
            }
        }
        // getChild returns the String stored at that spot, so toString yields the text itself.
        viewChildHolder.txtName.setText(getChild(groupPosition,childPosition).toString());
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    private static class ViewGroupHolder{
        public TextView txtName;
    }

    private static class ViewChildHolder{
        public ImageView icon;
        public TextView txtName;
    }
}
