/*
 * Confirms an order payment: the launching Intent supplies the order id, price, payment method and
 * merchant order number, which are shown on screen, and the pay button sends a server request
 * chosen by the method. Server replies arrive in callBackForServerSuccess, keyed by task id. A
 * UnionPay reply is turned into order XML and handed to Star_Upomp_Pay. An Alipay reply string is
 * paid on a worker thread, and its result returns through mHandler, which closes the screen or
 * opens PaymentActivity. totalPrice feeds the requests, the screen and the UnionPay XML.
 */
package com.quadaren.changqingtianxia.demo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.alipay.android.app.sdk.AliPay;
import com.quadaren.changqingtianxia.demo.BaseActivity;
import com.quadaren.changqingtianxia.demo.R;
import com.quadaren.changqingtianxia.demo.constant.RequestInformation;
import com.quadaren.changqingtianxia.demo.model.BaseResult;
import com.quadaren.changqingtianxia.demo.model.MResult;
import com.quadaren.changqingtianxia.demo.model.entity.MylzhfInfo;
import com.quadaren.changqingtianxia.demo.ylzhf.Star_Upomp_Pay;
import com.quadaren.changqingtianxia.demo.ylzhf.Upomp_Pay_Info;
import com.quadaren.changqingtianxia.demo.ylzhf.XmlDefinition;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import xtom.frame.exception.DataParseException;
import xtom.frame.net.XtomNetTask;
import xtom.frame.util.XtomToastUtil;

public class ConfirmPayActivity extends BaseActivity {
	private TextView text_title;
	private ImageButton button_title_left;
	private TextView trade_id;
	private TextView total_price;
	private String tradeId;
	private String totalPrice;
	private Button paymentbtn;
	/**
	 * Read from the Intent in getExras; gotoPay compares it against the literal strings "1", "2"
	 * and "3".
	 */
	private String trademethod;// 1.支付宝支付 2.银联支付 3.微信支付
	/**
	 * Holds the first object of the last UnionPay reply whose status was 1, set just before
	 * senddata runs.
	 */
	private MylzhfInfo infor;
	private String originalsign;// 原串（签名时用） 这是银联支付时候用的
	private Star_Upomp_Pay star;// 银联支付时候用的

