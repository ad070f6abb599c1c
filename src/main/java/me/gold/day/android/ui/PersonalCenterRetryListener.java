package me.gold.day.android.ui;

import android.content.DialogInterface;

class PersonalCenterRetryListener implements DialogInterface.OnClickListener {

    final PersonalCenterActivity activity;
    
    PersonalCenterRetryListener(PersonalCenterActivity activity) {
        this.activity = activity;
    }
    /**
     * Uploads the cropped picture as the avatar; a new task is built on every click, because an
     * AsyncTask instance can only execute once.
     */
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        activity.new AvatarUploadTask().execute();
    }
}
