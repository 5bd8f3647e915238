/*
 * Confirmation dialog for continuing a purchase that hands the confirm press to one listener set
 * by the caller. The base-class hooks for arguments, views and actions are left empty because the
 * layout needs no setup. confirmOperate calls the listener and then clears it.
 */
package com.snail.snailkeytool.Fragment.home;

import android.view.View;

import com.snail.snailkeytool.Fragment.BaseDialogFragment;
import com.snail.snailkeytool.R;

public class ContinueBuyConfirmFragment extends BaseDialogFragment {
    private IContinueBuyConfirm mContinueBuyConfirm;

    public static ContinueBuyConfirmFragment newInstance() {
        ContinueBuyConfirmFragment purchaseConfirmFragment = new ContinueBuyConfirmFragment();
        return purchaseConfirmFragment;
    }

    public void setContinueBuyConfirmListener(IContinueBuyConfirm continueBuyConfirm){
        mContinueBuyConfirm = continueBuyConfirm;
    }

    @Override
    protected void getIntentData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.continue_buy_confirm_layout;
    }

    @Override
    protected void initUI(View contentView) {

    }

    @Override
    protected void setAction() {

    }

    @Override
    protected int setDialogButton() {
        return 3;
    }

    @Override
    protected void confirmOperate() {
        if (mContinueBuyConfirm != null){
            mContinueBuyConfirm.callContinueBuyConfirm();
            // Clearing the listener makes a second confirm press do nothing, so the callback fires
            // at most once per listener set.
            mContinueBuyConfirm = null;
        }
    }

    /**
     * Implemented by the caller to run the continued purchase after the user confirms.
     */
    public interface IContinueBuyConfirm{
        void callContinueBuyConfirm();
    }
}
