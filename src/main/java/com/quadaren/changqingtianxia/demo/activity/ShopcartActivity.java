/*
 * Shows the cart for the current token, lets items be ticked, and sends the ticked ones on to
 * order confirmation. cartList loads the list and the case-48 branches of the callbacks display
 * it; cartOperateNum sends changes such as clearing the cart, and the case-63 branches wrap it in
 * a progress dialog and, on success, reset current_page and reload the list. keytype is shared
 * between a cart operation and its callbacks. The select-all checkbox drives the adapter through
 * onCheckedChanged, while setSelectAll changes the box without firing that listener.
 */
package com.quadaren.changqingtianxia.demo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quadaren.changqingtianxia.demo.BaseActivity;
import com.quadaren.changqingtianxia.demo.R;
import com.quadaren.changqingtianxia.demo.adapter.CartAdapter;
import com.quadaren.changqingtianxia.demo.constant.RequestInformation;
import com.quadaren.changqingtianxia.demo.model.BaseResult;
import com.quadaren.changqingtianxia.demo.model.MResult;
import com.quadaren.changqingtianxia.demo.model.entity.Trade1;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

import xtom.frame.exception.DataParseException;
import xtom.frame.net.XtomNetTask;
import xtom.frame.util.XtomToastUtil;
import xtom.frame.view.XtomListView;
import xtom.frame.view.XtomRefreshLoadmoreLayout;

