/*
 * Home page fragment that sends the food list request twice, with keytype "3" and "1", as soon as
 * it is created. Each reply is routed by the keytype it was sent with: "3" fills the image pager
 * and the caption under it, which then follows the selected page, and "1" fills the recommended
 * dish list. A failed reply shows the server message in a short toast.
 */
package com.quadaren.changqingtianxia.demo.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.quadaren.changqingtianxia.demo.BaseFragment;
import com.quadaren.changqingtianxia.demo.R;
import com.quadaren.changqingtianxia.demo.adapter.FirDishListAdapter;
import com.quadaren.changqingtianxia.demo.adapter.FirstImgFragAdapter;
import com.quadaren.changqingtianxia.demo.constant.RequestInformation;
import com.quadaren.changqingtianxia.demo.model.BaseResult;
import com.quadaren.changqingtianxia.demo.model.MResult;
import com.quadaren.changqingtianxia.demo.model.entity.Dishes;
import com.quadaren.changqingtianxia.demo.view.ListViewForScrollView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

import xtom.frame.exception.DataParseException;
import xtom.frame.net.XtomNetTask;
import xtom.frame.util.XtomToastUtil;

/**
 * 首页fragment：广告图轮播和推荐菜品列表
 */
public class Firstpagefragment extends BaseFragment {
	private ViewPager viewPager;
	private TextView adv_name;
	private ListViewForScrollView dishesList;
	private ArrayList<Dishes> advs;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The layout id must be set before super.onCreate, which inflates it into rootView and
		// then runs findView and setListener.
		setContentView(R.layout.firstpage);
		super.onCreate(savedInstanceState);
		// Both requests are in flight together; routing by keytype means the code does not depend
		// on which reply arrives first.
		getFoodList("3");
		getFoodList("1");
	}

	@Override
	protected void findView() {
		viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
		adv_name = (TextView) rootView.findViewById(R.id.adv_name);
		dishesList = (ListViewForScrollView) rootView.findViewById(R.id.recommend_listview);
	}

	@Override
	protected void setListener() {
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// advs is the list from the "3" reply, so position indexes the same list the pager
				// adapter was built from.
				adv_name.setText(advs.get(position).getFood_name());
			}
		});
	}

	/**
	 * 获取美食列表：keytype "3" 为首页广告图，"1" 为推荐菜品
	 */
	private void getFoodList(String keytype) {
		// Only keytype differs between the two calls; keyid, current_page and orderby go as "0"
		// and company_id as "6".
		HashMap<String, String> keyValues = new HashMap<String, String>();
		RequestInformation request = RequestInformation.GET_FOOD_LIST;
		keyValues.put("keytype", keytype);
		keyValues.put("keyid", "0");
		keyValues.put("current_page", "0");
		keyValues.put("orderby", "0");
		keyValues.put("company_id", "6");
		getDataFromServer(new XtomNetTask(request.getTaskID(), request.getUrlPath(), keyValues) {
			@Override
			public Object parse(JSONObject jsonObject) throws DataParseException {
				return new MResult<Dishes>(jsonObject) {
					@Override
					public Dishes parse(JSONObject jsonObject) throws DataParseException {
						return new Dishes(jsonObject);
					}
				};
			}
		});
	}

	@Override
	protected void callBeforeDataBack(XtomNetTask task) {
	}

	@Override
	protected void callAfterDataBack(XtomNetTask task) {
	}

	@Override
	protected void callBackForServerSuccess(XtomNetTask task, BaseResult result) {
		// Every task of this fragment parses into MResult<Dishes>, so this cast holds for both
		// replies.
		ArrayList<Dishes> list = ((MResult<Dishes>) result).getObjects();
		if ("3".equals(task.getParams().get("keytype"))) {
			advs = list;
			viewPager.setAdapter(new FirstImgFragAdapter(this, list.size(), list, adv_name));
			// An empty banner list leaves the caption unchanged.
			if (list.size() > 0) {
				adv_name.setText(list.get(0).getFood_name());
			}
		} else {
			dishesList.setAdapter(new FirDishListAdapter(this, list, dishesList));
		}
	}

	@Override
	protected void callBackForServerFailed(XtomNetTask task, BaseResult result) {
		XtomToastUtil.showShortToast(getActivity(), result.getMsg());
	}
}
