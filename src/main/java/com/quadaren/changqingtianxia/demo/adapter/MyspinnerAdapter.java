/*
 * A dropdown adapter that lists the Group entries for a Classificationfragment. Position 0 always
 * shows a fixed "all dishes" label and on tap requests the full dish list. Every other position
 * shows its group's name and asks the fragment to select that group. Each bind stores the group
 * and position as tags, and the click listener reads them back, so recycled rows act on the row
 * currently shown.
 */
package com.quadaren.changqingtianxia.demo.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadaren.changqingtianxia.demo.R;
import com.quadaren.changqingtianxia.demo.fragment.Classificationfragment;
import com.quadaren.changqingtianxia.demo.model.entity.Group;
import com.quadaren.changqingtianxia.demo.view.ListViewForScrollView;

import java.util.ArrayList;

import xtom.frame.XtomAdapter;

public class MyspinnerAdapter extends XtomAdapter {
	private Classificationfragment mContext;
	private ArrayList<Group> grouplist;
	private ListViewForScrollView mListView;
	private int size;
	
	public MyspinnerAdapter(Classificationfragment mContext,
			ArrayList<Group> grouplist, ListViewForScrollView mListView) {
		super(mContext);
		this.mContext = mContext;
		this.grouplist = grouplist;
		this.mListView = mListView;
		// grouplist must be non-null because its size is read here and in getCount.
		size = grouplist.size();
	}

	@Override
	public int getCount() {
		return grouplist.size();
	}

	@Override
	public Object getItem(int position) {
		return grouplist.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is simply the position.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		// Text and tags are set on every call, for a new and a recycled view alike, so it shows
		// and selects this row's group and position.
		if(convertView==null){
			convertView = LayoutInflater.from(mContext.getActivity()).inflate(
					R.layout.dropdown_items, null);
			ViewHolder holder = new ViewHolder();
			findViewText(holder, convertView);
			convertView.setTag(R.id.TAG, holder);
		}
		Group g = grouplist.get(position);
		ViewHolder holder = (ViewHolder) convertView.getTag(R.id.TAG);
		// Position 0 shows the fixed label whatever group sits at index 0, although that group is
		// still fetched and tagged.
		if(position==0){
			setDataText(holder);
		}else{
			setDataText(holder, g);
		}
		convertView.setTag(R.id.position, position);
		convertView.setTag(g);
		// A new listener is attached on every bind; it relies only on the tags, not on captured
		// variables.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Group g  = (Group) v.getTag();
				int group_position = (Integer) v.getTag(R.id.position);
				if(group_position==0){//查询全部菜品
					// Both branches reset the fragment's count to 0 before issuing their query.
					mContext.setCount(0);
					mContext.getFoodList1(0);
				}else{//查询对应种类的菜品
					mContext.setCount(0);
					// Any non-zero position passes its tagged Group to selectFood with two zero
					// arguments.
					mContext.selectFood(g,0,0);
				}		
			}
		});
		return convertView;
	}

	private void setDataText(ViewHolder holder) {
		holder.group_name.setText("全部美食");
	}

	private void setDataText(ViewHolder holder, Group g) {
		holder.group_name.setText(g.getGroup_name());
	}

	private void findViewText(ViewHolder holder, View view) {
		holder.group_name = (TextView) view.findViewById(R.id.dropdown_item_text);
	}

	private static class ViewHolder{
		TextView group_name;
	}
}
