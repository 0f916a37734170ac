/*
 * Lists the user's unpaid trades page by page and lets them be removed. getTradeList fetches the
 * page held in count, which onResume and the edit button reset to 0 and the more button
 * increments. The success callback replaces the list for page 0 and appends for later pages, then
 * rebuilds the adapter. The right title button switches once into edit mode, which reloads the
 * list and shows NopayList2Adapter instead of NopayList1Adapter; pressing it again closes the
 * screen. removeTrade sends a delete, and when it succeeds the list is reloaded from page 0.
 */
package com.quadaren.changqingtianxia.demo.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quadaren.changqingtianxia.demo.BaseActivity;
import com.quadaren.changqingtianxia.demo.R;
import com.quadaren.changqingtianxia.demo.adapter.NopayList1Adapter;
import com.quadaren.changqingtianxia.demo.adapter.NopayList2Adapter;
import com.quadaren.changqingtianxia.demo.constant.RequestInformation;
import com.quadaren.changqingtianxia.demo.model.BaseResult;
import com.quadaren.changqingtianxia.demo.model.MResult;
import com.quadaren.changqingtianxia.demo.model.entity.Trade1;
import com.quadaren.changqingtianxia.demo.util.XtomProcessDialog;
import com.quadaren.changqingtianxia.demo.view.ListViewForScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import xtom.frame.exception.DataParseException;
import xtom.frame.net.XtomNetTask;
import xtom.frame.util.XtomToastUtil;

/**
 * 未支付的交易列表
 *
 */
