/*
 * Shows the signed-in user's notices in a list and lets the user delete all of them at once.
 * getNoticeList posts the token and parses the reply into Notice objects. callBackForServerSuccess
 * for id 53 stores that list, records its size and binds a new NoticeListAdapter. The title-bar
 * clear button reads that size: with notices it asks for confirmation and calls removeItem, and a
 * successful removal (id 54) reloads the list; with none it hides the list and shows a toast. A
 * 406 failure on the load is handled the same way as an empty list.
 */
package com.quadaren.changqingtianxia.demo.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.quadaren.changqingtianxia.demo.BaseActivity;
import com.quadaren.changqingtianxia.demo.R;
import com.quadaren.changqingtianxia.demo.adapter.NoticeListAdapter;
import com.quadaren.changqingtianxia.demo.constant.RequestInformation;
import com.quadaren.changqingtianxia.demo.model.BaseResult;
import com.quadaren.changqingtianxia.demo.model.MResult;
import com.quadaren.changqingtianxia.demo.model.entity.Notice;
import com.quadaren.changqingtianxia.demo.util.XtomProcessDialog;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

import xtom.frame.exception.DataParseException;
import xtom.frame.net.XtomNetTask;
import xtom.frame.util.XtomToastUtil;

/**
 * <p>
 * Title:NoticeActivity
 * </p>
 * <p>
 * Description:通知页面
 * </p>
 * 
 */

