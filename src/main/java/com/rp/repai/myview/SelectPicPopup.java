/*
 * Builds a popup from popup_select_pic that is as wide as its parent and only as tall as its
 * content. The take-photo and pick-photo buttons share the caller's listener, so that listener
 * must tell them apart by the clicked view. Cancel dismisses the popup itself.
 */
package com.rp.repai.myview;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.yijia.ssg.R;

/**
 * 选择头像的弹窗：拍照、从相册选择两个按钮的点击交给调用者的监听，取消则关闭弹窗。
 */
public class SelectPicPopup extends PopupWindow {

	private Button btn_take_photo, btn_pick_photo, btn_cancel;

	public SelectPicPopup(Activity context, View.OnClickListener itemsOnClick) {
		super(context);
		View view = LayoutInflater.from(context).inflate(R.layout.popup_select_pic, null);
		btn_take_photo = (Button) view.findViewById(R.id.btn_take_photo);
		btn_pick_photo = (Button) view.findViewById(R.id.btn_pick_photo);
		btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
		btn_take_photo.setOnClickListener(itemsOnClick);
		btn_pick_photo.setOnClickListener(itemsOnClick);
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		setContentView(view);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focusable so the popup receives key events, and outside-touchable so a touch outside it
		// can close it together with the background set below.
		setFocusable(true);
		setOutsideTouchable(true);
		// 设置了背景，点击弹窗外部时才会关闭
		setBackgroundDrawable(new ColorDrawable(0x00000000));
	}
}
