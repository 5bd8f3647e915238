/*
 * Lists one game's gift packs in an expandable list under a header image, and lets the user claim
 * a pack from its button. GiftInfoManager loads the list and GetGiftManager handles claims. Both
 * singletons are registered in loadData and unregistered in onDestroy, and their results arrive in
 * onCallBack, told apart by the response key. A successful claim calls loadData again, which
 * re-reads the intent, registers again and reloads page 1.
 */
package com.snail.snailkeytool.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.Toast;

import com.snail.Info.BaseJsonEntity;
import com.snail.InfoManager.CallBackInfo;
import com.snail.snailkeytool.Fragment.user.LoginDialogFragment;
import com.snail.snailkeytool.R;
import com.snail.snailkeytool.adapter.NewGiftAdapter;
import com.snail.snailkeytool.bean.gift.GetGift;
import com.snail.snailkeytool.bean.gift.NewGift;
import com.snail.snailkeytool.common.MsgCode;
import com.snail.snailkeytool.manage.ImageLoaderManager;
import com.snail.snailkeytool.manage.data.GetGiftManager;
import com.snail.snailkeytool.manage.data.GiftInfoManager;
import com.snail.snailkeytool.utils.NetworkUtils;
import com.snail.snailkeytool.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 礼包信息界面
 */
public class GiftInfoActivity extends BaseActivity implements NewGiftAdapter.ClickCallBack, CallBackInfo {

    public static final String GAME_ID = "game_id";
    public static final String IMAGE_URL = "image_url";
    public static final String TITLE = "title";
    /**
     * The adapter shares this list. The capacity of 10 only sets the initial storage size and does
     * not limit the number of items.
     */
    private List<NewGift.NewGiftData> mNewGiftDatas = new ArrayList<NewGift.NewGiftData>(10);
    private NewGiftAdapter mNewGiftAdapter;

    private ExpandableListView mExpandableListView;
    private ImageView mHeadView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_giftinfo);

        initUI();

        loadData();
    }

    private void initUI() {
        mExpandableListView = (ExpandableListView) findViewById(R.id.expandListview);
        // Passing null removes the default group arrow.
        mExpandableListView.setGroupIndicator(null);
        View headView = LayoutInflater.from(this).inflate(R.layout.giftinfo_head, null);
        mHeadView = (ImageView) headView.findViewById(R.id.game_image);
        // The header is added with no data and is not selectable.
        mExpandableListView.addHeaderView(headView, null, false);

        // The adapter receives this activity as its ClickCallBack, so claim buttons call
        // onButtonClick.
        mNewGiftAdapter = new NewGiftAdapter(mNewGiftDatas, this);
        mExpandableListView.setAdapter(mNewGiftAdapter);
    }

    @Override
    public void onButtonClick(Integer id) { // 领取礼包
        // With no network, the claim is dropped without any message.
        if (NetworkUtils.isNetworkAvailable(this)) {
            GetGiftManager.getInstance().loadData(id + "");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        GiftInfoManager.getInstance().unregisterCallBackInfo(this);
        GetGiftManager.getInstance().unregisterCallBackInfo(this);
    }


    private void loadData() {
        Intent intent = getIntent();
        // The game id defaults to 0 when the extra is missing.
        int gameId = intent.getIntExtra(GAME_ID, 0);
        String imageUrl = intent.getStringExtra(IMAGE_URL);
        String title = intent.getStringExtra(TITLE);
        setTitle(title);
        ImageLoaderManager.getInstace().getImageLoader(this).displayImage(imageUrl, mHeadView,ImageLoaderManager.banner_option);

        // Registration sits inside loadData, so it runs again on each reload after a successful
        // claim.
        GiftInfoManager.getInstance().registerCallBackInfo(this);
        GetGiftManager.getInstance().registerCallBackInfo(this);
        // Always requests page 1 with Utils.PAGE_SIZE items.
        GiftInfoManager.getInstance().loadData(gameId, Utils.PAGE_SIZE, 1);
    }

    @Override
    public void onError(ERRORTYPE errortype, BaseJsonEntity data) {
        //TODO 无数据
    }

    @Override
    public void onCallBack(BaseJsonEntity base) {
        if (base.getBaseJsonKey().equals("http://www.gamehelper.example/cloudlevel/mobile/assistant/getSpreesByGame")) {
            NewGift newGift = (NewGift) base;
            // Replaces the items shown, which a reload after a claim still holds.
            mNewGiftDatas.clear();
            mNewGiftDatas.addAll(newGift.getList().getData());
            mNewGiftAdapter.notifyDataSetChanged();
            // When there is exactly one gift, its group is expanded so its details show without a
            // tap.
            if (mNewGiftDatas.size() == 1) {
                mExpandableListView.expandGroup(0);
            }
        } else if (base.getBaseJsonKey().equals("http://www.gamehelper.example/cloudlevel/mobile/assistant/user/spree")) { // 领取礼包
            // A not-logged-in code opens the login dialog instead of reporting a result.
            if (base.getCode().equals(MsgCode.STATUS_ACCOUND_NOT_LOGIN)) {
                LoginDialogFragment.newInstance().show(mFragmentManager, "dialog");
            } else if (((GetGift) base).isVal()) {
                // Loaded again so the list shows the claim.
                loadData();
                Toast.makeText(this, getString(R.string.new_gift_get_success), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, getString(R.string.new_gift_get_failure), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
