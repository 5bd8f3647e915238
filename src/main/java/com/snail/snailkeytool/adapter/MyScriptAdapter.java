/*
 * Lists the user's scripts as an expandable list. Each script is a group row with its title image,
 * name, pixel size, remaining validity and an optional delete checkbox, plus one child row of
 * action buttons. setDeleteStatus turns on a delete mode that shows the checkboxes; in that mode
 * their changes are written back into each script and the list is redrawn. The child buttons carry
 * their script in the view tag and go through one shared listener to the ScriptAction set by the
 * caller; with no ScriptAction set, clicks do nothing. The days remaining choose the validity
 * label and background, and whether the child row offers delete or run.
 */
package com.snail.snailkeytool.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.snail.snailkeytool.R;
import com.snail.snailkeytool.bean.game.Scripts.ScriptPicPath;
import com.snail.snailkeytool.bean.home.MyScript.MyScriptData;
import com.snail.snailkeytool.manage.ImageLoaderManager;
import com.snail.weight.UpPullExpandListView;

import java.util.List;

public class MyScriptAdapter extends BaseExpandableListAdapter {
	/**
	 * Read only by itemClickListener, which marks list rows as checked.
	 */
	private UpPullExpandListView mUpPullExpandListView;
	private List<MyScriptData> mMyScriptDatas;
	private boolean mDeleteStatus=false;
	private ScriptAction mScriptAction;
	public MyScriptAdapter(UpPullExpandListView upPullExpandListView,List<MyScriptData> myScriptDatas){
		mUpPullExpandListView=upPullExpandListView;
		mMyScriptDatas=myScriptDatas;
	}
	/**
	 * The list does not redraw here; the new mode appears once group rows are bound again.
	 */
	public void setDeleteStatus(boolean deleteStatus){
		mDeleteStatus=deleteStatus;
	}
	
	public boolean getDeleteStatus(){
		return mDeleteStatus;
	}

