/*
 * Callback reporting a clicked child view together with an integer id.
 */
package com.gf.p.interfaces;

import android.view.View;

public interface OnItemChildClickListener {
	public void onItemChildClick( View view,int vipid);
}
