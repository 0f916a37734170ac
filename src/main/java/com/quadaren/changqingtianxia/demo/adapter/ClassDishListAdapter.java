/*
 * Lists the dishes of a category inside Classificationfragment, each row showing image, name,
 * price and a sold-out label, and opens DishDetailActivity for the tapped dish. getView inflates a
 * row and its ViewHolder on first use and rebinds recycled rows. Each row is tagged with its
 * Dishes, so the click listener reads the dish at tap time. Images come through the fragment's
 * loadImage, except when the "openwifi" setting is "2" and the fragment reports no Wi-Fi, when a
 * local placeholder is shown.
 */
package com.quadaren.changqingtianxia.demo.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quadaren.changqingtianxia.demo.R;
import com.quadaren.changqingtianxia.demo.activity.DishDetailActivity;
import com.quadaren.changqingtianxia.demo.fragment.Classificationfragment;
import com.quadaren.changqingtianxia.demo.model.entity.Dishes;

import java.util.ArrayList;

import xtom.frame.XtomAdapter;
import xtom.frame.util.XtomSharedPreferencesUtil;

public class ClassDishListAdapter extends XtomAdapter {
	private Classificationfragment mContext;
	private boolean open;
	private boolean wifi;
	private String openwifi;
	private ArrayList<Dishes> dishList;
	private ListView mListView;
	private String myid = null;
	private int size;

	/**
	 * Both the constructor and setList call size() on the list, so it must not be null there,
	 * while getCount still allows a null list.
	 */
	public ClassDishListAdapter(Classificationfragment context, ArrayList<Dishes> pull, ListView list) {
		super(context);
		this.mContext = context;
		this.dishList = pull;
		this.mListView = list;
		size = pull.size();
	}

	public void setList(ArrayList<Dishes> pull) {
		this.dishList = pull;
		size = pull.size();
	}

	@Override
	public int getCount() {
		return dishList == null ? 0 : dishList.size();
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
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext.getActivity()).inflate(R.layout.item_favoritelist, null);
			Dishes dish = dishList.get(position);
			ViewHolder holder = new ViewHolder();

			findViewText(holder, convertView);
			setDataText(holder, dish);

			// The holder sits under the keyed tag R.id.TAG and the dish under the plain tag, so
			// neither overwrites the other.
			convertView.setTag(R.id.TAG, holder);
			convertView.setTag(dish);

		} else {
			Dishes dish = dishList.get(position);
			setDataText((ViewHolder) convertView.getTag(R.id.TAG), dish);
			convertView.setTag(dish);
		}
		// The listener is replaced on every bind and reads the dish from the tag when tapped, so a
		// recycled row opens the dish it now shows, sending its id as "food_id".
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Dishes dish = (Dishes) v.getTag();
				Intent intent = new Intent(mContext.getActivity(),
						DishDetailActivity.class);
				intent.putExtra("food_id", dish.getId());
				mContext.getActivity().startActivity(intent);
			}
		});
		return convertView;
	}

	private void setDataText(ViewHolder holder, Dishes dish) {
		// Read on every bind so a preference change is seen at once; a missing "openwifi" value
		// counts as "1".
		openwifi = XtomSharedPreferencesUtil.get(mContext.getMyApplication(), "openwifi");
		wifi = mContext.isWifi();
		// 设置为"2"且当前不是wifi时只显示占位图
		if ("2".equals(openwifi) && !wifi) {
			holder.fav_img.setImageResource(R.drawable.nopage2);
		} else {
			mContext.loadImage(dish.getImgurl(), holder.fav_img);
		}
		holder.fav_name.setText(dish.getFood_name());
		// The price string is shown unformatted after the yuan sign, e.g. "18" becomes "￥18".
		holder.fav_price.setText("￥" + dish.getFood_price());
		// Only the value "1" marks a dish sold out; any other value clears the label so a recycled
		// row does not keep it. getSell_out must not return null here, or equals throws.
		if (dish.getSell_out().equals("1")) {
			holder.fav_state.setText("已售完");
		} else {
			holder.fav_state.setText("");
		}
	}

	private void findViewText(ViewHolder holder, View convertView) {

		holder.fav_img = (ImageView) convertView.findViewById(R.id.fav_img);
		holder.fav_name = (TextView) convertView.findViewById(R.id.fav_name);
		holder.fav_price = (TextView) convertView.findViewById(R.id.fav_price);
		holder.fav_state = (TextView) convertView.findViewById(R.id.fav_state);

	}

	private static class ViewHolder {
		ImageView fav_img;
		TextView fav_name, fav_price, fav_state;
	}
}
