/*
 * Fetches the list of recent calls for this device once, when the screen is created. It shows that
 * list, or an empty notice when the server reports none. It uses the same GET_REC_LIST request as
 * the browse history screen, but with a keytype of "1", along with the device id and a fixed
 * company id. The reply arrives under task id 40 in the success or failure callback. Each
 * successful reply replaces recentlist and sets a new RecentListAdapter, with no paging.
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

public class RecentCallActivity extends BaseActivity {
	private ImageButton button_title_left;
	private TextView text_title;
	private ListViewForScrollView recentcall_listview;
	private ScrollView scrollview;
	private TextView no_call;
	
	private ArrayList<Recent> recentlist = new ArrayList<Recent>();
	/**
	 * Set in getExras and sent with the request, so it must hold the device id before
	 * getRecentCall runs from onCreate.
	 */
	private String deviceid;
	private RecentListAdapter rcListAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.setContentView(R.layout.activity_recentcall);
		super.onCreate(savedInstanceState);
		// The list is fetched only once per creation; resuming this screen does not request it
		// again.
		getRecentCall();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// On each resume the scroll view goes back to the top, and the list is kept from taking
		// focus and moving it.
		scrollview.smoothScrollTo(0, 0);
		recentcall_listview.setFocusable(false);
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
		no_call = (TextView) this.findViewById(R.id.no_call);
		recentcall_listview = (ListViewForScrollView) this.findViewById(R.id.recentcall_listview);
		scrollview = (ScrollView) this.findViewById(R.id.scrollview);
	}

	@Override
	protected void getExras() {
		deviceid = getPhoneDeviceId();
	}

	@SuppressWarnings("unchecked")
	public  void getRecentCall(){
		HashMap<String, Object> params = new HashMap<String, Object>();
		RequestInformation information = RequestInformation.GET_REC_LIST;
		// Requests with keytype "1" return the call history; the browse screen sends "2" to the
		// same endpoint.
		params.put("keytype", "1");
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
			no_call.setVisibility(View.GONE);
			recentcall_listview.setVisibility(View.VISIBLE);
			MResult<Recent> result = (MResult<Recent>) baseResult;
			// The reply is not appended to anything; it becomes the whole list shown.
			recentlist = result.getObjects();
			rcListAdapter = new RecentListAdapter(RecentCallActivity.this, recentlist, recentcall_listview);
			recentcall_listview.setAdapter(rcListAdapter);
			break;

		}
	}

	@Override
	protected void callAfterDataBack(XtomNetTask task) {
	}

	@Override
	protected void setListener() {
		text_title.setText(R.string.recently_call);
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
			// A 406 reply is shown as no calls: the list is hidden and the no-call notice appears.
			// Any other failure shows the server's message as a toast.
			if(result.getError_code() == 406){
				recentcall_listview.setVisibility(View.GONE);
				no_call.setVisibility(View.VISIBLE);
			}else{								
				XtomToastUtil.showShortToast(RecentCallActivity.this, result.getMsg());
			}
			break;
		}
	}
}
