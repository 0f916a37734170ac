/*
 * Fills a ListView with recently viewed dishes, showing each one's name and price, and opens
 * DishDetailActivity for the tapped dish. getView inflates a row with a TextHolder on first use
 * and rebinds a recycled row. In both cases it tags the row with its Recent, so the click listener
 * can read back which dish was tapped. The context passed in must be a DishDetailActivity, since
 * the constructor casts it.
 */
package com.quadaren.changqingtianxia.demo.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quadaren.changqingtianxia.demo.R;
import com.quadaren.changqingtianxia.demo.activity.DishDetailActivity;
import com.quadaren.changqingtianxia.demo.model.entity.Recent;

import java.util.ArrayList;

import xtom.frame.XtomAdapter;

public class BrowsedListAdapter extends XtomAdapter {
	private ArrayList<Recent> recentlist;
	private ListView mListView;
	private DishDetailActivity mContext;
	private int size;

	/**
	 * Both the constructor and setList call size() on the list, so it must not be null there,
	 * while getCount still tolerates a null list.
	 */
	public BrowsedListAdapter(Context context, ArrayList<Recent> pull, ListView list) {
		super(context);
		this.recentlist = pull;
		this.mListView = list;
		mContext = (DishDetailActivity) context;
		size = pull.size();
	}

	public void setList(ArrayList<Recent> pull) {
		this.recentlist = pull;
		size = pull.size();
	}

	@Override
	public int getCount() {
		return recentlist == null ? 0 : recentlist.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		// The keyed tag R.id.TAG holds the holder and the plain tag holds the current Recent, so
		// the two never overwrite each other.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_browsedlist, null);
			Recent recent = recentlist.get(position);
			TextHolder holder = new TextHolder();
			findViewText(holder, convertView);
			setDataText(holder, recent);
			convertView.setTag(R.id.TAG, holder);
			convertView.setTag(recent);

		} else {
			Recent recent = recentlist.get(position);
			setDataText((TextHolder) convertView.getTag(R.id.TAG), recent);
			convertView.setTag(recent);
		}
		// A fresh listener is set on every bind, but it reads the item from the row's tag at click
		// time, so a recycled row opens the dish it now shows.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Recent recent = (Recent) v.getTag();
				Intent intent = new Intent(mContext, DishDetailActivity.class);
				intent.putExtra("food_id", recent.getFood_id());
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}

	private void setDataText(TextHolder holder, Recent recent) {
		holder.dish_name.setText(recent.getFood_name());
		// The price is shown as given with a yuan sign in front, e.g. "12.5" becomes "￥12.5", with
		// no rounding.
		holder.dish_price.setText("￥" + recent.getFood_price());
		holder.goto_detail.setTag(recent);
	}

	private void findViewText(TextHolder holder, View convertView) {
		holder.dish_name = (TextView) convertView.findViewById(R.id.dish_name);
		holder.dish_price = (TextView) convertView.findViewById(R.id.dish_price);
		holder.goto_detail = (ImageView) convertView.findViewById(R.id.goto_detail);

	}

	private static class TextHolder {
		TextView dish_name, dish_price;
		ImageView goto_detail;
	}
}
