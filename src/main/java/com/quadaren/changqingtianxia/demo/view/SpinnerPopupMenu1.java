/*
 * Shows a full-screen popup with a fixed two-entry order list for a Classificationfragment. The
 * constructor inflates myspinner_dropdown1, sets up the PopupWindow the same way as the group
 * dropdown, and fills the list with a plain ArrayAdapter over orderList. Picking an entry sets the
 * fragment's type and calls selectFood with the chosen position. Tapping the background image
 * calls setSelectType2 and closes the popup. Callers build it, then call show and dimiss.
 */
package com.quadaren.changqingtianxia.demo.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.quadaren.changqingtianxia.demo.R;
import com.quadaren.changqingtianxia.demo.adapter.MyspinnerAdapter;
import com.quadaren.changqingtianxia.demo.fragment.Classificationfragment;
import com.quadaren.changqingtianxia.demo.model.entity.Group;

import java.util.ArrayList;

import xtom.frame.XtomObject;

public class SpinnerPopupMenu1 extends XtomObject{

	private Classificationfragment mContext;
	private PopupWindow mWindow;
	private ViewGroup mViewGroup;
	private ListViewForScrollView spinner_listView;
	private ImageView bg_img;
	private MyspinnerAdapter adapter;
	/**
	 * List positions index this array directly: 0 is the first entry, 1 the second, and that
	 * position goes unchanged to selectFood.
	 */
	private String[] orderList = {"最热", "最新"};
	public SpinnerPopupMenu1(Classificationfragment context) {

		mContext = context;
		this.groupList = groupList;
		mWindow = new PopupWindow(mContext.getActivity());

		LayoutInflater inflater = (LayoutInflater) context.getMyApplication().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mViewGroup = (ViewGroup) inflater.inflate(R.layout.myspinner_dropdown1, null);

		mWindow.setContentView(mViewGroup);

		mWindow.setHeight(LayoutParams.MATCH_PARENT);
		mWindow.setWidth(LayoutParams.MATCH_PARENT);

		mWindow.setFocusable(true);
		mWindow.setOutsideTouchable(true);
		mWindow.setBackgroundDrawable(new ColorDrawable(0x0000000));// 仅仅是解决点击region,window不消失的问题,设为透明,无其他意义;


		bg_img = (ImageView) mViewGroup.findViewById(R.id.bg_img);
		// This popup reports to setSelectType2 rather than setSelectType1, then closes.
		bg_img.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
			mContext.setSelectType2();
			dimiss();
			}
		});
		spinner_listView = (ListViewForScrollView) mViewGroup.findViewById(R.id.spinner_listView);

		// Each row is inflated from dropdown_items, with the string placed in the
		// dropdown_item_text view.
		spinner_listView.setAdapter(new ArrayAdapter<String>(context.getActivity(),
				R.layout.dropdown_items,
				R.id.dropdown_item_text, orderList));
		// The listener does not call dimiss, so the popup stays open after a pick.
		spinner_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// The same setType arguments are used for every entry; only the position varies,
				// so picking the second entry runs setType(0,"3") then selectFood(null, 1, 0).
				mContext.setType(0,"3");
				mContext.selectFood(null, position,0);
			}
		});



	}

	public void show() {
		mWindow.showAtLocation(mViewGroup, Gravity.CENTER, 0, 0);
	}

	public void dimiss() {
		mWindow.dismiss();
	}
	
	private ArrayList<Group> groupList = new ArrayList<Group>();
}
