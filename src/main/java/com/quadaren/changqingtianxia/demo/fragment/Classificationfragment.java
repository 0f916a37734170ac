/*
 * Shows a dish list that the user can narrow by a category popup or a hottest/newest popup, with
 * pull-to-refresh and a "more" button for paging. On create it requests the group list and page 0
 * of all dishes. Each query method records its mode in the type field and its page in count, so
 * refresh and "more" can repeat the same query. Responses come back through the BaseFragment
 * callbacks by task id: 35 is parsed as dishes and 36 as groups. The dish handler reads the count
 * field to decide between replacing and appending.
 */
package com.quadaren.changqingtianxia.demo.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quadaren.changqingtianxia.demo.BaseFragment;
import com.quadaren.changqingtianxia.demo.R;
import com.quadaren.changqingtianxia.demo.activity.SearchActivity;
import com.quadaren.changqingtianxia.demo.adapter.ClassDishListAdapter;
import com.quadaren.changqingtianxia.demo.adapter.MyspinnerAdapter;
import com.quadaren.changqingtianxia.demo.constant.RequestInformation;
import com.quadaren.changqingtianxia.demo.model.BaseResult;
import com.quadaren.changqingtianxia.demo.model.MResult;
import com.quadaren.changqingtianxia.demo.model.entity.Dishes;
import com.quadaren.changqingtianxia.demo.model.entity.Group;
import com.quadaren.changqingtianxia.demo.view.ListViewForScrollView;
import com.quadaren.changqingtianxia.demo.view.RefreshLoadmoreLayout;
import com.quadaren.changqingtianxia.demo.view.SpinnerPopupMenu;
import com.quadaren.changqingtianxia.demo.view.SpinnerPopupMenu1;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

import xtom.frame.exception.DataParseException;
import xtom.frame.net.XtomNetTask;
import xtom.frame.util.XtomToastUtil;
import xtom.frame.view.XtomRefreshLoadmoreLayout;

/**
 * 分类fragment
 */
public class Classificationfragment extends BaseFragment {

    /**
     * 菜谱列表
     */
    private ListViewForScrollView dishesList;
    /**
     * Holds every page loaded so far for the current query; it is replaced on page 0 and appended
     * to on later pages.
     */
    private ArrayList<Dishes> dishes = new ArrayList<Dishes>();
    // 搜索框
    private RelativeLayout search_rlayout;
    private EditText search_edit;
    /**
     * Pull-to-refresh container; only refresh is enabled, because paging goes through the "more"
     * button.
     */
    private RefreshLoadmoreLayout layout1;
    // 整个邻布局
    private LinearLayout class_llayout;
    // 全部美食
    private RelativeLayout allfood_layout;
    private TextView allfood_text;
    private ImageView allfood_img;
    // 最新最热
    private RelativeLayout hot_layout;
    private TextView hot_text;
    private ImageView hot_img;
    /**
     * Category of the last selectFood call; null means the last query was by order instead of by
     * category.
     */
    private Group group;
    private Button more;
    private ProgressBar progressbar;
    private PopupWindow popupWindow;
    private View spinner_layout1;
    private ListView spinner_listView;
    private ListViewForScrollView spinner_listView1;
    /**
     * Filled once by the task 36 response and handed to the category popup each time it opens.
     */
    private ArrayList<Group> groupList = new ArrayList<Group>();
    private ArrayAdapter<String> groupAdapter;
    private String[] groupName;
    /**
     * Popup labels; position 0 is sent as orderby "0" and shown as 最热, position 1 as orderby "1"
     * and shown as 最新.
     */
    private String[] orderList = { "最热", "最新" };
    private ArrayAdapter<String> orderAdapter;
    private MyspinnerAdapter adapter;
    private ClassDishListAdapter listAdapter;
    private ScrollView sv;
    /**
     * Zero-based page index last requested; page 0 makes the success handler replace the list
     * rather than append to it.
     */
    private int count = 0;
    /**
     * Total dish count the server reported for the current query, compared with dishes.size() to
     * decide whether "more" is shown.
     */
    private int item_size = 0;
    /**
     * Query mode that refresh and "more" repeat: "1" all dishes, "2" by category, "3" by order;
     * any other value makes both do nothing.
     */
    private String type;
    /**
     * Order index from the last selectFood call, reused on refresh and paging.
     */
    private int position;
    private Classificationfragment mContext;
    private SpinnerPopupMenu spm;
    private SpinnerPopupMenu1 spm1;
    private ScrollView scrollview;
    private LinearLayout search_llayout1;
    /**
     * Which tab was last chosen in selectFood: "1" category, "2" order; setSelectType1/2 restyle
     * the tabs from it.
     */
    private String selectType = "1";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Kept so the list adapter gets this fragment rather than a view-bound context.
        mContext = this;
        super.setContentView(R.layout.classification);
        super.onCreate(savedInstanceState);
        // Both requests start at once; the group list only feeds the category popup, so the dish
        // list does not wait for it.
        getGroupList();
        // Resetting count before page 0 makes the first dish response replace the list.
        count = 0;
        getFoodList(count);

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void findView() {
        search_llayout1 = (LinearLayout) rootView.findViewById(R.id.search_llayout1);
        class_llayout = (LinearLayout) rootView.findViewById(R.id.class_llayout);
        search_rlayout = (RelativeLayout) rootView.findViewById(R.id.search_rlayout);
        search_edit = (EditText) rootView.findViewById(R.id.search_edit);
        dishesList = (ListViewForScrollView) rootView.findViewById(R.id.dishes_listview);
        sv = (ScrollView) rootView.findViewById(R.id.scrollview);
        allfood_layout = (RelativeLayout) rootView.findViewById(R.id.allfood_layout);
        allfood_text = (TextView) rootView.findViewById(R.id.allfood_text);
        allfood_img = (ImageView) rootView.findViewById(R.id.allfood_img);
        hot_layout = (RelativeLayout) rootView.findViewById(R.id.hot_layout);
        hot_text = (TextView) rootView.findViewById(R.id.hot_text);
        hot_img = (ImageView) rootView.findViewById(R.id.hot_img);
        scrollview = (ScrollView) rootView.findViewById(R.id.scrollview);
        more = (Button) rootView.findViewById(R.id.more_judge);
        progressbar = (ProgressBar) rootView.findViewById(R.id.progressbar);
        layout1 = (RefreshLoadmoreLayout) rootView.findViewById(R.id.refreshLoadmoreLayout);

    }

