/*
 * Shows a confirmation screen for the cart lines passed in the launching intent, totals them,
 * fetches shipping-fee tiers from the server and forwards the order to ConfirmOrderActivity.
 * getExras computes the goods total and the comma-joined item id string, then starts the fee
 * request. The success callback picks a shipping fee from the tiers and stores goods plus shipping
 * in total_yf_fee, which toBuy later sends on. The delivery address is saved to shared preferences
 * on purchase and prefilled the next time this screen opens.
 */
package com.quadaren.changqingtianxia.demo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadaren.changqingtianxia.demo.BaseActivity;
import com.quadaren.changqingtianxia.demo.R;
import com.quadaren.changqingtianxia.demo.constant.RequestInformation;
import com.quadaren.changqingtianxia.demo.model.BaseResult;
import com.quadaren.changqingtianxia.demo.model.MResult;
import com.quadaren.changqingtianxia.demo.model.entity.Trade1;
import com.quadaren.changqingtianxia.demo.model.entity.YunFei;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONObject;

import xtom.frame.exception.DataParseException;
import xtom.frame.net.XtomNetTask;
import xtom.frame.util.XtomSharedPreferencesUtil;
import xtom.frame.util.XtomToastUtil;

public class CartConfirmOrderActivity extends BaseActivity {
	private String typeExra;
	/**
	 * Cart lines from the intent's "carts" extra; the list must not be empty, and every price and
	 * count must parse as numbers.
	 */
	private ArrayList<Trade1> cartsExra;
	private String keyid;
	private ImageButton titleLeft;
	private TextView titleText;
	private LinearLayout order_item;
	private EditText tvaddress;
	private String address;// 送餐地址
	private TextView total_price;
	private String total_fee;// 订单金额
	private TextView yf_price;
	private Button buy_btn;
	private ArrayList<YunFei> yfList;
	/**
	 * Shipping fee as text, either as the server's tier gave it or "0.0" when none applies.
	 */
	private String yf_fee = "0.0";

	/**
	 * Inflated order rows in cart order, rebuilt by initItem.
	 */
	private ArrayList<View> views = new ArrayList<View>();

	public static class ViewHolder {
		TextView name;
		TextView price;
		TextView goods_num;
		EditText memo;
	}

