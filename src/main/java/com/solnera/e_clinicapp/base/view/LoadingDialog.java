/*
 * Modal loading dialog built from a custom style and layout, centred on screen with a message
 * line. It cannot be cancelled, and it starts its image's frame animation once its window gains
 * focus.
 */
package com.solnera.e_clinicapp.base.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnera.e_clinicapp.R;

public class LoadingDialog extends Dialog {

	/**
	 * Shared by every caller: each show() replaces it, and setMessage and onWindowFocusChanged act
	 * on this newest dialog, not on the receiver.
	 */
	private static LoadingDialog instance = null;
	private Context                 context = null;

	public LoadingDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	public static LoadingDialog show(Context context, String msg) {        
		instance = new LoadingDialog(context, R.style.CustomProgressDialog);
		instance.setContentView(R.layout.custom_progressdialog); 
		instance.getWindow().getAttributes().gravity = Gravity.CENTER;
		instance.setMessage(msg);
		// Not cancelable, so the back key and outside taps do not close it.
		instance.setCancelable(false);
		return instance;
	}  

	public LoadingDialog setMessage(String msg) { 
		TextView tipTextView = (TextView) instance.findViewById(R.id.id_tv_loadingmsg);
		if (tipTextView != null) {
			tipTextView.setText(msg);
		}
		return instance;
	}

	@Override 
	public void onWindowFocusChanged(boolean hasFocus) {         
		if (instance == null) {
			return;    
		}
		ImageView loadingImageView = (ImageView) instance.findViewById(R.id.loadingImageView);     
		// The image's background must be an AnimationDrawable or this cast fails. It is started on
		// focus, once the window is attached.
		AnimationDrawable animation = (AnimationDrawable) loadingImageView.getBackground();
		animation.start();     
	} 
}
