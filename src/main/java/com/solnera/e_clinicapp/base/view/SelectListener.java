package com.solnera.e_clinicapp.base.view;

import java.util.List;

/**
 * 选择联动回调
 */
public interface SelectListener {
	void onShow();
	/**
	 * Receives the selected values together with a position.
	 */
	void onSelect(List<String> valueList, int position);
	void onDismiss();
}
