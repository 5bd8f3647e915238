/*
 * Binds forum topics to rows of activity_topic_item, reusing recycled rows through a tagged
 * ViewHolder. For each topic it loads the author's avatar through the shared ImageLoaderManager,
 * then sets the nickname, content, and approval and reply counts. It also sets a time reformatted
 * through DateUtils. Each field is written whether its value is present or missing, so a recycled
 * row never shows data from the topic it held before.
 */
package com.snail.snailkeytool.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.snail.snailkeytool.R;
import com.snail.snailkeytool.bean.topic.YdlTopic;
import com.snail.snailkeytool.manage.ImageLoaderManager;
import com.snail.snailkeytool.utils.DateUtils;
import com.snail.weight.CornerImageViewCircle;

import java.util.List;

public class TopicListViewAdapter extends BaseAdapter {
    /**
     * Used for every ImageLoaderManager lookup in getView; the inflater is derived from it once in
     * the constructor.
     */
    private Context context;
    private List<YdlTopic.YdlBbsTopicVO> topicList;
    private LayoutInflater inflate;

    public TopicListViewAdapter(Context context,
                                List<YdlTopic.YdlBbsTopicVO> topicList) {
        this.context = context;
        this.topicList = topicList;
        inflate = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {

        return topicList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the topic, so callers get an Integer equal to the position
        // they passed.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        YdlTopic.YdlBbsTopicVO topic = topicList.get(position);

        ViewHolder holder = null;
        if ( convertView == null) {
            holder = new ViewHolder();
            convertView = inflate.inflate(R.layout.activity_topic_item, null);
            holder.common_num = (TextView) convertView
                    .findViewById(R.id.common_num);
            holder.iv_icon = (CornerImageViewCircle) convertView
                    .findViewById(R.id.iv_icon);
            holder.store_num = (TextView) convertView
                    .findViewById(R.id.store_num);
            holder.tv_content = (TextView) convertView
                    .findViewById(R.id.tv_content);
            holder.tv_time = (TextView) convertView
                    .findViewById(R.id.tv_time);
            holder.tv_title = (TextView) convertView
                    .findViewById(R.id.tv_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // An icon starting with http is loaded as it is, and other non-empty values are treated as
        // paths appended to a fixed host prefix.
        if (!TextUtils.isEmpty(topic.getUserIcon())) {
            if (topic.getUserIcon().startsWith("http")) {
                ImageLoaderManager.getInstace()
                        .getImageLoader(context)
                        .displayImage(topic.getUserIcon(),
                                holder.iv_icon);
            } else {
                ImageLoaderManager.getInstace()
                        .getImageLoader(context)
                        .displayImage(
                                "http://res.assets.example" + topic.getUserIcon(),
                                holder.iv_icon);
            }


        } else {
            // With no icon, any pending load on this recycled view is cancelled and the image
            // cleared, so a late response for an earlier topic cannot fill this row.
            ImageLoaderManager.getInstace().getImageLoader(context).cancelDisplayTask(holder.iv_icon);
            holder.iv_icon.setImageDrawable(null);
        }
        if (!TextUtils.isEmpty(topic.getNickname())) {
            holder.tv_title.setText(topic.getNickname());
        } else {
            holder.tv_title.setText("");
        }
        if (!TextUtils.isEmpty(topic.getSContent())) {
            holder.tv_content.setText(topic.getSContent());
        } else {
            holder.tv_content.setText("");
        }

        // Counts are boxed values: 12 becomes "12" by string concatenation, and null blanks the
        // field.
        if(topic.getIApproval()!=null){
            holder.store_num.setText(""+topic.getIApproval());
        } else {
            holder.store_num.setText("");
        }
        if(topic.getIReplay()!=null){
            holder.common_num.setText(""+topic.getIReplay());
        } else {
            holder.common_num.setText("");
        }

        // The full date string is parsed and reformatted through DateUtils; an empty or null value
        // leaves the time blank.
        if (!TextUtils.isEmpty(topic.getDTime())) {
            holder.tv_time.setText(DateUtils
                    .returnDateChineseString(DateUtils
                            .returnDateFromFullDateString(topic
                                    .getDTime())));
        } else {
            holder.tv_time.setText("");
        }

        return convertView;
    }

    /**
     * Holds the row's views so findViewById runs only when a row is first inflated.
     */
    private class ViewHolder {
        CornerImageViewCircle iv_icon;
        TextView tv_title;
        TextView tv_time;
        TextView tv_content;
        TextView store_num;
        TextView common_num;
    }
}
