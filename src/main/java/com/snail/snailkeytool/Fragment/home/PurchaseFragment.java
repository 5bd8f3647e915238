package com.snail.snailkeytool.Fragment.home;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.snail.snailkeytool.Fragment.BaseDialogFragment;
import com.snail.snailkeytool.R;

/**
 * 选择支付方式的购买对话框
 */
public class PurchaseFragment extends BaseDialogFragment {
    private String mRequestParams;
    private String mOrderNo;
    private Button mAlipayButton;
    private Button mYunpayButton;
    private TextView mYunpayPromptText;

    public static PurchaseFragment newInstance(String requestParams, String orderNo) {
        PurchaseFragment purchaseFragment = new PurchaseFragment();
        Bundle bundle = new Bundle();
        bundle.putString("requestParams", requestParams);
        bundle.putString("orderNo", orderNo);
        purchaseFragment.setArguments(bundle);
        return purchaseFragment;
    }

    @Override
    public void getIntentData() {
        mRequestParams = getArguments().getString("requestParams");
        mOrderNo = getArguments().getString("orderNo");
    }

    @Override
    public int getLayoutId() {
        return R.layout.purchase_content_layout;
    }

    @Override
    public void initUI(View view) {
        mAlipayButton = (Button) view.findViewById(R.id.button_zhifubao);
        mYunpayButton = (Button) view.findViewById(R.id.button_yunbi);
        mYunpayPromptText = (TextView) view.findViewById(R.id.text_purchase_yunbi_prompt);
    }

    @Override
    public void setAction() {
        mAlipayButton.setOnClickListener(mClickListener);
        mYunpayButton.setOnClickListener(mClickListener);
    }

    @Override
    public int setDialogButton() {
        return 1;
    }

    @Override
    public void confirmOperate() {

    }

    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.button_zhifubao:
                    Toast.makeText(getActivity(), "该功能正在开发中", Toast.LENGTH_SHORT).show();
                    break;
                case R.id.button_yunbi:
                    // 开发中
                    Toast.makeText(getActivity(), "该功能正在开发中", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };
}
