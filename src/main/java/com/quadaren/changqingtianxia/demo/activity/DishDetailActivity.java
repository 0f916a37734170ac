/*
 * Shows one dish's detail screen. On create, and again on each resume, it sends four server
 * requests: food detail, distribution info, reviews and the recently browsed list.
 * callBackForServerSuccess fills the views as each reply arrives, choosing by task id. The click
 * handlers read fields those replies set (sellout, food_name, food_price, telphonenum, size,
 * count), so each button acts on whatever the latest reply left. Actions that need a login save a
 * "beforeOperate" marker and the dish fields to shared preferences, then open the login screen.
 * Favoriting and call logging share one request type and are told apart by foodOperate.
 */
package com.quadaren.changqingtianxia.demo.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quadaren.changqingtianxia.demo.BaseActivity;
import com.quadaren.changqingtianxia.demo.R;
import com.quadaren.changqingtianxia.demo.adapter.BrowsedListAdapter;
import com.quadaren.changqingtianxia.demo.adapter.JudgeListAdapter;
import com.quadaren.changqingtianxia.demo.constant.RequestInformation;
import com.quadaren.changqingtianxia.demo.model.BaseResult;
import com.quadaren.changqingtianxia.demo.model.MResult;
import com.quadaren.changqingtianxia.demo.model.entity.Distribution;
import com.quadaren.changqingtianxia.demo.model.entity.FoodDetail;
import com.quadaren.changqingtianxia.demo.model.entity.Judge;
import com.quadaren.changqingtianxia.demo.model.entity.Operate;
import com.quadaren.changqingtianxia.demo.model.entity.Recent;
import com.quadaren.changqingtianxia.demo.view.ListViewForScrollView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

import xtom.frame.exception.DataParseException;
import xtom.frame.net.XtomNetTask;
import xtom.frame.util.XtomSharedPreferencesUtil;
import xtom.frame.util.XtomToastUtil;

/**
 * 菜品详情页面
 */
public class DishDetailActivity extends BaseActivity{


	private ImageButton button_title_left, imgbtn_right, call_merchant;
	private TextView text_title, goto_album;
	private Button order_btn, add_shopcart;

	private ImageView dish_lagimg;

	/**
	 * Two separate rows of five star icons, both filled identically from the review average; index
	 * i is the (i+1)th star, as wired in findView.
	 */
	private ImageView[] star = new ImageView[5];
	private ImageView[] stars = new ImageView[5];

	private TextView judge_count1, judge_count2, dishname_text, dish_content,
			dish_price, distri_addr, distri_time, check_alljudge, no_judge,
			no_browse;

	private ListViewForScrollView judge_listview, browsed_listview;
	private ArrayList<Judge> judgelist = new ArrayList<Judge>();
	private ArrayList<Recent> recentlist = new ArrayList<Recent>();
	private JudgeListAdapter judgeAdapter;
	private BrowsedListAdapter browseAdapter;
	/**
	 * Set only by the food-detail reply (task 37); stays null until then, and the buy handlers do
	 * nothing while it is null.
	 */
	private FoodDetail fooddetail;
	private String food_id, deviceid, isFav, telphonenum, openwifi, food_name,
			food_price,sellout;
	private boolean isLogin, wifi;
	private ScrollView scrollview;
	private RelativeLayout rl_alljudge;

