/*
 * Reacts to a tab switch in the live room screen. It shows the nav indicator only in the current
 * tab's view and hides it in all the others. Away from tab 1 it hides the soft keyboard; on tab 1
 * it hides that tab's new-message icon. Any exception is printed, not thrown.
 */
package me.gold.day.android.ui.liveroom.activity;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TabHost;

import cn.calrenor.day.model.ResourceIds;

class TabChangeListener implements TabHost.OnTabChangeListener{
	
	final LiveRoomDetailActivity activity;
	TabChangeListener(LiveRoomDetailActivity a){
		activity = a;
	}
	@Override
	public void onTabChanged(String tabId) {
		
		try{
			for (int i = 0; i < activity.tabWidget.getTabCount(); i++) {
				View tabview = activity.tabWidget.getChildTabViewAt(i).findViewById(ResourceIds.IdRes.tv_nav);
				if(null != tabview){
					if(i == activity.tabHost.getCurrentTab()){
						tabview.setVisibility(View.VISIBLE);
					}
					else{
						tabview.setVisibility(View.GONE);
					}
				}
			}
			
			if (activity.tabHost.getCurrentTab() != 1){
				try{
					
					// peekDecorView gives null when the window has no decor view yet; then there
					// is no window token, and the keyboard is left alone.
					View view = activity.getWindow().peekDecorView();
				    if (view != null) 
				    {
				        InputMethodManager inputmanger = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
				        inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
				    }
				}catch(Exception e){
					e.printStackTrace();
			    }
			}else{
				View newIcon = activity.tabWidget.getChildTabViewAt(1).findViewById(ResourceIds.IdRes.newicon);
				if (newIcon != null){
					newIcon.setVisibility(View.GONE);
				}
			}
			
		}catch(Exception e){
			e.printStackTrace();
		}

	}

}
