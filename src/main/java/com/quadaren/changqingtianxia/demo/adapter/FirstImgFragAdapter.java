/*
 * A ViewPager adapter that builds one full-size, centre-cropped ImageView per page from a list of
 * Dishes and opens a detail screen when a page is tapped. instantiateItem tags each ImageView with
 * its position, big-image URL and Dishes entry. It then either asks the owning Firstpagefragment
 * to load the picture or shows a placeholder. The shared click listener reads that Dishes tag back
 * to choose the target activity. The page count is fixed at construction, and setimages replaces
 * only the list.
 */
package com.quadaren.changqingtianxia.demo.adapter;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadaren.changqingtianxia.demo.R;
import com.quadaren.changqingtianxia.demo.activity.BlogDetailActivity;
import com.quadaren.changqingtianxia.demo.activity.DishDetailActivity;
import com.quadaren.changqingtianxia.demo.fragment.Firstpagefragment;
import com.quadaren.changqingtianxia.demo.model.entity.Dishes;

import java.util.ArrayList;

import xtom.frame.util.XtomSharedPreferencesUtil;

public class FirstImgFragAdapter extends PagerAdapter{
	private Firstpagefragment mContext;
	private int count;
	private ArrayList<Dishes> imgs;
	private TextView foodName;
	private String openwifi;
	private boolean open;
	private boolean wifi;
	private int current_position;


	@Override
	public int getCount() {
		// The count passed to the constructor, not the size of imgs; setimages leaves it
		// unchanged.
		return count;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Each page object is the ImageView returned by instantiateItem, so an identity comparison
		// is enough.
		return view == object;
	}

	public FirstImgFragAdapter(Firstpagefragment mContext,int count,ArrayList<Dishes> imgs,TextView foodName) {
		this.mContext = mContext;
		this.count = count;
		this.imgs = imgs;
		this.foodName = foodName;
	}

	public void setimages(ArrayList<Dishes> imgs){
		this.imgs = imgs;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object){
		ImageView imageview = (ImageView) object;
		// The bitmap is cleared before removal so the detached view no longer references the
		// image.
		imageview.setImageBitmap(null);
		container.removeView(imageview);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position){
		LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
		ImageView iv = new ImageView(mContext.getMyApplication());
		iv.setLayoutParams(para);
		iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// The position tag is set on every page, including the placeholder case below.
		iv.setTag(R.id.pic_position, position);
		// With no list at all the page shows the placeholder drawable, is tagged with
		// viewpage_noimg = 1, and its TAG is later set to null so taps do nothing.
		if(imgs==null){
			iv.setImageResource(R.drawable.nopage1);
			iv.setTag(R.id.viewpage_noimg, 1);
		}else{
			String image_url = imgs.get(position).getImgurlbig();
			iv.setTag(R.id.img_url,image_url);
			//加载图片
			openwifi=XtomSharedPreferencesUtil.get(mContext.getMyApplication(), "openwifi");
			wifi=mContext.isWifi();
			// The placeholder replaces the network load only when the stored "openwifi" value
			// equals "2" and the fragment reports no Wi-Fi; any other combination loads image_url.
			if("2".equals(openwifi) && wifi==false){
				iv.setImageResource(R.drawable.nopage1);
			}else{
				mContext.loadImage1(image_url, iv);
			}
		}
		iv.setTag(R.id.TAG, imgs == null ? null : imgs.get(position));
		iv.setOnClickListener(imgonclicklistener);
		// Index 0 places the new page first among the container's children.
		container.addView(iv, 0);
		return iv;
	}

	/**
	 * One listener instance serves every page because it reads the tapped page's Dishes from the
	 * view's TAG rather than capturing it.
	 */
	private View.OnClickListener imgonclicklistener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Dishes g = (Dishes) v.getTag(R.id.TAG);
			if(g == null){
				return;
			}
			// A keytype of "1" opens DishDetailActivity and any other value opens
			// BlogDetailActivity; both receive getKeyid() under the "food_id" extra.
			if(g.getKeytype().equals("1")){//菜品的跳转
				Intent intent = new Intent(mContext.getActivity(),DishDetailActivity.class);
				intent.putExtra("food_id", g.getKeyid());
				mContext.getActivity().startActivity(intent);
			}else{//图文的跳转
				Intent intent = new Intent(mContext.getActivity(),
						BlogDetailActivity.class);
				intent.putExtra("food_id", g.getKeyid());
				mContext.getActivity().startActivity(intent);
			}
		}
	};

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		super.setPrimaryItem(container, position, object);
		// Records the page the ViewPager reports as primary each time it changes.
		current_position=position;
	}

}
