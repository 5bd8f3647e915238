/*
 * Fans purchase results out to listeners. Interested objects register an IPurchaseResult with the
 * shared instance, and sendPurchaseResult calls either purchaseSuccess or purchaseFail on every
 * registered listener with the same game and script ids. Listeners stay registered until they
 * unregister themselves.
 */
package com.snail.snailkeytool.manage;

import com.snail.snailkeytool.imp.IPurchaseResult;

import java.util.HashSet;
import java.util.Iterator;

/**
 * 内购返回结果
 */
public class PurchaseResultManager {
    /**
     * A set, so registering the same listener twice still yields one callback per result. The call
     * order among listeners is unspecified.
     */
    private HashSet<IPurchaseResult> mPurchaseResultSet = new HashSet<IPurchaseResult>();
    private static PurchaseResultManager mPurchaseResultManager;

    public static PurchaseResultManager getInstance() {
        if (mPurchaseResultManager == null) {
            mPurchaseResultManager = new PurchaseResultManager();
        }

        return mPurchaseResultManager;
    }

    /**
     * 注册接口
     *
     * @param purchaseResult
     */
    public void registerPurchaseResultInterface(IPurchaseResult purchaseResult) {
        mPurchaseResultSet.add(purchaseResult);
    }

    /**
     * 注销接口
     *
     * @param purchaseResult
     */
    public void unRegisterPurchaseResultInterface(IPurchaseResult purchaseResult) {
        mPurchaseResultSet.remove(purchaseResult);
    }

    /**
     * 发送内购结果
     *
     * @param isSuccess
     * @param gameId
     * @param scriptId
     */
    public void sendPurchaseResult(boolean isSuccess, String gameId, String scriptId) {
        // A listener must not register or unregister from inside its callback, because that would
        // modify the set during this iteration.
        Iterator<IPurchaseResult> iter = mPurchaseResultSet.iterator();

        while (iter.hasNext()) {
            IPurchaseResult purchaseResult = iter.next();

            if (isSuccess) {
                purchaseResult.purchaseSuccess(gameId, scriptId);
            } else {
                purchaseResult.purchaseFail(gameId, scriptId);
            }
        }
    }
}
