package com.example.didihelp.widget;

import android.widget.PopupWindow;

/**
 * 地图页搜索用的弹出窗
 */
public class ClassifyPopupWindow extends PopupWindow {
}