	/** 总价 */
	private double fee = 0;
	/** 总运费价格 */
	private double total_yf_fee = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, and initItem and initData run after it, using
		// the views and extras that findView and getExras have filled in by then.
		setContentView(R.layout.activity_cart_confirmorder);
		super.onCreate(savedInstanceState);
		initItem();
		initData();
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		String tempAddress = XtomSharedPreferencesUtil.get(mContext, "address");
		if (!isNull(tempAddress)) {
			tvaddress.setText(tempAddress);
		}
		total_price.setText("￥" + total_fee);

	}

	/**
	 * 获取运费
	 */
	private void getYF() {
		HashMap<String, String> params = new HashMap<String, String>();
		RequestInformation inf = RequestInformation.GET_ORDER_FEE;
		params.put("token", getToken());
		getDataFromServer(new XtomNetTask(inf.getTaskID(), inf.getUrlPath(), params) {

			@Override
			public Object parse(JSONObject o) throws DataParseException {
				return new MResult<YunFei>(o) {
					@Override
					public YunFei parse(JSONObject o) throws DataParseException {
						return new YunFei(o);
					}
				};
			}
		});
	}

	/**
	 * 初始化内容
	 */
	private void initItem() {
		// Clearing first keeps a repeated call from stacking duplicate rows.
		order_item.removeAllViews();
		views.clear();
		for (int i = 0; i < cartsExra.size(); i++) {
			LinearLayout item = (LinearLayout) LayoutInflater.from(mContext)
					.inflate(R.layout.listitem_confirmorder_middle, null);
			ViewHolder holder = new ViewHolder();
			setView(item, holder);
			setData(holder, i);
			order_item.addView(item);
			views.add(i, item);
		}

	}

	private void setView(View view, ViewHolder holder) {
		holder.name = (TextView) view.findViewById(R.id.name);
		holder.price = (TextView) view.findViewById(R.id.price);
		holder.goods_num = (TextView) view.findViewById(R.id.goods_num);
	}

	private void setData(ViewHolder holder, int position) {
		Trade1 trade1 = cartsExra.get(position);
		holder.name.setText(trade1.getFood_name());
		holder.price.setText("￥" + trade1.getFood_price());
		holder.goods_num.setText(trade1.getFood_count());
	}

	@Override
	protected void findView() {
		titleText = (TextView) findViewById(R.id.text_title);
		titleLeft = (ImageButton) findViewById(R.id.button_title_left);
		order_item = (LinearLayout) findViewById(R.id.order_item);
		tvaddress = (EditText) findViewById(R.id.tvaddress);
		total_price = (TextView) findViewById(R.id.total_price);
		yf_price = (TextView) findViewById(R.id.yf_price);
		buy_btn = (Button) findViewById(R.id.cnforder_btn);
	}

	@Override
	protected void getExras() {
		typeExra = mIntent.getStringExtra("type");
		cartsExra = (ArrayList<Trade1>) mIntent.getSerializableExtra("carts");
		// Example: prices "12.5" × "2" and "3.333" × "1" sum to 28.333.
		for (int i = 0; i < cartsExra.size(); i++) {
			fee += Double.valueOf(cartsExra.get(i).getFood_price())
					* Integer.valueOf(cartsExra.get(i).getFood_count());
		}
		// Rounds with a US symbol set so the text always uses a dot that Double.valueOf accepts;
		// 28.333 becomes "28.33", and 0.5 becomes ".50", which reads back as 0.5.
		fee = Double.valueOf(new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.US)).format(fee));
		total_fee = String.valueOf(fee);
		total_yf_fee = fee;
		String key_id = "";
		// Ids 5, 8, 9 become "5,8,9"; the last id is appended without a comma, so an empty cart
		// throws here.
		for (int i = 0; i < cartsExra.size() - 1; i++) {
			key_id += cartsExra.get(i).getId() + ",";
		}
		key_id += cartsExra.get(cartsExra.size() - 1).getId();
		keyid = key_id;

		getYF();
	}

	@Override
	protected void setListener() {
		titleText.setText("确认订单");
		titleLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		buy_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toBuy();
			}
		});
	}

	/**
	 * 购买 调用ConfirmOrderActivity
	 */
	private void toBuy() {
		address = tvaddress.getText().toString();
		// Only a non-empty address is saved and sent, so initData can prefill it next time.
		if (isNull(address)) {
			XtomToastUtil.showShortToast(mContext, "请输入送餐地址");
		} else {
			XtomSharedPreferencesUtil.save(mContext, "address", address);
			Intent intent = new Intent(mContext, ConfirmOrderActivity.class);
			intent.putExtra("keytype", "2");
			intent.putExtra("food_id", keyid);
			intent.putExtra("address", address);
			// total_fee carries goods plus shipping, while dingdan_fee carries the goods total
			// alone.
			intent.putExtra("total_fee", String.valueOf(total_yf_fee));
			intent.putExtra("yf_fee", yf_fee);
			intent.putExtra("dingdan_fee", total_fee);
			startActivity(intent);
		}
	}

	@Override
	protected void callBeforeDataBack(XtomNetTask task) {
	}

	@Override
	protected void callAfterDataBack(XtomNetTask task) {
	}

	@Override
	protected void callBackForServerSuccess(XtomNetTask task, BaseResult object) {
		switch (task.getId()) {
		case 65:
			yfList = ((MResult<YunFei>) object).getObjects();

			// The last tier's key_fee is taken as the free-shipping threshold; an empty tier list
			// would throw here.
			if (fee > Double.parseDouble(yfList.get(yfList.size() - 1)
					.getKey_fee())) {
				yf_fee = "0.0";
			} else {
				// Otherwise the first tier whose key_fee is at least the total sets the fee, so
				// tiers are expected in ascending order. With tiers (50, "8") and (100, "5"): a
				// total of 28.33 pays 8, 50 pays 8, and 120 pays 0.0. If no tier matches, yf_fee
				// keeps its earlier value.
				for (int i = 0; i < yfList.size(); i++) {
					double key_fee = Double.parseDouble(yfList.get(i)
							.getKey_fee());
					if (fee <= key_fee) {
						yf_fee = yfList.get(i).getOrder_fee();
						break;
					}
				}
			}
			// Computed here or in the 406 branch. Until one of them runs, total_yf_fee is the goods
			// total, with the shipping fee still "0.0".
			total_yf_fee = fee + Double.parseDouble(yf_fee);
			yf_price.setText("￥" + yf_fee);
			break;
		default:
			break;
		}
	}

	@Override
	protected void callBackForServerFailed(XtomNetTask task, BaseResult object) {
		switch (task.getId()) {
		case 65:
			// A 406 answer means no shipping fee applies, so the total stays the goods total; any
			// other error shows the server's message.
			if (object.getError_code() == 406) {
				total_yf_fee = fee;
				yf_price.setText("￥0.0");
			} else {
				XtomToastUtil.showShortToast(mContext, object.getMsg());
			}

			break;
		default:
			break;
		}
	}
}
