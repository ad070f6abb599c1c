/*
 * Answers every binder transaction, whatever its code, by writing back the caller's first int and
 * then the stored openudid preference, or null if none has been saved.
 */
package me.gold.day.android.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Binder;
import android.os.Parcel;

class OpenUDIDBinder extends Binder {
	final OpenUDIDService service;
	
	OpenUDIDBinder(OpenUDIDService service) {
		this.service = service;
	}
	
	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
		final SharedPreferences preferences = service.getSharedPreferences("openudid_prefs", Context.MODE_PRIVATE);
		// 原样回写调用方传入的整数
		reply.writeInt(data.readInt());
		reply.writeString(preferences.getString("openudid", null));
		return true;
	}

}
