/*
 * Adds no behavior to XtomRefreshLoadmoreLayout; only the XML constructor is declared, so it is
 * built from layouts.
 */
package com.quadaren.changqingtianxia.demo.view;

import android.content.Context;
import android.util.AttributeSet;

import xtom.frame.view.XtomRefreshLoadmoreLayout;

/**
 * 应用内使用的下拉刷新、上拉加载布局
 */
public class RefreshLoadmoreLayout extends XtomRefreshLoadmoreLayout {

	public RefreshLoadmoreLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
