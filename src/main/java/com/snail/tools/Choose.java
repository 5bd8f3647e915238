/*
 * Shows a title and a list of options as buttons in a dialog fragment. Tapping one finds its
 * index, hands it to the native side through NativeCallback.radioInfo, wakes that side with
 * notifySema and finishes the host activity. newInstance stores the title and options in the
 * arguments bundle and onViewCreated reads them back, so the fragment must be built through
 * newInstance.
 */
package com.snail.tools;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.snail.callback.NativeCallback;

public class Choose extends DialogFragment {

	public static final String TITLE = "title";
	public static final String CONTENT = "content";

	private TextView mTitleView;
	private ListView mListView;
	private String[] content;

	public static Choose newInstance(String title, String[] content) {
		Choose fragment = new Choose();
		// No system title bar, since the layout has its own title view.
		fragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
		Bundle bundle = new Bundle();
		bundle.putString(TITLE, title);
		bundle.putStringArray(CONTENT, content);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.choose, null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mTitleView = (TextView) view.findViewById(R.id.title);
		mListView = (ListView) view.findViewById(R.id.list);
		Bundle bundle = getArguments();
		String title = bundle.getString(TITLE);
		// Must not be null: the adapter reads its length and entries directly.
		this.content = bundle.getStringArray(CONTENT);

		mTitleView.setText(title);
		mListView.setAdapter(new ChooseAdapter());
	}

	private class ChooseAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return content.length;
		}

		@Override
		public Object getItem(int position) {
			return content[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.choose_item, null);
				viewHolder = new ViewHolder();
				viewHolder.item = (Button) convertView
						.findViewById(R.id.button);
				// The listener is made once per inflated row and stays with it when the row is
				// reused, so it reads the button's current text instead of keeping a position.
				View.OnClickListener listener = new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String selectValue = ((Button) v).getText().toString();
						int len = content.length;
						// 找到所选项的下标并通知native层
						for (int i = 0; i < len; i++) {
							// The first equal entry wins, so duplicate labels report the lowest
							// index: with content {"A", "B", "A"}, tapping the third button sends
							// 0.
							if (selectValue.equals(content[i])) {
								// With no radioInfo, no index is sent but the activity still
								// finishes below.
								if (NativeCallback.radioInfo != null) {
									NativeCallback.radioInfo.setIndex(i);
									NativeCallback.radioInfo.notifySema();
								}
								break;
							}
						}
						// Ends the host activity on any tap, even if no match was found.
						getActivity().finish();
					}
				};
				viewHolder.item.setOnClickListener(listener);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// Text is set on every call because a reused row still shows its previous label.
			viewHolder.item.setText(content[position]);
			return convertView;
		}

		class ViewHolder {
			public Button item;
		}

	}

}
