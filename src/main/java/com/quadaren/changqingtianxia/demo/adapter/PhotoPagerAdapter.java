/*
 * Supplies one PhotoView page per image URL to a pager. Each page is created when the pager asks
 * for it, added to the container at full width and height, and filled by asking the owning
 * ShowLargeImgActivity to load that URL into it. The returned view is also the page key, and
 * destroyItem removes it from the container again.
 */
package com.quadaren.changqingtianxia.demo.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.quadaren.changqingtianxia.demo.activity.ShowLargeImgActivity;
import com.quadaren.changqingtianxia.demo.view.photoview.PhotoView;
import com.quadaren.changqingtianxia.demo.view.photoview.PhotoViewAttacher;

import java.util.ArrayList;

public class PhotoPagerAdapter extends PagerAdapter {
    
    private ArrayList<String> urllist;
    private ShowLargeImgActivity context;

    public PhotoPagerAdapter(ShowLargeImgActivity context, ArrayList<String> urllist) {
        this.context = context;
        this.urllist = urllist;
    }

    @Override
    public int getCount() {
        // A null list yields zero pages instead of throwing.
        return urllist == null ? 0 : urllist.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // This matches because instantiateItem returns the page view itself as the key object.
        return arg0 == arg1;
    }

    @Override
    public View instantiateItem(ViewGroup container,final int position) {
        PhotoView view = new PhotoView(container.getContext());

        view.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
            }
        });
        container.addView(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        context.loadImage1( urllist.get(position),view);
        return view ;
    }
    @Override
    public void destroyItem(ViewGroup view, int position, Object object) {
        view.removeView((View) object);
    }

}
