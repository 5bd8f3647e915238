/*
 * Feeds a ListView with one topic followed by its replies. getCount reports one more row than
 * replyList holds, and getView builds row 0 from the topic and every later row from replyList at
 * position minus one. Row 0 is inflated fresh on every call and tagged with ViewHolderFirst. Reply
 * rows reuse a recycled view only when its tag is a ViewHolderOther, so the two layouts never get
 * mixed. Avatars load through the shared ImageLoaderManager, with relative icon paths joined to a
 * fixed host prefix, and times are reformatted through DateUtils.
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
import com.snail.snailkeytool.bean.topic.YdlReply;
import com.snail.snailkeytool.bean.topic.YdlTopic;
import com.snail.snailkeytool.manage.ImageLoaderManager;
import com.snail.snailkeytool.utils.DateUtils;
import com.snail.weight.CornerImageViewCircle;

import java.util.List;

/**
 * Shows one topic as row 0, followed by its replies, so every reply row sits one position after
 * its index in replyList.
 */
public class ReplyListViewAdapter extends BaseAdapter {
    /**
     * Used for every ImageLoaderManager lookup in getView; the inflater is derived from it once in
     * the constructor.
     */
    private Context context;
    private List<YdlReply.YdlBbsReplyVO> replyList;
    private YdlTopic.YdlBbsTopicVO topic;
    private LayoutInflater inflate;

