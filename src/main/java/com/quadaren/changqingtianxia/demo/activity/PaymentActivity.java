/*
 * Shows the user's trades a page at a time and lets the user confirm receipt of a trade or remove
 * it. Each request is built as an XtomNetTask and passed to getDataFromServer. Its reply comes
 * back through the callBack methods, which switch on the task id. The shared counter count holds
 * the page to fetch. onResume, the edit button and both follow-up replies reset it to 0, and the
 * more button raises it by one. Page 0 replaces tradelist and later pages are appended to it. Each
 * list reply rebuilds the adapter, using PayList2Adapter once edit is on.
 */
package com.quadaren.changqingtianxia.demo.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quadaren.changqingtianxia.demo.BaseActivity;
import com.quadaren.changqingtianxia.demo.R;
import com.quadaren.changqingtianxia.demo.adapter.PayList1Adapter;
import com.quadaren.changqingtianxia.demo.adapter.PayList2Adapter;
import com.quadaren.changqingtianxia.demo.constant.RequestInformation;
import com.quadaren.changqingtianxia.demo.model.BaseResult;
import com.quadaren.changqingtianxia.demo.model.MResult;
import com.quadaren.changqingtianxia.demo.model.entity.Trade1;
import com.quadaren.changqingtianxia.demo.util.XtomProcessDialog;
import com.quadaren.changqingtianxia.demo.view.ListViewForScrollView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

import xtom.frame.exception.DataParseException;
import xtom.frame.net.XtomNetTask;
import xtom.frame.util.XtomToastUtil;

public class PaymentActivity extends BaseActivity {
	private ImageButton button_title_left;
	private Button button_title_right;
	private TextView text_title;
	private TextView no_content_pay;
	private ListViewForScrollView paytrade_listview;
	private ScrollView scrollview;
	private Button more;
	
	private PayList1Adapter listAdapter1;
	private PayList2Adapter listAdapter2;
	/**
	 * The first tap on the title's right button sets this to true, and nothing in this class sets
	 * it back to false. It decides which adapter each list reply builds.
	 */
	private boolean edit;
	/**
	 * Holds the trades from every page loaded so far. When page 0 arrives this list is replaced,
	 * not cleared.
	 */
	private ArrayList<Trade1> tradelist = new ArrayList<Trade1>();
	
