/*
 * Fetches the list of recently browsed items for this device once, when the screen is created. It
 * shows that list, or an empty notice when the server reports none. The request goes through
 * getDataFromServer with the device id, a keytype of "2" and a fixed company id. The reply arrives
 * under task id 40 in callBackForServerSuccess or callBackForServerFailed. Nothing is paged: each
 * reply replaces recentlist and sets a new RecentListAdapter.
 */
package com.quadaren.changqingtianxia.demo.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quadaren.changqingtianxia.demo.BaseActivity;
import com.quadaren.changqingtianxia.demo.R;
import com.quadaren.changqingtianxia.demo.adapter.RecentListAdapter;
import com.quadaren.changqingtianxia.demo.constant.RequestInformation;
import com.quadaren.changqingtianxia.demo.model.BaseResult;
import com.quadaren.changqingtianxia.demo.model.MResult;
import com.quadaren.changqingtianxia.demo.model.entity.Recent;
import com.quadaren.changqingtianxia.demo.view.ListViewForScrollView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

import xtom.frame.exception.DataParseException;
import xtom.frame.net.XtomNetTask;
import xtom.frame.util.XtomToastUtil;

public class RecentBrowseActivity extends BaseActivity {
	private ImageButton button_title_left;
	private TextView text_title;
	private ListViewForScrollView recentbrowse_listview;
	private ScrollView scrollview;
	private TextView no_browse;
	
	private ArrayList<Recent> recentlist = new ArrayList<Recent>();
	/**
	 * Filled in getExras and sent by getRecentBrowse, so it must be set before the request made in
	 * onCreate.
	 */
	private String deviceid;
	private RecentListAdapter rcListAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.setContentView(R.layout.activity_recentbrowse);
		super.onCreate(savedInstanceState);
		// The list is requested only here, not in onResume, so coming back to this screen does not
		// refresh it.
		getRecentBrowse();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each resume scrolls back to the top and keeps the list from taking focus inside the
		// scroll view.
		scrollview.smoothScrollTo(0, 0);
		recentbrowse_listview.setFocusable(false);
	}

	@Override
	protected boolean onKeyBack() {
		return false;
	}

	@Override
	protected boolean onKeyMenu() {
		return false;
	}

	@Override
	protected void findView() {
		button_title_left = (ImageButton) this.findViewById(R.id.button_title_left);
		text_title = (TextView) this.findViewById(R.id.text_title);
		no_browse = (TextView) this.findViewById(R.id.no_browse);
		recentbrowse_listview = (ListViewForScrollView) this.findViewById(R.id.recentbrowse_listview);
		scrollview = (ScrollView) this.findViewById(R.id.scrollview);
	}

	@Override
	protected void getExras() {
		deviceid = getPhoneDeviceId();
	}

	@SuppressWarnings("unchecked")
	public  void getRecentBrowse(){
		HashMap<String, Object> params = new HashMap<String, Object>();
		RequestInformation information = RequestInformation.GET_REC_LIST;
		// The recent-call screen uses the same endpoint; this keytype value is the only difference
		// between the two requests.
		params.put("keytype", "2");
		params.put("deviceid", deviceid);
		params.put("company_id", "6");
		XtomNetTask task = new XtomNetTask(information.getTaskID(),information.getUrlPath(),params) {
			@Override
			public Object parse(JSONObject obj) throws DataParseException {
				MResult<Recent> result = new MResult<Recent>(obj) {
					@Override
					public Recent parse(JSONObject obj)throws DataParseException {
						return new Recent(obj);
					}
				};
				return result;
			}
		};
		getDataFromServer(task);
	}
	
	@Override
	protected void callBeforeDataBack(XtomNetTask task) {
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void callBackForServerSuccess(XtomNetTask task, BaseResult baseResult) {
		switch (task.getId()) {
		case 40: // recent list
			no_browse.setVisibility(View.GONE);
			recentbrowse_listview.setVisibility(View.VISIBLE);
			MResult<Recent> result = (MResult<Recent>) baseResult;
			// The whole reply replaces the list, since there is no later page to append.
			recentlist = result.getObjects();
			rcListAdapter = new RecentListAdapter(RecentBrowseActivity.this, recentlist, recentbrowse_listview);
			recentbrowse_listview.setAdapter(rcListAdapter);
			break;

		}
	}

	@Override
	protected void callAfterDataBack(XtomNetTask task) {
	}

	@Override
	protected void setListener() {
		text_title.setText(R.string.recently_browse);
		button_title_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	@Override
	public void callBackForServerFailed(XtomNetTask task, BaseResult result) {
		switch (task.getId()) {
		case 40:
			// A 406 reply means the history is empty: the list is hidden and the no-browse notice
			// is shown. Other errors show the server's message as a toast.
			if(result.getError_code() == 406){
				recentbrowse_listview.setVisibility(View.GONE);
				no_browse.setVisibility(View.VISIBLE);
			}else{								
				XtomToastUtil.showShortToast(RecentBrowseActivity.this, result.getMsg());
			}
			break;
		}
	}
}
