/*
 * Lets the user set a quantity for one food item and then either buy it now or add it to the cart,
 * depending on the "type" extra ("1" or "2"). getExras fills the item fields from the Intent and
 * findView binds the widgets. setListener wires the quantity buttons, which recompute order_fee.
 * For a purchase, submit saves the address and getYF asks for the shipping rules; the result
 * branch derives yf_fee and total_fee, and only then calls commitOrder, whose saved trade opens
 * ConfirmOrderActivity. For the cart, addToShopCart posts the item and the screen closes shortly
 * after success.
 */
package com.quadaren.changqingtianxia.demo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadaren.changqingtianxia.demo.BaseActivity;
import com.quadaren.changqingtianxia.demo.R;
import com.quadaren.changqingtianxia.demo.constant.RequestInformation;
import com.quadaren.changqingtianxia.demo.model.BaseResult;
import com.quadaren.changqingtianxia.demo.model.MResult;
import com.quadaren.changqingtianxia.demo.model.entity.Trade;
import com.quadaren.changqingtianxia.demo.model.entity.YunFei;
import com.quadaren.changqingtianxia.demo.util.XtomProcessDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONObject;

import xtom.frame.exception.DataParseException;
import xtom.frame.net.XtomNetTask;
import xtom.frame.util.XtomSharedPreferencesUtil;
import xtom.frame.util.XtomToastUtil;

public class CommitOrderActivity extends BaseActivity{
	private TextView text_title;
	private ImageButton button_title_left;
	
	private TextView order_dishname;
	private TextView single_price;
	private TextView total_price;
	private TextView order_count;
	private ImageButton sub_order;
	private ImageButton add_order;
	private Button suborder_btn;
	private EditText send_addr;
	
	private RelativeLayout rl_address;
	
	private String food_name;
	private String food_price;
	private String food_id;
	
	// 判断是立即购买还是加入购物车
	private String type;
	/**
	 * Quantity being ordered. It starts at 1, the minus button never takes it below 1, and it is
	 * sent as food_count or buycount.
	 */
	private int oricount = 1;
	/**
	 * Trimmed text of the address box, captured on submit and reused for the trade request and the
	 * next screen.
	 */
	private String address;
	
	//订单实付运费
	private String yf_fee = "0.0";
	// 订单实付总价
	private String total_fee;
	//订单价格
	private String order_fee;
	
