/*
 * Shows the logged-in user's claimed gift codes in an expandable list that loads more pages when
 * the user pulls up. MyGiftManager and DeleteGiftManager both report through the single onCallBack
 * and onError pair, which tell replies apart by the request key on the entity. The fragment
 * registers with both managers in onAttach and unregisters in onDetach. Each refill copies every
 * cached page from MyGiftManager into mMyGiftDatas and then notifies the adapter. Row buttons
 * copy, share or delete a code, and the stored open id decides whether the list is shown at all.
 */
package com.snail.snailkeytool.Fragment.gift;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.snail.Info.BaseJsonEntity;
import com.snail.InfoManager.CallBackInfo;
import com.snail.snailkeytool.Fragment.BaseFragment;
import com.snail.snailkeytool.R;
import com.snail.snailkeytool.adapter.MyGiftAdapter;
import com.snail.snailkeytool.bean.gift.MyGift;
import com.snail.snailkeytool.bean.share.YtShareData;
import com.snail.snailkeytool.common.MsgCode;
import com.snail.snailkeytool.manage.data.AbsDataManager;
import com.snail.snailkeytool.manage.data.DeleteGiftManager;
import com.snail.snailkeytool.manage.data.MyGiftManager;
import com.snail.snailkeytool.manage.data.UserDataManager;
import com.snail.snailkeytool.utils.NetworkUtils;
import com.snail.snailkeytool.utils.ShareTool;
import com.snail.snailkeytool.utils.login.LoginTool;
import com.snail.weight.UpPullExpandListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的礼包
 */
