/*
 * Caches downloaded script lists for each game and pixel pair: GET requests return a parsed entity
 * through saveData, which files it under a "gameId_pixel" key read from the first returned item.
 * Purchase events drop the cached entry for the purchased game at the pixel last set through
 * setPixel, then fetch it again. Login and logout switch between the public and per-user list
 * addresses and empty the whole cache. The purchase listener is registered when the single
 * instance is built, but login events only arrive after registerLoginTool has been called with a
 * Context.
 */
package com.snail.snailkeytool.manage.data;

import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.snail.Info.BaseJsonEntity;
import com.snail.Info.ParametersEntity;
import com.snail.InfoManager.CallBackInfo;
import com.snail.InfoManager.TaskManager;
import com.snail.snailkeytool.bean.game.Scripts;
import com.snail.snailkeytool.imp.IPurchaseResult;
import com.snail.snailkeytool.manage.PurchaseResultManager;
import com.snail.snailkeytool.utils.Utils;
import com.snail.snailkeytool.utils.login.LoginTool;
import com.snail.snailkeytool.utils.purchase.PurchaseTool;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScriptListDataManager extends AbsDataManager implements PurchaseTool.CreateOrderResult, IPurchaseResult, LoginTool.LoginResult{
    private static ScriptListDataManager mScriptListDataManager;
    /**
     * Keys are "gameId_pixel", so game 12 with pixel "720x1280" gives "12_720x1280"; setmScripts,
     * getmScripts, saveData and the purchase callbacks must build keys this same way to reach the
     * same entry.
     */
    private ArrayMap<String,Scripts> mScriptMap = new ArrayMap<>();
    /**
     * loginSuccess and logout swap this value, and loadData reads it on each call, so a request
     * goes to whichever address is current at that moment.
     */
    private String url_script_list = "http://www.appserver.example/cloudlevel/mobile/assistant/script";
    /**
     * Only setPixel sets this; while it is null or empty, purchase events drop nothing useful and
     * start no reload.
     */
    private String mPixel;

    private ScriptListDataManager(){
        PurchaseResultManager.getInstance().registerPurchaseResultInterface(this);
    }

    public static ScriptListDataManager getInstance() {
        if (mScriptListDataManager == null) {
            mScriptListDataManager = new ScriptListDataManager();
        }
        return mScriptListDataManager;
    }

    public void registerLoginTool(Context context){
        LoginTool.getInstance(context).registerLoginResult(this);
    }

    public Scripts getmScripts(int iGId,String cPi){
        String key = String.format("%d_%s",iGId,cPi);
        return mScriptMap.get(key);
    }

    public void setmScripts(int iGId, String cPi, Scripts mScripts) {
        String key = String.format("%d_%s",iGId,cPi);
        mScriptMap.put(key,mScripts);
    }

    public void setPixel(String pixel) {
        this.mPixel = pixel;
    }


    /**
     * Nothing is returned here: the parsed reply comes back later through the callback set on the
     * entity, and saveData fills the cache.
     */
    public void loadData(long iGId, String cPl, int iPId) {
        TaskManager task = new TaskManager();
        ParametersEntity ent = new ParametersEntity();
        Map<String, Object> map = new HashMap<>();
        map.put("iGId", iGId);
        map.put("cPl", cPl);
        map.put("iPId", iPId);

        ent.setmReqUrl(Utils.attachParametersForGet(url_script_list, map));
        ent.setmReqType(CallBackInfo.RequestType.GET);
        Scripts scripts = new Scripts();
        scripts.setBaseJsonKey("http://www.appserver.example/cloudlevel/mobile/assistant/script");
        ent.setmResEntity(scripts);
        ent.setmCall(this);
        task.doDownLoad(ent);
    }

    @Override
    protected void saveData(BaseJsonEntity base) {
        Scripts scripts = (Scripts) base;
        List<Scripts.ScriptData> datas = scripts.getList().getData();
        // An empty list stores nothing, so getmScripts keeps returning null for that game and
        // pixel.
        if (!datas.isEmpty()){
            Scripts.ScriptData data = datas.get(0);
            if (data != null){
                // The key comes from the reply payload, not from the arguments given to loadData.
                String key = String.format("%d_%s",data.getiGid(),data.getcPixel());
                mScriptMap.put(key,scripts);
            }
        }
    }

    @Override
    public void purchaseSuccess(String gameId, String scriptIds) {
        // gameId is already a string, hence %s; with mPixel null the key becomes "12_null" and
        // matches no stored entry.
        String key = String.format("%s_%s",gameId,mPixel);
        mScriptMap.remove(key);
        if (!TextUtils.isEmpty(mPixel)) {
            // A non-numeric gameId makes Long.parseLong throw NumberFormatException, which is
            // caught and printed so the purchase callback itself does not fail.
            try {
                loadData(Long.parseLong(gameId),mPixel,0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void purchaseFail(String gameId, String scriptIds) {

    }

    @Override
    public void loginSuccess(boolean isAutoLogin) {
        // logged-in users get the per-user script list
        url_script_list = "http://www.appserver.example/cloudlevel/mobile/assistant/user/script";
        // Clearing keeps lists fetched from the anonymous address from being served after the
        // switch to the per-user address.
        mScriptMap.clear();
    }

    @Override
    public void loginFail() {

    }

    @Override
    public void logout() {
        url_script_list = "http://www.appserver.example/cloudlevel/mobile/assistant/script";
        mScriptMap.clear();
    }

    @Override
    public void noNeedPurchase(String gameId, String scriptIds) {
        // Same drop-then-reload path as purchaseSuccess, so a script the server says needs no
        // payment is fetched fresh too.
        String key = String.format("%s_%s",gameId,mPixel);
        mScriptMap.remove(key);
        if (!TextUtils.isEmpty(mPixel)) {
            try {
                loadData(Long.parseLong(gameId),mPixel,0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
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
}