	/**
	 * Shipping rule rows from the last fee query. Each row pairs a threshold (key_fee) with a
	 * charge (order_fee), and the last row's threshold is used as the free-shipping cutoff.
	 */
	private ArrayList<YunFei> yfList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_commitorder);
		super.onCreate(savedInstanceState);
		// initData reads type and the view fields, so it only works once getExras and findView
		// have set them.
		initData();
	}

	/**
	 * Sets up the screen for the mode in type. "1" shows the address row and prefills it from the
	 * "address" preference saved by an earlier purchase, "2" hides the row, and a null or other
	 * value leaves the layout as inflated.
	 */
	private void initData() {
		if (!isNull(type)) {
			if (type.equals("1")) {
				suborder_btn.setText("提交订单");
				text_title.setText("提交订单");
				rl_address.setVisibility(View.VISIBLE);
				String addr = XtomSharedPreferencesUtil.get(mContext, "address");
				if (!isNull(addr)) {
					send_addr.setText(addr);
				}
			} else if (type.equals("2")) {
				suborder_btn.setText("加入购物车");
				text_title.setText("加入购物车");
				rl_address.setVisibility(View.GONE);
			}
		}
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
		total_price = (TextView) findViewById(R.id.total_price);
		order_count = (TextView) findViewById(R.id.order_count);
		sub_order = (ImageButton) findViewById(R.id.sub_order);
		add_order = (ImageButton) findViewById(R.id.add_order);
		send_addr = (EditText) findViewById(R.id.send_addr);
		suborder_btn = (Button) findViewById(R.id.suborder_btn);
		rl_address = (RelativeLayout) findViewById(R.id.rl_address);
	}

	@Override
	protected void getExras() {
		Intent intent = getIntent();
		food_name = intent.getStringExtra("food_name");
		food_price = intent.getStringExtra("food_price");
		food_id = intent.getStringExtra("food_id");
		type = intent.getStringExtra("type");
	}

	@Override
	protected void setListener() {
		text_title.setText(R.string.suborder);
		order_dishname.setText(food_name);
		single_price.setText("￥" + food_price);
		
		// Locale.US keeps a dot as the decimal separator, so the string parses back with
		// Double.parseDouble later; e.g. price "12.5" at count 1 gives "12.50". food_price must be
		// a numeric string.
		order_fee = String.format(Locale.US, "%.2f", Double.parseDouble(food_price) * oricount);
		total_price.setText("￥" + order_fee);
		button_title_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		sub_order.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Keeps the quantity at 1 or more; at 1 a tap does nothing.
				if (oricount > 1) {
					oricount--;
					order_count.setText(oricount + "");
					// 计算订单订单总价
					order_fee = String.format(Locale.US, "%.2f", Double.parseDouble(food_price) * oricount);
					total_price.setText("￥" + order_fee);

				}
			}
		});

		add_order.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// There is no upper limit; e.g. price "12.5" at count 3 gives order_fee "37.50".
				oricount++;
				order_count.setText(oricount + "");
				// 计算订单订单总价
				order_fee = String.format(Locale.US, "%.2f", Double.parseDouble(food_price) * oricount);
				total_price.setText("￥" + order_fee);
			}
		});

		suborder_btn.setOnClickListener(new View.OnClickListener() {// 提交订单
					@Override
					public void onClick(View v) {
						if (!isNull(type)) {
							if (type.equals("1")) {// 立即购买
								
								// Only the buy-now path needs an address; empty input stops with a
								// toast before any request is sent.
								address = send_addr.getText().toString().trim();
								
								if (isNull(address)) {
									XtomToastUtil.showShortToast(CommitOrderActivity.this,R.string.no_addr);
									return;
								}
								// Saved before the fee query, so the next visit prefills it even
								// if the order later fails.
								XtomSharedPreferencesUtil.save(mContext, "address", address);
								// 查询邮费
								getYF();
							} else if (type.equals("2")) {// 加入购物车
								// The cart path skips both the address and the shipping query and
								// goes straight to its request.
								addToShopCart();
							}
						}
					}
				});

	}
	
	/**
	 * Sends only the token. The reply is parsed as a list of YunFei rows and handled by the branch
	 * that casts to MResult<YunFei>.
	 */
	private void getYF() {
		HashMap<String, String> param = new HashMap<String, String>();
		RequestInformation info = RequestInformation.GET_ORDER_FEE;
		param.put("token", getToken());
		XtomNetTask task = new XtomNetTask(info.getTaskID(), info.getUrlPath(),param) {
			@Override
			public Object parse(JSONObject json) throws DataParseException {
				return new MResult<YunFei>(json) {
					@Override
					public YunFei parse(JSONObject json) throws DataParseException {
						return new YunFei(json);
					}
				};
			}
		};
		getDataFromServer(task);
	}

	/**
	 * Must follow the fee calculation, because the success branch forwards yf_fee and total_fee,
	 * which are set just before this call.
	 */
	public void commitOrder() {
		// 提交订单
		HashMap<String, String> param = new HashMap<String, String>();
		RequestInformation info = RequestInformation.SAVE_TRADE;
		param.put("token", getToken());
		param.put("food_id", food_id);
		param.put("trade_id", "0");
		param.put("food_count", oricount + "");
		param.put("order_address", address);
		param.put("company_id", "6");
		XtomNetTask task = new XtomNetTask(info.getTaskID(), info.getUrlPath(),param) {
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
	
	/**
	 * Posts the item id and quantity under keyid and buycount; the reply is read only as success
	 * or failure.
	 */
	public void addToShopCart() {
		// 加入购物车
		HashMap<String, String> param = new HashMap<String, String>();
		RequestInformation info = RequestInformation.CART_ADD;
		param.put("token", getToken());
		param.put("keyid", food_id);
		param.put("buycount", oricount + "");
		XtomNetTask task = new XtomNetTask(info.getTaskID(), info.getUrlPath(),param) {
			@Override
			public Object parse(JSONObject json) throws DataParseException {
				return new MResult<BaseResult>(json) {
					@Override
					public BaseResult parse(JSONObject json) throws DataParseException {
						return new BaseResult(json);
					}
				};
			}
		};
		getDataFromServer(task);
	}

	@Override
	protected void callBackForServerSuccess(XtomNetTask task, BaseResult json) {
		switch (task.getId()) {
		case 42:// 提交订单
			// Reads the first returned trade. The next screen is filled from this activity's
			// fields, with keytype "1" marking a single-item purchase and order_fee sent as
			// dingdan_fee.
			MResult<Trade> result = (MResult<Trade>) json;
			Trade trade = result.getObjects().get(0);
			//跳转到确认订单页面
			Intent intent = new Intent(mContext,ConfirmOrderActivity.class);
			intent.putExtra("food_name", food_name);
			intent.putExtra("keytype", "1");
			intent.putExtra("food_id",food_id);
			intent.putExtra("address", address);
			intent.putExtra("count", oricount);
			intent.putExtra("total_fee", total_fee);
			intent.putExtra("yf_fee", yf_fee);
			intent.putExtra("dingdan_fee", order_fee);
			intent.putExtra("food_price", food_price);
			startActivity(intent);
			break;
		case 64:
			XtomToastUtil.showShortToast(CommitOrderActivity.this, "加入购物车成功");
			// Posting finish 1500 ms later on a view keeps the screen up long enough for the toast
			// to be read.
			text_title.postDelayed(new Runnable() {
				@Override
				public void run() {
					finish();
				}
			}, 1500);
			break;
		case 65:
			// 按运费规则计算运费
			MResult<YunFei> result2 = (MResult<YunFei>)json;
			yfList = result2.getObjects();
			// Tiered shipping: an order above the last row's key_fee ships free; otherwise the
			// first row whose key_fee is at least the order amount sets yf_fee. With rows (20, 5)
			// and (50, 3), an order of 30.00 skips 20, matches 50 and pays 3, while 60.00 exceeds
			// 50 and pays 0.0. If no row matches, yf_fee keeps its earlier value.
			double dingdan_fee = Double.parseDouble(order_fee);
			double neifei = Double.parseDouble(yfList.get(yfList.size()-1).getKey_fee());
			if (dingdan_fee > neifei) {
				yf_fee ="0.0";
			}else {
				for (int i = 0; i < yfList.size(); i++) {
					Double yf = Double.parseDouble(yfList.get(i).getKey_fee());
					if (dingdan_fee <= yf) {
						yf_fee = yfList.get(i).getOrder_fee();
						break;
					}
				}
			}
			//计算订单应付总价
			double dd = Double.parseDouble(order_fee);
			double yf = Double.parseDouble(yf_fee);
			// The sum is unformatted, so 30.00 plus 3 gives "33.0".
			total_fee = String.valueOf(yf+dd);
			// 提交订单
			commitOrder();
			break;
		}
	}

	@Override
	public void callBackForServerFailed(XtomNetTask task, BaseResult result) {

		switch (task.getId()) {
		case 42:
			XtomToastUtil.showShortToast(this, result.getMsg());
			break;
		case 64:
			XtomToastUtil.showShortToast(this, result.getMsg());
			break;
		case 65:
			// Error code 406 is treated as zero shipping and the order still goes ahead; any other
			// failure only shows the message and nothing is submitted.
			if (result.getError_code() == 406) {
				yf_fee = "0.0";
				//计算订单应付总价
				double dd = Double.parseDouble(order_fee);
				double yf = Double.parseDouble(yf_fee);
				total_fee = String.valueOf(yf+dd);
				commitOrder();
			}else {
				XtomToastUtil.showShortToast(this, result.getMsg());
			}
			break;
		}
	}
	
	@Override
	protected void callBeforeDataBack(XtomNetTask task) {
		// Pairs with callAfterDataBack. Id 42 uses XtomProcessDialog and id 64 the base dialog, so
		// each must be closed with its own cancel; other ids, such as the fee query, show no
		// dialog.
		switch (task.getId()) {
		case 42://提交订单
			XtomProcessDialog.show(mContext, R.string.save_trade);
			break;
		case 64:
			showProgressDialog("请稍后");
			break;

		default:
			break;
		}
	}

	@Override
	protected void callAfterDataBack(XtomNetTask task) {
		switch (task.getId()) {
		case 42://提交订单
			XtomProcessDialog.cancel();
			break;
		case 64:
			cancelProgressDialog();
			break;
		default:
			break;
		}
	}
}
