/*
 * Binds search results of type Dishes to rows showing the image, the name, the price prefixed with
 * ￥ and a sold-out label. Tapping a row opens DishDetailActivity with the dish id as the food_id
 * extra. getView reuses a recycled row or inflates item_favoritelist, looks up the row's views
 * into a new holder and fills them through setDataText. It also tags the row with its Dishes, so
 * the listener reads the tapped dish from the view. setList replaces the list without notifying
 * the view.
 */
package com.quadaren.changqingtianxia.demo.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quadaren.changqingtianxia.demo.R;
import com.quadaren.changqingtianxia.demo.activity.DishDetailActivity;
import com.quadaren.changqingtianxia.demo.activity.SearchActivity;
import com.quadaren.changqingtianxia.demo.model.entity.Dishes;

import java.util.ArrayList;

import xtom.frame.XtomAdapter;
import xtom.frame.util.XtomSharedPreferencesUtil;

public class SearchDishListAdapter  extends XtomAdapter {

    private SearchActivity mContext;
    private ArrayList<Dishes> dishList;
    private boolean open;
    private int size;
    private ListView mListView;
    private String myid = null ;
    private String openwifi;
    private boolean wifi;

    public SearchDishListAdapter(SearchActivity mContext, ArrayList<Dishes> dishList, ListView mListView) {
        super(mContext);
        this.mContext = mContext;
        this.dishList = dishList;
        this.mListView = mListView;
        // Like setList, this needs a non-null list, since size() is called even though getCount
        // returns 0 for null.
        this.size = dishList.size();
    }
    public void setList(ArrayList<Dishes> dishList){
        this.dishList=dishList;
        this.size=dishList.size();
    }

    @Override
    public int getCount() {
        return dishList == null ? 0 : dishList.size();
    }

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


        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_favoritelist, null);
        }
        Dishes dishes =  dishList.get(position);
        // The holder is rebuilt on each call from findViewById lookups, and the copy stored under
        // R.id.TAG is not read in this class.
        ViewHolder holder = new ViewHolder();
        findViewText(holder, convertView);
        setDataText(holder, dishes);
        convertView.setTag(dishes);
        convertView.setTag(R.id.TAG, holder);

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dishes tag = (Dishes) v.getTag();

                Intent intent = new Intent(mContext, DishDetailActivity.class);
                // Here the extra comes from getId, whereas the recent list passes getFood_id.
                intent.putExtra("food_id", tag.getId());
                mContext.startActivity(intent);
            }
        });

        return convertView;
    }
    private void setDataText(ViewHolder holder, Dishes dishes) {
        // When "openwifi" is "2" and the device is off Wi-Fi, a placeholder is shown instead of
        // loading the image. A null preference value counts as "1".
        openwifi= XtomSharedPreferencesUtil.get(mContext.getMyApplication(),"openwifi");
        wifi=mContext.isWifi();
        if("2".equals(openwifi)&&!wifi){
            holder.fav_img.setImageResource(R.drawable.nopage1);
        }else {
            mContext.loadImage(dishes.getImgurl(), holder.fav_img);
        }
        holder.fav_name.setText(dishes.getFood_name());
        holder.fav_price.setText("￥"+dishes.getFood_price());
        // A null getSell_out would throw here. "1" sets the sold-out text and anything else
        // empties it, clearing whatever a recycled row showed.
        if(dishes.getSell_out().equals("1")){
            holder.fav_state.setText("已售完");
        }else{
            holder.fav_state.setText("");
        }

    }

    /**
     * All four ids must exist in the row layout, or findViewById leaves null fields that
     * setDataText then dereferences.
     */
    private void findViewText(ViewHolder holder, View convertView) {
        holder.fav_img = (ImageView) convertView.findViewById(R.id.fav_img);
        holder.fav_name = (TextView) convertView.findViewById(R.id.fav_name);
        holder.fav_price = (TextView) convertView.findViewById(R.id.fav_price);
        holder.fav_state = (TextView) convertView.findViewById(R.id.fav_state);

    }

    /**
     * Holds the four views of one row, filled by findViewText.
     */
    private static class ViewHolder {
        ImageView fav_img;
        TextView fav_name;
        TextView fav_price;
        TextView fav_state;
    }
}
