/*
 * Shows every review of one food item, with a star-rating header and a paged list. onCreate fills
 * the stars and the total label from intent extras, then requests page 0. The "more" button
 * increments the page field and requests the next page. The success callback replaces the list on
 * page 0 and appends to it on later pages, rebuilds the adapter, and hides "more" once the list
 * reaches the server's total. The count field is shared: it holds the intent's total until
 * onCreate resets it to the page index.
 */
package com.quadaren.changqingtianxia.demo.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadaren.changqingtianxia.demo.BaseActivity;
import com.quadaren.changqingtianxia.demo.R;
import com.quadaren.changqingtianxia.demo.adapter.JudgeListAdapter;
import com.quadaren.changqingtianxia.demo.constant.RequestInformation;
import com.quadaren.changqingtianxia.demo.model.BaseResult;
import com.quadaren.changqingtianxia.demo.model.MResult;
import com.quadaren.changqingtianxia.demo.model.entity.Judge;
import com.quadaren.changqingtianxia.demo.util.XtomProcessDialog;
import com.quadaren.changqingtianxia.demo.view.ListViewForScrollView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

import xtom.frame.exception.DataParseException;
import xtom.frame.net.XtomNetTask;
import xtom.frame.util.XtomToastUtil;

/*
*所有点评页面
*/
public class AllJudgeActivity  extends BaseActivity{

	/**
	 * Read from the intent and sent as food_id with every page request.
	 */
	private String food_id;
	/**
	 * Number of lit stars, from the intent extra "size" (default 0).
	 */
	private int size;
	private TextView judge_count1;		//点评总数
	private ListViewForScrollView alljudge_listview;  //列表
	private LinearLayout judgelayout;	//点评列表布局
	private TextView no_judge;			//暂无点评
	private Button more;				//更多
	private ImageView star[]=new ImageView[5];  //星星
	private ImageButton button_title_left;  	//返回按钮
	private TextView text_title;  // 标题
	private JudgeListAdapter judgeAdapter;
	private ArrayList<Judge> judgelist=new ArrayList<Judge>();
	/**
	 * Server-reported total number of reviews, compared with the loaded list size to decide
	 * whether more pages exist.
	 */
	private int item_size;
	/**
	 * Holds the total from the intent until onCreate resets it, then the current page index that
	 * the success handler checks to replace or append.
	 */
	private int count=0; //分页
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_alljudge);
		super.onCreate(savedInstanceState);
		// Must run before count is reset, because it prints count as the total label.
		setTotalJudge();
		count=0;
		getAllJudge(count);
	}
	
	
	/**
	 * 设置总评论
	 */
	public void setTotalJudge(){
		// Stars 0 to size-1 get the filled image and the rest get star2; for example, size 3
		// lights star[0] to star[2] and sets star[3] and star[4] to star2.
		for(int i=0;i<size;i++){
			star[i].setImageResource( R.drawable.star1);
		}
		if(5-size>0){
			for(int i=size;i<5;i++){
				star[i].setImageResource(R.drawable.star2);
			}
		}
		judge_count1.setText(count+" "+getResources().getString(R.string.evaluate));
	}
	
	
	/**
	 * 获取所有点评
	 */
	public void getAllJudge(final int count){
		RequestInformation requestInfo = RequestInformation.GET_JUDGE_LIST;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("keytype", "2");
		params.put("food_id", food_id);
		// current_page comes from the parameter, but the success handler decides between replace
		// and append from the count field, so callers pass that field.
		params.put("current_page", count+"");
		getDataFromServer(new XtomNetTask (requestInfo.getTaskID(), requestInfo.getUrlPath(), params) {
			public Object parse (JSONObject data) throws DataParseException {
				// The response is parsed as a list result, with each item built into a Judge.
				return new MResult<Judge>(data) {
					@Override
					public Judge parse(JSONObject data)
							throws DataParseException {
						return new Judge(data);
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
	@SuppressWarnings("unchecked")
	@Override
	protected void callBackForServerSuccess(XtomNetTask task, BaseResult data) {
		switch (task.getId()) {
		case 39: // 获取所有点评
			judgelayout.setVisibility(View.VISIBLE);
			no_judge.setVisibility(View.INVISIBLE);
			MResult<Judge> judgeresult = (MResult<Judge>) data;
			// Page 0 replaces the list with the new objects; later pages append to the existing
			// list.
			if(count==0){
				judgelist=judgeresult.getObjects();
			}else{
				for(int i=0;i<judgeresult.getObjects().size();i++){
					judgelist.add(judgeresult.getObjects().get(i));
				}
			}
			// Example: a total of 25 with 20 loaded shows the more button; after page 1 adds 5
			// more, 25 is not above 25, so it is hidden. A missing total leaves the button as it
			// was.
			if (!isNull(judgeresult.getTotalCount())) {
				item_size = Integer.parseInt(judgeresult.getTotalCount());
				if (item_size > judgelist.size()) {
					more.setVisibility(View.VISIBLE);
				} else {
					more.setVisibility(View.GONE);
				}
			}
			// A new adapter over the whole accumulated list is set after each page.
			judgeAdapter = new JudgeListAdapter(this,judgelist,alljudge_listview);
			alljudge_listview.setAdapter(judgeAdapter);
			break;
		default:
			break;
		}
	}
	@Override
	public void callBackForServerFailed(XtomNetTask task, BaseResult data) {
		switch (task.getId()) {
		case 39:
			// Error code 406 switches to the empty-state text; any other failure shows the server
			// message.
			if (data.getError_code() == 406) {
				judgelayout.setVisibility(View.GONE);
				no_judge.setVisibility(View.VISIBLE);
			} else {
				XtomToastUtil.showShortToast(this, data.getMsg());
			}
			break;
		default:
			break;
		}
	}
	
	
	@Override
	protected void findView() {
		button_title_left=(ImageButton)findViewById(R.id.button_title_left);
		text_title=(TextView)findViewById(R.id.text_title);
		judge_count1=(TextView)findViewById(R.id.judge_count1);
		alljudge_listview=(ListViewForScrollView)findViewById(R.id.alljudge_listview);
		star[0] = (ImageView) findViewById(R.id.star1);
		star[1] = (ImageView) findViewById(R.id.star2);
		star[2] = (ImageView) findViewById(R.id.star3);
		star[3] = (ImageView) findViewById(R.id.star4);
		star[4] = (ImageView) findViewById(R.id.star5);
		judgelayout=(LinearLayout)findViewById(R.id.judgelayout);
		no_judge=(TextView)findViewById(R.id.no_judge);
		more=(Button)findViewById(R.id.more_judge);
	}
	@Override
	protected void getExras() {
		food_id=this.getIntent().getStringExtra("food_id");
		size=this.getIntent().getIntExtra("size", 0);
		count=this.getIntent().getIntExtra("count", 0);
	}
	@Override
	protected void setListener() {
        text_title.setText(R.string.all_evaluate);
        //返回
        button_title_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AllJudgeActivity.this.finish();
			}
		});
        //更多
        more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Advances the shared page field, which is also what the success handler reads.
				count++;
				getAllJudge(count);
			}
		});
	}
	@Override
	protected void callBeforeDataBack(XtomNetTask task) {
		switch (task.getId()) {
		case 39:
			// A progress dialog covers the request and is closed in callAfterDataBack.
			XtomProcessDialog.show(mContext, R.string.get_judge_list);
			break;
		default:
			break;
		}
	}
	@Override
	protected void callAfterDataBack(XtomNetTask task) {
		switch (task.getId()) {
		case 39:
			XtomProcessDialog.cancel();
			break;
		default:
			break;
		}
	}
	

}