    @Override
    protected void setListener() {
        // Scrolls the outer scroll view back to the top; sv and scrollview both point at the same
        // view.
        sv.smoothScrollTo(0, 0);
        orderAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, orderList);
        layout1.setOnStartListener(new XtomRefreshLoadmoreLayout.OnStartListener() {

            @Override
            public void onStartRefresh(XtomRefreshLoadmoreLayout refreshLoadmoreLayout) {
                // Refresh always restarts at page 0, so the success handler throws away the
                // earlier pages.
                count = 0;

                if (type.equals("1")) {
                    getFoodList(count);
                } else if (type.equals("2")) {

                    // In mode "2", group is the stored category, so the same category query is
                    // sent again.
                    selectFood(group, position, count);
                } else if (type.equals("3")) {

                    // In mode "3", group is null, so selectFood takes the order branch with the
                    // stored position.
                    selectFood(group, position, count);
                }

            }

            @Override
            public void onStartLoadmore(XtomRefreshLoadmoreLayout refreshLoadmoreLayout) {

            }
        });
        layout1.setRefreshable(true);
        layout1.setLoadmoreable(false);
        more.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Moves to the next page before re-issuing the current query; with count above 0
                // the response is appended to dishes.
                count = count + 1;
                if (type.equals("1")) {
                    getFoodList(count);
                } else if (type.equals("2")) {

                    selectFood(group, position, count);
                } else if (type.equals("3")) {

                    selectFood(group, position, count);
                }
            }
        });
        // 跳转到搜索界面
        search_llayout1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                startActivity(intent);
            }
        });

        // 全部美食
        allfood_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Highlights the category tab before opening its popup; the previous selection
                // style can be put back through setSelectType1/setSelectType2.
                class_llayout.setBackgroundResource(R.drawable.allfood);
                hot_text.setTextColor(getResources().getColor(R.color.new_e));
                allfood_text.setTextColor(getResources().getColor(R.color.white));
                showSpinnerWindow(allfood_img, 0);
            }
        });
        // 最新最热
        hot_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                class_llayout.setBackgroundResource(R.drawable.hot);
                hot_text.setTextColor(getResources().getColor(R.color.white));
                allfood_text.setTextColor(getResources().getColor(R.color.new_e));
                showSpinnerWindow(hot_img, 1);
            }
        });
    }

    /**
     * Lets other code set the page index that the success handler uses to choose between replacing
     * and appending.
     */
    public void setCount(int count) {
        this.count = count;
    }

    /**
     * Sets page and mode together so that a later refresh or "more" repeats the query that other
     * code chose.
     */
    public void setType(int count, String type) {
        this.count = count;
        this.type = type;
    }

    /**
     * Sends a dish query by category (non-null group) or by order (null group, position 0 or 1),
     * updates the tab label and mode, and closes the popup that was used. The count parameter only
     * goes into the request; the success handler reads the count field, so callers must keep the
     * two equal.
     */
    public void selectFood(Group group, int position, int count) {
        this.group = group;
        this.position = position;
        HashMap<String, String> keyValues = new HashMap<String, String>();
        RequestInformation request = RequestInformation.GET_FOOD_LIST;
        keyValues.put("keytype", "1");
        keyValues.put("current_page", String.valueOf(count));
        keyValues.put("company_id", "6");
        // A category query sends the group id with orderby "0"; an order query sends keyid "0"
        // with orderby set to the position.
        if (group != null) {
            class_llayout.setBackgroundResource(R.drawable.allfood);
            selectType = "1";
            keyValues.put("keyid", group.getId());
            keyValues.put("orderby", "0");
            allfood_text.setText(group.getGroup_name());
            type = "2";
            // Category queries are expected to come from the category popup, so spm must have been
            // created by showSpinnerWindow(…, 0) first; in the other branch spm1 must exist.
            spm.dimiss();
        } else {
            class_llayout.setBackgroundResource(R.drawable.hot);
            selectType = "2";
            keyValues.put("keyid", "0");
            keyValues.put("orderby", String.valueOf(position));
            if (position == 0) {
                hot_text.setText("最热");
            } else if (position == 1) {
                hot_text.setText("最新");
            }
            type = "3";
            spm1.dimiss();
        }
        // The parser wraps the response in an MResult whose items are built one by one as Dishes.
        XtomNetTask task = new XtomNetTask(request.getTaskID(), request.getUrlPath(), keyValues) {
            @Override
            public Object parse(JSONObject jsonObject) throws DataParseException {
                MResult<Dishes> result = new MResult<Dishes>(jsonObject) {
                    @Override
                    public Dishes parse(JSONObject jsonObject) throws DataParseException {
                        return new Dishes(jsonObject);
                    }
                };
                return result;
            }
        };
        getDataFromServer(task);

    }

    // 设置当selectType的值不为1的时候设置样式
    public void setSelectType1() {
        if (selectType.equals("2")) {
            class_llayout.setBackgroundResource(R.drawable.hot);
            hot_text.setTextColor(getResources().getColor(R.color.white));
            allfood_text.setTextColor(getResources().getColor(R.color.new_e));
        }
    }

    // 设置当selectType的值为1的时候设置样式
    public void setSelectType2() {
        if (selectType.equals("1")) {
            class_llayout.setBackgroundResource(R.drawable.allfood);
            hot_text.setTextColor(getResources().getColor(R.color.new_e));
            allfood_text.setTextColor(getResources().getColor(R.color.white));
        }
    }

    /**
     * 弹出pop 弹出下拉框(全部美食)
     * 
     * @param v1
     */
    public void showSpinnerWindow(final View v1, int index) {
        // The inflated dropdown view is kept in fields, but the popup menus built below do their
        // own display.
        spinner_layout1 = LayoutInflater.from(getActivity()).inflate(R.layout.myspinner_dropdown, null);
        spinner_listView1 = (ListViewForScrollView) spinner_layout1.findViewById(R.id.spinner_listView);
        // A new menu is built on each open and kept in spm or spm1, so that selectFood and
        // getFoodList1 can dismiss it; index 0 passes the loaded groupList.
        if (index == 0) {
            spm = new SpinnerPopupMenu(this, groupList);
            spm.show();
        } else if (index == 1) {
            spm1 = new SpinnerPopupMenu1(this);
            spm1.show();
        }

    }

    // 获取一级美食分类
    public void getGroupList() {
        // The request carries only company_id; the reply is parsed into Group items and handled
        // under task id 36.
        HashMap<String, String> keyValues = new HashMap<String, String>();
        RequestInformation request = RequestInformation.GET_GROUP_LIST;
        keyValues.put("company_id", "6");
        XtomNetTask task = new XtomNetTask(request.getTaskID(), request.getUrlPath(), keyValues) {
            @Override
            public Object parse(JSONObject jsonObject) throws DataParseException {
                MResult<Group> result = new MResult<Group>(jsonObject) {
                    @Override
                    public Group parse(JSONObject jsonObject) throws DataParseException {
                        return new Group(jsonObject);
                    }
                };
                return result;
            }
        };
        getDataFromServer(task);
    }

    // 获取美食列表
    public void getFoodList(int count) {
        type = "1";
        HashMap<String, String> keyValues = new HashMap<String, String>();
        RequestInformation request = RequestInformation.GET_FOOD_LIST;
        keyValues.put("keytype", "1");
        keyValues.put("keyid", "0");
        keyValues.put("current_page", String.valueOf(count));
        keyValues.put("orderby", "0");
        keyValues.put("company_id", "6");
        XtomNetTask task = new XtomNetTask(request.getTaskID(), request.getUrlPath(), keyValues) {
            @Override
            public Object parse(JSONObject jsonObject) throws DataParseException {
                MResult<Dishes> result = new MResult<Dishes>(jsonObject) {
                    @Override
                    public Dishes parse(JSONObject jsonObject) throws DataParseException {
                        return new Dishes(jsonObject);
                    }
                };
                return result;
            }
        };
        getDataFromServer(task);

    }

    // 获取美食列表
    public void getFoodList1(int count) {
        type = "1";
        allfood_text.setText("全部美食");
        spm.dimiss();
        HashMap<String, String> keyValues = new HashMap<String, String>();
        RequestInformation request = RequestInformation.GET_FOOD_LIST;
        keyValues.put("keytype", "1");
        keyValues.put("keyid", "0");
        keyValues.put("current_page", String.valueOf(count));
        keyValues.put("orderby", "0");
        keyValues.put("company_id", "6");
        XtomNetTask task = new XtomNetTask(request.getTaskID(), request.getUrlPath(), keyValues) {
            @Override
            public Object parse(JSONObject jsonObject) throws DataParseException {
                MResult<Dishes> result = new MResult<Dishes>(jsonObject) {
                    @Override
                    public Dishes parse(JSONObject jsonObject) throws DataParseException {
                        return new Dishes(jsonObject);
                    }
                };
                return result;
            }
        };
        getDataFromServer(task);

    }

    // 回调函数
    @Override
    protected void callBeforeDataBack(XtomNetTask task) {
        switch (task.getId()) {
        }

    }

    @Override
    protected void callAfterDataBack(XtomNetTask task) {
        // After each dish response, success or failure, the progress bar is hidden and the refresh
        // layout is shown.
        switch (task.getId()) {
        case 35:
            // 加载进度条隐藏
            progressbar.setVisibility(View.GONE);
            layout1.setVisibility(View.VISIBLE);
            break;
        }
    }

    @Override
    protected void callBackForGetDataFailed(int statusCode, int taskId) {
        // A transport failure on the dish request ends the refresh spinner; group list failures
        // are not handled here.
        switch (taskId) {
        case 35:
            layout1.refreshFailed();
            break;
        }

    }

    @Override
    protected void noNetWork(int taskId) {

        // Marks the refresh as failed for any task before the base class handles the no-network
        // case.
        layout1.refreshFailed();
        super.noNetWork(taskId);
    }

    @Override
    protected void callBackForServerSuccess(XtomNetTask task, BaseResult result) {
        switch (task.getId()) {
        case 35:
            layout1.setRefreshable(true);
            dishesList.setVisibility(View.VISIBLE);
            MResult<Dishes> result1 = (MResult<Dishes>) result;
            // Example: page 0 returns 10 dishes with totalCount "25", so dishes holds 10 and
            // "more" stays visible; after "more" sets count to 1, the next 10 are appended, giving
            // 20 of 25.
            if (count == 0) {
                dishes = result1.getObjects();
            } else {
                for (int i = 0; i < result1.getObjects().size(); i++) {
                    dishes.add(result1.getObjects().get(i));
                }
            }

            // If totalCount is null or empty the visibility of "more" is left as it was.
            if (!isNull(result1.getTotalCount())) {
                item_size = Integer.parseInt(result1.getTotalCount());
                if (item_size > dishes.size()) {
                    more.setVisibility(View.VISIBLE);
                } else {
                    more.setVisibility(View.GONE);
                }
            }
            // A new adapter is built on every response, so the list shows the whole accumulated
            // dishes list.
            listAdapter = new ClassDishListAdapter(mContext, dishes, dishesList);
            dishesList.setAdapter(listAdapter);

            layout1.refreshSuccess();

            break;
        case 36:
            MResult<Group> group = (MResult<Group>) result;
            // The first returned group is added once by itself and then again in the loop, so it
            // appears at index 0 and 1 of groupList; an empty result makes get(0) throw.
            Group group_all = group.getObjects().get(0);
            groupList.add(group_all);
            for (int i = 0; i < group.getObjects().size(); i++) {
                groupList.add(group.getObjects().get(i));
            }

            break;
        }

    }

    @Override
    protected void callBackForServerFailed(XtomNetTask task, BaseResult result) {
        switch (task.getId()) {

        case 35:
            // Error code 406 is handled as "no dishes": refresh is disabled and the no_food string
            // is shown, and refreshFailed is not called in this branch.
            if (result.getError_code() == 406) {
                layout1.setRefreshable(false);
                more.setVisibility(View.GONE);
                dishesList.setVisibility(View.INVISIBLE);
                XtomToastUtil.showShortToast(getActivity(), R.string.no_food);
            } else {
                // Any other server error hides the list and "more", shows the server's message and
                // ends the refresh as failed.
                more.setVisibility(View.GONE);
                dishesList.setVisibility(View.INVISIBLE);
                XtomToastUtil.showShortToast(getActivity(), result.getMsg());
                layout1.refreshFailed();
            }

            break;

        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {

    }

}
