/*
 * Sends a GET request for a game's pixel data, keyed by the game id passed as iGId, with this
 * manager as its callback. The cached Pixel is reached only through getPixe and setPixe; saveData
 * leaves it unchanged.
 */
package com.snail.snailkeytool.manage.data;

import android.util.SparseArray;

import com.snail.Info.BaseJsonEntity;
import com.snail.Info.ParametersEntity;
import com.snail.InfoManager.CallBackInfo;
import com.snail.InfoManager.TaskManager;
import com.snail.snailkeytool.bean.game.Pixel;
import com.snail.snailkeytool.utils.Utils;

import java.util.HashMap;
import java.util.Map;

public class PixelDataManager extends AbsDataManager {

    private static PixelDataManager mPixelDataManager;
    private Pixel mPixe;
    private SparseArray<Pixel> mPixelMap = new SparseArray<Pixel>();

    public static PixelDataManager getInstance() {
        if( mPixelDataManager == null ) {
            mPixelDataManager = new PixelDataManager();
        }
        return mPixelDataManager;
    }

    public Pixel getPixe() {
        return mPixe;
    }

    public void setPixe(Pixel mPixe) {
        this.mPixe = mPixe;
    }

    /**
     * An overload taking only the game id; it is not the paged loadData(number, currentPage).
     */
    public void loadData(int iGId) {
        TaskManager task = new TaskManager();
        ParametersEntity ent = new ParametersEntity();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("iGId", iGId);
        ent.setmReqUrl(Utils.attachParametersForGet("http://www.server.example/cloudlevel/mobile/assistant/pixel", map));
        ent.setmReqType(CallBackInfo.RequestType.GET);
        Pixel pixel = new Pixel();
        pixel.setBaseJsonKey("http://www.server.example/cloudlevel/mobile/assistant/pixel");
        ent.setmResEntity(pixel);
        ent.setmCall(this);
        task.doDownLoad(ent);
    }

    /**
     * Leaves mPixe as it was, so responses to loadData do not change what getPixe returns.
     */
    @Override
    protected void saveData(BaseJsonEntity base) {
    }
}
