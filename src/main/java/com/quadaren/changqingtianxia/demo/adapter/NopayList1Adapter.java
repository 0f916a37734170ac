/*
 * A list adapter for trades awaiting payment, shown inside a NoPaymentActivity. Each row shows a
 * food image, or a placeholder under the "openwifi"/Wi-Fi rule, together with the name, the total
 * with a currency sign and the quantity. Tapping the row opens OrderDetailActivity for the trade
 * tagged on the row. The row's payment button opens PayMoneyActivity with the trade's identifiers
 * and a unit price derived from the total and the count. Views are reused through a holder stored
 * under R.id.TAG, and the trade is stored on the plain tag.
 */
package com.quadaren.changqingtianxia.demo.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadaren.changqingtianxia.demo.R;
import com.quadaren.changqingtianxia.demo.activity.NoPaymentActivity;
import com.quadaren.changqingtianxia.demo.activity.OrderDetailActivity;
import com.quadaren.changqingtianxia.demo.activity.PayMoneyActivity;
import com.quadaren.changqingtianxia.demo.model.entity.Trade1;
import com.quadaren.changqingtianxia.demo.view.ListViewForScrollView;

import java.util.ArrayList;
import java.util.Locale;

import xtom.frame.XtomAdapter;
import xtom.frame.util.XtomSharedPreferencesUtil;

/**
 * 待支付的订单
 *
 */
public class NopayList1Adapter extends XtomAdapter {
    private String myid=null;
    private ArrayList<Trade1> tradelist;
    private NoPaymentActivity mContext;
    private ListViewForScrollView mListView;
    private int size;
    private String openwifi;
    private boolean open;
    private boolean wifi;

    @Override
    public int getCount() {
        // A null list yields zero rows.
        return tradelist==null?0:tradelist.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem and getItemId carry no data; click handlers read the Trade1 from view tags
        // instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public NopayList1Adapter(NoPaymentActivity mContext, ArrayList<Trade1> tradelist,
                      ListViewForScrollView mListView) {
        super(mContext);
        this.mContext = mContext;
        this.tradelist = tradelist;
        this.mListView = mListView;
        // The constructor reads the list's size, so tradelist must be non-null when the adapter is
        // created.
        size = tradelist.size();
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A recycled view is bound and tagged again, so it shows and opens the trade at this
        // position.
        if(view==null){
            // A fresh row is inflated, its views found once and stored in the holder, then bound
            // like a recycled row.
            view = LayoutInflater.from(mContext).inflate(R.layout.item_trade1, null);
            Trade1 trade = tradelist.get(position);
            ViewHolder holder = new ViewHolder();
            findViewText(holder, view);
            setDataText(holder, trade);
            view.setTag(trade);
            view.setTag(R.id.TAG, holder);
        } else {
            Trade1 trade = tradelist.get(position);
            setDataText((ViewHolder) view.getTag(R.id.TAG), trade);
            view.setTag(trade);
        }
        // The row listener reads the trade from the tag at click time, so it opens whichever trade
        // the row was last bound to.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Trade1 t = (Trade1) v.getTag();
                Intent intent = new Intent(mContext,OrderDetailActivity.class);
                intent.putExtra("trade_id", t.getId());
                mContext.startActivity(intent);
            }
        });
        return view;
    }

    private void setDataText(ViewHolder holder, Trade1 t) {
        openwifi=XtomSharedPreferencesUtil.get(mContext.getMyApplication(), "openwifi");
        wifi=mContext.isWifi();
        // The placeholder is used only when the stored "openwifi" value is "2" and isWifi() is
        // false; otherwise the trade's image URL is loaded.
        if("2".equals(openwifi) && wifi==false){
            holder.food_img.setImageResource(R.drawable.nopage1);
        }else{
            mContext.loadImage2(t.getImgurl(), holder.food_img);
        }

        holder.food_name.setText(t.getFood_name());
        holder.total_price.setText("￥"+t.getTotal_fee());
        // getFood_count() is passed as a string, so setText uses it as text, not as a resource id.
        holder.quantity.setText(t.getFood_count());
        // The button carries its own trade tag so its listener does not depend on the row's tag.
        holder.goto_payment.setTag(t);
        holder.goto_payment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Trade1 t = (Trade1) v.getTag();
                Intent intent = new Intent(mContext,PayMoneyActivity.class);
                intent.putExtra("food_id", t.getFood_id());
                intent.putExtra("food_name", t.getFood_name());
                // The unit price is total divided by count, formatted to two decimals with
                // Locale.US so the separator is always '.'. For example, "25.5" and "3" give
                // "8.50". Both strings must be numeric or parsing throws, and a count of "0" is
                // float division by zero, which does not throw.
                String pricetemp=String.format(Locale.US, "%.2f", Float.parseFloat(t.getTotal_fee())/Integer.parseInt(t.getFood_count()));
                intent.putExtra("food_price",pricetemp);
                intent.putExtra("count", t.getFood_count());
                intent.putExtra("trade_id", t.getId());
                // The trade id and out_trade_no are passed so the payment screen refers to this
                // existing trade.
                intent.putExtra("out_trade_no", t.getOut_trade_no());
                mContext.startActivity(intent);
            }
        });
    }

    private void findViewText(ViewHolder holder, View view) {
        holder.food_img=(ImageView)view.findViewById(R.id.food_img);
        holder.food_name=(TextView)view.findViewById(R.id.food_name);
        holder.total_price=(TextView)view.findViewById(R.id.total_price);
        holder.quantity=(TextView)view.findViewById(R.id.quantity);
        holder.goto_payment = (Button) view.findViewById(R.id.goto_payment);

    }
    /**
     * Holds the row's views so recycled rows skip findViewById.
     */
    private static class ViewHolder{
        ImageView food_img;
        TextView food_name,total_price,quantity;
        Button goto_payment;


    }
}
