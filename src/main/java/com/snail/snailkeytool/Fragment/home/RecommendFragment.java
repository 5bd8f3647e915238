/*
 * Builds the home recommend tab: a list of new games whose header holds a banner pager, a
 * hot-script grid and a guess-you-like grid. Each section is filled from its singleton data
 * manager's cached result when one exists; otherwise placeholders are shown, and the fragment
 * registers itself as a callback and asks the manager to load. onCallBack then routes each
 * successful response by its JSON key to the matching list and adapter. Item clicks in any of the
 * three views open the game detail screen, and a successful login swaps the hot grid for the guess
 * grid and reloads the guess list.
 */
package com.snail.snailkeytool.Fragment.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.snail.Info.BaseJsonEntity;
import com.snail.InfoManager.CallBackInfo;
import com.snail.snailkeytool.Fragment.BaseFragment;
import com.snail.snailkeytool.R;
import com.snail.snailkeytool.activity.GameInfoActivity;
import com.snail.snailkeytool.adapter.GuessLikeGameAdapter;
import com.snail.snailkeytool.adapter.HotScriptAdapter;
import com.snail.snailkeytool.adapter.NewGameAdapter;
import com.snail.snailkeytool.bean.game.GuessLikeGame;
import com.snail.snailkeytool.bean.game.NewGame;
import com.snail.snailkeytool.bean.home.Banner;
import com.snail.snailkeytool.bean.home.HotScript;
import com.snail.snailkeytool.common.MsgCode;
import com.snail.snailkeytool.manage.data.BannerDataManager;
import com.snail.snailkeytool.manage.data.GuessLikeGameManager;
import com.snail.snailkeytool.manage.data.HotScriptManager;
import com.snail.snailkeytool.manage.data.NewGameDataManager;
import com.snail.snailkeytool.manage.data.UserDataManager;
import com.snail.snailkeytool.utils.Constants;
import com.snail.snailkeytool.utils.NetworkUtils;
import com.snail.snailkeytool.utils.Snail_Log;
import com.snail.snailkeytool.utils.Utils;
import com.snail.snailkeytool.utils.login.LoginTool;
import com.snail.weight.InfinitePagerAdapter;
import com.snail.weight.InfiniteViewPager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * The fragment is its own listener for banner page changes, radio checks, data-manager callbacks,
 * item clicks in the list and both grids, and login results.
 */
public class RecommendFragment extends BaseFragment implements InfinitePagerAdapter.OnInfinitePageChangListener,RadioGroup.OnCheckedChangeListener,CallBackInfo,AdapterView.OnItemClickListener ,LoginTool.LoginResult{

	private ListView mListView;
	private GridView mGridView;
	private RadioGroup mRadioGroup;
	private GridView mLikeGridView;
	/**
	 * Used as the banner page count, as the number of hot-grid placeholders, and as the cap on
	 * guess-you-like entries.
	 */
	private final int BANNER_SIZE = 6;
	private HotScriptAdapter mHotAdapter;
	private NewGameAdapter mNewGameAdapter;
	private GuessLikeGameAdapter mGuessLikeGameAdapter;
	/**
	 * These lists are never reassigned. Each refresh clears and refills them in place, then
	 * notifies the adapter that was built from them.
	 */
	private List<Banner.BannerData> mBannerDatas = new ArrayList<Banner.BannerData>(BANNER_SIZE);
	private List<HotScript.HotScriptData> mHotScriptData = new ArrayList<HotScript.HotScriptData>(BANNER_SIZE);
	private List<NewGame.NewGameData> mNewGameDatas = new ArrayList<NewGame.NewGameData>(Constants.PAGE_NEW_SCRIPT_SIZE);
	private List<GuessLikeGame.GuessLikeGameData> mGuessLikeGameDatas = new ArrayList<GuessLikeGame.GuessLikeGameData>(BANNER_SIZE);
	private BannerAdapter mBannerAdapter;
	private InfiniteViewPager mInfiniteViewPager;
	private InfinitePagerAdapter mWrappedAdapter;
	private boolean isLogin;
	
