/*
 * A ListView adapter for reviews (Judge) that uses two row layouts: a text-only row and a row with
 * up to three thumbnails. The layout is chosen by the review's image count. getView inflates a row
 * only when no recycled view is given. It stores the row's holder under R.id.TAG and then always
 * rebinds the row through setData for the current review. Both row types render the rating as five
 * star images filled from judge_type. The image row either loads thumbnails through the activity
 * or shows placeholders, depending on the "openwifi" preference and the Wi-Fi state. Loaded
 * thumbnails open ShowLargeImgActivity.
 */
package com.quadaren.changqingtianxia.demo.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quadaren.changqingtianxia.demo.BaseActivity;
import com.quadaren.changqingtianxia.demo.R;
import com.quadaren.changqingtianxia.demo.activity.ShowLargeImgActivity;
import com.quadaren.changqingtianxia.demo.model.entity.Judge;

import java.util.ArrayList;

import xtom.frame.XtomAdapter;
import xtom.frame.util.XtomSharedPreferencesUtil;

public class JudgeListAdapter extends XtomAdapter {

	private ArrayList<Judge> judgelist;
	private BaseActivity mContext;
	private ListView mListView;
	private String myid = null;
	private int size;
	private String openwifi;
	private boolean open;
	private boolean wifi;

	private static final int VIEWTYPE1 = 0;
	private static final int VIEWTYPE2 = 1;

	@Override
	public int getCount() {
		// A null list yields zero rows instead of throwing.
		return judgelist==null?0:judgelist.size();
	}

	@Override
	public Object getItem(int position) {
		// Rows do not expose their review through getItem; getView puts the Judge on the row
		// view's plain tag instead.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	public JudgeListAdapter(BaseActivity mContext, ArrayList<Judge> judgelist, ListView mListView) {
		super(mContext);
		this.judgelist = judgelist;
		this.mListView = mListView;
		this.mContext = mContext;
		// The constructor reads the list's size, so judgelist must not be null here even though
		// getCount tolerates null later.
		size = judgelist.size();
	}

	/** 刷新评价内容 */
	public void setList(ArrayList<Judge> judgelist){
		this.judgelist = judgelist;
		size=judgelist.size();
	}

	@Override
	public int getItemViewType(int position) {
		// A null image count means type 0; otherwise the string must parse as an integer, e.g. "2"
		// gives VIEWTYPE2 and "0" gives VIEWTYPE1.
		int imgcount = 0;
		if(judgelist.get(position).getImgcount() !=null){
			imgcount = Integer.parseInt(judgelist.get(position).getImgcount());
		}
		int type = VIEWTYPE1 ;
		if(imgcount>0){
			type = VIEWTYPE2;
		}
		return type;
	}

	@Override
	public int getViewTypeCount() {
		// Declaring two types makes the ListView recycle views only within the same type, so the
		// holder cast in setData always matches the layout.
		return 2;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		int type = getItemViewType(position);
		if (view == null) {
			view = inflateRow(type);
			log_e("type = "+type);
		}
		Judge judge = judgelist.get(position);
		// Binding happens for new and recycled rows alike, so every field and star is overwritten
		// for the current review.
		setData(type, view, judge);
		// The plain tag holds the Judge while the holder lives under R.id.TAG, so both can be
		// stored on the same view.
		view.setTag(judge);
		return view;
	}

	private View inflateRow(int type) {
		View view = null;
		switch (type) {
		case VIEWTYPE1:
			view = LayoutInflater.from(mContext).inflate(R.layout.item_judgelist_type1, null);
			TextHolder1 judgehold1 = new TextHolder1();
			findViewText1(judgehold1, view);
			view.setTag(R.id.TAG,judgehold1);
			break;
		case VIEWTYPE2:
			view = LayoutInflater.from(mContext).inflate(R.layout.item_judgelist_type2, null);
			TextHolder2 judgehold2 = new TextHolder2();
			findViewText2(judgehold2, view);
			view.setTag(R.id.TAG,judgehold2);
			break;
		}
		return view;
	}


	private void setData(int type, View view, Judge judge) {
		switch (type) {
		case VIEWTYPE1:
			TextHolder1 judgehold1 = (TextHolder1) view.getTag(R.id.TAG);
			setDataText1(judgehold1, judge,type);
			break;
		case VIEWTYPE2:
			TextHolder2 judgehold2 = (TextHolder2) view.getTag(R.id.TAG);
			setDataText2(judgehold2, judge, type);
			break;
		}
	}

	private void setDataText1(TextHolder1 judgehold1, Judge judge,int type) {
		judgehold1.userId.setText(judge.getNickname());
		judgehold1.judge_time.setText(judge.getRegdate());
		judgehold1.judge_content.setText(judge.getJudge_con());
		// judge_type is the number of filled stars and indexes the five-element array, so it must
		// parse to 0–5. For example, 3 fills stars 0–2 with star1 and stars 3–4 with star2.
		int rate = Integer.parseInt(judge.getJudge_type());
		//把评论的星星切换到选中
		for(int i=0;i<rate;i++){
			judgehold1.star[i].setImageResource(R.drawable.star1);
		}
		//把剩下的星星切换到未选中
		int temp = 5- rate;
		// When all five stars are already filled there is nothing to reset; resetting otherwise
		// matters because a recycled row may hold a higher previous rating.
		if(temp>0){
			for(int i=rate;i<5;i++){
				judgehold1.star[i].setImageResource(R.drawable.star2);
			}
		}else{
			return ;
		}	
	}

