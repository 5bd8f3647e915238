/*
 * Shows a title-less dialog that cannot be cancelled, with the app name and version as its title
 * and either the text given by the host or a default out-of-service message as its body. Its only
 * button closes the dialog and then calls updating() on the host activity named by fromWhere.
 * Hosts get an instance from newInstance(), then call setFromWhere and setUpdateContent before
 * showing it. Both strings are written to the saved-instance Bundle and read back in onCreate, so
 * a recreated dialog shows the same content and reaches the same host.
 */
package com.snail.snailkeytool.Fragment.setting;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.snail.snailkeytool.R;
import com.snail.snailkeytool.activity.MainActivity;
import com.snail.snailkeytool.activity.SettingActivity;
import com.snail.snailkeytool.utils.Utils;

/**
 * 已经过时的弹出框
 */
public class BigUpdateDialog extends DialogFragment implements View.OnClickListener{

    private TextView title;
    private TextView content;
    private TextView update;
    /**
     * Must be "MainActivity" or "SettingActivity" and must name the activity that actually hosts
     * the dialog, because onClick casts getActivity() to that type; null or any other value makes
     * the button only close the dialog.
     */
    private String fromWhere;
    private String updateContent;

    /**
     * 请求来源
     * @param fromWhere String
     */
    public void setFromWhere(String fromWhere){
        this.fromWhere = fromWhere;
    }

    /**
     * 构造函数
     * @return BigUpdateDialog
     */
    public static BigUpdateDialog newInstance() {
        BigUpdateDialog dialogFragment = new BigUpdateDialog();
        dialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE,0);
        // With cancelling off, neither the back key nor a touch outside closes the dialog, so the
        // update button's dismiss() is the only way out.
        dialogFragment.setCancelable(false);
        return dialogFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recreated by the system, e.g. on rotation, the dialog takes back what its host set.
        if(savedInstanceState != null){
            fromWhere = savedInstanceState.getString("fromWhere");
            updateContent = savedInstanceState.getString("updateContent");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones read in onCreate, or the values come back null after
        // recreation.
        outState.putString("fromWhere", fromWhere);
        outState.putString("updateContent", updateContent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_big_update_dialog, null);

        title = (TextView)view.findViewById(R.id.title);
        content = (TextView)view.findViewById(R.id.tv_content);
        update = (TextView)view.findViewById(R.id.update);

        // init writes into the three views, so it must run after they are looked up above.
        init();

        return view;
    }

    private void init(){
        String versionName = Utils.getAppVersionName(getActivity());
        // The version is appended with no separator; for example, a software_name of "Tool" and a
        // version of "2.0" give the title "Tool2.0".
        versionName = getResources().getString(R.string.software_name) + versionName;
        title.setText(versionName);
        // A null or empty text falls back to the default message, and the fallback is stored in
        // updateContent, so it is also what gets saved on recreation.
        if(TextUtils.isEmpty(updateContent)){
            updateContent = getActivity().getResources().getString(R.string.version_out_of_service_msg);
        }
        content.setText(updateContent);
        update.setOnClickListener(this);
    }

    public void setUpdateContent(String updateContent){
        this.updateContent = updateContent;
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
                    // The string literal is compared first, so a null fromWhere could not throw
                    // here; the outer null check only skips both comparisons.
                    if("MainActivity".equals(fromWhere)){
                        ((MainActivity)getActivity()).updating();
                    }else if("SettingActivity".equals(fromWhere)){
                        ((SettingActivity)getActivity()).updating();
                    }
                }
                break;
            default:
                break;
        }

    }
}