	private String out_trade_no;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_confirmpay);
		super.onCreate(savedInstanceState);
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
		button_title_left = (ImageButton) findViewById(R.id.button_title_left);
		text_title = (TextView) findViewById(R.id.text_title);
		trade_id = (TextView) findViewById(R.id.trade_id);
		total_price = (TextView) findViewById(R.id.total_price);
		paymentbtn = (Button) findViewById(R.id.paymentbtn);

	}

	@Override
	protected void getExras() {
		tradeId = getIntent().getStringExtra("trade_id");
		totalPrice = getIntent().getStringExtra("tot_price");
		trademethod = getIntent().getStringExtra("trademethod");
		out_trade_no = getIntent().getStringExtra("out_trade_no");
	}

	// 银联支付
	public void unionpay() {
		// The amount is sent exactly as the string passed in the "tot_price" extra, with no
		// formatting or conversion.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("amt", totalPrice);

		params.put("client_id", getCurrentUser().getId());
		XtomNetTask task = new XtomNetTask(RequestInformation.UNIONPAY_PATH.getTaskID(), RequestInformation.UNIONPAY_PATH.getUrlPath(),
				params) {
			@Override
			public Object parse(JSONObject jobject) throws DataParseException {
				return new MResult<MylzhfInfo>(jobject) {

					@Override
					public MylzhfInfo parse(JSONObject jobject) throws DataParseException {
						return new MylzhfInfo(jobject);
					}
				};
			}
		};
		getDataFromServer(task);
	}

	// 支付宝支付
	public void alipay() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token", getToken());
		params.put("out_trade_no", out_trade_no);
		params.put("total_fee", totalPrice);
		XtomNetTask task = new XtomNetTask(RequestInformation.GET_TRADE_NO.getTaskID(), RequestInformation.GET_TRADE_NO.getUrlPath(), params) {
			@Override
			public Object parse(JSONObject jobject) throws DataParseException {
				return new MResult<String>(jobject) {

					@Override
					public String parse(JSONObject jobject) throws DataParseException {
						// If the reply lacks "alipay_url", the JSONException is caught and null is
						// returned, so callBackForServerSuccess passes null on to AlipayThread.
						String alipay_url = null;
						try {
							alipay_url = jobject.getString("alipay_url");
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
	 * Only "1" and "2" send a request; "3" and any other value leave the button with no visible
	 * effect.
	 */
	public void gotoPay() {
		if (trademethod.equals("1")) {
			alipay();// 支付宝支付
		} else if (trademethod.equals("2")) {
			unionpay();// 银联支付
		} else if (trademethod.equals("3")) {
			// 微信支付
		}
	}

	/**
	 * Posts the token and trade_id to the trade-update path and parses the reply as a plain
	 * BaseResult.
	 */
	public void payTest() {
		HashMap<String, String> params = new HashMap<String, String>();
		RequestInformation information = RequestInformation.TRADE_UP;
		params.put("token", getToken());
		params.put("trade_id", tradeId);
		XtomNetTask task = new XtomNetTask(information.getTaskID(), information.getUrlPath(), params) {
			@Override
			public Object parse(JSONObject jobject) throws DataParseException {
				return new MResult<BaseResult>(jobject) {
					@Override
					public BaseResult parse(JSONObject jobject) throws DataParseException {
						return new BaseResult(jobject);
					}
				};
			}
		};
		getDataFromServer(task);
	}

	@Override
	protected void setListener() {
		text_title.setText(R.string.confirm_pay);
		trade_id.setText("订单：" + out_trade_no);
		total_price.setText("￥" + totalPrice);
		button_title_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		paymentbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gotoPay();
			}
		});
	}

	@Override
	protected void callBeforeDataBack(XtomNetTask task) {

	}

	@Override
	protected void callAfterDataBack(XtomNetTask task) {

	}

	public void gotoPayment() {
		Intent it = new Intent(this, PaymentActivity.class);
		startActivity(it);
	}

	/**
	 * 银联支付
	 * 
	 * @param infor
	 */
	private void senddata(MylzhfInfo infor) {
		// 这里就是订单验证3位原串
		try {
			// Built as merchantId=A&merchantOrderId=B&merchantOrderTime=C from the server's
			// values, for example merchantId=M1&merchantOrderId=O2&merchantOrderTime=T3; here it
			// is only logged.
			originalsign = "merchantId=" + infor.getMerchantId() + "&" + "merchantOrderId=" + infor.getMerchantOrderId() + "&"
					+ "merchantOrderTime=" + infor.getMerchantOrderTime();
			log_i("=======这是订单验证的3位原串===" + originalsign);

			String xml = XmlDefinition.ReturnXml(infor, 3, totalPrice);
			log_i("这是订单验证报文===" + infor.getSign());
			star = new Star_Upomp_Pay();
			// 第一个参数，context是Activity的context。
			star.start_upomp_pay(mContext, xml);
		} catch (Exception e) {
			Log.d(Upomp_Pay_Info.tag, "Exception is " + e);
		}
	}

	@Override
	protected void callBackForServerSuccess(XtomNetTask task, BaseResult result) {
		switch (task.getId()) {
			case 47:// 支付成功回调执行
				Intent it = new Intent(this, PaymentActivity.class);
				startActivity(it);
				break;
			case 59:// 银联
				MResult rs = (MResult) result;
				// Only status 1 starts the payment; any other status is dropped silently.
				switch (rs.getStatus()) {
					case 1:
						infor = (MylzhfInfo) rs.getObjects().get(0);
						senddata(infor);
						break;
				}
				break;
			case 58:// 支付宝
				// The single object is the string returned by alipay()'s parser and is passed
				// unchanged to the Alipay SDK.
				MResult rs1 = (MResult) result;
				String orderInfo = (String) rs1.getObjects().get(0);
				new AlipayThread(orderInfo).start();
				break;
		}
	}

	@Override
	public void callBackForServerFailed(XtomNetTask task, BaseResult result) {
		switch (task.getId()) {
			case 47:// 支付成功回调执行
				XtomToastUtil.showShortToast(this, result.getMsg());
				break;
			case 59:// 银联
				XtomToastUtil.showShortToast(this, result.getMsg());
				break;
			case 58:// 支付宝
				// Alipay request failures are ignored, unlike the other two tasks, which show the
				// server message.
				break;
		}
	}

	/**
	 * Created while the activity is constructed on the main thread, so the Handler binds to the
	 * main Looper and handleMessage runs on the UI thread.
	 */
	private AlipayHandler mHandler = new AlipayHandler(this);

	/**
	 * Static, so it holds the activity only through the field set in its constructor; the Context
	 * passed in must be a ConfirmPayActivity or the cast fails.
	 */
	private static class AlipayHandler extends Handler {
		private static final int RQF_PAY = 1;
		private ConfirmPayActivity context;

		public AlipayHandler(Context context) {
			this.context = (ConfirmPayActivity) context;
		}

		@Override
		public void handleMessage(Message msg) {
			String ret = (String) msg.obj;
			switch (msg.what) {
				case RQF_PAY:
					int i = ret.indexOf("resultStatus=");
					// The code is cut out between the braces. For ret =
					// "resultStatus={9000};memo={}", i is 0, the start index is 0 + 14 = 14, and
					// "};memo=" begins at 18, so substring(14, 18) gives "9000".
					String resultStatus = ret.substring(i + "resultStatus={".length(), ret.indexOf("};memo="));
					// 6001 closes the screen with no message, 9000 opens PaymentActivity, and any
					// other code shows the failure toast before closing.
					if (resultStatus.equals("6001")) {
						context.finish();
					}
					else if (resultStatus.equals("9000")) {
						context.gotoPayment();
					} else {
						XtomToastUtil.showShortToast(context, R.string.pay_failed);
						context.finish();
					}
					break;
			}
		}
	}

	private class AlipayThread extends Thread {
		private static final int RQF_PAY = 1;
		private String orderInfo;

		private AlipayThread(String orderInfo) {
			this.orderInfo = orderInfo;
		}

		@Override
		public void run() {
			AliPay aliPay = new AliPay(ConfirmPayActivity.this, mHandler);
			String ret = aliPay.pay(this.orderInfo);
			Message msg = new Message();
			msg.what = RQF_PAY;
			msg.obj = ret;
			mHandler.sendMessage(msg);
		}
	}
}
