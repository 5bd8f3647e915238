/*
 * Builds the recommended-gifts page: a looping banner pager with page dots in the list header,
 * above an expandable list of the newest gifts that pages in more as the user pulls up. Banners
 * come from GiftBannerManager, and gifts come from NewGiftLoginManager when isLogin is set or from
 * NewGiftManager otherwise. Cached data is used at once, and a request is made only when that
 * cache is empty. Replies from all four managers reach the one onCallBack, which tells them apart
 * by request key and refills mBannerDatas or mNewGiftDatas, the lists the adapters read. A
 * successful claim empties both gift caches and loads the list again, and login or logout flips
 * isLogin and reloads so the list switches source.
 */
package com.snail.snailkeytool.Fragment.gift;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.snail.Info.BaseJsonEntity;
import com.snail.InfoManager.CallBackInfo;
import com.snail.snailkeytool.Fragment.BaseFragment;
import com.snail.snailkeytool.Fragment.user.LoginDialogFragment;
import com.snail.snailkeytool.R;
import com.snail.snailkeytool.adapter.NewGiftAdapter;
import com.snail.snailkeytool.bean.gift.GetGift;
import com.snail.snailkeytool.bean.gift.GiftBanner;
import com.snail.snailkeytool.bean.gift.NewGift;
import com.snail.snailkeytool.common.MsgCode;
import com.snail.snailkeytool.manage.data.AbsDataManager;
import com.snail.snailkeytool.manage.data.GetGiftManager;
import com.snail.snailkeytool.manage.data.GiftBannerManager;
import com.snail.snailkeytool.manage.data.NewGiftLoginManager;
import com.snail.snailkeytool.manage.data.NewGiftManager;
import com.snail.snailkeytool.manage.data.UserDataManager;
import com.snail.snailkeytool.utils.NetworkUtils;
import com.snail.snailkeytool.utils.Snail_Log;
import com.snail.snailkeytool.utils.login.LoginTool;
import com.snail.weight.InfinitePagerAdapter;
import com.snail.weight.InfiniteViewPager;
import com.snail.weight.UpPullExpandListView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 推荐礼包
 */
