/*
 * Shows a swipeable image gallery for one dish. onCreate calls getAlbum, which sends GET_IMG_LIST
 * for the food_id read in getExras and turns each returned JSON object into an Album. When task 41
 * succeeds, the list goes into an AlbumAdapter on the HackyViewPager and a "current/total" counter
 * is shown. A progress dialog stays up from callBeforeDataBack until callAfterDataBack for the
 * same task, and a failure shows the server's message.
 */
package com.quadaren.changqingtianxia.demo.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.quadaren.changqingtianxia.demo.BaseActivity;
import com.quadaren.changqingtianxia.demo.R;
import com.quadaren.changqingtianxia.demo.adapter.AlbumAdapter;
import com.quadaren.changqingtianxia.demo.constant.RequestInformation;
import com.quadaren.changqingtianxia.demo.model.BaseResult;
import com.quadaren.changqingtianxia.demo.model.MResult;
import com.quadaren.changqingtianxia.demo.model.entity.Album;
import com.quadaren.changqingtianxia.demo.util.XtomProcessDialog;
import com.quadaren.changqingtianxia.demo.view.photoview.HackyViewPager;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

import xtom.frame.exception.DataParseException;
import xtom.frame.net.XtomNetTask;
import xtom.frame.util.XtomToastUtil;

/**
 * 相册详情
 */
public class AlbumActivity extends BaseActivity{
    private HackyViewPager album_viewpager;
	private AlbumAdapter adapter;
	private String food_id;
	private TextView current_num;
	private TextView total_num;
    /**
     * Starts empty and is replaced by the list from the server.
     */
    private ArrayList<Album> album=new ArrayList<Album>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_album);
		super.onCreate(savedInstanceState);
		getAlbum();
	}
	public void back(){
		finish();
	};

	/**
	 * 获取图集
	 */
	public void getAlbum(){
		HashMap<String,String>params=new HashMap<>();
		RequestInformation r=RequestInformation.GET_IMG_LIST;
		// The images are looked up by a keytype of "1" plus the dish id. food_id must already be
		// set by getExras, or keyid is sent as null.
		params.put("keytype", "1");
		params.put("keyid", food_id);
		getDataFromServer(new XtomNetTask(r.getTaskID(), r.getUrlPath(), params) {
			@Override
			public MResult<Album> parse(JSONObject data) throws DataParseException {
				// The inner anonymous MResult supplies the per-item parse, turning each JSON
				// object in the list into an Album.
				return new MResult<Album>(data) {
					@Override
					public Album parse(JSONObject d) throws DataParseException {
						return new Album(d);
					}			
				};
			}
		});

	}

	@Override
	protected void callBackForServerSuccess(XtomNetTask task,BaseResult result) {
		switch (task.getId()) {
		case 41:
			// The cast requires getObjects to return an ArrayList. Any other List type would throw
			// ClassCastException.
			album = (ArrayList<Album>) ((MResult)result).getObjects();
			int items = album.size();
			adapter = new AlbumAdapter(this, album);
			album_viewpager.setAdapter(adapter);
			// The item count is kept as the pager's tag so the page listener can read it back
			// later. It is boxed as an Integer, which matches the cast in onPageSelected.
			album_viewpager.setTag(items);
			current_num.setText("1");
			total_num.setText(items+"");
			album_viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageScrollStateChanged(int arg0) {
				}
				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {
				}
				@Override
				public void onPageSelected(int arg0) {
					int total=(Integer)album_viewpager.getTag();
					// Page indexes start at 0, so the display is index plus one. For example,
					// selecting index 2 of 5 images shows "3" and "5".
					current_num.setText((arg0+1)+"");
					total_num.setText(total+"");
				}
			});
			break;	
		default:
			break;
		}
	}

	@Override
	public void callBackForServerFailed(XtomNetTask task, BaseResult result) {
		switch (task.getId()) {
		case 41:
			XtomToastUtil.showShortToast(this, result.getMsg());
			break;
		default:
			break;
		}

	}

	@Override
	protected boolean onKeyBack() {return false;}

	@Override
	protected boolean onKeyMenu() {return false;}

	@Override
	protected void findView() {
		album_viewpager=(HackyViewPager) findViewById(R.id.album_viewpager);
		current_num=(TextView) findViewById(R.id.current_num);
		total_num=(TextView) findViewById(R.id.total_num);
	}

	@Override
	protected void getExras() {
		food_id=getIntent().getStringExtra("food_id");
	}

	@Override
	protected void setListener() {
	}

	@Override
	protected void callBeforeDataBack(XtomNetTask task) {
		switch(task.getId()){
		case 41:
			// The dialog is shown and cancelled only for task 41, so the two switches must name
			// the same task id.
			XtomProcessDialog.show(mContext, R.string.get_img);
			break;
		default:
			break;
		}

	}

	@Override
	protected void callAfterDataBack(XtomNetTask task) {
		switch(task.getId()){
		case 41:
			XtomProcessDialog.cancel();
			break;
		default:
			break;
		}
	}
}
