/*
 * Asks whether to delete a gift, under a title built from the app name and version. newInstance
 * stores the callback, view id and gift in static fields, so all instances share them and the
 * latest call wins. Confirming dismisses the dialog and passes the stored view id and gift to
 * MyGiftAdapter.ClickCallBack.onButtonClick, while ignoring only dismisses.
 */
package com.snail.snailkeytool.Fragment.gift;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.snail.snailkeytool.R;
import com.snail.snailkeytool.adapter.MyGiftAdapter;
import com.snail.snailkeytool.bean.gift.MyGift;
import com.snail.snailkeytool.utils.Utils;

public class DeleteGiftDialog extends DialogFragment implements View.OnClickListener{


    private TextView title;
    private TextView content;
    private TextView ignore;// 忽略
    private TextView update;// 确认删除
    /**
     * Static, so showing another dialog replaces these values for any dialog still open.
     */
    private static MyGiftAdapter.ClickCallBack mCallBackS;
    private static int viewIdS;
    private static MyGift.MyGiftData dataS;
    private String updateContent;

    public  static DeleteGiftDialog newInstance(MyGiftAdapter.ClickCallBack mCallBack, int viewId, MyGift.MyGiftData data){
        DeleteGiftDialog dialogFragment = new DeleteGiftDialog();
        mCallBackS = mCallBack;
        viewIdS = viewId;
        dataS = data;
        // No-title style; theme 0 keeps the default theme.
        dialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        return  dialogFragment;
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recreated by the system (rotation, or a restart after the process ended), the dialog no
        // longer holds the list page and gift it asked about, so it closes and delete is tapped again.
        if(savedInstanceState != null){
            dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_delete_gift_dialog, null);
        title = (TextView) view.findViewById(R.id.title);
        content = (TextView) view.findViewById(R.id.tv_content);
        ignore = (TextView) view.findViewById(R.id.ignore);
        update = (TextView) view.findViewById(R.id.update);


        // init uses the TextViews found above, so it must run after the lookups.
        init();
        return view;
    }

    private void init(){
        String versionName = Utils.getAppVersionName(getActivity());  //获取版本号
        // The title is software_name followed directly by the version name, with no separator.
        versionName = getResources().getString(R.string.software_name)+ versionName;
        title.setText(versionName);
        // updateContent is only assigned here, so on first creation it is empty and gets the
        // delete prompt.
        if(!TextUtils.isEmpty(updateContent)){

        }else{
            updateContent = getActivity().getResources().getString(R.string.do_you_wanna_delete_the_gift);
        }
        content.setText(updateContent);
        ignore.setOnClickListener(this);
        update.setOnClickListener(this);
    }



    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState){
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void onDismiss(DialogInterface dialog){
        super.onDismiss(dialog);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.update:{
                // Dismisses before invoking the callback, so the callback runs while the dialog is
                // already closing.
                dismiss();
                mCallBackS.onButtonClick(viewIdS, dataS);
            }break;
            case R.id.ignore:{
                dismiss();
            }break;
            default:break;
        }
    }
}