public class RecommendFragment extends BaseFragment implements InfinitePagerAdapter.OnInfinitePageChangListener,
        RadioGroup.OnCheckedChangeListener, CallBackInfo, UpPullExpandListView.UpPullExpandListViewRefreshCallback,
        NewGiftAdapter.ClickCallBack, SwipeRefreshLayout.OnRefreshListener, LoginTool.LoginResult {
    /**
     * Upper limit on banners kept from a reply, and the number of page dots managed in the radio
     * group.
     */
    private final int BANNER_SIZE = 6;
    /**
     * A banner reply with fewer entries is padded up to this count with empty placeholders.
     */
    private final int BANNER_MIN_SIZE = 4;
    private List<GiftBanner.GiftBannerData> mBannerDatas = new ArrayList<GiftBanner.GiftBannerData>(BANNER_SIZE + 1);
    private List<NewGift.NewGiftData> mHotGiftDates = new ArrayList<NewGift.NewGiftData>(BANNER_SIZE);
    private List<NewGift.NewGiftData> mNewGiftDatas = new ArrayList<NewGift.NewGiftData>(10);
    // 声明变量
    private BannerAdapter mBannerAdapter; // 广告栏适配器
    private InfinitePagerAdapter mWrappedAdapter;
    // 声明UI资源
    private SwipeRefreshLayout mSwipeRefreshLayout; // 刷新框架
    private InfiniteViewPager mInfiniteViewPager; // 广告栏
    private RadioGroup mRadioGroup; // 广告栏分页组
    private UpPullExpandListView mExpandListView; // 内容列表
    private NewGiftAdapter mNewGiftAdapter; // 内容列表适配器
    private boolean mIsRefresh;
    /**
     * Set from the stored open id when the view is created and by loginSuccess or logout;
     * loadNewGift and paging read it to choose the source manager.
     */
    private boolean isLogin;
    /** 本页发出的领取还没有结果，共用的 GetGiftManager 的回复只由发出的页处理 */
    private boolean mIsGetGift;
    public static RecommendFragment newInstance() {
        RecommendFragment fragment = new RecommendFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_gift_recommend, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initUI(view, savedInstanceState);
        // Must be set before loadData, because loadNewGift reads it to pick the manager.
        if(TextUtils.isEmpty(UserDataManager.getInstance().getOpenId())) {
            isLogin = false;
        } else {
            isLogin = true;
        }
        loadData();
        initAction();
        // Runs after loadData so the dots match what it put in mBannerDatas: four placeholders
        // show dots 0 to 3, and a cached list of six shows all six.
        updataBannerView();
    }

    private void initUI(View view, Bundle savedInstanceState) {
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        mSwipeRefreshLayout.setColorScheme(
                android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light
        );
        // Pull-to-refresh is disabled, and onRefresh only clears the spinner.
        mSwipeRefreshLayout.setEnabled(false);
        mExpandListView = (UpPullExpandListView) view.findViewById(R.id.expandListview);
        mExpandListView.setGroupIndicator(null);
        // The header holds the banner pager and its dots; it is added here, before initAction sets
        // the adapter, which older Android list views require.
        View headView = getLayoutInflater(savedInstanceState).inflate(R.layout.view_recommend_gift_head, null);
        mExpandListView.addHeaderView(headView);
        mInfiniteViewPager = (InfiniteViewPager) headView.findViewById(R.id.pager);
        mRadioGroup = (RadioGroup) headView.findViewById(R.id.head_page_group);
        // The child fragment manager is used because each banner page is a fragment nested in this
        // one.
        mBannerAdapter = new BannerAdapter(getChildFragmentManager());
        // The pager is given the wrapper, so banner data changes are reported to both adapters.
        mWrappedAdapter = new InfinitePagerAdapter(mBannerAdapter);
    }

    private void initAction() {
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mRadioGroup.setOnCheckedChangeListener(this);
        mInfiniteViewPager.setAdapter(mWrappedAdapter);
        mWrappedAdapter.setOnInfinitePageChangListener(this);
        mNewGiftAdapter = new NewGiftAdapter(mNewGiftDatas, this);
        mExpandListView.setAdapter(mNewGiftAdapter);
        mExpandListView.setOnUpPullListener(this);
        LoginTool.getInstance(getActivity()).registerLoginResult(this);
    }

    /**
     * Shows a dot per banner and hides the dots from the banner count onward. For example, 4
     * banners hide children 4 and 5, and 6 or more show all 6.
     */
    private void updataBannerView() {
        // mRadioGroup must have at least BANNER_SIZE children, since getChildAt returns null past
        // the last child.
        for( int i =0; i <BANNER_SIZE; i++) {
            mRadioGroup.getChildAt(i).setVisibility(i < mBannerDatas.size() ? View.VISIBLE : View.GONE);
        }
    }
    private void loadData() {
        // Without a network nothing is cleared or requested, and both lists keep their current
        // contents.
        if(!NetworkUtils.isNetworkAvailable(getActivity())) {
            return;
        }
        // A reload after login or logout refills the lists instead of adding to them.
        mBannerDatas.clear();
        mNewGiftDatas.clear();
        GiftBanner giftBanner = GiftBannerManager.getInstance().getGiftBanner();
        // Cached banners are used as they are; trimming and padding happen only in the reply
        // branch of onCallBack.
        if(giftBanner != null && giftBanner.getList() != null && giftBanner.getList().getData() != null) {
            mBannerDatas.addAll(giftBanner.getList().getData());
        } else {
            // With no cache, four empty entries fill the pager until the reply replaces them.
            for(int i = 0; i< BANNER_MIN_SIZE; i++) {
                mBannerDatas.add(new GiftBanner.GiftBannerData());
            }
            // Registration happens only when a request is actually made.
            GiftBannerManager.getInstance().registerCallBackInfo(this);
            GiftBannerManager.getInstance().loadData();
        }
        loadNewGift();
        // Registered on every load so the claim reply from onButtonClick reaches onCallBack.
        GetGiftManager.getInstance().registerCallBackInfo(this);
    }

    private void loadNewGift() {
        if(isLogin) {
            List<NewGift> newGiftLogin= NewGiftLoginManager.getInstance().getNewGiftList();
            // A null or empty cache triggers a request for the first page; the reply is handled in
            // onCallBack under that manager's key.
            if(newGiftLogin == null || newGiftLogin.isEmpty()) {
                NewGiftLoginManager.getInstance().registerCallBackInfo(this);
                NewGiftLoginManager.getInstance().loadData(10, 1);
            } else {
                // Cached pages are copied straight in, and the footer is updated now because no
                // reply will follow.
                for(NewGift newGift : newGiftLogin) {
                    mNewGiftDatas.addAll(newGift.getList().getData());
                }

                if(!NewGiftLoginManager.getInstance().haveMore()) {
                    mExpandListView.setNoMoreData();
                    mExpandListView.removeFooterView();
                }
            }
        } else {
            List<NewGift> newGifts = NewGiftManager.getInstance().getNewGiftList();
            if(newGifts == null || newGifts.isEmpty()) {
                NewGiftManager.getInstance().registerCallBackInfo(this);
                NewGiftManager.getInstance().loadData(10, 1);
            } else {
                for(NewGift newGift : newGifts) {
                    mNewGiftDatas.addAll(newGift.getList().getData());
                }
                if(!NewGiftManager.getInstance().haveMore()) {
                    mExpandListView.setNoMoreData();
                    mExpandListView.removeFooterView();
                }
            }
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        LoginTool.getInstance(getActivity()).unregisterLoginResult(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // 通过反射清空 mChildFragmentManager
        try {
            // Clears the support Fragment's private child manager field by reflection; both
            // failures are only printed, so detaching still carries on to the unregister calls.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        // Unregisters from all four managers, including any this instance never registered with.
        NewGiftManager.getInstance().unregisterCallBackInfo(this);
        NewGiftLoginManager.getInstance().unregisterCallBackInfo(this);
        GiftBannerManager.getInstance().unregisterCallBackInfo(this);
        GetGiftManager.getInstance().unregisterCallBackInfo(this);
    }

    @Override
    public void onError(ERRORTYPE errortype, BaseJsonEntity baseJsonEntity) {

    }

    @Override
    public void onCallBack(BaseJsonEntity baseJsonEntity) {
        // Only a missing code is rejected here, so every branch below runs for any non-empty code.
        if(baseJsonEntity == null || TextUtils.isEmpty(baseJsonEntity.getCode())) {
            return;
        }
        if("http://www.gamehelper.example/cloudlevel/mobile/assistant/giftBanner".equals(baseJsonEntity.getBaseJsonKey())) {
            mBannerDatas.clear();
            // Banners are read from the manager's cache, not from the entity passed in.
            List<GiftBanner.GiftBannerData> datas = GiftBannerManager.getInstance().getGiftBanner().getList().getData();
            int len = datas.size();
            // For example, 9 banners lose index 6 three times and end with 6, while 2 banners gain
            // two placeholders whose picture is a fixed text value, making 4.
            if(len > BANNER_SIZE) { // 最多 BANNER_SIZE 个banner
                while(datas.size() > BANNER_SIZE) {
                    datas.remove(BANNER_SIZE);
                }
            } else if(len < BANNER_MIN_SIZE)
            { // 少于 BANNER_MIN_SIZE 张图片时补齐
                for(int i = len; i<BANNER_MIN_SIZE; i++) {
                    GiftBanner.GiftBannerData giftBannerData = new GiftBanner.GiftBannerData();
                    giftBannerData.setCPic("image_url");
                    datas.add(giftBannerData);
                }
            }
            mBannerDatas.addAll(datas);
            updataBannerView();
            mBannerAdapter.notifyDataSetChanged();
            mWrappedAdapter.notifyDataSetChanged();

            mInfiniteViewPager.setCurrentItem(1);
            mInfiniteViewPager.setCurrentItem(2);
        } else if ("http://www.server.example/cloudlevel/mobile/assistant/spree/last".equals(baseJsonEntity.getBaseJsonKey())) {
            // Every page in the manager's list is copied again after clearing, so no page appears
            // twice.
            mNewGiftDatas.clear();
            for(NewGift newGift : NewGiftManager.getInstance().getNewGiftList()) {
                mNewGiftDatas.addAll(newGift.getList().getData());
            }
            mNewGiftAdapter.notifyDataSetChanged();
            if(!NewGiftManager.getInstance().haveMore()) {
                mExpandListView.setNoMoreData();
                mExpandListView.removeFooterView();
            }
        } else if ("http://www.server.example/cloudlevel/mobile/assistant/user/spree/last".equals(baseJsonEntity.getBaseJsonKey())) {
            mNewGiftDatas.clear();
            for(NewGift newGift : NewGiftLoginManager.getInstance().getNewGiftList()) {
                mNewGiftDatas.addAll(newGift.getList().getData());
            }
            mNewGiftAdapter.notifyDataSetChanged();
            if(!NewGiftLoginManager.getInstance().haveMore()) {
                mExpandListView.setNoMoreData();
                mExpandListView.removeFooterView();
            }
        } else if(mIsGetGift && "http://www.gamehelper.example/cloudlevel/mobile/assistant/user/spree".equals(baseJsonEntity.getBaseJsonKey())) {//领取礼包
            mIsGetGift = false;
            // A not-logged-in code opens the login dialog as a child fragment instead of reading
            // the claim result.
            if(baseJsonEntity.getCode().equals(MsgCode.STATUS_ACCOUND_NOT_LOGIN)) {
                LoginDialogFragment.newInstance().show(getChildFragmentManager(), "dialog");
            } else {
                // The claim branch treats the entity as a GetGift, which carries the isVal result.
                GetGift getGift = (GetGift) baseJsonEntity;
                if(getGift.isVal()) {
                    // Emptying both caches makes loadNewGift find nothing cached and request the
                    // first page again, which refreshes the claimed state of each gift.
                    NewGiftManager.getInstance().getNewGiftList().clear();
                    NewGiftLoginManager.getInstance().getNewGiftList().clear();
                    loadNewGift();
                    Toast.makeText(getActivity(), getString(R.string.new_gift_get_success), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity(), getString(R.string.new_gift_get_failure), Toast.LENGTH_SHORT).show();
                }
            }
        } else if("http://api.gamehub.example/cloudlevel/mobile/assistant/rec/spree".equals(baseJsonEntity.getBaseJsonKey())) {

        }

    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
    }

    @Override
    public void onPageChanged() {

        // The pager position is used directly as a dot index; when it is past the last child,
        // getChildAt returns null and no dot changes.
        int position = mInfiniteViewPager.getCurrentItem();
        Snail_Log.d("mInfiniteViewPager", "position = " + position);
        View view = mRadioGroup.getChildAt(position);
        if (view != null) {
            RadioButton radioButton = (RadioButton) view;
            radioButton.setChecked(true);
        }
    }

    @Override
    public void onRefreshOfUpPullListView() { //最新礼包分页
        AbsDataManager.LoadStatus loadStatus;
        if(isLogin) {
            // Registered before each page request, because loadData registers only when the cache
            // was empty.
            NewGiftLoginManager.getInstance().registerCallBackInfo(this);
            loadStatus = NewGiftLoginManager.getInstance().loadMoreData();
        } else {
            NewGiftManager.getInstance().registerCallBackInfo(this);
            loadStatus = NewGiftManager.getInstance().loadMoreData();
        }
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
    public void onButtonClick(Integer id) { // 领取礼包
        if(!NetworkUtils.isNetworkAvailable(getActivity())) {
            return;
        } else {
            // The flag is set before the request so that the reply is recognised in onCallBack;
            // the gift id is sent as a string.
            mIsGetGift = true;
            GetGiftManager.getInstance().loadData(id + "");
        }
    }
    class BannerAdapter extends FragmentStatePagerAdapter {
        public BannerAdapter(FragmentManager fm) {
            super(fm);
        }


        @Override
        public Fragment getItem(int position) {

            // Position indexes mBannerDatas directly, and getCount returns its size, so the two
            // stay in step.
            GiftBanner.GiftBannerData data = mBannerDatas.get(position);
            Fragment fragment = GiftBannerFragment.newInstance();
            Bundle bundle = new Bundle();
            if(data != null && !TextUtils.isEmpty(data.getCPic())) {
                // Pages without a picture get no image argument, which is the case for the empty
                // placeholders from loadData.
                bundle.putString("image_url", data.getCPic());
            }
            bundle.putString("title", data.getSName());
            // A null content id becomes 0, and a long value is narrowed to int.
            bundle.putInt("game_id", data.getNContentId() == null ? 0 : (int) data.getNContentId().longValue());
            bundle.putString("content_type", data.getCContentType());
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public int getCount() {
            return mBannerDatas.size();
        }



    }

    @Override
    public void onRefresh() {
        // Ends the spinner at once without reloading anything.
        mSwipeRefreshLayout.setRefreshing(false);

    }

    @Override
    public void loginSuccess(boolean isAutoLogin) {
        // With isLogin set, loadData now reads from NewGiftLoginManager; notify shows the cleared
        // or cached list until a reply refills it.
        isLogin = true;
        loadData();
        mNewGiftAdapter.notifyDataSetChanged();

    }

    @Override
    public void loginFail() {

    }

    @Override
    public void logout() {
        // Switches the list back to NewGiftManager, and the reload clears and refills both lists.
        isLogin = false;
        loadData();
        mNewGiftAdapter.notifyDataSetChanged();

    }
}
