/*
 * Loads one order by its id and fills the detail screen with it. getExras takes trade_id from the
 * launching Intent. getTradeDetail posts that id with the token and parses the reply into
 * TradeDetail objects. The success callback copies the first one into the text views and keeps it
 * in trade. Tapping the detail row then opens that order's dish and closes this screen, but until
 * a reply has filled trade the tap does nothing. Failures only show the server's message.
 */
package com.quadaren.changqingtianxia.demo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadaren.changqingtianxia.demo.BaseActivity;
import com.quadaren.changqingtianxia.demo.R;
import com.quadaren.changqingtianxia.demo.constant.RequestInformation;
import com.quadaren.changqingtianxia.demo.model.BaseResult;
import com.quadaren.changqingtianxia.demo.model.MResult;
import com.quadaren.changqingtianxia.demo.model.entity.TradeDetail;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

import xtom.frame.exception.DataParseException;
import xtom.frame.net.XtomNetTask;
import xtom.frame.util.XtomToastUtil;

/**
 * <p>
 * Title:OrderDetailActivity
 * </p>
 * <p>
 * Description:订单详情页面
 * </p>
 * 
 */

public class OrderDetailActivity extends BaseActivity {
    private ImageButton button_title_left,goto_detail;
    private TextView text_title, food_name, count, total_price, send_addr,
            order_numb, order_time, order_status;
    private RelativeLayout rl_detail;
    /**
     * Null until the detail reply arrives; the row click checks it before reading food_id.
     */
    private TradeDetail trade;
    /**
     * Read from the Intent extra "trade_id". If that extra is absent this is null, and the null
     * goes into the request map as the trade_id value.
     */
    private String trade_id;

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
        setContentView(R.layout.activity_orderdetail);
        super.onCreate(savedInstanceState);
        // The request is sent once, on creation; nothing in this class reloads it.
        getTradeDetail();
    }

    @Override
    protected void findView() {
        button_title_left = (ImageButton) findViewById(R.id.button_title_left);
        text_title = (TextView) findViewById(R.id.text_title);
        food_name = (TextView) findViewById(R.id.food_name);
        goto_detail = (ImageButton) findViewById(R.id.goto_detail);
        count = (TextView) findViewById(R.id.count);
        total_price = (TextView) findViewById(R.id.total_price);
        send_addr = (TextView) findViewById(R.id.send_addr);
        order_numb = (TextView) findViewById(R.id.order_numb);
        order_time = (TextView) findViewById(R.id.order_time);
        order_status = (TextView) findViewById(R.id.order_status);
        rl_detail = (RelativeLayout) findViewById(R.id.rl_detail);
    }

    @Override
    protected void getExras() {

        Intent intent = getIntent();
        trade_id = intent.getStringExtra("trade_id");

    }

    @Override
    protected void setListener() {
        text_title.setText(R.string.order_detail);
        button_title_left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rl_detail.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (trade != null) {
                    Intent intent = new Intent(mContext,
                            DishDetailActivity.class);
                    intent.putExtra("food_id", trade.getFood_id());
                    startActivity(intent);
                    // Finishing here means that going back from the dish screen does not return to
                    // this order.
                    finish();
                }
            }
        });
    }

    // 获取订单详情
    public void getTradeDetail() {

        HashMap<String, String> map = new HashMap<String, String>();
        RequestInformation inform = RequestInformation.GET_TRADE_DETAIL;
        map.put("token", getToken());
        map.put("trade_id", trade_id);
        // parse builds an MResult whose items are each a TradeDetail made from one JSON object of
        // the reply.
        this.getDataFromServer(new XtomNetTask(inform.getTaskID(),
                inform.getUrlPath(), map) {

            @Override
            public Object parse(JSONObject json) throws DataParseException {

                return new MResult<TradeDetail>(json) {

                    @Override
                    public TradeDetail parse(JSONObject json)
                            throws DataParseException {

                        return new TradeDetail(json);
                    }
                };
            }
        });
    }

    @Override
    protected void callBackForServerSuccess(XtomNetTask task,
            BaseResult baseResult) {
        switch (task.getId()) {
            // Task id 51 is the trade-detail request; only the first object of the returned list
            // is shown, and an empty list shows the server's message.
            case 51:
                ArrayList<TradeDetail> orderList = ((MResult<TradeDetail>) baseResult)
                        .getObjects();
                if (orderList.isEmpty()) {
                    XtomToastUtil.showShortToast(mContext, baseResult.getMsg());
                    break;
                }
                trade = orderList.get(0);
                food_name.setText(trade.getFood_name());
                count.setText(trade.getFood_count());
                // The fee string is shown as given with only the yuan sign added in front, e.g.
                // "25.00" becomes "￥25.00".
                total_price.setText("￥"+trade.getTotal_fee());
                send_addr.setText(trade.getOrder_address());
                order_numb.setText(trade.getOut_trade_no());
                order_time.setText(trade.getRegdate());
                // The status string is parsed as an integer, so a non-numeric value throws
                // NumberFormatException here. The codes map to labels as follows: 0 is awaiting
                // payment, 1 and 2 are both awaiting delivery, 3 is awaiting review and 4 is
                // completed. Any other value leaves the status view as it was.
                switch (Integer.parseInt(trade.getStatus())) {
                    case 0:
                        order_status.setText("待付款");
                        break;
                    case 1:
                        order_status.setText("待收货");
                        break;
                    case 2:
                        order_status.setText("待收货");
                        break;
                    case 3:
                        order_status.setText("待评价");
                        break;
                    case 4:
                        order_status.setText("已完成");
                        break;
                    default:
                        break;
                }
                break;
        }
    }

    @Override
    public void callBackForServerFailed(XtomNetTask task,
            BaseResult baseResult) {
        // Only id 51 is handled; a failure with any other task id is ignored.
        switch (task.getId()) {
            case 51:
                XtomToastUtil.showShortToast(OrderDetailActivity.this,
                        baseResult.getMsg());
                break;

        }
    }

    /**
     * No progress dialog is shown or cancelled for this screen's request.
     */
    @Override
    protected void callBeforeDataBack(XtomNetTask task) {

    }

    @Override
    protected void callAfterDataBack(XtomNetTask task) {

    }
}
