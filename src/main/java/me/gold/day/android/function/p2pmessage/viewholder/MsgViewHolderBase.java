/*
 * Builds one chat row per call. getView inflates the shared row frame, puts the subclass's content
 * layout into its content slot and fills in the common parts. It then calls inflateContentView and
 * bindContentView, in that order. Subclasses override getContentResId, inflateContentView,
 * bindContentView and onItemClick, and context and message are set before any of them runs. The
 * nickname and avatar come from NimUserInfoCache, so a row built before profiles arrive shows the
 * account id and no loaded picture.
 */
package me.gold.day.android.function.p2pmessage.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Date;

import me.gold.day.android.R;
import me.gold.day.android.function.p2pmessage.cache.NimUserInfoCache;
import me.gold.day.android.function.p2pmessage.uinfo.UserInfoHelper;
import me.gold.day.android.function.p2pmessage.util.NimUIKit;
import me.gold.day.android.function.p2pmessage.util.SessionEventListener;

/**
 * 聊天列表中一条消息的显示：头像、名称、时间和内容区。自己发的靠右，收到的靠左。
 * 内容区默认显示消息文字（文字、图片、文件消息），子类换成自己的内容布局。
 */
public class MsgViewHolderBase {

    protected Context context;
    protected IMMessage message;
    protected View view;
    private TextView bodyTextView;

    public View getView(LayoutInflater inflater, ViewGroup parent, IMMessage message) {
        this.context = inflater.getContext();
        this.message = message;
        view = inflater.inflate(R.layout.nim_message_item, parent, false);
        FrameLayout contentContainer = (FrameLayout) view.findViewById(R.id.message_item_content);
        // attachToRoot true places the content inside the FrameLayout, so findViewById on view can
        // reach the subclass's views.
        inflater.inflate(getContentResId(), contentContainer, true);

        // A message whose sender equals the current account aligns right, including one
        // MessageFragment stamped before sending. With a null current account, every message that
        // has a sender counts as received.
        boolean received = !TextUtils.equals(message.getFromAccount(), NimUIKit.getAccount());
        ((LinearLayout) view).setGravity(received ? Gravity.LEFT : Gravity.RIGHT);
        ((TextView) view.findViewById(R.id.message_item_nickname)).setText(
                UserInfoHelper.getUserTitleName(message.getFromAccount(), message.getSessionType()));
        ((TextView) view.findViewById(R.id.message_item_time)).setText(
                new SimpleDateFormat("HH:mm").format(new Date(message.getTime())));
        // The image is loaded only for a cached, non-empty avatar URL; otherwise the portrait is
        // left as inflated.
        ImageView portrait = (ImageView) view.findViewById(R.id.message_item_portrait);
        NimUserInfo user = NimUserInfoCache.getInstance().getUserInfo(message.getFromAccount());
        if (user != null && !TextUtils.isEmpty(user.getAvatar())) {
            ImageLoader.getInstance().displayImage(user.getAvatar(), portrait);
        }
        portrait.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SessionEventListener listener = NimUIKit.getSessionListener();
                if (listener != null) {
                    // The listener is looked up at click time, so one set after the row was built
                    // still receives the tap.
                    listener.onAvatarClicked(context, MsgViewHolderBase.this.message);
                }
            }
        });
        // Taps on the content area go to onItemClick, which does nothing in this class.
        contentContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick();
            }
        });

        // Must come after the content layout is inflated and view is set, because subclasses look
        // up their views through findViewById.
        inflateContentView();
        bindContentView();
        return view;
    }

    protected int getContentResId() {
        return R.layout.nim_message_item_text;
    }

    protected void inflateContentView() {
        // Matches the default text layout. A subclass that changes getContentResId must override
        // this and bindContentView too, or bodyTextView stays null.
        bodyTextView = findViewById(R.id.nim_message_item_text_body);
    }

    protected void bindContentView() {
        // Whatever getContent holds is shown as is.
        bodyTextView.setText(message.getContent());
    }

    protected void onItemClick() {
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findViewById(int id) {
        return (T) view.findViewById(id);
    }
}
