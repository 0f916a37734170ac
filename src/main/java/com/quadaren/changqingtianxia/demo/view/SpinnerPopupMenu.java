/*
 * Shows a full-screen dropdown popup listing Group entries for a Classificationfragment. The
 * constructor inflates the layout, sets up the PopupWindow, and binds the list to a
 * MyspinnerAdapter that also receives the fragment and the list view. Tapping the background image
 * calls the fragment's setSelectType1 and closes the popup. Callers build it once, then call show
 * and dimiss.
 */
package com.quadaren.changqingtianxia.demo.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.quadaren.changqingtianxia.demo.R;
import com.quadaren.changqingtianxia.demo.adapter.MyspinnerAdapter;
import com.quadaren.changqingtianxia.demo.fragment.Classificationfragment;
import com.quadaren.changqingtianxia.demo.model.entity.Group;

import java.util.ArrayList;

import xtom.frame.XtomObject;

public class SpinnerPopupMenu extends XtomObject {

    private Classificationfragment mContext;
    private PopupWindow mWindow;
    private ViewGroup mViewGroup;
    private ListViewForScrollView spinner_listView;
    private ImageView bg_img;
    private MyspinnerAdapter adapter;

    public SpinnerPopupMenu(Classificationfragment context, ArrayList<Group> groupList) {

        mContext = context;
        this.groupList = groupList;
        mWindow = new PopupWindow(mContext.getActivity());

        LayoutInflater inflater = (LayoutInflater) context.getMyApplication().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mViewGroup = (ViewGroup) inflater.inflate(R.layout.myspinner_dropdown, null);

        mWindow.setContentView(mViewGroup);

        // MATCH_PARENT in both dimensions makes the content view fill the window, so taps anywhere
        // land inside the popup's own views.
        mWindow.setHeight(LayoutParams.MATCH_PARENT);
        mWindow.setWidth(LayoutParams.MATCH_PARENT);

        // Focusable lets the popup take key events such as back, and outside touches are allowed
        // to dismiss it.
        mWindow.setFocusable(true);
        mWindow.setOutsideTouchable(true);
        mWindow.setBackgroundDrawable(new ColorDrawable(0x0000000));// 仅仅是解决点击region,window不消失的问题,设为透明,无其他意义;


        bg_img = (ImageView) mViewGroup.findViewById(R.id.bg_img);
        // The fragment is notified through setSelectType1 before the popup is closed.
        bg_img.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                mContext.setSelectType1();
                dimiss();
            }
        });
        spinner_listView = (ListViewForScrollView) mViewGroup.findViewById(R.id.spinner_listView);

        // Item handling is left to the adapter, which gets the fragment and the list view; no item
        // click listener is set here.
        adapter = new MyspinnerAdapter(mContext, groupList, spinner_listView);
        spinner_listView.setAdapter(adapter);

    }

    public void show() {
        // Centered with zero offsets; since the popup matches the parent in both dimensions it
        // fills the screen.
        mWindow.showAtLocation(mViewGroup, Gravity.CENTER, 0, 0);
    }

    public void dimiss() {
        mWindow.dismiss();
    }

    /**
     * Field initializers run before the constructor body, so this empty list is replaced by the
     * list passed to the constructor.
     */
    private ArrayList<Group> groupList = new ArrayList<Group>();
}
