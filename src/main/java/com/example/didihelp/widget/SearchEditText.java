package com.example.didihelp.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.example.didihelp.R;

/**
 * 地图页的搜索栏：内含输入框 search_edit
 */
public class SearchEditText extends LinearLayout {

	public SearchEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.search, this);
	}
}
