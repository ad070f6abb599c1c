/*
 * Plays a video file received in a chat, with media controls. start takes the file path and
 * display name from the message's attachment and puts them into the Intent. onCreate reads them
 * back to set the title and the video source, then begins playback.
 */
package me.gold.day.android.function.p2pmessage.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import me.gold.day.android.R;
import me.gold.day.android.base.BaseActivity;

/**
 * 播放聊天中收到的视频文件。
 */
public class WatchVideoActivity extends BaseActivity {

    public static void start(Context context, IMMessage message) {
        // The cast assumes the message carries a FileAttachment; any other attachment type throws
        // ClassCastException here.
        FileAttachment attachment = (FileAttachment) message.getAttachment();
        Intent intent = new Intent(context, WatchVideoActivity.class);
        // The keys "path" and "title" must match the ones onCreate reads; a missing extra arrives
        // as null.
        intent.putExtra("path", attachment.getPath());
        intent.putExtra("title", attachment.getDisplayName());
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nim_watch_video_activity);
        // setAppCommonTitle falls back to the window title when the layout has no tv_title view.
        setAppCommonTitle(getIntent().getStringExtra("title"));
        VideoView videoView = (VideoView) findViewById(R.id.videoView);
        // The MediaController adds the play, pause and seek controls shown over the video.
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoPath(getIntent().getStringExtra("path"));
        videoView.start();
    }
}