    /**
     * The topic and reply list are kept by reference, so getCount and getView read whatever the
     * list holds at call time.
     */
    public ReplyListViewAdapter(Context context,
                                YdlTopic.YdlBbsTopicVO topic, List<YdlReply.YdlBbsReplyVO> replyList) {
        this.context = context;
        this.topic = topic;
        this.replyList = replyList;
        inflate = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {

        // The extra row is the topic header, so an empty replyList still yields one row.
        return replyList.size() + 1;
    }

    @Override
    public Object getItem(int position) {

        // Returns the position itself rather than a topic or reply, so callers get an Integer
        // equal to the position they passed.
        return position;
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The header branch ignores convertView and inflates a new view each time, so the header
        // never inherits a recycled reply row's layout or contents.
        if (position == 0) {
            ViewHolderFirst viewHolderFirst = new ViewHolderFirst();
            convertView = inflate.inflate(R.layout.activity_reply_item, null);
            viewHolderFirst.common_num = (TextView) convertView
                    .findViewById(R.id.common_num);
            viewHolderFirst.iv_icon = (CornerImageViewCircle) convertView
                    .findViewById(R.id.iv_icon);
            viewHolderFirst.store_num = (TextView) convertView
                    .findViewById(R.id.store_num);
            viewHolderFirst.tv_content = (TextView) convertView
                    .findViewById(R.id.tv_content);
            viewHolderFirst.tv_time = (TextView) convertView
                    .findViewById(R.id.tv_time);
            viewHolderFirst.tv_title = (TextView) convertView
                    .findViewById(R.id.tv_title);
            convertView.setTag(viewHolderFirst);

            // An icon starting with http is loaded as it is, and any other non-empty value is
            // treated as a path appended to the fixed host prefix. An empty icon leaves the
            // freshly inflated view untouched.
            if (!TextUtils.isEmpty(topic.getUserIcon())) {
                if (topic.getUserIcon().startsWith("http")) {
                    ImageLoaderManager.getInstace()
                            .getImageLoader(context)
                            .displayImage(topic.getUserIcon(),
                                    viewHolderFirst.iv_icon);
                } else {
                    ImageLoaderManager.getInstace()
                            .getImageLoader(context)
                            .displayImage(
                                    "http://res.assets.example" + topic.getUserIcon(),
                                    viewHolderFirst.iv_icon);
                }
            }
            if (!TextUtils.isEmpty(topic.getNickname())) {
                viewHolderFirst.tv_title.setText(topic.getNickname());
            }
            if (!TextUtils.isEmpty(topic.getSContent())) {
                viewHolderFirst.tv_content.setText(topic.getSContent());
            }
            if (!TextUtils.isEmpty(topic.getDTime())) {
                viewHolderFirst.tv_time.setText(DateUtils
                        .returnDateChineseString(DateUtils
                                .returnDateFromFullDateString(topic.getDTime())));
            }
            // Approval and reply counts are boxed values. Null leaves the layout's default text,
            // and a value such as 12 becomes "12" by string concatenation.
            if (topic.getIApproval() != null) {
                viewHolderFirst.store_num.setText("" + topic.getIApproval());
            }
            if (topic.getIReplay() != null) {
                viewHolderFirst.common_num.setText("" + topic.getIReplay());
            }
        } else {
            // Reply rows are shifted by one for the header: position 1 shows replyList.get(0).
            YdlReply.YdlBbsReplyVO reply = replyList
                    .get(position - 1);
            ViewHolderOther holder = null;
            // A recycled header view carries a ViewHolderFirst tag and a different layout, so it
            // is dropped and a reply layout inflated instead; only a view tagged with
            // ViewHolderOther is reused.
            if (convertView == null
                    || convertView.getTag() instanceof ViewHolderFirst) {
                holder = new ViewHolderOther();
                convertView = inflate.inflate(R.layout.activity_reply_custom_item, null);
                holder.iv_icon = (CornerImageViewCircle) convertView
                        .findViewById(R.id.iv_icon);
                holder.tv_content = (TextView) convertView
                        .findViewById(R.id.tv_content);
                holder.tv_time = (TextView) convertView
                        .findViewById(R.id.tv_time);
                holder.tv_title = (TextView) convertView
                        .findViewById(R.id.tv_title);
                holder.floor_num = (TextView) convertView.findViewById(R.id.floor_num);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolderOther) convertView.getTag();
            }
            if (!TextUtils.isEmpty(reply.getUserIcon())) {
                if (reply.getUserIcon().startsWith("http")) {
                    ImageLoaderManager.getInstace()
                            .getImageLoader(context)
                            .displayImage(reply.getUserIcon(),
                                    holder.iv_icon);
                } else {
                    ImageLoaderManager.getInstace()
                            .getImageLoader(context)
                            .displayImage(
                                    "http://res.assets.example" + reply.getUserIcon(),
                                    holder.iv_icon);
                }
            } else {
                // On a reused row the pending avatar load is cancelled and the image cleared, so a
                // late response for the previous reply cannot fill this row.
                ImageLoaderManager.getInstace().getImageLoader(context).cancelDisplayTask(holder.iv_icon);
                holder.iv_icon.setImageDrawable(null);
            }
            // Each field is blanked when its value is missing, because a recycled row would
            // otherwise keep the previous reply's text.
            if (!TextUtils.isEmpty(reply.getNickname())) {
                holder.tv_title.setText(reply.getNickname());
            } else {
                holder.tv_title.setText("");
            }
            if (!TextUtils.isEmpty(reply.getSContent())) {
                holder.tv_content.setText(reply.getSContent());
            } else {
                holder.tv_content.setText("");
            }
            if (!TextUtils.isEmpty(reply.getDTime())) {
                holder.tv_time.setText(DateUtils
                        .returnDateChineseString(DateUtils
                                .returnDateFromFullDateString(reply
                                        .getDTime())));
            } else {
                holder.tv_time.setText("");
            }
            // The floor label uses the adapter position, which is the reply's index plus one, so
            // replyList.get(0) shows as 1L and replyList.get(4) as 5L.
            holder.floor_num.setText(position + "L");
        }
        return convertView;
    }

    /**
     * Holds the header row's views; its type also marks a view as the header layout for the
     * recycling check in getView.
     */
    private class ViewHolderFirst {
        CornerImageViewCircle iv_icon;
        TextView tv_title;
        TextView tv_time;
        TextView tv_content;
        TextView store_num;
        TextView common_num;
    }

    /**
     * Holds a reply row's views; it is set as the tag of the reply layout so later calls can skip
     * findViewById.
     */
    private class ViewHolderOther {
        CornerImageViewCircle iv_icon;
        TextView tv_title;
        TextView tv_time;
        TextView tv_content;
        TextView floor_num;
    }

}