public class NoticeActivity extends BaseActivity {
    /**
     * Title-bar buttons: the left one closes the screen, and the right one gets the delete icon in
     * setListener and clears all notices.
     */
    private ImageButton button_title_left, imgbtn_right;
    private TextView text_title;
    private Animation animation;
    /**
     * Replaced, not appended to, on each successful load, so after a load it holds just that
     * reply's notices.
     */
    private ArrayList<Notice> noticeList = new ArrayList<Notice>();
    private ListView notice_listview;
    /**
     * Built anew on each successful load instead of being notified of changes, because the list
     * object itself is swapped.
     */
    private NoticeListAdapter noticeAdapter;
    /**
     * Count of notices from the last list load (0 when there are none), so the clear button shows
     * the empty toast then.
     */
    private int size;
    private String notice_id;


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
        setContentView(R.layout.activity_notice);
        super.onCreate(savedInstanceState);
        // The list is requested once here; after that it is reloaded only when a removal succeeds
        // (id 54).
        getNoticeList();
    }

    @Override
    protected void findView() {
        button_title_left = (ImageButton) findViewById(R.id.button_title_left);
        imgbtn_right = (ImageButton) findViewById(R.id.imgbtn_right);
        text_title = (TextView) findViewById(R.id.text_title);

        animation = AnimationUtils.loadAnimation(this, R.anim.left_out);
        
        notice_listview = (ListView) findViewById(R.id.notice_listview);
    }

    @Override
    protected void getExras() {
        
    }

    @Override
    protected void setListener() {
        text_title.setText(R.string.notice);
        imgbtn_right.setImageResource(R.drawable.select_delnotice);
        button_title_left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Uses size from the last load to decide whether there is anything to clear. Before the
        // first reply arrives size is still 0, so a tap at that point only shows the no-notice
        // toast.
        imgbtn_right.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                //清空全部
                if (size > 0) {
                    
                    // The confirmation uses a custom view for its message plus confirm and cancel
                    // buttons; only the confirm button sends a request.
                    AlertDialog.Builder builder = new AlertDialog.Builder(
                            mContext);
                    View view = LayoutInflater.from(mContext).inflate(
                            R.layout.e_dialog_item1, null);
                    TextView tt = (TextView) view
                            .findViewById(R.id.dialog_title1);
                    tt.setText(R.string.confirm_clean_notice);

                    builder.setView(view);
                    builder.setPositiveButton(mContext.getResources()
                            .getString(R.string.ensure),
                            new android.content.DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                        int which) {
                                    //"0"清空通知清单
                                    removeItem("0");
                                    dialog.dismiss();
                                    
                                }
                            });

                    builder.setNegativeButton(mContext.getResources()
                            .getString(R.string.cancel),
                            new android.content.DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                        int which) {
                                    dialog.dismiss();
                                }
                            });
                    builder.create().show();
                }else{
                    // Hides the list as well, so nothing is left showing behind the no-notice
                    // message.
                    notice_listview.setVisibility(View.GONE);
                    XtomToastUtil.showShortToast(NoticeActivity.this, R.string.no_notice);
                }
            }
        });
    }

    //获取消息通知
    public void getNoticeList() {

        HashMap<String, String> map = new HashMap<String, String>();
        RequestInformation inform = RequestInformation.GET_NOTICE_LIST;
        map.put("token", getToken());
        // The anonymous task's parse turns the JSON reply into an MResult whose items are each
        // built by the Notice(JSONObject) constructor. The outcome comes back through
        // callBackForServerSuccess or callBackForServerFailed with this task's id.
        this.getDataFromServer(new XtomNetTask(inform.getTaskID(),
                inform.getUrlPath(), map) {

            @Override
            public Object parse(JSONObject json) throws DataParseException {

                return new MResult<Notice>(json) {

                    @Override
                    public Notice parse(JSONObject json)
                            throws DataParseException {

                        return new Notice(json);
                    }
                };
            }
        });
    }
    
    //删除消息通知 
    public void removeItem(String notice_id) {

        HashMap<String, String> map = new HashMap<String, String>();
        RequestInformation inform = RequestInformation.NOTICE_REMOVE;
        map.put("token", getToken());
        map.put("notice_id", notice_id);
        // Each item of the reply is parsed as a plain BaseResult, because only success or failure
        // is used. On success (id 54) the callback calls getNoticeList, so the screen shows the
        // server's list after the removal.
        this.getDataFromServer(new XtomNetTask(inform.getTaskID(),
                inform.getUrlPath(), map) {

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
        });
    }
    
    @Override
    protected void callBackForServerSuccess(XtomNetTask task,
            BaseResult baseResult) {
        // Ids 53 and 54 are the list and removal tasks. The cast below relies on 53 carrying the
        // MResult<Notice> that getNoticeList's parser builds.
        switch (task.getId()) {
            case 53:
                noticeList = ((MResult<Notice>) baseResult).getObjects();
                size = noticeList.size();
                noticeAdapter = new NoticeListAdapter(this, noticeList, notice_listview);
                notice_listview.setAdapter(noticeAdapter);
                break;
            case 54:    
                //通知删除成功，更新通知列表
                getNoticeList();
                break;
            default:
                break;
        }

    }

    @Override
    public void callBackForServerFailed(XtomNetTask task,
            BaseResult baseResult) {
        switch (task.getId()) {
            case 53:
                // Error code 406 is treated as "no notices": size drops to 0 so the clear button
                // shows the empty toast, and the list is hidden. Any other code shows the server's
                // message.
                if (baseResult.getError_code()==406) {
                    size = 0;
                    notice_listview.setVisibility(View.GONE);
                    XtomToastUtil.showShortToast(NoticeActivity.this, R.string.no_notice);
                }else{
                    XtomToastUtil.showShortToast(NoticeActivity.this, baseResult.getMsg());
                }
                break;
            case 54:  
                // A failed removal leaves size and the list unchanged and only shows the server's
                // message.
                XtomToastUtil.showShortToast(NoticeActivity.this, baseResult.getMsg());
                break;
            default:
                break;
        }

    }

    @Override
    protected void callBeforeDataBack(XtomNetTask task) {
        switch (task.getId()) {
            case 53:    
                // Only the list load shows a progress dialog; the removal runs without one.
                XtomProcessDialog.show(mContext, R.string.get_notice);
                break;
            default:
                break;
        }

    }

    @Override
    protected void callAfterDataBack(XtomNetTask task) {
        switch (task.getId()) {
            case 53:    
                XtomProcessDialog.cancel();
                break;
            case 54:    
                XtomProcessDialog.cancel();
                break;
            default:
                break;
        }

    }

}
