/*
 * Builds a dialog whose body is a subclass layout placed inside a shared frame with confirm and
 * cancel buttons. onCreateView calls the subclass hooks in a fixed order: getIntentData first,
 * then getLayoutId to inflate the content, then setDialogButton to choose which buttons show, and
 * last initUI and setAction once the content view exists. onCreate removes the title bar before
 * any view is built.
 */
package com.snail.snailkeytool.Fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.snail.snailkeytool.R;

/**
 * Dialog frame with cancel and confirm buttons below the content of getLayoutId(). Subclasses
 * fill in the content; confirm calls confirmOperate and then closes, cancel only closes.
 */
public abstract class BaseDialogFragment extends DialogFragment {

    /** setDialogButton flag: show the cancel button */
    private static final int BUTTON_CANCEL = 1;
    /** setDialogButton flag: show the confirm button */
    private static final int BUTTON_CONFIRM = 2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_TITLE with theme 0 drops the window title and keeps the default dialog theme,
        // so only the shared layout is visible.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Runs before any view is inflated, so values it reads are ready for getLayoutId,
        // setDialogButton, initUI and setAction.
        getIntentData();

        View view = inflater.inflate(R.layout.base_dialog_layout, container, false);
        FrameLayout contentLayout = (FrameLayout) view.findViewById(R.id.base_dialog_content);
        // The frame is passed only so layout params are resolved against it; attachToRoot is
        // false, so the view is added explicitly on the next line.
        View contentView = inflater.inflate(getLayoutId(), contentLayout, false);
        contentLayout.addView(contentView);

        // Read as a bit mask: 1 shows cancel and 2 shows confirm, so 3 shows both, 2 shows only
        // confirm and 0 hides both.
        int dialogButton = setDialogButton();
        View confirmButton = view.findViewById(R.id.base_dialog_confirm);
        View cancelButton = view.findViewById(R.id.base_dialog_cancel);
        confirmButton.setVisibility((dialogButton & BUTTON_CONFIRM) != 0 ? View.VISIBLE : View.GONE);
        cancelButton.setVisibility((dialogButton & BUTTON_CANCEL) != 0 ? View.VISIBLE : View.GONE);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // confirmOperate runs before dismiss, so it can still read the dialog's views.
                confirmOperate();
                dismiss();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // initUI receives only the content view, so subclasses look up their controls there and
        // not in the shared frame.
        initUI(contentView);
        setAction();
        return view;
    }

    /**
     * 读取传入的参数
     */
    protected abstract void getIntentData();

    /**
     * 对话框内容的布局
     */
    protected abstract int getLayoutId();

    /**
     * 初始化内容中的控件
     */
    protected abstract void initUI(View contentView);

    /**
     * 设置控件的事件
     */
    protected abstract void setAction();

    /**
     * 显示的按钮：1 只有取消，3 确定和取消
     */
    protected abstract int setDialogButton();

    /**
     * 点击确定时的操作，之后对话框关闭
     */
    protected abstract void confirmOperate();
}
