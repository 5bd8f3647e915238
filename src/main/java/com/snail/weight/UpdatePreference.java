/*
 * Two-state preference that shows the new_image icon on each bind only when setNeedUpdate(true)
 * was called and the persisted boolean is true or absent.
 */
package com.snail.weight;

import android.content.Context;
import android.preference.CheckBoxPreference;
import android.preference.TwoStatePreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import cn.pelrito.youtui.R;

public class UpdatePreference extends TwoStatePreference{

    private ImageView mNewImageView;
    private boolean mNeedUpdate = false;
    CheckBoxPreference p;
    
    public UpdatePreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public UpdatePreference(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UpdatePreference(Context context) {
        this(context, null);
    }

    public void setNeedUpdate(boolean flag){
        mNeedUpdate = flag;
    }
    
    @Override
    protected void onBindView(View view) {
        
        super.onBindView(view);

        mNewImageView = (ImageView)view.findViewById(R.id.new_image);

        // getPersistedBoolean(true) yields true when nothing is stored or the preference is not
        // persistent, so a flagged update shows the icon by default. setNeedUpdate does not
        // rebind, so a change appears on the next bind.
        if(mNeedUpdate && getPersistedBoolean(true)){
          mNewImageView.setVisibility(View.VISIBLE);
        }else{
          mNewImageView.setVisibility(View.GONE);
        }
    }
}
