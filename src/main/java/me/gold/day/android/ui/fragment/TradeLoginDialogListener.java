/*
 * Handles the confirm button of the "not yet following" dialog from TradeItemClickListener, and
 * keeps that listener to reach its activity.
 */
package me.gold.day.android.ui.fragment;

import android.content.DialogInterface;

class TradeLoginDialogListener implements DialogInterface.OnClickListener{

	final TradeItemClickListener parent;
	
	TradeLoginDialogListener(TradeItemClickListener parent){
		this.parent = parent;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		if(parent.activity.getAnalystInfo()!=null){
		}
	}
}
