/*
 * Shows gift details in a dialog with no title bar: getInstance packs three strings into the
 * fragment's arguments, onCreateView sets up the dialog window and inflates the layout, and
 * onViewCreated copies the strings into text views and makes the confirm button dismiss.
 * onViewCreated reads the arguments, so the fragment is expected to come from getInstance.
 */
package com.snail.snailkeytool.bean.gift;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.snail.snailkeytool.R;

public class GiftDetailDialogFragment extends DialogFragment {

    /**
     * Keys "detail", "rules" and "time" must match those read in onViewCreated; kept as arguments,
     * they survive when the system rebuilds the fragment.
     */
    public static GiftDetailDialogFragment getInstance(String detail,String rules,String time){
        GiftDetailDialogFragment fragment=new GiftDetailDialogFragment();
        Bundle bundle=new Bundle();
        bundle.putString("detail",detail);
        bundle.putString("rules",rules);
        bundle.putString("time",time);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Must run before the dialog's content is set, which is why it sits here ahead of
        // inflation.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A fully transparent colour, so only the layout's own background shows.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return inflater.inflate(R.layout.fragment_gift_detail,null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView txtTitle = (TextView) view.findViewById(R.id.gift_detail_dialog_title);
        TextView txtGiftDetail=(TextView)view.findViewById(R.id.new_gift_intro_detail);
        TextView txtGiftRules=(TextView)view.findViewById(R.id.new_gift_intro_rules);
        TextView txtVaildTime=(TextView)view.findViewById(R.id.new_gift_intro_vaildTime);
        // getString with a default returns "" both when the key is missing and when null was
        // stored, so a null detail shows an empty field.
        txtGiftDetail.setText(getArguments().getString("detail",""));
        txtGiftRules.setText(getArguments().getString("rules",""));
        txtVaildTime.setText(getArguments().getString("time",""));
        Button btConfirm= (Button) view.findViewById(R.id.gift_confirm);
        btConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GiftDetailDialogFragment.this.dismiss();
            }
        });
    }
}
