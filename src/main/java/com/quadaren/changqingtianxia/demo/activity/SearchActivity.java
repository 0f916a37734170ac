/*
 * Searches dishes as the user types and shows them in a paged list. Every non-empty text change
 * stores the keyword, resets item_count to page 0 and calls getDishesList; the more button
 * advances item_count and requests the next page for the same keyword. Replies for task 35 are
 * dropped unless their keyid still equals the current keyword, page 0 replaces the list while
 * later pages append, and the reported total count decides whether the more button stays visible.
 * Error 406 turns into an empty list with the server's message as the no-result text.
 */
package com.quadaren.changqingtianxia.demo.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quadaren.changqingtianxia.demo.BaseActivity;
import com.quadaren.changqingtianxia.demo.R;
import com.quadaren.changqingtianxia.demo.adapter.SearchDishListAdapter;
import com.quadaren.changqingtianxia.demo.constant.RequestInformation;
import com.quadaren.changqingtianxia.demo.model.BaseResult;
import com.quadaren.changqingtianxia.demo.model.MResult;
import com.quadaren.changqingtianxia.demo.model.entity.Dishes;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

import xtom.frame.exception.DataParseException;
import xtom.frame.net.XtomNetTask;
import xtom.frame.util.XtomToastUtil;

public class SearchActivity extends BaseActivity {

	private EditText search_edit;
	private Button cancel;
	private ListView dishesList;
	private ScrollView sv;
	private LinearLayout sear_layout;
	private TextView no_result;
	private Button more_judge;
	
	private SearchDishListAdapter listAdapter;
	private ArrayList<Dishes> dishes = new ArrayList<Dishes>();
	/**
	 * Page index sent as current_page, 0 for the first page; replies read its current value to
	 * choose between replacing and appending.
	 */
	private int item_count = 0;
	/**
	 * Total dish count last reported by the server, compared with dishes.size() to show or hide
	 * the more button.
	 */
	private int size = 0;
	/**
	 * Trimmed search text; it is both sent as keyid and compared with each reply's keyid.
	 */
	private String keyword;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_search);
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
		search_edit = (EditText) findViewById(R.id.search_edit);
		cancel = (Button) findViewById(R.id.search_cancel);
		dishesList = (ListView) findViewById(R.id.search_listview);
		sv = (ScrollView) findViewById(R.id.scrollview);
		sear_layout = (LinearLayout) findViewById(R.id.sear_layout);
		no_result = (TextView) findViewById(R.id.no_result);
		more_judge = (Button) findViewById(R.id.more_judge);
	}

	@Override
	protected void getExras() {

	}

	/**
	 * The keyword goes out as keyid and the page index as current_page; the task's parse turns the
	 * reply into an MResult<Dishes>, which the success callback casts back.
	 */
	public void getDishesList(String keyword, int item_count) {
		HashMap<String, String> params = new HashMap<String, String>();
		RequestInformation requestInformation = RequestInformation.GET_FOOD_LIST;
		params.put("keytype", "2");
		params.put("keyid", keyword);
		params.put("current_page", item_count + "");
		params.put("orderby", "0");
		params.put("company_id", "6");
		getDataFromServer(new XtomNetTask(requestInformation.getTaskID(),
				requestInformation.getUrlPath(), params) {
			@Override
			public Object parse(JSONObject obj) throws DataParseException {
				MResult<Dishes> mResult = new MResult<Dishes>(obj) {

					@Override
					public Dishes parse(JSONObject obj)
							throws DataParseException {
						return new Dishes(obj);
					}
				};
				return mResult;
			}
		});
	}

	@Override
	protected void setListener() {
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		//更多点击，加载更多
		more_judge.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The index is raised before the request, so the reply sees a non-zero item_count
				// and appends instead of replacing.
				item_count++;
				getDishesList(keyword, item_count);
			}
		});
		
		// The edit box takes focus and the soft keyboard is requested as soon as listeners are
		// set, so typing can start at once.
		search_edit.setFocusable(true);
        search_edit.setFocusableInTouchMode(true);
        search_edit.requestFocus();
        InputMethodManager imm = (InputMethodManager)search_edit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);  
        imm.showSoftInput(search_edit, 0);
        
		search_edit.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Clearing the box sends no request and leaves the last results on screen.
				keyword = search_edit.getText().toString().trim();
				if (!isNull(keyword)) {
					sear_layout.setBackgroundResource(R.drawable.background);
					// 新关键字从第一页开始
					item_count = 0;
					getDishesList(keyword, item_count);
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void afterTextChanged(Editable s) {
			}

		});
	}

	@Override
	protected void callBeforeDataBack(XtomNetTask netTask) {

	}

	@Override
	protected void callAfterDataBack(XtomNetTask netTask) {

	}

	@Override
	protected void callBackForServerSuccess(XtomNetTask netTask,
			BaseResult netResult) {
		switch (netTask.getId()) {
		case 35:
			// A reply for an earlier keyword comes too late to show.
			if (!keyword.equals(netTask.getParams().get("keyid")))
				break;
			no_result.setVisibility(View.GONE);//没有找到菜肴 隐藏
			MResult<Dishes> result = (MResult<Dishes>) netResult;
			// Page 0 replaces the list and any later page appends to it.
			if(item_count == 0){
				dishes = result.getObjects();
			}else{
				for(int i = 0; i < result.getObjects().size(); i++){
					dishes.add(result.getObjects().get(i));
				}
			}
			//判断是否加载更多
			if(!isNull(result.getTotalCount())){
			size = Integer.parseInt(result.getTotalCount());
			if(size > dishes.size()){
				more_judge.setVisibility(View.VISIBLE);
			}else{
				more_judge.setVisibility(View.GONE);
			}
			}
			//配置适配器
			if (dishes != null) {
				// A new adapter is built on every reply, so the list view redraws from the full
				// dishes list, appended pages included.
				listAdapter = new SearchDishListAdapter(this, dishes, dishesList);
				dishesList.setAdapter(listAdapter);
			} 
			break;

		default:
			break;
		}

	}

	@Override
	public void callBackForServerFailed(XtomNetTask netTask,
			BaseResult baseResult) {
		switch (netTask.getId()) {
		case 35:
			// The same keyword filter as on success keeps a failure for an older keyword from
			// wiping newer results.
			if (!keyword.equals(netTask.getParams().get("keyid")))
				break;
			// Error 406 means no data for the keyword: the list empties and the server's message
			// shows as the no-result text. Other errors show the server's message as a toast.
			if(baseResult.getError_code() == 406){
				// Removing the adapter clears the old results so they do not show alongside the
				// no-result text.
				dishesList.setAdapter(null);
				more_judge.setVisibility(View.GONE);
				no_result.setText(baseResult.getMsg());
				no_result.setVisibility(View.VISIBLE);//搜素条件所对应的数据为空提示
			}else{
				XtomToastUtil.showShortToast(SearchActivity.this, baseResult.getMsg());
			}
			break;

		default:
			break;
		}

	}
}
