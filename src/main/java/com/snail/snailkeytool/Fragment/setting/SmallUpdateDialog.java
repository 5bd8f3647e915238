/*
 * Shows a cancelable, title-less update prompt with the app name and version, text supplied by the
 * host or a default new-version message, an ignore button, an update button and a checkbox. Ignore
 * only closes the dialog. Update closes it and calls updating() on the host activity named by
 * fromWhere. Every checkbox change is forwarded to a SetCheckedInterface listener. Hosts call
 * newInstance(), then setFromWhere, setUpdateContent and setListener before showing it. After
 * recreation, fromWhere and updateContent come back from the saved Bundle, and the listener is
 * taken back from the activity when it implements the interface.
 */
package com.snail.snailkeytool.Fragment.setting;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.snail.snailkeytool.R;
import com.snail.snailkeytool.activity.MainActivity;
import com.snail.snailkeytool.activity.SettingActivity;
import com.snail.snailkeytool.utils.Utils;

/**
 * 更新小提示框
 */
public class SmallUpdateDialog extends DialogFragment implements View.OnClickListener,CompoundButton.OnCheckedChangeListener{

    private TextView title;
    private TextView content;
    private TextView ignore;
    private TextView update;
    private CheckBox cb_check;
    /**
     * Selects both which activity type onClick casts getActivity() to and whether the checkbox is
     * shown ("SettingActivity" hides it).
     */
    private String fromWhere;
    private String filePath;
    private String updateContent;
    /**
     * onCheckedChanged calls this without a null check, so it must be set, by setListener or by
     * the recovery in onCreate, before the checkbox can be tapped.
     */
    private SetCheckedInterface theListener;
    /**
     * 版本号对话框的接口
     */
    public static interface SetCheckedInterface{
        /**
         * Receives the checkbox's new state on every change; the dialog itself does nothing else
         * with the state.
         */
        public void setChecked(boolean ischeck);
    }

    /**
     * 请求来源
     * @param fromWhere String
     */
    public void setFromWhere(String fromWhere){
        this.fromWhere = fromWhere;
    }

    /**
     * 设置更新后文件所在路径
     * @param filePath String
     */
    public void setFilePath(String filePath){
        this.filePath = filePath;
    }

    /**
     * 构造函数
     * @return SmallUpdateDialog
     */
    public static SmallUpdateDialog newInstance() {
        SmallUpdateDialog dialogFragment = new SmallUpdateDialog();
        dialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        // Unlike BigUpdateDialog, cancelling is left at the DialogFragment default, so the back
        // key or an outside touch can also close this prompt without notifying the host.
        return dialogFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recreated by the system, e.g. on rotation, the dialog takes back what its host set; the
        // listener is the host, the only caller of setListener.
        if(savedInstanceState != null){
            fromWhere = savedInstanceState.getString("fromWhere");
            updateContent = savedInstanceState.getString("updateContent");
            // The listener is recovered only when the activity implements the interface; otherwise
            // it stays null after recreation.
            if(getActivity() instanceof SetCheckedInterface){
                theListener = (SetCheckedInterface)getActivity();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only these two strings are saved; the listener is recovered from the activity instead of
        // the Bundle.
        outState.putString("fromWhere", fromWhere);
        outState.putString("updateContent", updateContent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_small_update_dialog, null);

        title = (TextView)view.findViewById(R.id.title);
        content = (TextView)view.findViewById(R.id.tv_content);
        ignore = (TextView)view.findViewById(R.id.ignore);
        update = (TextView)view.findViewById(R.id.update);
        cb_check = (CheckBox)view.findViewById(R.id.cb_check);
        // When the dialog is opened from the settings screen the checkbox is removed from the
        // layout, so it cannot be tapped and setChecked is never called from there.
        if("SettingActivity".equals(fromWhere)){
            cb_check.setVisibility(View.GONE);
        }

        // init needs the views looked up above, including cb_check, to attach its listeners.
        init();

        return view;
    }

    private void init(){
        String versionName = Utils.getAppVersionName(getActivity());
        versionName = getResources().getString(R.string.software_name) + versionName;
        title.setText(versionName);
        // A null or empty text is replaced by the default message and kept in updateContent, so
        // the default is what gets saved on recreation.
        if(TextUtils.isEmpty(updateContent)){
            updateContent = getActivity().getResources().getString(R.string.you_have_a_new_one);
        }
        content.setText(updateContent);
        ignore.setOnClickListener(this);
        update.setOnClickListener(this);
        // The change listener is attached after inflation, so the checkbox's initial state from
        // the layout does not trigger setChecked; only a user change does.
        cb_check.setOnCheckedChangeListener(this);
    }

    public void setUpdateContent(String updateContent){
        this.updateContent = updateContent;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    public void setListener(SetCheckedInterface theListener){
        this.theListener = theListener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.update:
                dismiss();
                if(fromWhere != null){
                    // The literal is compared first, so an unexpected fromWhere leads to no cast,
                    // and the update button then only closes the dialog.
                    if("MainActivity".equals(fromWhere)){
                        ((MainActivity)getActivity()).updating();
                    }else if("SettingActivity".equals(fromWhere)){
                        ((SettingActivity)getActivity()).updating();
                    }
                }
                break;
            case R.id.ignore:
                // Ignoring closes the prompt without telling the host; the only signal the host
                // gets from this choice is whatever setChecked already reported.
                dismiss();
                break;
            default:
                break;
        }

    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // b is the new checked state, passed through unchanged.
        theListener.setChecked(b);
    }
}