	private void setDataText2(TextHolder2 judgehold2, Judge judge, int type) {
		judgehold2.userId.setText(judge.getNickname());
		judgehold2.judge_time.setText(judge.getRegdate());
		judgehold2.judge_content.setText(judge.getJudge_con());
		int rate = Integer.parseInt(judge.getJudge_type());
		//把评论的星星切换到选中
		for(int i=0;i<rate;i++){
			judgehold2.star[i].setImageResource(R.drawable.star1);
		}
		//把剩下的星星切换到未选中
		int temp = 5- rate;
		if(temp>0){
			for(int i=rate;i<5;i++){
				judgehold2.star[i].setImageResource(R.drawable.star2);
			}	
		}
		// Only three thumbnail slots exist, so a count of 5 shows three images; getImgs() must
		// contain at least the capped number of entries.
		int imgcount = Integer.parseInt(judge.getImgcount());
		if(imgcount>3){//当评论的图片大于3张时，只展示三张
			imgcount=3;
		}

		for(int i=0;i<imgcount;i++){
			judgehold2.judgeimgs[i].setVisibility(View.VISIBLE);
			String imgurl=judge.getImgs().get(i).getImgurl();
			// In the no-wifi placeholder case the click listener is cleared, so a recycled view
			// does not keep the one from a previous row.
			openwifi=XtomSharedPreferencesUtil.get(mContext.getMyApplication(), "openwifi");
			wifi=mContext.isWifi();
			if("2".equals(openwifi) && wifi==false){
				judgehold2.judgeimgs[i].setImageResource(R.drawable.nopage1);
				// Clearing the listener keeps a recycled row from opening a previous review's
				// image while showing the placeholder.
				judgehold2.judgeimgs[i].setOnClickListener(null);
			}else{
				mContext.loadImage2(imgurl, judgehold2.judgeimgs[i]);

				//可跳转
				final ArrayList<String> imagelist = new ArrayList<String>();
				imagelist.add(judge.getImgs().get(i).getImgurlbig());
				log_e("getImgurlbig "+judge.getImgs().get(i).getImgurlbig());
				judgehold2.judgeimgs[i].setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(mContext,ShowLargeImgActivity.class);
						intent.putStringArrayListExtra("imgs", imagelist);
						intent.putExtra("position", 0);
						mContext.startActivity(intent);		
					}
				});
			}
		}
		// Unused slots are hidden but keep their layout space. With a count of 1, slots 1 and 2
		// become INVISIBLE, undoing a recycled row that showed more images.
		int temp1 = 3- imgcount;
		if(temp1>0){
			for(int i=imgcount;i<3;i++){
				judgehold2.judgeimgs[i].setVisibility(View.INVISIBLE);
			}	
		}

	}

	/**
	 * The view lookups run once per inflated row; later binds reuse the holder.
	 */
	private void findViewText1(TextHolder1 judgehold1, View view) {
		judgehold1.userId = (TextView) view.findViewById(R.id.userId);
		judgehold1.judge_time = (TextView) view.findViewById(R.id.judge_time);
		judgehold1.judge_content = (TextView) view.findViewById(R.id.judge_content);
		judgehold1.star[0] = (ImageView) view.findViewById(R.id.star1);
		judgehold1.star[1] = (ImageView) view.findViewById(R.id.star2);
		judgehold1.star[2] = (ImageView) view.findViewById(R.id.star3);
		judgehold1.star[3] = (ImageView) view.findViewById(R.id.star4);
		judgehold1.star[4] = (ImageView) view.findViewById(R.id.star5);
	}
	private void findViewText2(TextHolder2 judgehold2, View view) {
		judgehold2.userId = (TextView) view.findViewById(R.id.userId);
		judgehold2.judge_time = (TextView) view.findViewById(R.id.judge_time);
		judgehold2.judge_content = (TextView) view.findViewById(R.id.judge_content);
		judgehold2.star[0] = (ImageView) view.findViewById(R.id.star1);
		judgehold2.star[1] = (ImageView) view.findViewById(R.id.star2);
		judgehold2.star[2] = (ImageView) view.findViewById(R.id.star3);
		judgehold2.star[3] = (ImageView) view.findViewById(R.id.star4);
		judgehold2.star[4] = (ImageView) view.findViewById(R.id.star5);
		judgehold2.judgeimgs[0] = (ImageView) view.findViewById(R.id.judge_img1);
		judgehold2.judgeimgs[1] = (ImageView) view.findViewById(R.id.judge_img2);
		judgehold2.judgeimgs[2] = (ImageView) view.findViewById(R.id.judge_img3);
	}

	private static class TextHolder1 {
		TextView userId;
		TextView judge_time;
		TextView judge_content;
		ImageView[] star = new ImageView[5];
	}

	/**
	 * The image row's holder adds three thumbnail slots to the text row's fields.
	 */
	public static class TextHolder2 {
		TextView userId;
		TextView judge_time;
		TextView judge_content;
		ImageView[] star = new ImageView[5];
		ImageView[] judgeimgs = new ImageView[3];
	}



}
