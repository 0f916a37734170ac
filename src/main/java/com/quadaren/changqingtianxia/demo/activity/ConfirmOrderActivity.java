/*
 * Shows the order summary passed from the submit screen and lets the user pick a payment method.
 * For Alipay, it fetches a signed payment string from the server and hands it to the Alipay SDK.
 * getExras copies the item, address, quantity and fee strings out of the Intent, initData fills
 * the labels, and setListener wires the method toggles and the confirm button. Confirm calls
 * alipay, whose reply is parsed into the alipay_url string. The success callback starts
 * AlipayThread, which blocks on AliPay.pay off the calling thread and posts the raw result to
 * AlipayHandler for a toast.
 */
package com.quadaren.changqingtianxia.demo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.android.app.sdk.AliPay;
import com.quadaren.changqingtianxia.demo.BaseActivity;
import com.quadaren.changqingtianxia.demo.R;
import com.quadaren.changqingtianxia.demo.alipay.Result;
import com.quadaren.changqingtianxia.demo.constant.RequestInformation;
import com.quadaren.changqingtianxia.demo.model.BaseResult;
import com.quadaren.changqingtianxia.demo.model.MResult;
import com.quadaren.changqingtianxia.demo.model.entity.Trade;
import com.quadaren.changqingtianxia.demo.util.XtomProcessDialog;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import xtom.frame.exception.DataParseException;
import xtom.frame.net.XtomNetTask;
import xtom.frame.util.XtomToastUtil;

/**
 * description：确认订单
 */

public class ConfirmOrderActivity extends BaseActivity{

	private TextView text_title;
	private ImageButton button_title_left;
	private String food_name;
	private String keytype;
	private String food_id;
	private String address;// 送餐地址
	private String yf_fee; // 运费
	private String order_fee; // 订单总价
	private String food_price;
	private TextView yf_price;
	private TextView order_price;
	private Button cnforder_btn;//确认下单按钮
	/**
	 * Not assigned anywhere in this class.
	 */
	private Trade trade;
	private int count;
	/**
	 * Goods plus shipping as computed on the previous screen; sent as total_fee when requesting
	 * the payment string.
	 */
	private String total_fee;
	private LinearLayout otherpay_llayout;

	private TextView order_dishname;
	private TextView single_price;
	private TextView order_count;
	private RelativeLayout rl_name;
	private RelativeLayout rl_count;

