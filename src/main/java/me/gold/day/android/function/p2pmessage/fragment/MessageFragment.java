/*
 * Shows one conversation as an in-memory list rendered by a ListView. Messages sent from here and
 * received messages for the matching session are appended to it. onCreateView reads the account
 * and type arguments, wires the send and more buttons, builds one button per action and subscribes
 * to incoming messages; onDestroyView unsubscribes. Each action is told its index, and results
 * from activities it starts come back through onActivityResult, which decodes that index from the
 * request code.
 */
package me.gold.day.android.function.p2pmessage.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.List;

import me.gold.day.android.R;
import me.gold.day.android.base.BaseFragment;
import me.gold.day.android.function.p2pmessage.actions.BaseAction;
import me.gold.day.android.function.p2pmessage.actions.FileAction;
import me.gold.day.android.function.p2pmessage.actions.ImageAction;
import me.gold.day.android.function.p2pmessage.util.NimUIKit;
import me.gold.day.android.function.p2pmessage.viewholder.MsgViewHolderBase;

/**
 * 一对一聊天页：消息列表、文字输入和“更多”面板（图片、文件）。
 * 参数：account 对方账号，type 会话类型。收发的消息只保存在本页面。
 */
public class MessageFragment extends BaseFragment implements View.OnClickListener {

    private String sessionId;
    private SessionTypeEnum sessionType;
    /**
     * Messages in display order. Sent messages are added at once, not after the server confirms,
     * and the list is lost with the fragment.
     */
    private final List<IMMessage> items = new ArrayList<IMMessage>();
    /**
     * Position in this list is the index passed to setContainer and recovered in onActivityResult.
     * The order here must therefore match what the actions encode into their request codes.
     */
    private final List<BaseAction> actions = new ArrayList<BaseAction>();
    private MessageAdapter adapter;
    private ListView messageListView;
    private EditText messageEditText;
    private View actionsLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments must hold an account string and a serializable SessionTypeEnum under "type".
        // With no arguments bundle, getArguments returns null and this line throws.
        sessionId = getArguments().getString("account");
        sessionType = (SessionTypeEnum) getArguments().getSerializable("type");
        View rootView = inflater.inflate(R.layout.nim_message_fragment, container, false);
        messageListView = (ListView) rootView.findViewById(R.id.messageListView);
        messageEditText = (EditText) rootView.findViewById(R.id.editTextMessage);
        actionsLayout = rootView.findViewById(R.id.actionsLayout);
        adapter = new MessageAdapter();
        messageListView.setAdapter(adapter);
        rootView.findViewById(R.id.buttonSendMessage).setOnClickListener(this);
        rootView.findViewById(R.id.buttonMoreFuntionInText).setOnClickListener(this);

        // Cleared first because onCreateView runs again when the view is recreated. Without this,
        // the buttons and indices would be duplicated.
        actions.clear();
        actions.add(new ImageAction());
        actions.add(new FileAction());
        for (int i = 0; i < actions.size(); i++) {
            final BaseAction action = actions.get(i);
            // Action i is told its index i; for example, ImageAction gets 0 and FileAction gets 1.
            action.setContainer(this, i);
            // Passing the parent with attachToRoot false gives the button the parent's layout
            // params without adding it. It is added explicitly below.
            TextView button = (TextView) inflater.inflate(R.layout.nim_message_action_item, (ViewGroup) actionsLayout, false);
            button.setText(action.getTitleId());
            button.setCompoundDrawablesWithIntrinsicBounds(0, action.getIconResId(), 0, 0);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    action.onClick();
                }
            });
            ((LinearLayout) actionsLayout).addView(button);
        }
        // The subscription lasts as long as the view. onDestroyView removes it so messages stop
        // arriving at a destroyed list.
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incomingMessageObserver, true);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incomingMessageObserver, false);
    }

    public String getSessionId() {
        return sessionId;
    }

    public SessionTypeEnum getSessionType() {
        return sessionType;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.buttonSendMessage) {
            String text = messageEditText.getText().toString();
            // Whitespace-only input is dropped, but non-blank text is sent untrimmed.
            if (TextUtils.isEmpty(text.trim())) {
                return;
            }
            sendMessage(MessageBuilder.createTextMessage(sessionId, sessionType, text));
            // The box is cleared right after the send is queued, whatever the outcome.
            messageEditText.setText("");
        } else if (v.getId() == R.id.buttonMoreFuntionInText) {
            actionsLayout.setVisibility(actionsLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        }
    }

    /** 发出消息并加入列表；发送失败时提示 */
    public void sendMessage(IMMessage message) {
        NIMClient.getService(MsgService.class).sendMessage(message, false).setCallback(new RequestCallbackWrapper<Void>() {
            @Override
            public void onResult(int code, Void result, Throwable exception) {
                // isAdded keeps the failure notice from showing after the fragment has been
                // detached. A failed message stays in the list.
                if (code != 200 && isAdded()) {
                    showMessage("发送失败，请重试");
                }
            }
        });
        // Filled in locally so MsgViewHolderBase can compare it with the current account and align
        // the row to the right.
        if (message.getFromAccount() == null) {
            message.setFromAccount(NimUIKit.getAccount());
        }
        addMessage(message);
    }

    private void addMessage(IMMessage message) {
        items.add(message);
        adapter.notifyDataSetChanged();
        // Scrolls to the newest row after every append.
        messageListView.setSelection(items.size() - 1);
    }

    /** 只收本会话的消息 */
    private final Observer<List<IMMessage>> incomingMessageObserver = new Observer<List<IMMessage>>() {
        @Override
        public void onEvent(List<IMMessage> messages) {
            for (IMMessage message : messages) {
                // Both the peer id and the session type must match; messages for any other
                // conversation are ignored.
                if (sessionId.equals(message.getSessionId()) && message.getSessionType() == sessionType) {
                    addMessage(message);
                }
            }
        }
    };

    /** 返回键先收起“更多”面板 */
    public boolean onBackPressed() {
        // Returns true when it consumed the back press by hiding the panel, and false so the host
        // handles it normally.
        if (actionsLayout != null && actionsLayout.getVisibility() == View.VISIBLE) {
            actionsLayout.setVisibility(View.GONE);
            return true;
        }
        return false;
    }

    /** 按 BaseAction.makeRequestCode 的编码把成功的结果交回发起的操作 */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code carries (action index + 1) above the low byte and the action's own code
        // in the low byte. For example, 0x0203 gives index 1 and local code 3.
        int index = (requestCode >> 8) - 1;
        // Cancelled results are ignored, and so are codes no action produced. For example, a plain
        // code 5 gives 5 >> 8 = 0 and index -1.
        if (resultCode != Activity.RESULT_OK || index < 0 || index >= actions.size()) {
            return;
        }
        // The panel is closed once an action's successful result arrives.
        actionsLayout.setVisibility(View.GONE);
        actions.get(index).onActivityResult(requestCode & 0xff, resultCode, data);
    }

    private class MessageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            IMMessage message = items.get(position);
            try {
                // A new holder and a new row view are built on every call, without using
                // convertView. The holder class is chosen per message by NimUIKit.
                MsgViewHolderBase holder = NimUIKit.getMsgItemViewHolder(message).newInstance();
                return holder.getView(LayoutInflater.from(parent.getContext()), parent, message);
            } catch (Exception e) {
                // Reflection failures, such as a missing public no-arg constructor, surface as an
                // unchecked exception.
                throw new IllegalStateException(e);
            }
        }
    }
}
