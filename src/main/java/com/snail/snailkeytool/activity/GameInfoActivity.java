/*
 * Builds a game detail screen from a ParallaxListview that has no rows of its own. Its single
 * full-screen header holds a header image, a tab strip and a ViewPager with two fragment tabs. The
 * game id from the intent and the header image are exposed through public getters.
 * setHeadViewHeight lets other code resize the header. As the list scrolls, onScroll maps the tab
 * strip's on-screen y position to an action-bar alpha between 55 and 255.
 */
package com.snail.snailkeytool.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.achep.header2actionbar.FadingActionBarHelper;
import com.snail.snailkeytool.Fragment.BaseFragment;
import com.snail.snailkeytool.Fragment.gameinfo.GameIntroduce;
import com.snail.snailkeytool.Fragment.gameinfo.ScriptListFragment;
import com.snail.snailkeytool.Fragment.home.MineFragment;
import com.snail.snailkeytool.R;
import com.snail.snailkeytool.utils.PixelUtils;
import com.snail.snailkeytool.utils.Snail_Log;
import com.snail.weight.PagerSlidingTabStrip;
import com.snail.weight.ParallaxListview;

/**
 * 游戏详情页面
 */
public class GameInfoActivity extends SwipeBackBaseActivity implements AbsListView.OnScrollListener {

    public static final String GAME_ID = "game_id";

    private ParallaxListview mListView;
    private View mView;

    private PagerSlidingTabStrip mPagerSlidingTabStrip;


    private FadingActionBarHelper mFadingActionBarHelper;

    /**
     * Stays 0 when the intent has no GAME_ID extra.
     */
    private int mGameId = 0;

    private ImageView mHeadImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mActionBar.setDisplayShowHomeEnabled(false);
        mActionBar.setDisplayHomeAsUpEnabled(true);

        // The helper holds the action bar and its background drawable, and changes the bar's
        // opacity through setActionBarAlpha.
        mFadingActionBarHelper = new FadingActionBarHelper(mActionBar,
                getResources().getDrawable(R.drawable.actionbar_background));

        mListView = new ParallaxListview(this);
        // The parallax list itself is the whole content view. The layout is inflated later as its
        // header.
        setContentView(mListView);

        getIntentData();

        initUI();
        // The bar starts at alpha 55, the same value onScroll uses while the tab strip sits below
        // the threshold.
        mFadingActionBarHelper.setActionBarAlpha(55);

    }

    private void initUI() {
        mListView.init(this);

        // The view is inflated with the list as parent but not attached, because its LayoutParams
        // are replaced below before addHeaderView.
        mView = LayoutInflater.from(this).inflate(R.layout.activity_gameinfo, mListView, false);

        mHeadImageView = (ImageView) mView.findViewById(R.id.game_image);

        // The list is handed the header image to drive its parallax effect.
        mListView.setParallaxImageView(mHeadImageView);


        ViewPager viewPager = (ViewPager) mView.findViewById(R.id.viewPager);
        // Uses the activity's mFragmentManager, which is inherited rather than declared here.
        PagerAdapter pagerAdapter = new PagerAdapter(mFragmentManager);
        viewPager.setAdapter(pagerAdapter);
        mPagerSlidingTabStrip = (PagerSlidingTabStrip) mView.findViewById(R.id.tabs);
        mPagerSlidingTabStrip.setTextColorResource(R.color.actionbar_background);
        mPagerSlidingTabStrip.setSelectTextColorResource(R.color.tab_indicator_bg);
        mPagerSlidingTabStrip.setTypeface(Typeface.DEFAULT,Typeface.NORMAL);
        mPagerSlidingTabStrip.setViewPager(viewPager);

        AbsListView.LayoutParams headParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,AbsListView.LayoutParams.MATCH_PARENT);
        // The header starts at full screen height, so the tabs and pager fill the screen.
        headParams.height = PixelUtils.getScreenHeight();

        mView.setLayoutParams(headParams);
        mListView.addHeaderView(mView);

        // The adapter is empty. It is set only so the list has an adapter to show the header
        // through, and the list gets no rows of its own.
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_expandable_list_item_1, new String[]{});

        mListView.setAdapter(arrayAdapter);

        mListView.setOnScrollListener(this);

    }

    /**
     * 获取intent过来的数据
     */
    public void getIntentData() {
        mGameId = getIntent().getIntExtra(GAME_ID, 0);
    }

    /**
     * 设置第一个view的高度,以显示出下面的listview
     * @param height
     */
    public void setHeadViewHeight(int height) {
        // The requested height is added to the game_head_height dimension and then raised to at
        // least the screen height. For example, 300 + 1200 = 1500 on a 1920-pixel screen becomes
        // 1920.
        height = (int) getResources().getDimension(R.dimen.game_head_height) + height;
        height = height < PixelUtils.getScreenHeight() ? PixelUtils.getScreenHeight() : height;
        Snail_Log.d("height==", height + "");
        AbsListView.LayoutParams headParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,AbsListView.LayoutParams.MATCH_PARENT);
        headParams.height = height;
        // New LayoutParams are set and requestLayout is called so the list measures the header
        // again at the new height.
        mView.setLayoutParams(headParams);
        mView.requestLayout();
    }

    class PagerAdapter extends FragmentStatePagerAdapter {

        /**
         * The order of the titles matches cases 0 and 1 in getItem.
         */
        private final String[] TITLES = {"游戏介绍", "脚本列表"};

        public PagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TITLES[position];
        }

        @Override
        public int getCount() {
            return TITLES.length;
        }


        @Override
        public Fragment getItem(int position) {
            // Positions beyond 1 would fall back to MineFragment, but getCount only ever yields 0
            // and 1.
            BaseFragment fragment = null;
            switch (position)
            {
                case 0:
                    fragment = GameIntroduce.newInstance();
                    break;
                case 1:
                    fragment = ScriptListFragment.newInstance();

                    break;
                default:
                    fragment = MineFragment.newInstance();
                    break;
            }
            return fragment;
        }

    }

    public int getGameId() {
        return mGameId;
    }


    public ImageView getHeadImageView() {
        return mHeadImageView;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Runs every time the window gains focus, not only the first time.
            mListView.setViewsBounds(2);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // location[1] is the screen y of the tab strip's top edge.
        int[] location = new int[2];
        mPagerSlidingTabStrip.getLocationOnScreen(location);
        int y = location[1];
        // With D = size_default_height in pixels, y <= 0 gives alpha 255, y > D gives 55, and
        // values in between interpolate as 55 + 200*(D - y)/D. For example, D = 48 and y = 24
        // gives 155.
        if (y <= 0) {
            mFadingActionBarHelper.setActionBarAlpha(255);
        }else if (y > (getResources().getDimension(R.dimen.size_default_height))) {
            mFadingActionBarHelper.setActionBarAlpha(55);
        }
        else{
            int alpha = 55 + (int)(200 * (getResources().getDimension(R.dimen.size_default_height) - y) / (getResources().getDimension(R.dimen.size_default_height)));
            mFadingActionBarHelper.setActionBarAlpha(alpha);
        }
    }
}
