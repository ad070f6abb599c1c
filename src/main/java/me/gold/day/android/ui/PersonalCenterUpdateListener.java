package me.gold.day.android.ui;

import android.content.DialogInterface;

class PersonalCenterUpdateListener implements DialogInterface.OnClickListener {

    final PersonalCenterActivity activity;
    
    PersonalCenterUpdateListener(PersonalCenterActivity activity) {
        this.activity = activity;
    }

    /**
     * Uploads the shown picture as the avatar; a new task is created on each click, because an
     * AsyncTask instance can run only once.
     */
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        activity.new AvatarUploadTask().execute();
    }
}
