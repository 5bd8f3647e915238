/*
 * Callback for the outcome of an in-app purchase of a game's script.
 */
package com.snail.snailkeytool.imp;

/**
 * 内购结果
 */
public interface IPurchaseResult {
    void purchaseSuccess(String gameId, String scriptId);

    void purchaseFail(String gameId, String scriptId);
}
