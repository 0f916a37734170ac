/*
 * Base for list adapters that keeps its context so subclasses can show one row with emptyString
 * when they have no data.
 */
package com.quadaren.changqingtianxia.demo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadaren.changqingtianxia.demo.R;

import xtom.frame.XtomAdapter;

/**
 * 列表适配器基类：数据为空时用getEmptyView显示提示文字
 */
public abstract class HemaAdapter extends XtomAdapter {
	private Context context;
	private String emptyString;

	public HemaAdapter(Context context) {
		super(context);
		this.context = context;
	}

	public View getEmptyView(ViewGroup parent) {
		// Inflated without a parent, and shows no text until setEmptyString is called.
		View view = LayoutInflater.from(context).inflate(R.layout.listitem_empty, null);
		((TextView) view.findViewById(R.id.textview)).setText(emptyString);
		return view;
	}

	public void setEmptyString(String emptyString) {
		this.emptyString = emptyString;
	}
}