	/**
	 * size holds the review average as an int (also sent to AllJudgeActivity) and count holds the
	 * number of reviews, both from the food-detail reply.
	 */
	private int size, count;
	/**
	 * foodOperate is set to "1" by addFavorite and "2" by recordCall just before sending, so the
	 * shared task-46 reply knows which action it answers.
	 */
	private String foodOperate, operateType = "0",type;
	private Operate operate;
	private Distribution distribution;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_dishdetail);
		super.onCreate(savedInstanceState);

		// food_id and deviceid used by the requests below come from getExras, so these calls rely
		// on it having run first.
		isLogin = XtomSharedPreferencesUtil.getBoolean(mContext, "isLogin");

		getFoodDetail();
		getDistrition();
		getJudge("1");
		getBrowsed();

	}
	@Override
	protected void onResume() {
		//这里是类似于刷新了
		super.onResume();

		// Keeping the embedded list views unfocusable and scrolling back to the top stops the page
		// from jumping to a list when it reappears.
		judge_listview.setFocusable(false);
		browsed_listview.setFocusable(false);
		scrollview.smoothScrollTo(0, 0);
		
		// Rereads login state because the user may have logged in on another screen while this one
		// was paused.
		isLogin = XtomSharedPreferencesUtil.getBoolean(mContext, "isLogin");

		getFoodDetail();
		getDistrition();
		getJudge("1");
		getBrowsed();

	}

	public void addToShopCart() {

		HashMap<String, String> parms = new HashMap<String, String>();
		RequestInformation information = RequestInformation.CART_ADD;
		parms.put("token", getToken());
		// Needs the food-detail reply first, because fooddetail is dereferenced here; the quantity
		// is always one.
		parms.put("keyid", fooddetail.getId());
		parms.put("buycount", "1");

		getDataFromServer(new XtomNetTask(information.getTaskID(),
				information.getUrlPath(), parms) {
			@Override
			public Object parse(JSONObject rawData) throws DataParseException {
				return new MResult<BaseResult>(rawData) {
					@Override
					public BaseResult parse(JSONObject rawData)
							throws DataParseException {
						return new BaseResult(rawData);
					}
				};
			}
		});
	}

	public void getBrowsed() {

		HashMap<String, String> parms = new HashMap<String, String>();
		RequestInformation information = RequestInformation.GET_REC_LIST;
		parms.put("keytype", "2");
		parms.put("deviceid", deviceid);
		parms.put("company_id", "6");
		// The reply is handled as task 40; a 406 error code there is shown as an empty list rather
		// than a toast.
		getDataFromServer(new XtomNetTask(information.getTaskID(),
				information.getUrlPath(), parms) {
			@Override
			public Object parse(JSONObject rawData) throws DataParseException {
				return new MResult<Recent>(rawData) {
					@Override
					public Recent parse(JSONObject rawData)
							throws DataParseException {
						return new Recent(rawData);
					}
				};
			}
		});
	}

	public void getFoodDetail() {

		HashMap<String, String> parms = new HashMap<String, String>();
		RequestInformation information = RequestInformation.GET_FOOD_DETAIL;
		parms.put("food_id", food_id);
		parms.put("deviceid", deviceid);
		getDataFromServer(new XtomNetTask(information.getTaskID(),
				information.getUrlPath(), parms) {
			@Override
			public Object parse(JSONObject rawData) throws DataParseException {
				return new MResult<FoodDetail>(rawData) {
					@Override
					public FoodDetail parse(JSONObject rawData)
							throws DataParseException {
						return new FoodDetail(rawData);
					}
				};
			}
		});
	}

	/**
	 * type is sent as keytype; both callers in this class pass "1". The reply arrives as task 39.
	 */
	public void getJudge(String type) {

		HashMap<String, String> parms = new HashMap<String, String>();
		RequestInformation information = RequestInformation.GET_JUDGE_LIST;
		parms.put("keytype", type);
		parms.put("food_id", food_id);
		getDataFromServer(new XtomNetTask(information.getTaskID(),
				information.getUrlPath(), parms) {
			@Override
			public Object parse(JSONObject rawData) throws DataParseException {
				return new MResult<Judge>(rawData) {
					@Override
					public Judge parse(JSONObject rawData)
							throws DataParseException {
						return new Judge(rawData);
					}
				};
			}
		});
	}

	public void getDistrition() {

		HashMap<String, String> parms = new HashMap<String, String>();
		RequestInformation information = RequestInformation.GET_DIST;
		parms.put("company_id", "6");
		getDataFromServer(new XtomNetTask(information.getTaskID(),
				information.getUrlPath(), parms) {
			@Override
			public Object parse(JSONObject rawData) throws DataParseException {
				return new MResult<Distribution>(rawData) {
					@Override
					public Distribution parse(JSONObject rawData)
							throws DataParseException {
						return new Distribution(rawData);
					}
				};
			}
		});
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

		dish_lagimg = (ImageView) findViewById(R.id.dish_lagimg);
		goto_album = (TextView) findViewById(R.id.goto_album);

		star[0] = (ImageView) findViewById(R.id.star1);
		star[1] = (ImageView) findViewById(R.id.star2);
		star[2] = (ImageView) findViewById(R.id.star3);
		star[3] = (ImageView) findViewById(R.id.star4);
		star[4] = (ImageView) findViewById(R.id.star5);
		stars[0] = (ImageView) findViewById(R.id.stars1);
		stars[1] = (ImageView) findViewById(R.id.stars2);
		stars[2] = (ImageView) findViewById(R.id.stars3);
		stars[3] = (ImageView) findViewById(R.id.stars4);
		stars[4] = (ImageView) findViewById(R.id.stars5);

		judge_count1 = (TextView) findViewById(R.id.judge_count1);
		judge_count2 = (TextView) findViewById(R.id.judge_count2);

		dish_price = (TextView) findViewById(R.id.dish_price);
		order_btn = (Button) findViewById(R.id.order_btn);
		add_shopcart = (Button) findViewById(R.id.add_shopcart);

		dishname_text = (TextView) findViewById(R.id.dishname_text);
		dish_content = (TextView) findViewById(R.id.dish_content);
		distri_addr = (TextView) findViewById(R.id.distri_addr);
		distri_time = (TextView) findViewById(R.id.distri_time);
		call_merchant = (ImageButton) findViewById(R.id.call_merchant);

		judge_listview = (ListViewForScrollView) findViewById(R.id.judge_listview);
		browsed_listview = (ListViewForScrollView) findViewById(R.id.browsed_listview);
		check_alljudge = (TextView) findViewById(R.id.check_alljudge);
		no_judge = (TextView) findViewById(R.id.no_judge);

		no_browse = (TextView) findViewById(R.id.no_browse);
		imgbtn_right = (ImageButton) findViewById(R.id.imgbtn_right);
		scrollview = (ScrollView) findViewById(R.id.scrollview);
		rl_alljudge = (RelativeLayout) findViewById(R.id.rl_alljudge);

	}

	@Override
	protected void getExras() {
		food_id = getIntent().getStringExtra("food_id");
		// The device id is sent with the detail, browsed and operate requests.
		deviceid = getPhoneDeviceId();
		// Only the value "first" matters: it makes the back button open FirstPageActivity instead
		// of finishing.
		type = getIntent().getStringExtra("type");
	}

	/**
	 * 添加到收藏夹
	 */
	public void addFavorite() {
		foodOperate = "1";
		HashMap<String, String> parms = new HashMap<String, String>();
		RequestInformation information = RequestInformation.SAVE_FOOD_OPERATE;
		parms.put("keytype", "2");
		parms.put("food_id", food_id);

		// Sent without checking isLogin because the only caller, the favorite button, calls this
		// only when logged in.
		parms.put("client_id",
				XtomSharedPreferencesUtil.get(mContext, "client_id"));
		parms.put("deviceid", getPhoneDeviceId());
		parms.put("token", getToken());
		// Whether the favorite is added or removed is decided by the server: the reply's type
		// drives the toast and icon in case 46.
		getDataFromServer(new XtomNetTask(information.getTaskID(),
				information.getUrlPath(), parms) {

			@Override
			public Object parse(JSONObject rawData) throws DataParseException {
				return new MResult<Operate>(rawData) {
					@Override
					public Operate parse(JSONObject rawData)
							throws DataParseException {
						return new Operate(rawData);
					}
				};
			}
		});

	}

	public void recordCall() {
		foodOperate = "2";
		HashMap<String, String> parms = new HashMap<String, String>();
		RequestInformation information = RequestInformation.SAVE_FOOD_OPERATE;
		parms.put("keytype", "1");
		parms.put("food_id", food_id);
		parms.put("deviceid", getPhoneDeviceId());
		// Logged-out callers are recorded with client_id "0" so the call is still logged.
		if (isLogin) {
			parms.put("client_id",
					XtomSharedPreferencesUtil.get(mContext, "client_id"));
		} else {
			parms.put("client_id", "0");
		}

		getDataFromServer(new XtomNetTask(information.getTaskID(),
				information.getUrlPath(), parms) {
			@Override
			public Object parse(JSONObject rawData) throws DataParseException {
				return new MResult<Operate>(rawData) {
					@Override
					public Operate parse(JSONObject rawData)
							throws DataParseException {
						return new Operate(rawData);
					}
				};
			}
		});
	}

	@Override
	protected void setListener() {
		text_title.setText(R.string.dish_introduce);
		add_shopcart.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Rereads the login flag on every tap instead of trusting the field, since login
				// can happen on another screen.
				isLogin = XtomSharedPreferencesUtil.getBoolean(mappContext,
						"isLogin");
				if (isLogin) {

					if (fooddetail != null) {
						// Sold out only when sellout is exactly "1"; an empty or missing value is
						// treated as available and goes to the order screen.
						if (!isNull(sellout)) {
							if (sellout.equals("1")) {
								XtomToastUtil.showShortToast(mappContext, R.string.sell_out);
							} else {
								Intent intent = new Intent(mContext, CommitOrderActivity.class);
								intent.putExtra("food_id", food_id);
								intent.putExtra("food_name", food_name);
								intent.putExtra("food_price", food_price);
								// This button sends order type "2", while order_btn sends "1";
								// CommitOrderActivity tells the two flows apart by this value.
								intent.putExtra("type", "2");
								startActivity(intent);
							}
						} else {
							Intent intent = new Intent(mContext, CommitOrderActivity.class);
							intent.putExtra("food_id", food_id);
							intent.putExtra("food_name", food_name);
							intent.putExtra("food_price", food_price);
							intent.putExtra("type", "2");
							startActivity(intent);
						}
					}
				} else {
					// Saves what the user meant to do and the dish fields, so the purchase can
					// resume after login; food_name and food_price are null if the detail reply
					// has not arrived yet.
					XtomSharedPreferencesUtil.save(mContext, "beforeOperate",
							"buy");
					XtomSharedPreferencesUtil.save(mContext, "food_id",
							food_id);
					XtomSharedPreferencesUtil.save(mContext, "food_name",
							food_name);
					XtomSharedPreferencesUtil.save(mContext, "food_price",
							food_price);
					Intent intent = new Intent(mContext, LoginActivity.class);
					startActivity(intent);
				}
			}
		});

		button_title_left.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				if (type!=null) {
					if (type.equals("first")) {
						// Opens the first page without finishing this activity, so this screen
						// stays on the back stack.
						Intent intent=new Intent(mContext, FirstPageActivity.class);
						startActivity(intent);
					} else {
						finish();
					}
				} else {
					finish();
				}
			}
		});

		order_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				isLogin = XtomSharedPreferencesUtil.getBoolean(mappContext,
						"isLogin");
				// The sold-out check comes before the login check, so a sold-out dish shows the
				// toast even when logged out; "1".equals also handles a null sellout before the
				// detail reply arrives.
				if ("1".equals(sellout)) {
					XtomToastUtil.showShortToast(mappContext, R.string.sell_out);
				} else {

					if (isLogin) {
						// With no detail loaded yet the tap does nothing, rather than opening an
						// order with null name and price.
						if (fooddetail != null) {
							Intent intent = new Intent(mContext,
									CommitOrderActivity.class);
							intent.putExtra("food_id", food_id);
							intent.putExtra("food_name", food_name);
							intent.putExtra("food_price", food_price);
							intent.putExtra("type", "1");
							startActivity(intent);
						}
					} else {
						XtomSharedPreferencesUtil.save(mContext,
								"beforeOperate", "buy");
						XtomSharedPreferencesUtil.save(mContext, "food_id",
								food_id);
						XtomSharedPreferencesUtil.save(mContext, "food_name",
								food_name);
						XtomSharedPreferencesUtil.save(mContext, "food_price",
								food_price);
						Intent intent = new Intent(mContext, LoginActivity.class);
						startActivity(intent);
					}

				}
			}
		});

		call_merchant.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// telphonenum is filled only by the distribution reply (task 38), so taps before
				// it arrives show the no-phone toast.
				if (!isNull(telphonenum)) {

					// The call is logged before the dialer opens; ACTION_DIAL only pre-fills the
					// number and the user still has to place the call.
					recordCall();
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_DIAL);
					intent.setData(Uri.parse("tel:" + telphonenum));
					startActivity(intent);

				} else {
					XtomToastUtil.showShortToast(mContext, R.string.no_telphone);
				}
			}
		});

		check_alljudge.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, AllJudgeActivity.class);
				intent.putExtra("food_id", food_id);
				// Passes the integer review average and the review count so the all-reviews screen
				// can show them without another detail request.
				intent.putExtra("size", size);
				intent.putExtra("count", count);
				startActivity(intent);
			}
		});

		dish_lagimg.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, AlbumActivity.class);
				intent.putExtra("food_id", food_id);
				startActivity(intent);
			}
		});
		imgbtn_right.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Uses isLogin as last read in onCreate or onResume, not reread on the tap like
				// the buy buttons.
				if (isLogin) {
					addFavorite();
				} else {
					// Only "favorite" and food_id are saved here, since favoriting needs neither
					// name nor price.
					XtomSharedPreferencesUtil.save(mContext, "beforeOperate",
							"favorite");
					XtomSharedPreferencesUtil.save(mContext, "food_id",
							food_id);

					Intent intent = new Intent(mContext, LoginActivity.class);
					startActivity(intent);
				}

			}
		});
	}

	@Override
	protected void callBeforeDataBack(XtomNetTask task) {
		// No task needs any work before its request starts.
		switch (task.getId()) {

		}
	}

	@Override
	protected void callAfterDataBack(XtomNetTask task) {
		// No task needs any work after its reply is handled.
		switch (task.getId()) {

		}
	}

	@Override
	protected void callBackForServerSuccess(XtomNetTask task, BaseResult data) {
		switch (task.getId()) {

		case 37: // food detail
			// Only the first object of the reply is used; every later field read comes from it.
			fooddetail = ((MResult<FoodDetail>) data).getObjects().get(0);
			openwifi = XtomSharedPreferencesUtil.get(mContext, "openwifi");
			wifi = ((BaseActivity) mContext).isWifi();
			
			// When the saved "openwifi" setting is "2" and the device is not on Wi-Fi, a bundled
			// placeholder is shown and the large image is not downloaded.
			if ("2".equals(openwifi) && !wifi) {
				dish_lagimg.setImageResource(R.drawable.nopage2);
			}else {
				loadImage1(fooddetail.getImgurlbig(), dish_lagimg);
			}
		

			// Expects judge_aver to be an integer from 0 to 5; text that is not an integer throws
			// NumberFormatException here. Example: "3" lights stars 0–2 with star1 and sets stars
			// 3–4 to star2.
			size = Integer.parseInt(fooddetail.getJudge_aver());

			for (int i = 0; i < size; i++) {
				star[i].setImageResource(R.drawable.star1);
			}
			// Resets the remaining stars to the empty icon, so a lower average after a refresh
			// clears stars lit by an earlier reply.
			if (5 - size > 0) {
				for (int i = size; i < 5; i++) {
					star[i].setImageResource(R.drawable.star2);
				}
			}
			for (int i = 0; i < size; i++) {
				stars[i].setImageResource(R.drawable.star1);
			}
			if (5 - size > 0) {
				for (int i = size; i < 5; i++) {
					stars[i].setImageResource(R.drawable.star2);
				}
			}

			count = Integer.parseInt(fooddetail.getJudge_count());
			// Example: a judge_count of "12" shows "12 " followed by the localized evaluate
			// string, in both count labels.
			String count_text = count + " "
					+ getResources().getString(R.string.evaluate);
			judge_count1.setText(count_text);
			judge_count2.setText(count_text);

			food_price = fooddetail.getFood_price();
			dish_price.setText("￥ " + food_price);

			food_name=fooddetail.getFood_name();
			dishname_text.setText(food_name);

			dish_content.setText(fooddetail.getFood_introduce());

			isFav = fooddetail.getIs_fav();
			// Values other than "1" and "0" leave the favorite icon as it was.
			if (isFav.equals("1")) {
				imgbtn_right.setBackgroundResource(R.drawable.store_click);
			} else if (isFav.equals("0")) {
				imgbtn_right.setBackgroundResource(R.drawable.store);
			}
			// Stored for the buy and order click handlers, which decide sold-out from this value.
			sellout=fooddetail.getSell_out();
			break;

		case 39: // judge list
			// Restores the list and "all reviews" row, because an earlier 406 reply may have
			// hidden them.
			judge_listview.setVisibility(View.VISIBLE);
			rl_alljudge.setVisibility(View.VISIBLE);
			no_judge.setVisibility(View.GONE);
			judgelist = ((MResult<Judge>) data).getObjects();
			// A new adapter is built for each reply, so the list shows only the latest first page
			// of reviews.
			judgeAdapter = new JudgeListAdapter(DishDetailActivity.this,
					judgelist, judge_listview);
			judge_listview.setAdapter(judgeAdapter);
			break;
			
		case 40: // recently browsed list
			// Undoes the empty-state view that an earlier 406 reply may have shown.
			no_browse.setVisibility(View.GONE);
			browsed_listview.setVisibility(View.VISIBLE);
			recentlist = ((MResult<Recent>) data).getObjects();
			browseAdapter = new BrowsedListAdapter(mContext, recentlist,
					browsed_listview);
			browsed_listview.setAdapter(browseAdapter);
			break;
		
		case 38: // distribution info
			distribution = ((MResult<Distribution>) data).getObjects().get(0);
			distri_addr.setText(distribution.getDist_address());
			distri_time.setText(distribution.getDist_time());
			// Kept for the call button; an empty value there makes it show the no-phone toast.
			telphonenum = distribution.getDist_tel();
			break;

		case 64: // add to shopping cart
			XtomToastUtil.showShortToast(mContext, "加入购物车成功");
			break;
			
		case 46: // save food operate
			operate=((MResult<Operate>) data).getObjects().get(0);
			operateType=operate.getType();
			// Only the favorite reply changes the screen; the reply to a call log (foodOperate
			// "2") is read but not shown.
			if (foodOperate.equals("1")) {
				
				// The server type "1" means the dish is now a favorite; any other value is shown
				// as cancelled.
				if (operateType.equals("1")) {
					XtomToastUtil.showShortToast(mContext, R.string.add_fav);
					
					imgbtn_right.setBackgroundResource(R.drawable.store_click);
				} else {
					XtomToastUtil.showShortToast(mContext, R.string.cancel_fav);
					imgbtn_right.setBackgroundResource(R.drawable.store);
				}
				
			}
			break;

		}

	}

	@Override
	public void callBackForServerFailed(XtomNetTask task, BaseResult data) {
		switch (task.getId()) {

		case 37: // food detail
			XtomToastUtil.showShortToast(mContext, data.getMsg());
			break;

		case 39: // judge list
			// Error code 406 is taken as "no reviews": the list and its link are hidden and a
			// placeholder is shown instead of an error toast.
			if (data.getError_code()==406) {
				judge_listview.setVisibility(View.GONE);
				no_judge.setVisibility(View.VISIBLE);
				rl_alljudge.setVisibility(View.GONE);
			} else {
				XtomToastUtil.showShortToast(this, data.getMsg());
			}
		
			break;

		case 40: // recently browsed list
			// Same 406 rule as the review list: an empty browsed list shows the placeholder, and
			// other errors show the server message.
			if (data.getError_code()==406) {
				browsed_listview.setVisibility(View.GONE);
				no_browse.setVisibility(View.VISIBLE);
			} else {
				XtomToastUtil.showShortToast(this, data.getMsg());
			}
			break;

		case 38: // distribution info
			XtomToastUtil.showShortToast(mContext, data.getMsg());
			break;
			
		case 46: // save food operate
			XtomToastUtil.showShortToast(this, data.getMsg());
			break;

		case 64: // add to shopping cart
			XtomToastUtil.showShortToast(mContext, data.getMsg());
			break;

		}
	}
}
