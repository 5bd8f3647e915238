/*
 * Feeds a pinned-section list from one flat list of Item entries in display order, where date
 * header rows and gift rows are mixed and looked up by position. Header rows turn the date from
 * Item.text into a "today" label, a "previous day" label or the plain date, each with its own
 * background. Gift rows pick the button's text, background and click handler from the gift type,
 * the remaining count, whether a user open id is stored, and the gift's get flag. Button clicks go
 * back to the fragment given to the constructor through ClickCallBack.
 */
package com.snail.snailkeytool.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.snail.snailkeytool.Fragment.gift.AllGiftFragment;
import com.snail.snailkeytool.R;
import com.snail.snailkeytool.bean.gift.NewGift;
import com.snail.snailkeytool.manage.ImageLoaderManager;
import com.snail.snailkeytool.manage.data.UserDataManager;
import com.snail.snailkeytool.utils.Utils;
import com.snail.weight.PinnedSectionListView;

import java.util.List;

/**
 * Declaring header rows as the pinned view type lets PinnedSectionListView keep the current date
 * header stuck at the top while scrolling.
 */
public class AllGiftAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {
    private ClickCallBack mCallBack;

    /**
     * Receives the gift data of the row whose button was pressed; the receiver decides what a
     * press does.
     */
    public interface ClickCallBack {
        void onButtonClick(NewGift.NewGiftData newGiftData);
    }

    /**
     * Section and gift rows share this list, so positions map directly to rows with no offset for
     * headers.
     */
    private List<Item> itemList;

    /**
     * The assignment only compiles because AllGiftFragment is a ClickCallBack, so the fragment is
     * the single receiver of every button press.
     */
    public AllGiftAdapter(List<Item> itemList, AllGiftFragment allGiftFragment) {
        this.itemList = itemList;
        this.mCallBack = allGiftFragment;
    }

    @Override
    public int getCount() {
        return itemList.size();
    }

