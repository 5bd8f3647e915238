/*
 * Shows one banner image and title from its arguments. When the banner is tapped with the network
 * available, it opens GiftInfoActivity, but only for banners of content type "1" that carry a
 * non-zero game id. Arguments must be set before the view is created, since getArguments() is read
 * without a null check. The constants name the argument keys, and IMAGE_URL also serves as a
 * marker value that selects a bundled drawable instead of a download.
 */
package com.snail.snailkeytool.Fragment.gift;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.snail.snailkeytool.Fragment.BaseFragment;
import com.snail.snailkeytool.R;
import com.snail.snailkeytool.activity.GiftInfoActivity;
import com.snail.snailkeytool.manage.ImageLoaderManager;
import com.snail.snailkeytool.utils.NetworkUtils;
import com.snail.tools.utils.Snail_Log;

public class GiftBannerFragment extends BaseFragment {

	/**
	 * Also used as a value: an image_url equal to this string shows R.drawable.moregift.
	 */
	public static final String IMAGE_URL = "image_url";
	public static final String GAME_ID = "game_id";
	public static final String CONTENT_TYPE = "content_type";
	public static final String TITLE = "title";
	private TextView mTextView;

	private ImageView mImageView;

	public static GiftBannerFragment newInstance() {
		GiftBannerFragment giftBannerFragment = new GiftBannerFragment();
		return giftBannerFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_banner, null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mImageView = (ImageView) view.findViewById(R.id.head_image);
		mTextView = (TextView) view.findViewById(R.id.head_title);
		Bundle bundle = getArguments();
		String url = bundle.getString("image_url");
		// Relative paths get the resource host prefixed, here, so that the gift page is handed the
		// address shown. The "image_url" marker, values starting with "http", including https, and
		// null or empty values pass through unchanged.
		if (!TextUtils.isEmpty(url) && !url.startsWith("http") && !url.equals(IMAGE_URL)) {
			url = "http://res.gamebox.example/" + url;
		}
		final String imageUrl = url;
		final String title = bundle.getString("title");
		final String contentType = bundle.getString("content_type");
		// getInt returns 0 when game_id is absent, which turns the click into a no-op.
		final int gameId = bundle.getInt("game_id");

		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (NetworkUtils.isNetworkAvailable(getActivity())) {
					// Only the exact value "1" passes; the equals check already rejects null and
					// empty values.
					if(contentType!=null &&!"".equals(contentType)&& "1".equals(contentType)){
						if(gameId!=0){
							Intent intent = new Intent(getActivity(), GiftInfoActivity.class);
							intent.putExtra("game_id", gameId);
							intent.putExtra("image_url", imageUrl);
							intent.putExtra("title", title);
							startActivity(intent);
							getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
						}
						
					}
				}
			}
		});

		// Runs after the click listener is set; mImageView and mTextView were looked up above, so
		// the null checks in updata only matter for a layout missing those ids.
		updata(imageUrl, title);
	}

	private void updata(String imageUrl, String title) {

		if (mTextView != null) {
			mTextView.setText(title);
		}


		if (mImageView != null) {
			Snail_Log.d("IMAGE_URL", String.valueOf(imageUrl));
			// Any other value, including null, goes to the image loader with banner_option.
			if (imageUrl != null && imageUrl.equals(IMAGE_URL)) {
				mImageView.setImageResource(R.drawable.moregift);
			} else {
				ImageLoaderManager.getInstace()
						.getImageLoader(getActivity())
						.displayImage(imageUrl, mImageView, ImageLoaderManager.banner_option);
			}
		}
	}

}
