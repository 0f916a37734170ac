/*
 * Supplies the pages of a swipeable photo viewer, one zoomable PhotoView per Album entry, each
 * built on demand and torn down when the pager drops it. instantiateItem chooses per page between
 * a local placeholder and loading the large image through the activity's imageWorker. The choice
 * depends on the saved "openwifi" setting and the activity's Wi-Fi check. Tapping a page calls the
 * activity's back method. The page view itself is the key object handed back to the pager, so
 * isViewFromObject compares identity.
 */
package com.quadaren.changqingtianxia.demo.adapter;

import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quadaren.changqingtianxia.demo.R;
import com.quadaren.changqingtianxia.demo.activity.AlbumActivity;
import com.quadaren.changqingtianxia.demo.model.entity.Album;
import com.quadaren.changqingtianxia.demo.view.photoview.PhotoView;
import com.quadaren.changqingtianxia.demo.view.photoview.PhotoViewAttacher;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import xtom.frame.image.load.XtomImageTask;
import xtom.frame.util.XtomSharedPreferencesUtil;
import xtom.frame.util.XtomWindowSize;

public class AlbumAdapter extends PagerAdapter {

	private AlbumActivity mContext;
	private ArrayList<Album> album;
	private String openwifi;
	private int count;
	private boolean wifi;
	private boolean open;

	public AlbumAdapter(AlbumActivity context, ArrayList<Album> pull) {
		super();
		this.mContext = context;
		count = pull.size();
		album = pull;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The object is the PhotoView returned by instantiateItem, so the cast holds. Clearing the
		// bitmap before removal drops the view's hold on the picture along with the page.
		ImageView iv = (ImageView) object;
		iv.setImageBitmap(null);
		container.removeView(iv);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		
		PhotoView photoView=new PhotoView(container.getContext());
		photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
			
			@Override
			public void onViewTap(View view, float x, float y) {
				
			}
		}); 
		container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		
		try {

			// Read on every page so a change to the "openwifi" preference applies to the next page
			// built; a value never saved counts as "1", as the settings screen takes it.
			openwifi = XtomSharedPreferencesUtil.get(mContext.getMyApplication(), "openwifi");
			wifi = mContext.isWifi();
			// 设置为"2"且当前不是wifi时只显示占位图
			if ("2".equals(openwifi)&&!wifi) {
				photoView.setImageResource(R.drawable.nopage1);
			} else {
				// A string that new URL rejects, such as one with no scheme or a null value, jumps
				// to the catch below instead of loading here.
				URL url = new URL(album.get(position).getImgurlbig());
				mContext.imageWorker.loadImage(new XtomImageTask(photoView, url, mContext));
			}

		} catch (MalformedURLException e) {
			// 地址无法解析为URL时按字符串路径加载
			int x = XtomWindowSize.getWidth(mContext) * 2;
			// The fallback asks for a square of twice the screen width on each side, e.g. 1440 by
			// 1440 on a 720-pixel-wide screen.
			mContext.imageWorker.loadImage(new XtomImageTask(photoView,
					album.get(position).getImgurlbig(), mContext, new XtomImageTask.Size(x, x)));
		}
		photoView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mContext.back();
				Log.e("limin", "photoView------------photoView");
			}
		});
		return photoView;
	}

	@Override
	public int getCount() {
		// Counts the live list rather than the size taken in the constructor, so changes to the
		// passed list show after notifyDataSetChanged.
		return album == null ? 0 : album.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}
}
