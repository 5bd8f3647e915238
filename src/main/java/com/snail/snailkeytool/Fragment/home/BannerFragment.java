/*
 * Shows one banner slide, a remote image with a title, and opens the game detail screen when the
 * slide is tapped. onViewCreated binds the two views and reads the image URL, title and game id
 * from the argument bundle. It captures the game id in a click listener on the whole root view and
 * then calls updata to fill the views. updata can also be called again later with new values.
 */
package com.snail.snailkeytool.Fragment.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.snail.snailkeytool.Fragment.BaseFragment;
import com.snail.snailkeytool.R;
import com.snail.snailkeytool.activity.GameInfoActivity;
import com.snail.snailkeytool.manage.ImageLoaderManager;
import com.snail.snailkeytool.utils.NetworkUtils;

public class BannerFragment extends BaseFragment {

    /**
     * Keys for the argument bundle; GAME_ID is also the extra name under which the id is handed to
     * GameInfoActivity.
     */
    public static final String IMAGE_URL = "image_url";
    public static final String TITLE = "title";
    public static final String GAME_ID = "game_id";

    private ImageView mImageView;
    private TextView mTextView;

    public static BannerFragment newInstance() {
        BannerFragment bannerFragment = new BannerFragment();
        return bannerFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_banner, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mImageView = (ImageView) view.findViewById(R.id.head_image);
        mTextView = (TextView) view.findViewById(R.id.head_title);
        Bundle bundle = getArguments();
        final String imageUrl = bundle.getString(IMAGE_URL);
        final String title = bundle.getString(TITLE);
        // getInt returns 0 when the key is absent, so a bundle without a game id yields 0 and the
        // tap below does nothing.
        final int gameId = bundle.getInt(GAME_ID);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored without a network connection, and the user is not told why.
                if (!NetworkUtils.isNetworkAvailable(getActivity())){
                    return;
                }
                // Only a non-zero id opens the detail screen, so a banner without a game is inert.
                if (gameId != 0){
                    Intent intent = new Intent(getActivity(), GameInfoActivity.class);
                    intent.putExtra(GAME_ID, gameId);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
            }
        });
        updata(imageUrl, title);
    }

    /**
     * The null checks make a call before onViewCreated has bound the views a no-op, so nothing is
     * stored for later display.
     */
    public void updata(String imageUrl, String title) {
        if (mTextView != null) {
            mTextView.setText(title);
        }
        if (mImageView != null) {
            ImageLoaderManager.getInstace().getImageLoader(getActivity()).displayImage(imageUrl, mImageView, ImageLoaderManager.banner_option);
        }
    }
}
