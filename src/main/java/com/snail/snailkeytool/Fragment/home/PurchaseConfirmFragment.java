package com.snail.snailkeytool.Fragment.home;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.snail.snailkeytool.Fragment.BaseDialogFragment;
import com.snail.snailkeytool.R;

/**
 * 购买确认对话框
 */
public class PurchaseConfirmFragment extends BaseDialogFragment {
    /** 显示在确认内容中的数值 */
    private int value;

    public static PurchaseConfirmFragment newInstance(int value) {
        PurchaseConfirmFragment purchaseConfirmFragment = new PurchaseConfirmFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("value", value);
        purchaseConfirmFragment.setArguments(bundle);
        return purchaseConfirmFragment;
    }

    @Override
    public void getIntentData() {
        value = getArguments().getInt("value");
    }

    @Override
    public int getLayoutId() {
        return R.layout.purchase_confirm_layout;
    }

    @Override
    public void initUI(View contentView) {
        TextView confirmText = (TextView) contentView.findViewById(R.id.purchase_confirm_content);
        String confirmContent = getActivity().getString(R.string.purchase_confirm_content, value);
        confirmText.setText(confirmContent);
    }

    @Override
    public void setAction() {

    }

    @Override
    public int setDialogButton() {
        return 3;
    }

    @Override
    public void confirmOperate() {

    }
}