    @Override
    public Item getItem(int i) {
        return itemList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Uses the position as the id; ids change whenever rows are inserted or removed.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Item item = itemList.get(position);
        ItemViewHolder itemViewHolder;
        // ListView only hands back a convertView made for the same view type, because
        // getItemViewType returns item.type, so the cast holder always matches the row kind.
        if (convertView == null) {
            if (item.type == Item.SECTION) {
                // Header rows fill only gameName; the other holder fields stay null and are never
                // touched for this type.
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.all_gift_section, null);
                itemViewHolder = new ItemViewHolder();
                itemViewHolder.gameName = (TextView) convertView.findViewById(R.id.allgift_section);
            } else {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_gift, null);
                itemViewHolder = new ItemViewHolder();
                itemViewHolder.icon = (ImageView) convertView.findViewById(R.id.newgift_icon);
                itemViewHolder.gameName = (TextView) convertView.findViewById(R.id.newgift_game_name);
                itemViewHolder.giftName = (TextView) convertView.findViewById(R.id.newgift_name);
                itemViewHolder.giftType = (TextView) convertView.findViewById(R.id.newgift_type);
                itemViewHolder.giftNum = (TextView) convertView.findViewById(R.id.newgift_num);
                itemViewHolder.isGetGift = (Button) convertView.findViewById(R.id.newgift_get);
            }
            convertView.setTag(itemViewHolder);
        } else {
            itemViewHolder = (ItemViewHolder) convertView.getTag();
        }
        if (item.type == Item.SECTION) {
            // The date part of item.text is compared against the trimmed current date, then
            // against the trimmed previous date; if neither matches, the date itself is shown.
            if (Utils.splitGiftDate(item.text).equals((Utils.getDateNow()).trim()))  {
                itemViewHolder.gameName.setBackgroundResource(R.drawable.today);
                itemViewHolder.gameName.setText(R.string.all_gift_this_today);
            } else if (Utils.splitGiftDate(item.text).equals(Utils.getDatePre().trim())) {
                itemViewHolder.gameName.setBackgroundResource(R.drawable.yestoday);
                itemViewHolder.gameName.setText(R.string.all_gift_last_day);
            } else {
                itemViewHolder.gameName.setBackgroundResource(R.drawable.day);
                // The shown date gets one leading space before it.
                itemViewHolder.gameName.setText(" " + Utils.splitGiftDate(item.text));
            }
        } else if (item.type == Item.ITEM){
            itemViewHolder.gameName.setText(item.data.getGameName());
            // The icon is loaded asynchronously into the recycled ImageView using the shared
            // game_option display settings.
            ImageLoaderManager.getInstace().getImageLoader(parent.getContext()).displayImage(item.data.getSLogoUrl(), itemViewHolder.icon, ImageLoaderManager.game_option);
            itemViewHolder.giftName.setText(item.data.getName());
            // Only gift type "1" takes the claim path with a count and state-dependent button; any
            // other type value shows a "goto" button instead.
            if (item.data.getGiftType().equals("1")) {
                itemViewHolder.giftType.setText("");
                // Shows remaining over total, e.g. 3 left of 10 gives "3/10".
                itemViewHolder.giftNum.setText(item.data.getLeftNum() + "/" + item.data.getTotalNum());
                // The remaining count is compared as text, so only a value that prints exactly as
                // "0" disables the button.
                if (String.valueOf(item.data.getLeftNum()).equals("0")) {
                    itemViewHolder.isGetGift.setText(R.string.new_gift_no_receive);
                    itemViewHolder.isGetGift.setBackgroundResource(R.drawable.btn_gift_none_selector);
                    // Clears any listener left on this recycled row by an earlier gift, so a
                    // sold-out button does nothing when pressed.
                    itemViewHolder.isGetGift.setOnClickListener(null);
                } else {
                    // With no stored open id, the plain "get" state is shown whatever the get flag
                    // says, because the flag is only checked once an open id exists.
                    if (TextUtils.isEmpty(UserDataManager.getInstance().getOpenId())) {
                        itemViewHolder.isGetGift.setText(R.string.new_gift_get);
                        itemViewHolder.isGetGift.setBackgroundResource(R.drawable.btn_gift_get_selector);
                    } else {
                        if (item.data.isGetFlag()) {
                            itemViewHolder.isGetGift.setText(R.string.new_gift_already_get);
                            itemViewHolder.isGetGift.setBackgroundResource(R.drawable.btn_gift_geted_selector);
                        } else {
                            itemViewHolder.isGetGift.setText(R.string.new_gift_get);
                            itemViewHolder.isGetGift.setBackgroundResource(R.drawable.btn_gift_get_selector);
                        }
                    }
                    // Attached for every gift that still has stock, whether or not it was already
                    // taken, so the callback sees those presses too.
                    itemViewHolder.isGetGift.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mCallBack.onButtonClick(item.data);
                        }
                    });
                }
            } else {
                itemViewHolder.giftType.setText(R.string.all_gift_third);
                // The count view is made visible but blanked, so this row shows no count.
                itemViewHolder.giftNum.setVisibility(View.VISIBLE);
                itemViewHolder.giftNum.setText("");
                itemViewHolder.isGetGift.setText(R.string.new_gift_goto);
                // Reuses the "already got" background for the goto button.
                itemViewHolder.isGetGift.setBackgroundResource(R.drawable.btn_gift_geted_selector);
                itemViewHolder.isGetGift.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mCallBack.onButtonClick(item.data);
                    }
                });
            }
        }
        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of distinct Item.type values (ITEM 0 and SECTION 1), because
        // ListView requires each view type to fall in 0 to count minus one.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // The type constants double as view type indices, so adding a row kind means changing
        // getViewTypeCount as well.
        return getItem(position).type;
    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        return viewType == Item.SECTION;
    }

    /**
     * Immutable row entry; header rows read only text and gift rows read only data, so the unused
     * field may hold anything.
     */
    public static class Item {
        public static final int ITEM = 0;
        public static final int SECTION = 1;
        public final int type;
        public final String text;
        public final NewGift.NewGiftData data;

        public Item(int type, String text, NewGift.NewGiftData data) {
            this.type = type;
            this.text = text;
            this.data = data;
        }
    }

    /**
     * Caches the row's child views in the view tag so rebinding skips findViewById.
     */
    public static class ItemViewHolder{
        public ImageView icon;
        public TextView gameName;
        public TextView giftName;
        public TextView giftType;
        public TextView giftNum;
        public Button isGetGift;
    }
}
