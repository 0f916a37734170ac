/*
 * Shows the order summary before payment, computes the total and lets the user pick one of three
 * payment buttons before moving on. All order values come from Intent extras read in getExras;
 * setListener writes them into the views and computes tot_price. trademethod holds the chosen
 * method as "1", "2" or "3". Confirming passes the trade ids, total and method to
 * ConfirmPayActivity only when the method is "1", and shows a not-supported toast otherwise. The
 * screen makes no server request, so the network callbacks are empty.
 */
package com.quadaren.changqingtianxia.demo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadaren.changqingtianxia.demo.BaseActivity;
import com.quadaren.changqingtianxia.demo.R;
import com.quadaren.changqingtianxia.demo.model.BaseResult;

import java.util.Locale;

import xtom.frame.net.XtomNetTask;
import xtom.frame.util.XtomToastUtil;

/**
 * <p>
 * Title:PayMoneyActivity
 * </p>
 * <p>
 * Description:支付界面
 * </p>
 * 
 */

public class PayMoneyActivity extends BaseActivity {
    private ImageButton button_title_left,zfb_pay,wx_pay,cft_pay;
    private TextView text_title,order_dishname,single_price,order_count,total_price;
    private ImageView morepay_btn;
    private RelativeLayout more_rlayout;
    private LinearLayout otherpay_llayout;
    private Button cnforder_btn;
    /**
     * trademethod starts at "1", so confirming without touching any payment button goes ahead as
     * if zfb_pay had been chosen. tot_price is filled in setListener and then read by the confirm
     * button.
     */
    private String food_name,food_price,food_id,count,trade_id,out_trade_no,address,tot_price,trademethod="1";
    
    @Override
    protected boolean onKeyBack() {
        return false;
    }

    @Override
    protected boolean onKeyMenu() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_confirmorder);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void findView() {
        button_title_left = (ImageButton) findViewById(R.id.button_title_left);
        text_title = (TextView) findViewById(R.id.text_title);
        order_dishname = (TextView) findViewById(R.id.order_dishname);
        single_price = (TextView) findViewById(R.id.single_price);
        total_price = (TextView) findViewById(R.id.total_price);
        order_count = (TextView) findViewById(R.id.order_count);
        morepay_btn = (ImageView) findViewById(R.id.morepay_btn);
        zfb_pay = (ImageButton) findViewById(R.id.zfb_pay);
        wx_pay = (ImageButton) findViewById(R.id.wx_pay);
        cft_pay = (ImageButton) findViewById(R.id.cft_pay);
        more_rlayout = (RelativeLayout) findViewById(R.id.more_rlayout);
        otherpay_llayout = (LinearLayout) findViewById(R.id.otherpay_llayout);
        cnforder_btn = (Button) findViewById(R.id.cnforder_btn);
    }

    @Override
    protected void getExras() {

        Intent intent = getIntent();
        food_name=intent.getStringExtra("food_name");
        food_price=intent.getStringExtra("food_price");
        food_id=intent.getStringExtra("food_id");
        count=intent.getStringExtra("count");
        trade_id=intent.getStringExtra("trade_id");
        out_trade_no=intent.getStringExtra("out_trade_no");
    }

    @Override
    protected void setListener() {
        text_title.setText(R.string.confirm_order);
        order_dishname.setText(food_name);
        // The unit price is shown as passed in, with the yuan sign added. The total below is
        // computed here instead of being read from an extra.
        single_price.setText("￥"+food_price);
        order_count.setText(count+"");
        // Total is unit price times count, rounded to two decimals, e.g. "12.5" and "3" give
        // "37.50". Both extras must be numeric strings or parsing throws. The point is always a
        // period, as the server and the next screens read it.
        tot_price=String.format(Locale.US, "%.2f", Float.parseFloat(food_price)*Integer.parseInt(count));
        total_price.setText("￥"+tot_price);
        button_title_left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        zfb_pay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each payment button sets its own icon to checked and the other two to unchecked,
                // so only one looks selected. It then stores its code in trademethod.
                zfb_pay.setImageResource(R.drawable.checked);
                wx_pay.setImageResource(R.drawable.uncheck);
                cft_pay.setImageResource(R.drawable.uncheck);
                trademethod="1";
            }
        });
        wx_pay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                zfb_pay.setImageResource(R.drawable.uncheck);
                wx_pay.setImageResource(R.drawable.checked);
                cft_pay.setImageResource(R.drawable.uncheck);
                trademethod="2";
            }
        });
        cft_pay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                zfb_pay.setImageResource(R.drawable.uncheck);
                wx_pay.setImageResource(R.drawable.uncheck);
                cft_pay.setImageResource(R.drawable.checked);
                trademethod="3";
            }
        });
        
        morepay_btn.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // A one-way switch: the "more" row is hidden and the other payment options are
                // shown, and no control in this class hides them again.
                more_rlayout.setVisibility(View.GONE);
                otherpay_llayout.setVisibility(View.VISIBLE);
            }
        });
        cnforder_btn.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                //目前仅支持支付宝支付
                if (trademethod.equals("1")) {
                    // ConfirmPayActivity receives the trade id, out_trade_no, the formatted total
                    // and the method code; the food name, price and count are not passed on.
                    Intent intent = new Intent(mContext,ConfirmPayActivity.class);
                    intent.putExtra("trade_id", trade_id);
                    intent.putExtra("out_trade_no", out_trade_no);
                    intent.putExtra("tot_price", tot_price);
                    intent.putExtra("trademethod", trademethod);
                    startActivity(intent);
                }else{
                    XtomToastUtil.showShortToast(PayMoneyActivity.this, R.string.not_support);
                }
            }
        });
    }

    /**
     * This screen sends no request through getDataFromServer, so these callbacks have nothing to
     * handle.
     */
    @Override
    protected void callBackForServerSuccess(XtomNetTask task,BaseResult baseResult) {
        

    }

    @Override
    public void callBackForServerFailed(XtomNetTask task,BaseResult baseResult) {
        
        
    }

    @Override
    protected void callBeforeDataBack(XtomNetTask task) {

    }

    @Override
    protected void callAfterDataBack(XtomNetTask task) {
        

    }
}