public class ShopcartActivity extends BaseActivity implements
        CompoundButton.OnCheckedChangeListener {
	/**
	 * Sent with each list request and set back to 0 before a reload.
	 */
	private int current_page = 0;
	private ImageButton back;
	private TextView title;
	private Button clearAll;
	private ImageView line;
	private View allView;
	private XtomRefreshLoadmoreLayout layout;
	private ProgressBar progressBar;
	private XtomListView listView;
	private CheckBox checkbox;
	private Button buyButton;
	private CartAdapter mAdapter;
	private ArrayList<Trade1> tradelist = new ArrayList<Trade1>();
	private int size;
	/**
	 * Type of the latest cart operation, kept so the before-data and failure callbacks, which only
	 * receive the task, can tell which kind it was; a newer call overwrites it.
	 */
	private String keytype;


	/**
	 * The listener is removed around setChecked so changing the box from code does not reach
	 * onCheckedChanged and select or deselect every item.
	 */
	public void setSelectAll(boolean isChecked) {
		checkbox.setOnCheckedChangeListener(null);
		checkbox.setChecked(isChecked);
		checkbox.setOnCheckedChangeListener(this);
	}

	// 异步线程发送请求改变该菜对应的购物车中的个数
	public void cartOperateNum(String type, String background_id, String num) {
		// Stored before sending, because callBeforeDataBack runs for this task and reads keytype
		// to decide on the progress dialog.
		keytype = type;
		HashMap<String, String> params = new HashMap<String, String>();
		RequestInformation requestInformation = RequestInformation.CART_SAVE_OPERATE;
		params.put("token", getToken());
		params.put("buycount", num);
		params.put("keytype", keytype);
		params.put("id", background_id);
		getDataFromServer(new XtomNetTask(requestInformation.getTaskID(),
				requestInformation.getUrlPath(), params) {
			@Override
			public Object parse(JSONObject obj) throws DataParseException {
				MResult<BaseResult> mResult = new MResult<BaseResult>(obj) {

					@Override
					public BaseResult parse(JSONObject obj)
							throws DataParseException {
						return new BaseResult(obj);
					}
				};
				return mResult;
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_shopcart);
		super.onCreate(savedInstanceState);
		// The list request goes out right after setup, so the first reply fills the screen.
		cartList();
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
		back = (ImageButton) findViewById(R.id.button_title_left);
		title = (TextView) findViewById(R.id.text_title);
		clearAll = (Button) findViewById(R.id.button_title_right);
		line = (ImageView) findViewById(R.id.line);
		allView = findViewById(R.id.allitem);
		layout = (XtomRefreshLoadmoreLayout) findViewById(R.id.refreshLoadmoreLayout);
		progressBar = (ProgressBar) findViewById(R.id.progressbar);
		listView = (XtomListView) findViewById(R.id.listview);
		checkbox = (CheckBox) findViewById(R.id.checkbox);
		buyButton = (Button) findViewById(R.id.buy);
	}

	@Override
	protected void getExras() {

	}

	// 异步线程发送请求获取购物车列表
	private void cartList() {
		HashMap<String, String> params = new HashMap<String, String>();
		RequestInformation requestInformation = RequestInformation.GET_TRADE_LIST;
		params.put("token", getToken());
		params.put("keytype", "1");
		params.put("current_page", String.valueOf(current_page));
		getDataFromServer(new XtomNetTask(requestInformation.getTaskID(),
				requestInformation.getUrlPath(), params) {
			@Override
			public Object parse(JSONObject obj) throws DataParseException {
				MResult<Trade1> mResult = new MResult<Trade1>(obj) {

					@Override
					public Trade1 parse(JSONObject obj)
							throws DataParseException {
						return new Trade1(obj);
					}
				};
				return mResult;
			}
		});
	}

	private void freshData() {
		// The adapter is created once with tradelist; since that list is later cleared and
		// refilled in place rather than replaced, notifyDataSetChanged is enough for updates.
		if (mAdapter == null) {
			mAdapter = new CartAdapter(this, tradelist, listView);
			mAdapter.setEmptyString("\u60a8\u7684\u8d2d\u7269\u8f66\u662f\u7a7a\u7684");//购物车为空时的提示
			listView.setAdapter(mAdapter);
		} else {
			mAdapter.setEmptyString("\u60a8\u7684\u8d2d\u7269\u8f66\u662f\u7a7a\u7684");
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void setListener() {
		// "购物车"
		title.setText(R.string.shopcart);
		clearAll.setText("\u6e05\u7a7a");
		checkbox.setOnCheckedChangeListener(this);
		clearAll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The clear button sends type 2 with id 0 and count 0; like every operation it
				// reloads the list on success.
				cartOperateNum("2", "0", "0");
			}
		});

		//返回
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		buyButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				commitOrder();
			}
		});

	}

	@Override
	protected void callBeforeDataBack(XtomNetTask netTask) {
		switch (netTask.getId()) {
		case 48:
			break;
		case 63:
			// Operations of type 3 run without the progress dialog; all others show it until
			// callAfterDataBack cancels it.
			if (!keytype.equals("3")) {
				showProgressDialog("\u8bf7\u7a0d\u540e");
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void callAfterDataBack(XtomNetTask netTask) {
		switch (netTask.getId()) {
		case 48:
			// The list area is shown and the spinner hidden after every list reply, success or
			// failure.
			allView.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			break;
		case 63:
			cancelProgressDialog();
			break;
		default:
			break;
		}
	}

	@Override
	protected void callBackForServerSuccess(XtomNetTask netTask,
			BaseResult netResult) {
		MResult<Trade1> mResult = null;
		switch (netTask.getId()) {
		case 48:

			mResult = (MResult<Trade1>) netResult;
			ArrayList<Trade1> trades = mResult.getObjects();

			layout.refreshSuccess();//下拉刷新成功
			// Tick states survive a reload: each new trade that equals an old one by Trade1's
			// equals takes over that item's checked flag before the list is replaced.
			for (Trade1 trade : trades) {
				if (tradelist.contains(trade)) {
					int index = tradelist.indexOf(trade);
					trade.setChecked(tradelist.get(index).isChecked());
				}
			}
			// clear and addAll keep the same list object, so the adapter built in freshData sees
			// the new items.
			tradelist.clear();
			tradelist.addAll(trades);
			// The whole cart comes in one request, so load-more is turned off.
			layout.setLoadmoreable(false);//不可加载更多
			freshData();

			break;
		case 63:
			// After a successful operation the list is reloaded from the first page, so counts and
			// the empty state come from the server.
			current_page = 0;
			cartList();
			break;
		default:
			break;
		}
	}

	@Override
	public void callBackForServerFailed(XtomNetTask netTask,
			BaseResult baseResult) {
		switch (netTask.getId()) {
		case 48:
			// 406 is treated as an empty cart: the list is cleared and the adapter shows its empty
			// text. Other errors keep the old items and only end the pull-to-refresh as failed.
			if(baseResult.getError_code() == 406){
				tradelist.clear();
				freshData();
			}else{
				layout.refreshFailed();
				freshData();
			}
			
			break;
		case 63:
			// Only type-3 failures are reported; error code 200 gets a fixed message and others
			// the server's message. Failures of other types end silently.
			if (keytype.equals("3")) {

				if (baseResult.getError_code() == 200) {
					XtomToastUtil.showShortToast(mContext,   //"库存不足"
							"\u5e93\u5b58\u4e0d\u8db3");
				} else {
					XtomToastUtil.showShortToast(mContext,
							baseResult.getMsg());
				}
				break;
			} else {
				break;
			}
		default:
			break;
		}

	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// mAdapter is created only after the first list reply; a check change before then selects nothing.
		if (mAdapter == null)
			return;
		if (isChecked) {
			mAdapter.selectAll();
		} else {
			mAdapter.deselectAll();
		}

	}

	private void commitOrder() {
		// Collects the ticked trades in list order; with none ticked only a toast appears.
		ArrayList<Trade1> selected = new ArrayList<Trade1>();
		for (Trade1 trade : tradelist) {
			if (trade.isChecked()) {
				selected.add(trade);
			}
		}
		if (selected.size() <= 0) {
			XtomToastUtil.showShortToast(mContext,
					"\u8bf7\u9009\u62e9\u8981\u8d2d\u4e70\u7684\u8ba2\u5355");
		} else {
			Intent intent = new Intent(mContext, CartConfirmOrderActivity.class);
			// The selection travels in a Bundle as a Serializable under carts, with type 2 set on
			// the intent.
			intent.putExtra("type", "2");
			Bundle bundle = new Bundle();
			bundle.putSerializable("carts", selected);
			intent.putExtras(bundle);
			mContext.startActivity(intent);
		}
	}
}
