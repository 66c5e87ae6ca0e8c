/*
 * Base PopupWindow that wraps a content view, is focusable and closes on an outside touch. It dims
 * the Activity background while shown as a drop-down and restores full opacity when dismissed.
 * Subclasses build their UI in initView.
 */
package com.solnera.e_clinicapp.base.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.PopupWindow;

import com.solnera.e_clinicapp.base.utils.DensityUtils;

/**
 * 通用弹出窗基类
 */
public abstract class BasePopupWindow extends PopupWindow
{
	/**
	 * Set only by the three-argument constructor; with the other two it stays null, and findView
	 * would fail.
	 */
	protected View contentView;// PopupWindow的内容View
	
	public BasePopupWindow()
	{
		
	}
	
	public BasePopupWindow(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	public BasePopupWindow(View contentView, int width,
						   int height)
	{
		super(contentView, width, height, true);
		this.contentView = contentView;
		setFocusable(true);
		setOutsideTouchable(true);
		// A background drawable is set so that touches outside the window can dismiss it.
		setBackgroundDrawable(new ColorDrawable());
		setTouchable(true);
		setOnDismissListener(new OnDismissListener()
		{
			@Override
			public void onDismiss()
			{
				// The content view's context must be an Activity, or this cast throws when the
				// window is dismissed.
				DensityUtils.setBackgroundAlpha(1f, (Activity) contentView.getContext());
			}
		});
		// Runs after contentView is set, so findView works here. The subclass's own field
		// initialisers have not run yet.
		initView();
	}
	
	
	public View findView(int rid)
	{
		View view = contentView.findViewById(rid);
		return view;
	}
	
	public void showDropDownDimmed(View anchor, int xoff, int yoff,
								   Activity mContext)
	{
		super.showAsDropDown(anchor, xoff, yoff);
		// Dims the background to 0.8 after the window is shown; the dismiss listener sets it back
		// to 1.
		DensityUtils.setBackgroundAlpha(0.8f, mContext);
	}
	
	public abstract void initView();
	
}