	public static RecommendFragment newInstance() {
		RecommendFragment f = new RecommendFragment();
		
		return f;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_home_recommend, null);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		if (TextUtils.isEmpty(UserDataManager.getInstance().getOpenId())) {
			isLogin = true;
		}else{
			isLogin = true;
		}
		// initUI must run before the loads, because loadGuessLikeGame calls notifyDataSetChanged
		// on the guess adapter created there.
		initUI(view, savedInstanceState);
		loadData();
		loadGuessLikeGame();
		initAction();
	}

	private void initUI(View view, Bundle savedInstanceState) {
		mListView = (ListView) view.findViewById(R.id.listview);
		// The banner pager, both grids and the radio group live in this list header, so list item
		// positions are shifted by one.
		View headView = getLayoutInflater(savedInstanceState).inflate(R.layout.view_recommend_head, null);
		mListView.addHeaderView(headView);
		mInfiniteViewPager = (InfiniteViewPager) headView.findViewById(R.id.pager);
		mGridView = (GridView) headView.findViewById(R.id.grid);
		mRadioGroup = (RadioGroup) headView.findViewById(R.id.head_page_group);
		mLikeGridView = (GridView) headView.findViewById(R.id.like_grid);
		mHotAdapter = new HotScriptAdapter(mHotScriptData);
		mBannerAdapter = new BannerAdapter(getChildFragmentManager());
		mWrappedAdapter = new InfinitePagerAdapter(mBannerAdapter);
		mGuessLikeGameAdapter = new GuessLikeGameAdapter(mGuessLikeGameDatas);
		if (isLogin) {
			mGridView.setVisibility(View.GONE);
		}else{
			mLikeGridView.setVisibility(View.GONE);
		}
	}

	/**
	 * Attaches the adapters and listeners; the login listener registered here is removed in
	 * onDestroyView.
	 */
	private void initAction() {
		mRadioGroup.setOnCheckedChangeListener(this);
		mInfiniteViewPager.setAdapter(mWrappedAdapter);
		mWrappedAdapter.setOnInfinitePageChangListener(this);
		mGridView.setAdapter(mHotAdapter);
		mLikeGridView.setAdapter(mGuessLikeGameAdapter);
		mNewGameAdapter = new NewGameAdapter(mNewGameDatas);
		mListView.setAdapter(mNewGameAdapter);
		mListView.setOnItemClickListener(this);
		mGridView.setOnItemClickListener(this);
		mLikeGridView.setOnItemClickListener(this);
		LoginTool.getInstance(getActivity()).registerLoginResult(this);
	}
	
	private void loadData(){
		Banner banner = BannerDataManager.getInstance().getBanner();
		// A cached banner result is used directly. Otherwise BANNER_SIZE empty entries keep the
		// pager populated until the manager's callback replaces them.
		if (banner != null && banner.getList()!=null && banner.getList().getData() != null) {
			mBannerDatas.addAll(banner.getList().getData());
		}else{
			for (int i = 0 ; i < BANNER_SIZE; i++) {
				mBannerDatas.add(new Banner.BannerData());
			}
			BannerDataManager.getInstance().registerCallBackInfo(this);
			BannerDataManager.getInstance().loadData(Utils.PAGE_SIZE, 1);
		}
		NewGame newGame = NewGameDataManager.getInstance().getNewGame();
		// The new-game list starts empty when nothing is cached and is filled when the latestGames
		// response arrives in onCallBack.
		if (newGame != null && newGame.getList() != null&&newGame.getList().getData() != null) {
			mNewGameDatas.addAll(newGame.getList().getData());
		}else{
			NewGameDataManager.getInstance().registerCallBackInfo(this);
			NewGameDataManager.getInstance().loadData(Constants.PAGE_NEW_SCRIPT_SIZE, 1);
		}
		
	}
	
	private void loadGuessLikeGame(){
		GuessLikeGame guessLikeGame = GuessLikeGameManager.getInstance().getGuessLikeGame();
		if (guessLikeGame != null && guessLikeGame.getList() != null && guessLikeGame.getList().getData() != null) {
			// With a cached result, the guess list is replaced in place and its adapter refreshed
			// at once.
			mGuessLikeGameDatas.clear();
			mGuessLikeGameDatas.addAll(guessLikeGame.getList().getData());
			mGuessLikeGameAdapter.notifyDataSetChanged();
		}else{
			// With no cached guess data, the hot grid gets BANNER_SIZE empty placeholders, and the
			// guess request is keyed by the device id.
			mHotScriptData.clear();
			for (int i = 0 ; i < BANNER_SIZE; i++) {
				mHotScriptData.add(new HotScript.HotScriptData());
			}
			GuessLikeGameManager.getInstance().registerCallBackInfo(this);
			GuessLikeGameManager.getInstance().loadData(Utils.getDiviceId(getActivity()));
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
		// Drop the support library's child fragment manager so a reattached fragment gets a fresh one
		try 
        {
            Field childFragmentManager = Fragment.class
                    .getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (IllegalAccessException e) 
        {
            e.printStackTrace();
        } catch (NoSuchFieldException e)
        {
            e.printStackTrace();
        }
		// Data-manager callbacks registered during loading are removed only here, on detach, not
		// in onDestroyView.
		BannerDataManager.getInstance().unregisterCallBackInfo(this);
		HotScriptManager.getInstance().unregisterCallBackInfo(this);
		NewGameDataManager.getInstance().unregisterCallBackInfo(this);
		GuessLikeGameManager.getInstance().unregisterCallBackInfo(this);
	}

	class BannerAdapter extends FragmentStatePagerAdapter{

		public BannerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Positions index mBannerDatas directly, and getCount returns its size, so the pager
			// has exactly as many pages as the list holds.
			Banner.BannerData data = mBannerDatas.get(position);
			Fragment fragment = BannerFragment.newInstance();
			Bundle bundle = new Bundle();
			// image_url is set only when a picture path is present, so the page receives no image
			// argument for placeholder entries.
			if(data != null&& !TextUtils.isEmpty(data.getCPic()))
				bundle.putString("image_url", "http://res.gamehelper.example/"+data.getCPic());
			
			bundle.putString("title", data.getSName());
			// A missing content id is passed as game_id 0.
			bundle.putInt("game_id", data.getNContentId() == null? 0:data.getNContentId().intValue());
			fragment.setArguments(bundle);
			return fragment;
		}

		@Override
		public int getCount() {
			return mBannerDatas.size();
		}
		
	}

	@Override
	public void onPageChanged() {
		// The pager's current item is used as the radio-button index; if the group has no child at
		// that index, nothing is checked.
		int position = mInfiniteViewPager.getCurrentItem();
		Snail_Log.d("mInfiniteViewPager", "position = "+position);
		View view = mRadioGroup.getChildAt(position);
		if (view != null) {
			((RadioButton)view).setChecked(true);
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {		

	}


	@Override
	public void onCallBack(BaseJsonEntity baseJsonEntity) {
		// Only responses whose code equals MsgCode.SUCCESS are handled; anything else, including a
		// null entity, is ignored, and onError does nothing.
		if (baseJsonEntity != null&&!TextUtils.isEmpty(baseJsonEntity.getCode()) && baseJsonEntity.getCode().equals(MsgCode.SUCCESS)) {
			if ("http://www.assistant-api.example/cloudlevel/mobile/assistant/activity".equals(baseJsonEntity.getBaseJsonKey())) {
				mBannerDatas.clear();
				// The banner list is read back from the manager rather than from the callback
				// entity, and is trimmed or padded in place.
				List<Banner.BannerData> datas = BannerDataManager.getInstance().getBanner().getList().getData();
				int len = datas.size();
				// Pad or trim the banner list to exactly BANNER_SIZE pages
				if(len > BANNER_SIZE){
					// For example, 8 entries lose index 6 twice and end at 6, while 3 entries get
					// 3 empty BannerData appended.
					while(datas.size() > BANNER_SIZE ){
						datas.remove(BANNER_SIZE);
					}
				}else if(len < BANNER_SIZE){
					for (int i = len; i < BANNER_SIZE; i++) {
						datas.add(new Banner.BannerData());
					}
				}
				mBannerDatas.addAll(datas);
				// Both the inner adapter and its infinite wrapper are notified so the pager picks
				// up the new page set.
				mBannerAdapter.notifyDataSetChanged();
				mWrappedAdapter.notifyDataSetChanged();
				mInfiniteViewPager.setCurrentItem(2);
			}else if("http://api.gamehub.example/cloudlevel/mobile/assistant/rec/game".equals(baseJsonEntity.getBaseJsonKey())){
				HotScript hotScript = (HotScript) baseJsonEntity;
				mHotScriptData.clear();
				mHotScriptData.addAll(hotScript.getList().getData());
				mHotAdapter.notifyDataSetChanged();
			}else if("http://www.server.example/cloudlevel/mobile/assistant/latestGames".equals(baseJsonEntity.getBaseJsonKey())){
				NewGame newGame = (NewGame)baseJsonEntity;
				mNewGameDatas.clear();
				mNewGameDatas.addAll(newGame.getList().getData());
				mNewGameAdapter.notifyDataSetChanged();
			}else if("http://api.gamehub.example/cloudlevel/mobile/smart/guessGames".equals(baseJsonEntity.getBaseJsonKey())){
				GuessLikeGame guessLikeGame = (GuessLikeGame) baseJsonEntity;
				mGuessLikeGameDatas.clear();
				mGuessLikeGameDatas.addAll(guessLikeGame.getList().getData());
				// Keeps at most BANNER_SIZE guesses; for example, 9 entries are cut to 6 by
				// removing index 6 three times.
				while(mGuessLikeGameDatas.size() > BANNER_SIZE){
					mGuessLikeGameDatas.remove(BANNER_SIZE);
				}
				mGuessLikeGameAdapter.notifyDataSetChanged();
			}
		}
		
		
	}

	@Override
	public void onError(ERRORTYPE type, BaseJsonEntity baseJsonEntity) {
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Clicks are ignored entirely while no network is available.
		if (!NetworkUtils.isNetworkAvailable(getActivity())) {
			return;
		}
		
		// All three views share this listener, so the parent's id picks which data list the
		// position refers to.
		switch (parent.getId()) {
			case R.id.listview:
				// Position 0 is the header view
				if (position < 1) {
					break;
				}
				// The header takes position 0, so position 3 maps to mNewGameDatas index 2.
				int game_id = mNewGameDatas.get(position - 1).getiGId();
				if (game_id > 0) {
					Intent intent = new Intent(getActivity(),GameInfoActivity.class);
					intent.putExtra("game_id", game_id);
					startActivity(intent);
					getActivity().overridePendingTransition(R.anim.push_left_in , R.anim.push_left_out);
				}
				break;
			case R.id.grid:
				// Grid positions index the hot list directly. The id is a Long that may be null,
				// which happens for placeholder entries.
				Long id_hot = mHotScriptData.get(position).getIContentId();
				if (id_hot != null && id_hot > 0) {
					Intent intent = new Intent(getActivity(),GameInfoActivity.class);
					intent.putExtra("game_id", id_hot.intValue());
					startActivity(intent);
					getActivity().overridePendingTransition(R.anim.push_left_in , R.anim.push_left_out);
				}
			break;
			case R.id.like_grid:
				int id_like = mGuessLikeGameDatas.get(position).getgId();
				// Only a positive id opens the detail screen; placeholder or unknown entries do
				// nothing.
				if (id_like > 0) {
					Intent intent = new Intent(getActivity(),GameInfoActivity.class);
					intent.putExtra("game_id", id_like);
					startActivity(intent);
					getActivity().overridePendingTransition(R.anim.push_left_in , R.anim.push_left_out);
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void loginSuccess(boolean isAutoLogin) {
		// Shows the guess grid in place of the hot grid and reloads its data from the cache or the
		// network.
		isLogin = true;
		mLikeGridView.setVisibility(View.VISIBLE);
		mGridView.setVisibility(View.GONE);
		loadGuessLikeGame();
	}

	@Override
	public void loginFail() {
	}

	@Override
	public void logout() {
		// Leaves both grids and their data unchanged.
		isLogin = true;
	}
}