	public void setScriptAction(ScriptAction scriptAction){
		mScriptAction=scriptAction;
	}
	@Override
	public int getGroupCount() {
		return mMyScriptDatas.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mMyScriptDatas.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return mMyScriptDatas.get(groupPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Mixes group and child position into one id. For example, group 2, child 0 gives
		// 2*10008+0 = 20016; with one child per group, each id is a distinct multiple of 10008.
		return groupPosition*10008+childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		ViewGroupHolder viewGroupHolder;
		if(convertView==null){
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.myscript_group_item, null);
			viewGroupHolder = new ViewGroupHolder();
			viewGroupHolder.icon=(ImageView)convertView.findViewById(R.id.icon);
			viewGroupHolder.txtName=(TextView)convertView.findViewById(R.id.myscript_group_name);
			viewGroupHolder.txtPixel=(TextView)convertView.findViewById(R.id.myscript_group_pixel);
			viewGroupHolder.txtValidTime=(TextView)convertView.findViewById(R.id.myscript_valid_time);
			viewGroupHolder.checkDelete=(CheckBox)convertView.findViewById(R.id.checkBox);
			// One shared listener is attached once per new row; it finds its group through the
			// checkbox tag that is set on every bind.
			viewGroupHolder.checkDelete.setOnCheckedChangeListener(onCheckedChangeListener);
			convertView.setTag(viewGroupHolder);
		}else{
			viewGroupHolder=(ViewGroupHolder)convertView.getTag();
		}
		// The tag is updated before setChecked below. Any checked-change callback it fires then
		// resolves to this row's script, not the one the recycled view showed last.
		viewGroupHolder.checkDelete.setTag(groupPosition);
		MyScriptData data=mMyScriptDatas.get(groupPosition);
		if(mDeleteStatus){
			viewGroupHolder.checkDelete.setVisibility(View.VISIBLE);
			// setChecked fires the listener only when the state actually changes. The listener
			// then stores the same value and requests a redraw.
			viewGroupHolder.checkDelete.setChecked(data.isChecked());
		}else{
			viewGroupHolder.checkDelete.setVisibility(View.GONE);
		}
		viewGroupHolder.txtName.setText(data.getsScriptName());
		viewGroupHolder.txtPixel.setText(String.format(parent.getResources().getString(R.string.apply_pixel),data.getcPixel()));
		String validTime;
		int time=data.getDays();
		// Days of 0 or less show the overdue text on valid_time_2, more than 3 use valid_time_0,
		// and 1 to 3 use valid_time_1. For example, 3 days gives valid_time_1 and 4 days gives
		// valid_time_0.
		if(time<=0){
			validTime=parent.getResources().getString(R.string.overdue);
			viewGroupHolder.txtValidTime.setBackgroundResource(R.drawable.valid_time_2);
		}else if(time>3){
			validTime=String.format(parent.getResources().getString(R.string.validtime),time);
			viewGroupHolder.txtValidTime.setBackgroundResource(R.drawable.valid_time_0);
		}else{
			validTime=String.format(parent.getResources().getString(R.string.validtime),time);
			viewGroupHolder.txtValidTime.setBackgroundResource(R.drawable.valid_time_1);
		}
		viewGroupHolder.txtValidTime.setText(validTime);
		String picUrl = null;
		ScriptPicPath scriptPicPath = data.getcPicPath();
		// Only the first title picture is used; with none, picUrl stays null and null is passed to
		// the loader. A null picture path object or a null title array throws here.
		if (scriptPicPath.getTitlePic().length > 0) {
			picUrl = "http://res.example/"
					+ scriptPicPath.getTitlePic()[0];
		}
		ImageLoaderManager.getInstace().getImageLoader(parent.getContext())
				.displayImage(picUrl, viewGroupHolder.icon,
						ImageLoaderManager.game_option);
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ViewChildHolder viewChildHolder;
		if(convertView==null){
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.myscript_child_item, null);
			viewChildHolder = new ViewChildHolder();
			viewChildHolder.scriptDelete=convertView.findViewById(R.id.myscript_delete);
			viewChildHolder.scriptRun=convertView.findViewById(R.id.myscript_run);
			viewChildHolder.scriptRenew=convertView.findViewById(R.id.myscript_renew);
			viewChildHolder.scriptReport=convertView.findViewById(R.id.myscript_report);
			viewChildHolder.scriptDetail=convertView.findViewById(R.id.myscript_detail);
			viewChildHolder.scriptShare=convertView.findViewById(R.id.myscript_share);

			viewChildHolder.scriptDelete.setOnClickListener(clickListener);
			viewChildHolder.scriptRun.setOnClickListener(clickListener);
			viewChildHolder.scriptRenew.setOnClickListener(clickListener);
			viewChildHolder.scriptReport.setOnClickListener(clickListener);
			viewChildHolder.scriptDetail.setOnClickListener(clickListener);
			viewChildHolder.scriptShare.setOnClickListener(clickListener);
			
			convertView.setTag(viewChildHolder);
		}else{
			viewChildHolder=(ViewChildHolder)convertView.getTag();
		}
		MyScriptData data=mMyScriptDatas.get(groupPosition);
		// Scripts with days above 0 offer run and hide delete; expired ones offer delete instead,
		// matching the overdue label in the group row.
		if(data.getDays()>0){
			viewChildHolder.scriptDelete.setVisibility(View.GONE);
			viewChildHolder.scriptRun.setVisibility(View.VISIBLE);
		}else{
			viewChildHolder.scriptDelete.setVisibility(View.VISIBLE);
			viewChildHolder.scriptRun.setVisibility(View.GONE);
		}
		// Each button carries the script so the shared clickListener can read it back. The tags
		// are reset on every bind because child views are recycled.
		viewChildHolder.scriptDelete.setTag(data);
		viewChildHolder.scriptRun.setTag(data);
		viewChildHolder.scriptRenew.setTag(data);
		viewChildHolder.scriptReport.setTag(data);
		viewChildHolder.scriptDetail.setTag(data);
		viewChildHolder.scriptShare.setTag(data);
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}
	View.OnClickListener itemClickListener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Expects an index stored under the tag_index key; a missing tag makes toString throw.
			// In delete mode it checks list position index+1.
			int position=Integer.parseInt(v.getTag(R.id.tag_index).toString());
			Toast.makeText(v.getContext(), ""+position, Toast.LENGTH_SHORT).show();
			if(mDeleteStatus){
				mUpPullExpandListView.setItemChecked(position+1, true);
			}
		}
	};
	CompoundButton.OnCheckedChangeListener onCheckedChangeListener=new CompoundButton.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// The group index comes from the tag set in getGroupView; changes made outside delete
			// mode are not stored.
			int position=Integer.parseInt(buttonView.getTag().toString());
			if(mDeleteStatus){
				MyScriptData data=mMyScriptDatas.get(position);
				data.setChecked(isChecked);
				// Redraws the list so the rows reflect the stored checked state.
				MyScriptAdapter.this.notifyDataSetChanged();
			}
		}
	};
	private static class ViewGroupHolder{
		public ImageView icon;
		public TextView txtName;
		public TextView txtPixel;
		public TextView txtValidTime;
		public CheckBox checkDelete;
	}
	private static class ViewChildHolder{
		public View scriptDelete;
		public View scriptRun;
		public View scriptRenew;
		public View scriptReport;
		public View scriptDetail;
		public View scriptShare;
	}
	/**
	 * Serves all six child buttons and picks the action by view id. The script comes from the tag
	 * set in getChildView.
	 */
	private View.OnClickListener clickListener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if(mScriptAction!=null){
				MyScriptData data=(MyScriptData) v.getTag();
				switch (v.getId()) {
				case R.id.myscript_delete:
					mScriptAction.onClickDelete(data);
					break;
				case R.id.myscript_run:
					mScriptAction.onClickRun(data);	
					break;
				case R.id.myscript_renew:
					mScriptAction.onClickRenew(data);
					break;
				case R.id.myscript_report:
					mScriptAction.onClickReport(data);
					break;
				case R.id.myscript_detail:
					mScriptAction.onClickDetail(data);
					break;
				case R.id.myscript_share:
					mScriptAction.onClickShare(data);
					break;
				default:
					break;
				}
			}
		}
	};
	/**
	 * Callbacks for the six child-row buttons; each receives the script whose row was clicked.
	 */
	public static interface ScriptAction{
		public void onClickDelete(MyScriptData data);
		public void onClickRun(MyScriptData data);
		public void onClickRenew(MyScriptData data);
		public void onClickReport(MyScriptData data);
		public void onClickDetail(MyScriptData data);
		public void onClickShare(MyScriptData data);
	}
}
