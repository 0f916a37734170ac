/*
 * Shows a list of Notice entries in a NoticeActivity, one item_notice row per notice with its
 * registration date and content. getView inflates or reuses a row, findViewText caches its two
 * text views in a ViewHolder, and setDataText writes the notice into them.
 */
package com.quadaren.changqingtianxia.demo.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.quadaren.changqingtianxia.demo.R;
import com.quadaren.changqingtianxia.demo.activity.NoticeActivity;
import com.quadaren.changqingtianxia.demo.model.entity.Notice;

import java.util.ArrayList;

import xtom.frame.XtomAdapter;

public class NoticeListAdapter extends XtomAdapter{
	private int size;
	private float downX,upX;
	private NoticeActivity mContext;
	private ListView mListView;
	private ArrayList<Notice> noticeList;
	private View view;
	private static final int VIEWTYPE1 = 0;
	private static final int VIEWTYPE2 = 1;
	/**
	 * The notice list must not be null, since its size is read here.
	 */
	public NoticeListAdapter(NoticeActivity context,ArrayList<Notice>noticeList,ListView mListView) {
		super(context);
		this.noticeList=noticeList;
		this.mListView=mListView;
		this.mContext=context;
		size=noticeList.size();
		
	}

	public int getCount() {
		// A null list gives zero rows.
		return  noticeList==null?0:noticeList.size() ;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}


	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		ViewHolder holder = null;
		// Data is bound when a row is inflated and again when it is recycled, and the row is
		// tagged with both the Notice and the holder.
		if (convertView == null) {
			convertView=LayoutInflater.from(mContext).inflate(R.layout.item_notice, null);
			Notice n=noticeList.get(position);
			holder = new ViewHolder();
			findViewText(holder, convertView);
			setDataText(holder, n);
			convertView.setTag(n);
			convertView.setTag(R.id.TAG,holder);
		} else {
			Notice n=noticeList.get(position);
			// The holder comes back from the R.id.TAG key, which is kept apart from the plain tag
			// holding the Notice.
			setDataText((ViewHolder) convertView.getTag(R.id.TAG), n);
			convertView.setTag(n);
		}
		
		return convertView;
	}


	/**
	 * Holds the two text views, found once per inflated row.
	 */
	public static class ViewHolder {
		TextView notice_time,notice_content;
	}

	private void setDataText(ViewHolder holder, Notice n) {
		// The registration date is shown as the string it is, with no date formatting.
		holder.notice_time.setText(n.getRegdate());
		holder.notice_content.setText(n.getContent());
	}
	
	private void findViewText(ViewHolder holder, View view) {
		holder.notice_time = (TextView) view.findViewById(R.id.notice_time);
		holder.notice_content = (TextView) view.findViewById(R.id.notice_content);

	}

	
}
