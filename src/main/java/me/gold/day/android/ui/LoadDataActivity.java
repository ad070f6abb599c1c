/*
 * Displays a loading layout, finds its progress view, then at once starts a LoadDataTask built
 * with this activity.
 */
package me.gold.day.android.ui;

import android.os.Bundle;
import android.view.View;

import cn.calrenor.day.model.ResourceIds;

import me.gold.day.android.base.BaseActivity;

public class LoadDataActivity extends BaseActivity {

    public static final String TAG = "LoadDataActivity";


    View progressView = null;
  

    /**
     * Points at this instance from construction onward; it is the object passed to LoadDataTask.
     */
    LoadDataActivity activity = this;
    
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceIds.LayoutRes.act_loaddata);
		
		progressView =  findViewById(ResourceIds.IdRes.appprogressView);
		startLoading();
		
	}
    
 

	void startLoading(){
		LoadDataTask loadTask = new LoadDataTask(activity);
		loadTask.execute();
	}
	
	 

	

}
