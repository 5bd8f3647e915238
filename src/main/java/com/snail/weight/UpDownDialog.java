package com.snail.weight;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Dialog at the bottom of the screen showing the layout given to showDialog. However it is
 * closed, the host gets showCommonLayout() so it can show its own bar again.
 */
public class UpDownDialog extends Dialog {

    public UpDownDialog(Context context, final ShowCommonLayout showCommonLayout) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(true);
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                showCommonLayout.showCommonLayout();
            }
        });
    }

    /**
     * 显示对话框
     *
     * @param layout 对话框内容的布局
     * @param x      距底部居中位置的横向偏移
     * @param y      距底部的纵向偏移
     */
    public void showDialog(int layout, int x, int y) {
        setContentView(layout);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.x = x;
        params.y = y;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        show();
    }

    public interface ShowCommonLayout {
        void showCommonLayout();
    }
}
