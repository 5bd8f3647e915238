/*
 * Lists a game's scripts for one screen resolution, lets the user switch resolution with a
 * spinner, open a script's detail screen, ask for a script when none exist, and marks scripts as
 * bought. mPixels starts with the device resolution and grows with resolutions from
 * PixelDataManager. The selected resolution keys ScriptListDataManager lookups by game id, using
 * the cache when present and a network load otherwise. Responses arrive in onCallBack and are
 * routed by their key. Purchase listeners are tied to the view's lifetime, and data listeners are
 * removed in onDetach.
 */
package com.snail.snailkeytool.Fragment.gameinfo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.snail.Info.BaseJsonEntity;
import com.snail.InfoManager.CallBackInfo;
import com.snail.snailkeytool.Fragment.BaseFragment;
import com.snail.snailkeytool.R;
import com.snail.snailkeytool.activity.GameInfoActivity;
import com.snail.snailkeytool.activity.ScriptInfoActivity;
import com.snail.snailkeytool.adapter.ScriptListAdapter;
import com.snail.snailkeytool.bean.game.Pixel;
import com.snail.snailkeytool.bean.game.Scripts;
import com.snail.snailkeytool.common.MsgCode;
import com.snail.snailkeytool.imp.IPurchaseResult;
import com.snail.snailkeytool.manage.PurchaseResultManager;
import com.snail.snailkeytool.manage.data.PixelDataManager;
import com.snail.snailkeytool.manage.data.ScriptListDataManager;
import com.snail.snailkeytool.manage.data.UserWantScriptManager;
import com.snail.snailkeytool.utils.PixelUtils;
import com.snail.snailkeytool.utils.PreferencesUtils;
import com.snail.snailkeytool.utils.Utils;
import com.snail.snailkeytool.utils.purchase.PurchaseTool;
import com.snail.weight.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class ScriptListFragment extends BaseFragment implements CallBackInfo, AdapterView.OnItemSelectedListener, AdapterView.OnItemClickListener, View.OnClickListener, PurchaseTool.CreateOrderResult, IPurchaseResult {

    private String TAG = "ScriptListFragment";
    private ScriptListAdapter mScriptListAdapter;
    /**
     * Backing list shared with mScriptListAdapter. It is cleared and refilled in place, so
     * reassigning it would detach the adapter.
     */
    private List<Scripts.ScriptData> mScriptDatas = new ArrayList<Scripts.ScriptData>();
    /**
     * Backing list of the spinner adapter, kept free of duplicates by contains checks, so a
     * spinner position indexes it directly.
     */
    private ArrayList<String> mPixels = new ArrayList<String>();
    /**
     * Resolution whose scripts are shown. onCallBack drops script responses for any other
     * resolution.
     */
    private String mCurrentPixel;
    private ListView mListView;
    private TextView mTxtScriptNum;
    private Spinner mSpinner;
    private ArrayAdapter<String> mSpinnerAdapter;
    private RelativeLayout need_this_layout;
    private Button need_this;
    private LoadingDialog loadingDialog;
    private boolean isScriptRequested;

    public static ScriptListFragment newInstance() {
        ScriptListFragment fragment = new ScriptListFragment();
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_game_scriptlist, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Height comes first: a height of 1920 and a width of 1080 give "1920x1080".
        mCurrentPixel = String.format("%dx%d", PixelUtils.getScreenHeight(), PixelUtils.getScreenWidth());
        // The list outlives a recreated view, which must not add the resolution twice.
        if (!mPixels.contains(mCurrentPixel)) {
            mPixels.add(mCurrentPixel);
        }
        initUI(view);
        // Registered here and removed in onDestroyView, so purchase events reach the list only
        // while the view exists.
        PurchaseTool.getInstance().registerCreateOrderCallback(this);
        PurchaseResultManager.getInstance().registerPurchaseResultInterface(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        PurchaseTool.getInstance().unRegisterCreateOrderCallback(this);
        PurchaseResultManager.getInstance().unRegisterPurchaseResultInterface(this);
    }

    private void initUI(View view) {
        // Shown when the user asks for a script, and dismissed by the response or error for that
        // request.
        loadingDialog = LoadingDialog.newInstance(null);
        mListView = (ListView) view.findViewById(R.id.listview);
        // With a footer, ListView wraps the adapter set below, so its adapter count includes this
        // empty footer.
        mListView.addFooterView(new View(getActivity()));
        mTxtScriptNum = (TextView) view.findViewById(R.id.game_script_num);
        mSpinner = (Spinner) view.findViewById(R.id.game_script_spinner);
        need_this_layout = (RelativeLayout) view.findViewById(R.id.need_this_layout);
        need_this = (Button) view.findViewById(R.id.need_this);
        need_this.setOnClickListener(this);
        mTxtScriptNum.setText(String.format(getResources().getString(R.string.script_list_title), 0));
        // Wraps mPixels itself, so later additions appear after notifyDataSetChanged.
        mSpinnerAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, mPixels);
        mSpinner.setAdapter(mSpinnerAdapter);
        // Must follow setAdapter on the spinner, because loadData reads its selected item. On a
        // cache hit it only fills mScriptDatas, which the adapter built on the next line then
        // shows.
        loadData();
        mScriptListAdapter = new ScriptListAdapter(mScriptDatas);
        mListView.setAdapter(mScriptListAdapter);
        mSpinner.setOnItemSelectedListener(this);
        mListView.setOnItemClickListener(this);
    }

    private void loadData() {
        Pixel pixel = PixelDataManager.getInstance().getPixe();
        if (pixel != null && pixel.getList() != null && pixel.getList().getData() != null) {
            showPixelData(pixel);
        } else {
            PixelDataManager.getInstance().registerCallBackInfo(this);
            PixelDataManager.getInstance().loadData(((GameInfoActivity) getActivity()).getGameId());
        }
        // The cache is read with mCurrentPixel, while setPixel and the load use the spinner's
        // selection, which starts at its first entry.
        Scripts scripts = ScriptListDataManager.getInstance().getmScripts(((GameInfoActivity) getActivity()).getGameId(), mCurrentPixel);
        ScriptListDataManager.getInstance().setPixel(mSpinner.getSelectedItem().toString());
        // Registered on both branches, so later loads started from onItemSelected reach this
        // fragment.
        ScriptListDataManager.getInstance().registerCallBackInfo(this);
        if (scripts == null) {
            ScriptListDataManager.getInstance().loadData(((GameInfoActivity) getActivity()).getGameId(), mSpinner.getSelectedItem().toString(), 0);
        } else {
            mScriptDatas.clear();
            mScriptDatas.addAll(scripts.getList().getData());
        }
    }

    /**
     * Merges the server's resolutions in order and skips any already present, including the device
     * resolution.
     */
    private void showPixelData(Pixel pixel) {
        for (String pixel_data : pixel.getList().getData()) {
            if (!mPixels.contains(pixel_data)) {
                mPixels.add(pixel_data);
            }
        }
        mSpinnerAdapter.notifyDataSetChanged();
    }

    /**
     * Only the first entry with a matching id changes to status "1"; an id that is not in the
     * current list changes nothing.
     */
    private void changeScriptStatus(int scriptId) {
        for (int i = 0; i < mScriptDatas.size(); i++) {
            if (mScriptDatas.get(i).getiScriptId().equals(scriptId)) {
                mScriptDatas.get(i).setcScriptStatus("1");
                mScriptListAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onError(ERRORTYPE errorType, BaseJsonEntity baseJsonEntity) {
        // Only a failed script request needs handling here: it dismisses the dialog, and all other
        // errors are ignored.
        if (baseJsonEntity.getBaseJsonKey().equals("http://www.appserver.example/cloudlevel/mobile/assistant/reqPixel") && loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onCallBack(BaseJsonEntity baseJsonEntity) {
        if (baseJsonEntity != null && !TextUtils.isEmpty(baseJsonEntity.getCode())
                && baseJsonEntity.getCode().equals(MsgCode.SUCCESS)) {
            if (baseJsonEntity.getBaseJsonKey().equals("http://www.server.example/cloudlevel/mobile/assistant/pixel")) {
                Pixel pixel = (Pixel) baseJsonEntity;
                showPixelData(pixel);
            } else if (baseJsonEntity.getBaseJsonKey().equals("http://www.appserver.example/cloudlevel/mobile/assistant/script")) {
                Scripts scripts = (Scripts) baseJsonEntity;
                // An empty result shows the request button unless the stored flag says the user
                // already asked. The flag is per game id, not per resolution.
                if (scripts.getList().getData() == null || scripts.getList().getData().isEmpty()) {
                    isScriptRequested = PreferencesUtils.getBooleanPreference(getActivity(), "information_shared_preferences",
                            "want_the_game_script_" + ((GameInfoActivity) getActivity()).getGameId(), false);
                    if (!isScriptRequested) {
                        need_this_layout.setVisibility(View.VISIBLE);
                    } else {
                        need_this_layout.setVisibility(View.GONE);
                    }
                } else {
                    need_this_layout.setVisibility(View.GONE);
                    Scripts.ScriptData scriptData = scripts.getList().getData().get(0);
                    // Drops stale responses by comparing the first entry's resolution. If the user
                    // switched from A to B before A's load returned, A's scripts are not shown.
                    if (scriptData != null && scriptData.getcPixel().equals(mCurrentPixel)) {
                        mScriptDatas.clear();
                        mScriptDatas.addAll(scripts.getList().getData());
                        mScriptListAdapter.notifyDataSetChanged();
                        // The counter shows the server's total row count, not the size of this
                        // page.
                        mTxtScriptNum.setText(String.format(getResources().getString(R.string.script_list_title),
                                scripts.getList().getPage().getITotalRowCount()));
                        // Posted so the height is computed after the list takes the new data. The
                        // height is the selector dimension plus the item height times the adapter
                        // count. For example, 3 scripts plus the footer give a count of 4, so 48 +
                        // 72 × 4 = 336.
                        mListView.post(new Runnable() {
                            @Override
                            public void run() {
                                ((GameInfoActivity) getActivity()).setHeadViewHeight(
                                        (int)
                                                (getResources().getDimension(R.dimen.game_info_select)
                                                        + (getResources().getDimension(R.dimen.list_item_height) * mListView.getAdapter().getCount())));
                            }
                        });

                    }
                }

            } else if (baseJsonEntity.getBaseJsonKey().equals("http://www.appserver.example/cloudlevel/mobile/assistant/reqPixel")) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                Utils.showToast(getActivity(), R.string.need_send_success);
                if (need_this_layout != null)
                    need_this_layout.setVisibility(View.GONE);
                // Persisting the flag keeps the request button hidden for this game on later empty
                // results.
                PreferencesUtils.setBooleanPreference(getActivity(), "information_shared_preferences",
                        "want_the_game_script_" + ((GameInfoActivity) getActivity()).getGameId(), true);
            }
        } else {
            // Only a failed script request gives feedback; other unsuccessful responses are
            // ignored.
            if (baseJsonEntity != null && baseJsonEntity.getBaseJsonKey().equals("http://www.appserver.example/cloudlevel/mobile/assistant/reqPixel")) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                Utils.showToast(getActivity(), R.string.need_send_fail);
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Registered from attach to detach, so the request result is handled even across view
        // recreation.
        UserWantScriptManager.getInstance().registerCallBackInfo(this);

    }

    @Override
    public void onDetach() {
        super.onDetach();
        ScriptListDataManager.getInstance().unregisterCallBackInfo(this);
        PixelDataManager.getInstance().unregisterCallBackInfo(this);
        UserWantScriptManager.getInstance().unregisterCallBackInfo(this);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The spinner also reports its initial selection, so this runs once after initUI as well.
        mCurrentPixel = mPixels.get(position);
        ScriptListDataManager.getInstance().setPixel(mCurrentPixel);
        // Cleared before the lookup so the previous resolution's scripts never stay visible while
        // loading.
        mScriptDatas.clear();
        Scripts scripts = ScriptListDataManager.getInstance().getmScripts(((GameInfoActivity) getActivity()).getGameId(), mCurrentPixel);
        if (scripts == null) {
            ScriptListDataManager.getInstance().registerCallBackInfo(this);
            ScriptListDataManager.getInstance().loadData(((GameInfoActivity) getActivity()).getGameId(), mSpinner.getSelectedItem().toString(), 0);
            // The counter reads 0 until the load's callback sets the server total.
            mTxtScriptNum.setText(String.format(getResources().getString(R.string.script_list_title), 0));
        } else {
            need_this_layout.setVisibility(View.GONE);
            mScriptDatas.addAll(scripts.getList().getData());
            // On a cache hit the counter uses the list size rather than a server total.
            mTxtScriptNum.setText(String.format(getResources().getString(R.string.script_list_title), mScriptDatas.size()));
        }
        mScriptListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), ScriptInfoActivity.class);
        // A list position indexes mScriptDatas directly, and its id and status go to the detail
        // screen as extras.
        intent.putExtra("scriptId", mScriptDatas.get(position).getiScriptId());
        intent.putExtra("script_status", mScriptDatas.get(position).getcScriptStatus());
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.need_this:
                // Shown before the request; onCallBack or onError dismisses it.
                loadingDialog.show(getChildFragmentManager(), TAG);
                // The action bar title serves as the game name; GameIntroduce puts the name there
                // once its data loads.
                UserWantScriptManager.getInstance().userWantScript(((GameInfoActivity) getActivity()).getGameId(),
                        getActivity().getActionBar().getTitle().toString(), mCurrentPixel, "0");
                break;
        }
    }

    /**
     * scriptIds is parsed as one decimal id.
     */
    @Override
    public void noNeedPurchase(String gameId, String scriptIds) {
        changeScriptStatus(Integer.parseInt(scriptIds));
    }

    @Override
    public void needPurchase(String requestParams, String orderNo) {

    }

    @Override
    public void createOrderNoLogin(String gameId, String scriptIds) {

    }

    @Override
    public void createOrderFail(String gameId, String scriptIds) {

    }

    /**
     * Handled the same way as noNeedPurchase: the matching script is marked as owned in place.
     */
    @Override
    public void purchaseSuccess(String gameId, String scriptIds) {
        changeScriptStatus(Integer.parseInt(scriptIds));
    }

    @Override
    public void purchaseFail(String gameId, String scriptIds) {

    }
}
