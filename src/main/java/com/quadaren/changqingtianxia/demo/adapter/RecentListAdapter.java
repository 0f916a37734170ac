/*
 * Binds a list of Recent entries to rows of a list view, and tapping a row opens
 * DishDetailActivity with the entry's food id as the food_id extra. Each row shows the dish image,
 * the name, the price prefixed with ￥ and a sold-out label. getView reuses or inflates a row,
 * looks up its views into a holder, fills them through setDataText, and tags the row with its
 * entry. The click listener then reads the entry from the tapped view rather than from a position.
 * setList swaps the backing list without notifying the view.
 */
package com.quadaren.changqingtianxia.demo.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadaren.changqingtianxia.demo.BaseActivity;
import com.quadaren.changqingtianxia.demo.R;
import com.quadaren.changqingtianxia.demo.activity.DishDetailActivity;
import com.quadaren.changqingtianxia.demo.model.entity.Recent;
import com.quadaren.changqingtianxia.demo.view.ListViewForScrollView;

import java.util.ArrayList;

import xtom.frame.XtomAdapter;
import xtom.frame.util.XtomSharedPreferencesUtil;

public class RecentListAdapter extends XtomAdapter {

    private BaseActivity mContext;
    private ArrayList<Recent> recentlist;
    private boolean open;
    private int size;
    private String openwifi;
    private boolean wifi;
    private ListViewForScrollView mListView;

    public RecentListAdapter(BaseActivity mContext, ArrayList<Recent> recentlist,ListViewForScrollView mListView) {
        super(mContext);
        this.mContext = mContext;
        this.mListView = mListView;
        this.recentlist = recentlist;
        // The list must be non-null here, because size() is called on it even though getCount
        // tolerates null.
        this.size = recentlist.size();
    }
    public void setList(ArrayList<Recent> recentlist){
        this.recentlist=recentlist;
        this.size=recentlist.size();
    }

    @Override
    public int getCount() {
        return recentlist == null ? 0 : recentlist.size();
    }

    /**
     * Rows reach their data through the view tag, so no item is returned here.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        // A recycled row is reused as is, and only a missing one is inflated from item_recentlist.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_recentlist, null);
        }
        Recent recent = recentlist.get(position);
        // A fresh holder is built on every call, so the holder stored under R.id.TAG is written
        // but never read back in this class.
        ViewHolder holder = new ViewHolder();
        findViewText(holder, convertView);
        setDataText(holder, recent);
        // The row's plain tag carries its Recent, which the click listener casts back, so a
        // recycled row opens the entry it currently shows.
        convertView.setTag(recent);
        convertView.setTag(R.id.TAG, holder);

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Recent tag = (Recent) v.getTag();
                Intent intent = new Intent(mContext, DishDetailActivity.class);
                intent.putExtra("food_id",tag.getFood_id());
                mContext.startActivity(intent);
            }
        });


        return convertView;
    }


    private void setDataText(ViewHolder holder, Recent recent) {
        // When "openwifi" is "2" and the device is off Wi-Fi, a placeholder replaces the network
        // image. A null preference value counts as "1".
        openwifi= XtomSharedPreferencesUtil.get(mContext.getMyApplication(),"openwifi");
        wifi=mContext.isWifi();
        if("2".equals(openwifi)&&!wifi){
            holder.fav_img.setImageResource(R.drawable.nopage1);
        }else {
            mContext.loadImage(recent.getImgurl(), holder.fav_img);
        }
        holder.fav_name.setText(recent.getFood_name());
        holder.fav_price.setText("￥"+recent.getFood_price());
        // getSell_out must not be null. "1" shows the sold-out label, and any other value clears
        // it so a recycled row keeps no stale label.
        if(recent.getSell_out().equals("1")){
            holder.rec_state.setText("已售完");
        }else{
            holder.rec_state.setText("");
        }

    }

    private void findViewText(ViewHolder holder, View convertView) {
        holder.fav_img= (ImageView) convertView.findViewById(R.id.fav_img);
        holder.fav_name= (TextView) convertView.findViewById(R.id.fav_name);
        holder.fav_price= (TextView) convertView.findViewById(R.id.fav_price);
        holder.rec_state= (TextView) convertView.findViewById(R.id.rec_state);

    }

    private static class ViewHolder {
        ImageView fav_img;
        TextView fav_name;
        TextView fav_price;
        TextView rec_state;
    }
}