public class NoPaymentActivity extends BaseActivity {
    private TextView text_title, no_content_nopay;
    private ImageButton button_title_left;
    private Button button_title_right;
    private Button more;
    private ListViewForScrollView nopaytrade_listview;
    private ScrollView scrollview;
    /**
     * Every trade loaded so far across pages; it is handed to a new adapter on each successful
     * load.
     */
    private ArrayList<Trade1> tradelist = new ArrayList<Trade1>();
    private NopayList1Adapter listAdapter1;
    private NopayList2Adapter listAdapter2;
    /**
     * Page index of the latest request; callBackForServerSuccess reads it when a reply arrives to
     * choose between replace and append, so it must be set before getTradeList is called.
     */
    private int count = 0;
    /**
     * Total trade count reported by the server, compared with the size of tradelist to show or
     * hide the more button.
     */
    private int size;
    /**
     * False until the right title button is first pressed; it chooses which adapter is built and
     * what that button does on its next press.
     */
    private boolean edit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_nopayment);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        // Every return to this screen reloads from page 0, dropping any pages that were appended
        // earlier.
        count = 0;
        super.onResume();
        // Scrolls back to the top and keeps the embedded list from taking focus, so the ScrollView
        // is not moved to the list.
        scrollview.smoothScrollTo(0, 0);
        nopaytrade_listview.setFocusable(false);
        getTradeList(count);
    }

    @Override
    protected boolean onKeyBack() {
        return false;
    }

    @Override
    protected boolean onKeyMenu() {
        return false;
    }

    @Override
    protected void findView() {
        button_title_left = (ImageButton) findViewById(R.id.button_title_left);
        button_title_right = (Button) findViewById(R.id.button_title_right);
        text_title = (TextView) findViewById(R.id.text_title);
        nopaytrade_listview = (ListViewForScrollView) findViewById(R.id.nopaytrade_listview);
        no_content_nopay = (TextView) findViewById(R.id.no_content_nopay);
        scrollview = (ScrollView) findViewById(R.id.scrollview);
        more = (Button) findViewById(R.id.more_judge);
    }

    @Override
    protected void getExras() {

    }

    @Override
    protected void setListener() {
        text_title.setText(R.string.nopay_trade);
        button_title_right.setText(R.string.edit);
        more.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for the next page; because count is now above 0, the reply is appended
                // rather than replacing the list.
                count++;
                getTradeList(count);
            }
        });
        button_title_left.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        button_title_right.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The first press enters edit mode and reloads page 0 so the list is rebuilt with
                // the edit adapter; any later press just finishes.
                if (!edit) {
                    edit = true;
                    button_title_right.setText(R.string.ok);
                    count = 0;
                    getTradeList(count);
                } else {
                    finish();
                }
            }
        });
    }

    /**
     * Deletes one trade by its id; the reply is wrapped in an MResult of BaseResult, and tradelist
     * is left as it is until the reload that follows a successful delete.
     */
    public void removeTrade(String trade_id) {
        Map<String, String> map = new HashMap<String, String>();
        RequestInformation requestInformation = RequestInformation.REMOVE_TRADE;
        map.put("token", getToken());
        map.put("trade_id", trade_id);
        XtomNetTask task = new XtomNetTask(requestInformation.getTaskID(),
                requestInformation.getUrlPath(), map) {
            @Override
            public Object parse(JSONObject json) throws DataParseException {
                return new MResult<BaseResult>(json) {
                    @Override
                    public BaseResult parse(JSONObject json)
                            throws DataParseException {
                        return new BaseResult(json);
                    }
                };
            }
        };
        getDataFromServer(task);
    }

    public void getTradeList(int current_page) {
        Map<String, String> map = new HashMap<String, String>();
        RequestInformation requestInformation = RequestInformation.GET_TRADE_LIST;
        map.put("token", getToken());
        // keytype is sent as a fixed "1"; current_page counts from 0, as count does.
        map.put("keytype", "1");
        map.put("current_page", current_page + "");
        XtomNetTask task = new XtomNetTask(requestInformation.getTaskID(),
                requestInformation.getUrlPath(), map) {
            @Override
            public Object parse(JSONObject json) throws DataParseException {
                return new MResult<Trade1>(json) {
                    @Override
                    public Trade1 parse(JSONObject json)
                            throws DataParseException {
                        return new Trade1(json);
                    }
                };
            }
        };
        getDataFromServer(task);
    }

    @Override
    protected void callBeforeDataBack(XtomNetTask task) {
        switch (task.getId()) {
            // Ids 48 and 52 each show their own progress text while their request runs, and
            // callAfterDataBack closes it.
            case 48:
                XtomProcessDialog.show(mContext,
                        R.string.get_trade_list);
                break;

            case 52:
                XtomProcessDialog.show(mContext, R.string.del_trade);
                break;

            default:
                break;
        }
    }

    @Override
    protected void callAfterDataBack(XtomNetTask task) {
        switch (task.getId()) {
            case 48:
                XtomProcessDialog.cancel();
                break;

            case 52:
                XtomProcessDialog.cancel();
                break;

            default:
                break;
        }
    }

    @Override
    protected void callBackForServerSuccess(XtomNetTask task, BaseResult result) {
        switch (task.getId()) {
            case 48:
                // A successful load always shows the list and hides the empty-state text, undoing
                // an earlier 406 reply.
                nopaytrade_listview.setVisibility(View.VISIBLE);
                no_content_nopay.setVisibility(View.GONE);
                MResult<Trade1> tradeList = ((MResult<Trade1>) result);
                // Example: page 0 returns 10 trades and replaces the list; pressing more then
                // returns 10 more from page 1, which are appended to make 20.
                if (count == 0) {
                    tradelist = tradeList.getObjects();
                } else {
                    for (int i = 0; i < tradeList.getObjects().size(); i++) {
                        tradelist.add(tradeList.getObjects().get(i));
                    }
                }
                // Example: a totalCount of "25" with 20 trades loaded shows more; once the next
                // page adds 5, 25 is not above 25 and the button hides; an empty totalCount leaves
                // the button as it was.
                if (!isNull(tradeList.getTotalCount())) {
                    size = Integer.parseInt(tradeList.getTotalCount());
                    if (size > tradelist.size()) {
                        more.setVisibility(View.VISIBLE);
                    } else {
                        more.setVisibility(View.GONE);
                    }
                }
                // A new adapter is built from the whole list on every load, so the switch to edit
                // mode only shows once a reload completes.
                if (edit) {
                    listAdapter2 = new NopayList2Adapter(this, tradelist,
                            nopaytrade_listview);
                    nopaytrade_listview.setAdapter(listAdapter2);
                } else {
                    listAdapter1 = new NopayList1Adapter(this, tradelist,
                            nopaytrade_listview);
                    nopaytrade_listview.setAdapter(listAdapter1);
                }
                break;

            case 52:
                // After a delete the list restarts at page 0, so pages that were appended before
                // are fetched again only through more.
                count = 0;
                getTradeList(count);
                break;
            default:
                break;
        }
    }

    @Override
    public void callBackForServerFailed(XtomNetTask task, BaseResult result) {
        switch (task.getId()) {
            case 48:
                // 406: no trades to show
                if (result.getError_code() == 406) {
                    // Shows the empty-state text in place of the list; any other error only shows
                    // the server message and leaves the current list on screen.
                    nopaytrade_listview.setVisibility(View.GONE);
                    no_content_nopay.setVisibility(View.VISIBLE);
                } else {
                    XtomToastUtil.showShortToast(NoPaymentActivity.this, result.getMsg());
                }
                break;

            case 52:
                // A failed delete leaves the list unchanged and only shows the server message.
                XtomToastUtil.showShortToast(NoPaymentActivity.this, result.getMsg());
                break;

            default:
                break;
        }
    }
}