public class MyGiftFragment extends BaseFragment implements CallBackInfo, UpPullExpandListView.UpPullExpandListViewRefreshCallback,
        MyGiftAdapter.ClickCallBack, LoginTool.LoginResult, ShareTool.SnailShareListener {

    /**
     * Flattened entries from all loaded pages; it is the object passed to the adapter, so refills
     * clear and add to it in place rather than assigning a new list.
     */
    private List<MyGift.MyGiftData> mMyGiftDatas = new ArrayList<MyGift.MyGiftData>(10);
    /* UI资源 */
    private UpPullExpandListView mExpandListView; // 列表
    private MyGiftAdapter mMyGiftAdapter; // 适配器
    public static MyGiftFragment newInstance() {
        MyGiftFragment fragment = new MyGiftFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
       // Inflating with a null parent means the layout root is not measured against the
       // container's layout params.
       return  inflater.inflate(R.layout.fragment_gift_mine, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initUI(view);
        loadData();
        initAction();
        // An empty open id means no user is logged in, so the list stays hidden until loginSuccess
        // shows it.
        if(TextUtils.isEmpty(UserDataManager.getInstance().getOpenId())) {
            statusUnlogin();
        } else {
            statusLogin();
        }
    }
    private ClipboardManager cmb;
    private void initUI(View view) {
        mExpandListView = (UpPullExpandListView) view.findViewById(R.id.expandListview);
        mExpandListView.setGroupIndicator(null);
        // Fetched once here and used by the copy button in onButtonClick.
        cmb = (ClipboardManager) getActivity().getSystemService(getActivity().CLIPBOARD_SERVICE);
    }
    private void initAction() {
        mMyGiftAdapter = new MyGiftAdapter(mMyGiftDatas, this);
        mExpandListView.setAdapter( mMyGiftAdapter);
        mExpandListView.setOnUpPullListener(this);
        // Paired with the unregister call in onDestroyView.
        LoginTool.getInstance(getActivity()).registerLoginResult(this);
    }
    private void loadData() {
        MyGiftManager.getInstance().getMyGiftList();
        // The page itself is not read here; it is picked up in onCallBack under the gift-list key.
        MyGiftManager.getInstance().loadData(10, 1);
    }

    /**
     * Rebuilds the list from the manager's cache right after a local delete, so the row disappears
     * without waiting for the server reply.
     */
    private void loadDataForDelete() {
        List<MyGift> myGiftList = MyGiftManager.getInstance().getMyGiftList();
        mMyGiftDatas.clear();
        for(MyGift myGift : myGiftList) {
            mMyGiftDatas.addAll(myGift.getList().getData());
            if(!MyGiftManager.getInstance().haveMore()) {
                mExpandListView.removeFooterView();
            }
        }
        if(mMyGiftAdapter != null) {
            mMyGiftAdapter.notifyDataSetChanged();
        }
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // getActivity is still available here, so the same LoginTool instance used in initAction
        // can be reached.
        LoginTool.getInstance(getActivity()).unregisterLoginResult(this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Both managers deliver to this one callback pair, which is why the handlers below branch
        // on the request key.
        MyGiftManager.getInstance().registerCallBackInfo(this);
        DeleteGiftManager.getInstance().registerCallBackInfo(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        MyGiftManager.getInstance().unregisterCallBackInfo(this);
        DeleteGiftManager.getInstance().unregisterCallBackInfo(this);
    }

    @Override
    public void onError(ERRORTYPE errortype, BaseJsonEntity baseJsonEntity) {
        // A failed page shows the footer's failure state. A failed delete loads the list again, so
        // the gift still held comes back.
        if("http://www.gamehub.example/cloudlevel/mobile/assistant/user/spree".equals(baseJsonEntity.getBaseJsonKey())) {
            mExpandListView.setRefreshingFailure();
        } else if("http://www.assistant.example/cloudlevel/mobile/assistant/user/removespree".equals(baseJsonEntity.getBaseJsonKey())) {
            loadData();
        }
    }

    @Override
    public void onCallBack(BaseJsonEntity baseJsonEntity) {
        // Replies that are null, have no code or have a non-success code are dropped, so the shown
        // list stays as it was.
        if (baseJsonEntity == null || TextUtils.isEmpty(baseJsonEntity.getCode()) || !baseJsonEntity.getCode().equals(MsgCode.SUCCESS)) {
            return;
        }
        if("http://www.gamehub.example/cloudlevel/mobile/assistant/user/spree".equals(baseJsonEntity.getBaseJsonKey())) {
            // The loop copies every page held in the manager's list, so clearing first keeps
            // earlier pages from appearing twice.
            mMyGiftDatas.clear();
            for(MyGift myGift : MyGiftManager.getInstance().getMyGiftList()) {
                mMyGiftDatas.addAll(myGift.getList().getData());
            }
            // The adapter is null until initAction has run; it is then built over mMyGiftDatas,
            // and the reply to loadData sets the footer.
            if(mMyGiftAdapter == null) {
                return;
            }
            mMyGiftAdapter.notifyDataSetChanged();
            // Once the manager has no further pages, the footer is put into its no-more state and
            // then removed.
            if(!MyGiftManager.getInstance().haveMore()) {
                mExpandListView.setNoMoreData();
                mExpandListView.removeFooterView();
            }
        } else if("http://www.assistant.example/cloudlevel/mobile/assistant/user/removespree".equals(baseJsonEntity.getBaseJsonKey())) {
            Toast.makeText(getActivity(), getString(R.string.my_gift_delete_success), Toast.LENGTH_SHORT).show();
        }


    }

    @Override
    public void onRefreshOfUpPullListView() { //我的礼包分页
        // loadMoreData returns a status straight away; with LODDING the new page arrives later
        // through onCallBack, and any other status leaves the footer unchanged.
        AbsDataManager.LoadStatus loadStatus = MyGiftManager.getInstance().loadMoreData();
        switch (loadStatus) {
            case NO_MORE:
                mExpandListView.setNoMoreData();
                mExpandListView.removeFooterView();
                break;
            case FAIL:
                mExpandListView.setRefreshingFailure();
                break;
            case LODDING:
                mExpandListView.setIsRefreshing();
                break;
        }
    }

    @Override
    public void onButtonClick(Integer id, final MyGift.MyGiftData myGiftData) {
        // All three buttons do nothing without a network, including copy, which needs none.
        if(!NetworkUtils.isNetworkAvailable(getActivity())) {
            return;
        }

        switch(id) {
            case R.id.mygift_copy:
                Toast.makeText(getActivity(), getString(R.string.my_gift_code_already_copy), Toast.LENGTH_SHORT).show();
                // The clip carries no label, only the gift's key code.
                cmb.setPrimaryClip(ClipData.newPlainText(null, myGiftData.getKeyCode()));
                break;
            case R.id.mygift_share:
                YtShareData ytShareData = new YtShareData();
                //分享标题
                ytShareData.setShareTitle(myGiftData.getName());
                //分享内容
                ytShareData.setShareDescription(myGiftData.getGameName());
                //分享彩信内容
                ytShareData.setShareText(myGiftData.getGameName());
                //分享图片URl
                ytShareData.setShareImageUrl("http://www.cdn-host.example/res/imgs/head_logo.png");
                //分享转向 URL
                ytShareData.setShareTargetUrl("http://www.gift-host.example/mobile/gift.html?sId=" + myGiftData.getSqNo());

                ShareTool.getInstance().doShare(getActivity(),ytShareData);
                break;
            case R.id.mygift_delete:
                // Order matters: the server delete is sent, then the entry is removed from the
                // manager's cache, then the list is rebuilt from that cache.
                DeleteGiftManager.getInstance().loadData(myGiftData.getSqNo() + "");
                MyGiftManager.getInstance().deleteMyGiftDataBySqNo(myGiftData.getSqNo());
                loadDataForDelete();
                break;
        }
    }

    private void statusLogin() {
        mExpandListView.setVisibility(View.VISIBLE);
    }

    private void statusUnlogin() {
        mExpandListView.setVisibility(View.GONE);
    }

    @Override
    public void loginSuccess(boolean isAutoLogin) {
        // The list is shown and a fresh first page is requested; notify redraws whatever
        // mMyGiftDatas holds until the reply refills it.
        statusLogin();
        loadData();
        mMyGiftAdapter.notifyDataSetChanged();
    }

    @Override
    public void loginFail() {

    }

    @Override
    public void logout() {
        // Only hides the list; mMyGiftDatas keeps its entries.
        statusUnlogin();
    }

    @Override
    public void shareSuccess() {
    }

    @Override
    public void shareFail() {
    }

    @Override
    public void shareCancel() {
    }
}
