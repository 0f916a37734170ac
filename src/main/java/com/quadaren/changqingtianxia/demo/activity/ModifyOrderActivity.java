/*
 * Lets the user change the dish count and delivery address of an existing order, resubmit it, and
 * on success go on to payment. Intent extras fill the fields. setListener derives a unit price
 * from the incoming total and count and shows both. The minus and plus buttons step oricount and
 * recompute the shown total from that unit price. The submit button checks the address and calls
 * ModifyOrder, whose reply comes back through the callBack methods, which act only on task id 42.
 */
package com.quadaren.changqingtianxia.demo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.quadaren.changqingtianxia.demo.BaseActivity;
import com.quadaren.changqingtianxia.demo.R;
import com.quadaren.changqingtianxia.demo.constant.RequestInformation;
import com.quadaren.changqingtianxia.demo.model.BaseResult;
import com.quadaren.changqingtianxia.demo.model.MResult;
import com.quadaren.changqingtianxia.demo.model.entity.Trade;
import com.quadaren.changqingtianxia.demo.util.XtomProcessDialog;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

import xtom.frame.exception.DataParseException;
import xtom.frame.net.XtomNetTask;
import xtom.frame.util.XtomToastUtil;

/**
 * 修改订单
 *
 */
public class ModifyOrderActivity extends BaseActivity {

	private TextView text_title, order_dishname, single_price, total_price,
			order_count;
	private ImageButton button_title_left, sub_order, add_order;
	private EditText send_addr;
	private Button suborder_btn;

	/**
	 * Intent extras kept as strings; tot_price starts as the total passed in and is overwritten
	 * with the formatted recomputed total after each count change.
	 */
	private String trade_id, food_name, food_count, food_id,
			tot_price, order_address, singleprice, address;
	/**
	 * Unit price, derived once in setListener as the incoming total divided by the incoming count;
	 * every later total is food_price times oricount.
	 */
	private float food_price;
	/**
	 * Current dish count shown in order_count; it starts from food_count, and the minus button
	 * only lowers it while it is above 1.
	 */
	private int oricount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_commitorder);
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
		order_dishname = (TextView) findViewById(R.id.order_dishname);
		single_price = (TextView) findViewById(R.id.single_price);
		total_price = (TextView) findViewById(R.id.total_price);
		order_count = (TextView) findViewById(R.id.order_count);
		sub_order = (ImageButton) findViewById(R.id.sub_order);
		add_order = (ImageButton) findViewById(R.id.add_order);
		send_addr = (EditText) findViewById(R.id.send_addr);
		suborder_btn = (Button) findViewById(R.id.suborder_btn);
	}

	@Override
	protected void getExras() {
		trade_id = getIntent().getStringExtra("trade_id");
		food_name = getIntent().getStringExtra("food_name");
		food_count = getIntent().getStringExtra("food_count");
		food_id = getIntent().getStringExtra("food_id");
		tot_price = getIntent().getStringExtra("tot_price");
		order_address = getIntent().getStringExtra("order_address");
	}

	@Override
	protected void setListener() {
		text_title.setText(R.string.modify_order);
		order_dishname.setText(food_name);
		// Needs tot_price and food_count already read by getExras; for example, a total of "30"
		// and a count of "3" give 10.0, shown as ￥10.00.
		food_price = (Float.parseFloat(tot_price))
				/ (Integer.parseInt(food_count));
		// Locale.US keeps a dot as the decimal mark in singleprice, which is also passed on to
		// PayMoneyActivity.
		singleprice = String.format(Locale.US, "%.2f", food_price);
		single_price.setText("￥" + singleprice);
		order_count.setText(food_count);
		oricount = Integer.parseInt(food_count);
		String firstprice = String.format("%.2f", Float.parseFloat(tot_price));
		total_price.setText("￥" + firstprice);
		send_addr.setText(order_address);
		button_title_left.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		sub_order.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// At a count of 1 the click returns early, so neither the count nor the total
				// label changes.
				if (oricount > 1) {
					oricount--;
					order_count.setText("" + oricount);
					// Example: with food_price 10.0, going from 4 to 3 sets tot_price to "30.00".
					tot_price = String.format("%.2f", food_price * oricount);
				} else {
					return;
				}
				total_price.setText("￥" + tot_price);
			}
		});
		add_order.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// No upper limit; each press adds one and recomputes the total the same way.
				oricount++;
				order_count.setText(oricount + "");
				tot_price = String.format("%.2f", food_price * oricount);
				total_price.setText("￥" + tot_price);
			}
		});
		suborder_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Kept in a field because ModifyOrder reads address when it builds the request.
				address = send_addr.getText().toString().trim();
				if (isNull(address)) {
					XtomToastUtil.showShortToast(ModifyOrderActivity.this,
							R.string.no_addr);
				} else {
					ModifyOrder();
				}
			}
		});
	}

	/**
	 * Sends the current count and address together with the trade and food ids, but no price; the
	 * reply is parsed into an MResult holding Trade entries.
	 */
	public void ModifyOrder() {
		RequestInformation requestInformation = RequestInformation.SAVE_TRADE;
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", getToken());
		map.put("food_id", food_id);
		map.put("trade_id", trade_id);
		map.put("food_count", oricount + "");
		map.put("order_address", address);
		map.put("company_id", "6");
		XtomNetTask task = new XtomNetTask(requestInformation.getTaskID(),
				requestInformation.getUrlPath(), map) {

			@Override
			public Object parse(JSONObject json) throws DataParseException {
				return new MResult<Trade>(json) {

					@Override
					public Trade parse(JSONObject json)
							throws DataParseException {
						return new Trade(json);
					}
				};
			}
		};
		getDataFromServer(task);
	}

	@Override
	protected void callBeforeDataBack(XtomNetTask task) {
		switch (task.getId()) {
		case 42:
			break;

		default:
			break;
		}
	}

	@Override
	protected void callAfterDataBack(XtomNetTask task) {
		switch (task.getId()) {
		case 42:
			// Closes the process dialog once the id 42 reply is back.
			XtomProcessDialog.cancel();
			break;

		default:
			break;
		}
	}

	@Override
	protected void callBackForServerSuccess(XtomNetTask task, BaseResult result) {
		switch (task.getId()) {
		case 42:
			// Takes the first Trade in the result; its trade_id and out_trade_no, plus the locally
			// held food data, unit price and count, go to PayMoneyActivity, and this activity is
			// not finished here.
			Trade trade = ((MResult<Trade>) result).getObjects().get(0);
			Intent intent = new Intent(mContext, PayMoneyActivity.class);
			intent.putExtra("food_id", food_id);
			intent.putExtra("food_name", food_name);
			intent.putExtra("food_price", singleprice);
			intent.putExtra("count", oricount + "");
			intent.putExtra("trade_id", trade.getTrade_id());
			intent.putExtra("out_trade_no", trade.getOut_trade_no());
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	@Override
	public void callBackForServerFailed(XtomNetTask task, BaseResult result) {
		switch (task.getId()) {
		case 42:
			// Shows the message carried by the failed result.
			XtomToastUtil.showShortToast(ModifyOrderActivity.this,
					result.getMsg());
			break;

		default:
			break;
		}
	}
}