	/**
	 * The total count last reported by the server. It is compared with the size of tradelist to
	 * show or hide the more button.
	 */
	private int size;
	/**
	 * The page index of the latest list request. The success callback reads it to choose between
	 * replacing and appending, so it must be set before getTradeList is called.
	 */
	private int count = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.setContentView(R.layout.activity_payment);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Every return to this screen starts again at page 0, so the reply replaces the list
		// instead of appending the same trades twice.
		count = 0;
		scrollview.smoothScrollTo(0, 0);
		// Keeps the list from taking focus, so the scroll view stays at the top it was just sent
		// to.
		paytrade_listview.setFocusable(false);
		getTradeList(count);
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
		button_title_right = (Button) this.findViewById(R.id.button_title_right);
		text_title = (TextView) this.findViewById(R.id.text_title);
		no_content_pay = (TextView) this.findViewById(R.id.no_content_pay);
		paytrade_listview = (ListViewForScrollView) this.findViewById(R.id.paytrade_listview);
		scrollview = (ScrollView) this.findViewById(R.id.scrollview);
		more = (Button) this.findViewById(R.id.more_judge);
	}

	@Override
	protected void getExras() {
		
	}
	
	/**
	 * 确认收货
	 */
	@SuppressWarnings("unchecked")
	public void  receipt(String trade_id){
		// Sends the token and trade_id. The reply is parsed only as a plain BaseResult, because no
		// data beyond the status and message is read from it.
		HashMap<String, Object> params = new HashMap<String, Object>();
		RequestInformation information = RequestInformation.TRADE_CONFIRM;
		params.put("token", getToken());
		params.put("trade_id", trade_id);
		XtomNetTask task = new XtomNetTask(information.getTaskID(),information.getUrlPath(),params) {
			@Override
			public Object parse(JSONObject obj) throws DataParseException {
				MResult<BaseResult> result = new MResult<BaseResult>(obj) {
					@Override
					public BaseResult parse(JSONObject obj)throws DataParseException {
						return new BaseResult(obj);
					}
				};
				return result;
			}
		};
		getDataFromServer(task);
	}
	
	/**
	 * 删除订单
	 */
	@SuppressWarnings("unchecked")
	public void removeTrade(String trade_id){
		// Built the same way as receipt; only the REMOVE_TRADE request information differs.
		HashMap<String, Object> params = new HashMap<String, Object>();
		RequestInformation information = RequestInformation.REMOVE_TRADE;
		params.put("token", getToken());
		params.put("trade_id", trade_id);
		XtomNetTask task = new XtomNetTask(information.getTaskID(),information.getUrlPath(),params) {
			@Override
			public Object parse(JSONObject obj) throws DataParseException {
				MResult<BaseResult> result = new MResult<BaseResult>(obj) {
					@Override
					public BaseResult parse(JSONObject obj)throws DataParseException {
						return new BaseResult(obj);
					}
				};
				return result;
			}
		};
		getDataFromServer(task);
	}
	

	/**
	 *获得订单列表 
	 */
	@SuppressWarnings("unchecked")
	public  void getTradeList(int current_page){
		HashMap<String, Object> params = new HashMap<String, Object>();
		RequestInformation information = RequestInformation.GET_TRADE_LIST;
		params.put("token", getToken());
		params.put("keytype", "2");
		// The page number is sent as a string, so page 2 becomes "2".
		params.put("current_page", current_page+"");
		XtomNetTask task = new XtomNetTask(information.getTaskID(),information.getUrlPath(),params) {
			@Override
			public Object parse(JSONObject obj) throws DataParseException {
				// The inner parse turns each element of the reply into a Trade1.
				MResult<Trade1> result = new MResult<Trade1>(obj) {
					@Override
					public Trade1 parse(JSONObject obj)throws DataParseException {
						return new Trade1(obj);
					}
				};
				return result;
			}
		};
		getDataFromServer(task);
	}
	
	@Override
	protected void callBeforeDataBack(XtomNetTask task) {
		switch (task.getId()) {
		case 48: // order list
			// Only the list request shows the progress dialog, but callAfterDataBack cancels it
			// for all three handled ids.
			XtomProcessDialog.show(mContext, R.string.get_trade_list);
			break;
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void callBackForServerSuccess(XtomNetTask task, BaseResult baseResult) {
		switch (task.getId()) {
		case 48: // order list
			paytrade_listview.setVisibility(View.VISIBLE);
			no_content_pay.setVisibility(View.GONE);
			MResult<Trade1> result = (MResult<Trade1>) baseResult;
			// Example: page 0 returns 10 trades, and they become tradelist. After more is tapped,
			// count is 1, and the next 10 are appended, giving 20.
			if(count == 0){
				tradelist = result.getObjects();
			}else{				
				for (int i = 0; i < result.getObjects().size(); i++) {
					tradelist.add(result.getObjects().get(i));
				}
			}
			//控制加个更多
			if (!isNull(result.getTotalCount())) {
				size = Integer.parseInt(result.getTotalCount());
				if(size>tradelist.size()){
					more.setVisibility(View.VISIBLE);
				}else{
					more.setVisibility(View.GONE);
				}
			}
			
			// A new adapter over the whole list is created on every reply, rather than notifying
			// an existing one.
			if (edit) {
				listAdapter2 = new PayList2Adapter(this, tradelist, paytrade_listview);
				paytrade_listview.setAdapter(listAdapter2);
			}else{
				listAdapter1 = new PayList1Adapter(this, tradelist, paytrade_listview);
				paytrade_listview.setAdapter(listAdapter1);
			}		
			break;
		// Ids 49 and 52 both reload from page 0, so the list shows the trade after its change.
		case 49:
			count = 0;
			getTradeList(count);
			break;
		case 52:
			count = 0;
			getTradeList(count);
			break;
		}
	}

	@Override
	protected void callAfterDataBack(XtomNetTask task) {
		switch (task.getId()) {
		case 48:
			XtomProcessDialog.cancel();
			break;
		case 49:
			XtomProcessDialog.cancel();
			break;
		case 52:
			XtomProcessDialog.cancel();
			break;
		}
	}

	@Override
	public void callBackForServerFailed(XtomNetTask task, BaseResult result) {
		switch (task.getId()) {
		case 48:
			// A 406 reply means there are no trades: the list is hidden and the empty notice is
			// shown. Any other error shows the server's message as a toast.
			if(result.getError_code() == 406){
				paytrade_listview.setVisibility(View.GONE);
				no_content_pay.setVisibility(View.VISIBLE);
			}else{								
				XtomToastUtil.showShortToast(PaymentActivity.this, result.getMsg());
			}
			break;
		case 49:
			XtomToastUtil.showShortToast(PaymentActivity.this, result.getMsg());
			break;
		case 52:
			XtomToastUtil.showShortToast(PaymentActivity.this, result.getMsg());
			break;
		}
	}

	@Override
	protected void setListener() {
		text_title.setText(R.string.pay_trade);
		button_title_right.setText(R.string.edit);	
		//更多监听
		more.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				count++;
				getTradeList(count);
			}
		});
		
		button_title_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		button_title_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The first tap turns on edit mode, relabels the button and reloads page 0, so the
				// list is rebuilt with PayList2Adapter. A second tap closes the screen.
				if (!edit) {
					edit = true;
					button_title_right.setText(R.string.ok);
					count = 0;
					getTradeList(count);
				}else{
					finish();
				}
			}
		});
	}
	
}
