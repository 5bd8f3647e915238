/*
 * Shows a game's description, name, platform, title icon and header image for the game id that the
 * hosting GameInfoActivity supplies. Once the view exists, loadData first asks the shared
 * GameInfoDataManager for a cached entry and fills the views at once when it has an item.
 * Otherwise it registers this fragment as a callback and asks the manager to load, and onCallBack
 * fills the views when a successful game-info response arrives. The host must be a
 * GameInfoActivity, because the id and the header image view come from it.
 */
package com.snail.snailkeytool.Fragment.gameinfo;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.snail.Info.BaseJsonEntity;
import com.snail.InfoManager.CallBackInfo;
import com.snail.snailkeytool.Fragment.BaseFragment;
import com.snail.snailkeytool.R;
import com.snail.snailkeytool.activity.GameInfoActivity;
import com.snail.snailkeytool.bean.game.GameInfo;
import com.snail.snailkeytool.common.MsgCode;
import com.snail.snailkeytool.manage.ImageLoaderManager;
import com.snail.snailkeytool.manage.data.GameInfoDataManager;

public class GameIntroduce extends BaseFragment implements CallBackInfo {

    private TextView mTxtDesc;
    private TextView mTxtPlatform;
    private ImageView mIcon;
    private TextView mTxtName;

    public static GameIntroduce newInstance() {
        GameIntroduce fragment = new GameIntroduce();
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // A single space blanks the action bar title until setData replaces it with the game name.
        getActivity().getActionBar().setTitle(" ");
        return inflater.inflate(R.layout.fragment_game_introduce, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTxtDesc = (TextView) view.findViewById(R.id.game_info_desc);
        mTxtName = (TextView) view.findViewById(R.id.game_name);
        mTxtPlatform = (TextView) view.findViewById(R.id.game_platform);
        mIcon = (ImageView) view.findViewById(R.id.icon);
        // loadData runs only after all four views are bound, since the cache path calls setData
        // synchronously.
        loadData();
    }

    /**
     * Callers pass only a GameInfo whose item is non-null. Both image URLs are the resource server
     * prefix plus the relative picture name from the item. The header image view belongs to the
     * activity, not to this fragment's layout.
     */
    private void setData(GameInfo gameInfo) {
        GameInfo.GameInfoItem gameInfoItem = gameInfo.getItem();
        mTxtDesc.setText(gameInfoItem.getSDesc());
        mTxtName.setText(gameInfoItem.getSName());
        mTxtPlatform.setText(gameInfoItem.getCPlatform());
        ImageLoaderManager.getInstace().getImageLoader(getActivity()).displayImage("http://res.gameassist.example/" + gameInfoItem.getCTitlePic(), mIcon, ImageLoaderManager.game_option);
        // A null name becomes an empty title rather than the placeholder space.
        getActivity().getActionBar().setTitle(gameInfoItem.getSName() == null ? "" : gameInfoItem.getSName());
        ImageView headImageView = ((GameInfoActivity) getActivity()).getHeadImageView();
        ImageLoaderManager.getInstace().getImageLoader(getActivity())
                .displayImage("http://res.gameassist.example/" + gameInfoItem.getCDisplayPic(), headImageView, ImageLoaderManager.game_option);
    }

    /**
     * The callback is registered before the load request, so the manager already holds this
     * listener when it delivers the result.
     */
    private void loadData() {
        int id = ((GameInfoActivity) getActivity()).getGameId();
        GameInfo gameInfo = GameInfoDataManager.getInstance().getmGameInfo(id);
        if (gameInfo != null && gameInfo.getItem() != null) {
            setData(gameInfo);
        } else {
            GameInfoDataManager.getInstance().registerCallBackInfo(this);
            GameInfoDataManager.getInstance().loadData(((GameInfoActivity) getActivity()).getGameId());
        }
    }

    @Override
    public void onError(ERRORTYPE errorType, BaseJsonEntity baseJsonEntity) {

    }

    /**
     * Acts only on a non-empty code equal to MsgCode.SUCCESS with the game-info key; any other
     * response, or a response without an item, leaves the views unchanged.
     */
    @Override
    public void onCallBack(BaseJsonEntity baseJsonEntity) {
        if (baseJsonEntity != null && !TextUtils.isEmpty(baseJsonEntity.getCode())
                && baseJsonEntity.getCode().equals(MsgCode.SUCCESS)) {
            if (baseJsonEntity.getBaseJsonKey().equals("http://www.assistant.example/cloudlevel/mobile/assistant/gameinfo")) {
                GameInfo gameInfo = (GameInfo) baseJsonEntity;
                if (gameInfo.getItem() != null) {
                    setData(gameInfo);
                }
            }
        }
    }

    /**
     * Pairs with the registration made in loadData on a cache miss.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        GameInfoDataManager.getInstance().unregisterCallBackInfo(this);
    }
}