	private ImageButton zfb_pay;
	private ImageButton wx_pay;
	private ImageButton cft_pay;
	private RelativeLayout more_rlayout;
	private ImageView morepay_btn;
	//默认支付方式支付宝
	private String trademethod = "1";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_confirmorder);
		super.onCreate(savedInstanceState);
		initData();
	}

	/**
	 * The price label shows order_fee, the goods subtotal taken from the dingdan_fee extra, while
	 * total_fee is only sent to the server.
	 */
	private void initData() {
		// keytype must be present. "1" shows the single item's name, quantity and unit price, and
		// any other value hides those rows.
		if (keytype.equals("1")) {// 立即购买
			rl_name.setVisibility(View.VISIBLE);
			rl_count.setVisibility(View.VISIBLE);
			order_dishname.setText(food_name);
			order_count.setText(String.valueOf(count));
			single_price.setText("￥"+food_price);
		} else {// 加入购物车
			rl_name.setVisibility(View.GONE);
			rl_count.setVisibility(View.GONE);
		}
		//运费
		yf_price.setText("￥"+yf_fee);
		//订单总价
		order_price.setText("￥"+order_fee);
		
	}

	/**
	 * Sends the same SAVE_TRADE fields as the submit screen, using the quantity and address
	 * received through the Intent.
	 */
	public void commitOrder() {
		// 提交订单
		HashMap<String, String> param = new HashMap<String, String>();
		RequestInformation info = RequestInformation.SAVE_TRADE;
		param.put("token", getToken());
		param.put("food_id", food_id);
		param.put("food_count", count + "");
		param.put("order_address", address);
		param.put("trade_id", "0");
		param.put("company_id", "6");
		XtomNetTask task = new XtomNetTask(info.getTaskID(), info.getUrlPath(), param) {
			@Override
			public Object parse(JSONObject json) throws DataParseException {
				return new MResult<Trade>(json) {
					@Override
					public Trade parse(JSONObject json) throws DataParseException {
						return new Trade(json);
					}
				};
			}
		};
		getDataFromServer(task);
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
		button_title_left = (ImageButton) findViewById(R.id.button_title_left); // 返回键
		text_title = (TextView) findViewById(R.id.text_title);
		order_dishname = (TextView) findViewById(R.id.order_dishname);
		single_price = (TextView) findViewById(R.id.single_price);
		order_count = (TextView) findViewById(R.id.order_count);
		morepay_btn = (ImageView) findViewById(R.id.morepay_btn);
		zfb_pay = (ImageButton) findViewById(R.id.zfb_pay);
		wx_pay = (ImageButton) findViewById(R.id.wx_pay);
		cft_pay = (ImageButton) findViewById(R.id.cft_pay);
		rl_name = (RelativeLayout) findViewById(R.id.rl_name);
		rl_count = (RelativeLayout) findViewById(R.id.rl_count);
		yf_price = (TextView) findViewById(R.id.yf_price);
		order_price = (TextView) findViewById(R.id.order_price);
		more_rlayout = (RelativeLayout) findViewById(R.id.more_rlayout);
		otherpay_llayout = (LinearLayout) findViewById(R.id.otherpay_llayout);
		cnforder_btn = (Button) findViewById(R.id.cnforder_btn);
	}

	@Override
	protected void getExras() {
		Intent intent = getIntent();
		food_name = intent.getStringExtra("food_name");
		keytype = intent.getStringExtra("keytype");
		food_id = intent.getStringExtra("food_id");
		address = intent.getStringExtra("address");
		// Defaults to 1 when the extra is missing, matching the submit screen's starting quantity.
		count = intent.getIntExtra("count", 1);
		total_fee = intent.getStringExtra("total_fee");//实付总价
		yf_fee = intent.getStringExtra("yf_fee");//运费
		order_fee = intent.getStringExtra("dingdan_fee");//订单
		food_price = intent.getStringExtra("food_price");
	}

	@Override
	protected void setListener() {
		text_title.setText(R.string.confirm_order);
		button_title_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		//选择支付方式
		zfb_pay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each toggle marks its own icon checked and the other two unchecked, so only one
				// shows as selected, and it records its code in trademethod.
				zfb_pay.setImageResource(R.drawable.checked);
				wx_pay.setImageResource(R.drawable.uncheck);
				cft_pay.setImageResource(R.drawable.uncheck);
				trademethod = "1";
			}
		});
		wx_pay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				zfb_pay.setImageResource(R.drawable.uncheck);
				wx_pay.setImageResource(R.drawable.checked);
				cft_pay.setImageResource(R.drawable.uncheck);
				trademethod = "2";
			}
		});
		cft_pay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				zfb_pay.setImageResource(R.drawable.uncheck);
				wx_pay.setImageResource(R.drawable.uncheck);
				cft_pay.setImageResource(R.drawable.checked);
				trademethod = "3";
			}
		});
		//更多支付方式
		more_rlayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// One-way: the expander hides itself and reveals the other methods, with no way
				// back on this screen.
				more_rlayout.setVisibility(View.GONE);
				otherpay_llayout.setVisibility(View.VISIBLE);
			}
		});
		cnforder_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only trademethod "1" starts a request; the other codes do nothing here.
				if (trademethod.equals("1")) {//支付宝支付
					alipay();
				}
			}
		});
	}

	@Override
	protected void callBackForServerSuccess(XtomNetTask task, BaseResult json) {
		switch (task.getId()) {
		case 66://获取支付信息
			// Takes the first parsed string, which is the alipay_url value, or null if the reply
			// lacked it.
			MResult<String> result = (MResult<String>) json;
			String alipayInfor = result.getObjects().get(0);
			// Payment runs on a separate thread because AliPay.pay blocks until it returns a
			// result.
			new AlipayThread(alipayInfor).start();
			break;
		default:
			break;
		}
	}

	@Override
	public void callBackForServerFailed(XtomNetTask task, BaseResult json) {
		switch (task.getId()) {
		case 66:
			XtomToastUtil.showShortToast(this, json.getMsg());
			break;
		}
	}

	@Override
	protected void callBeforeDataBack(XtomNetTask task) {
		switch (task.getId()) {
		// Only id 42 gets the save dialog; the payment-string request runs without a progress
		// dialog.
		case 42:
			XtomProcessDialog.show(mContext, R.string.save_trade);
			break;
		default:
			break;
		}
	}

	@Override
	protected void callAfterDataBack(XtomNetTask task) {
		switch (task.getId()) {
		case 42:// 提交订单
			XtomProcessDialog.cancel();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Builds the payment request from the Intent values. The shipping fee yf_fee goes under the
	 * key order_fee and the full amount under total_fee.
	 */
	public void alipay() {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("token", getToken());
		param.put("keytype", keytype);
		param.put("keyid", food_id);
		param.put("address", address);
		param.put("buycount", String.valueOf(count));
		param.put("total_fee", total_fee);
		param.put("order_fee", yf_fee);
		RequestInformation info = RequestInformation.TRADE_SIGN;
		XtomNetTask task = new XtomNetTask(info.getTaskID(), info.getUrlPath(), param) {
			@Override
			public Object parse(JSONObject json) throws DataParseException {
				return new MResult<String>(json) {
					@Override
					public String parse(JSONObject json) throws DataParseException {
						String alipay_url = null;
						try {
							// A missing alipay_url is printed as a stack trace and yields null
							// rather than failing the parse.
							alipay_url = json.getString("alipay_url");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						return alipay_url;
					}
				};
			}
		};
		getDataFromServer(task);
	}
	
	/**
	 * Static, so it holds no implicit outer reference; it keeps the activity explicitly only to
	 * show toasts.
	 */
	private static class AlipayHandler extends Handler {
		ConfirmOrderActivity activity;

		public AlipayHandler(ConfirmOrderActivity hdActivity) {
			this.activity = hdActivity;
		}

		@Override
		public void handleMessage(Message msg) {
			// Result wraps the SDK's raw string. Status 9000 shows the success toast, and any
			// other status shows the SDK's result text.
			Result result = new Result((String) msg.obj);
			switch (result.getResultStatus()) {
			case 9000:
				XtomToastUtil.showShortToast(activity, "恭喜\n支付成功");
				break;
			default:
				XtomToastUtil.showShortToast(activity, result.getResult());
				break;
			}
		}
	}

	private class AlipayThread extends Thread {
		String orderInfo;
		AlipayHandler alipayHandler;

		public AlipayThread(String orderInfo) {
			this.orderInfo = orderInfo;
			// Created in the constructor, so the handler binds to the Looper of the thread that
			// starts the payment rather than to this worker thread, which has none.
			alipayHandler = new AlipayHandler(ConfirmOrderActivity.this);
		}

		@Override
		public void run() {
			// 构造AliPay 对象
			AliPay alipay = new AliPay(ConfirmOrderActivity.this,
					alipayHandler);
			// 调用支付接口
			String result = alipay.pay(orderInfo);
			log_i("result = " + result);
			// Carries the raw result string in msg.obj back to the handler's thread, where the
			// toast is shown.
			Message msg = new Message();
			msg.obj = result;
			alipayHandler.sendMessage(msg);
		}
	}
}
