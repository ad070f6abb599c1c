/*
 * Shows the live room's question-and-answer feed and posts new questions through the SDK room
 * object. Incoming questions arrive in onQaQuestion and are appended to the shared questions list.
 * A message to the handler then makes the adapter rebuild its filtered copy and scroll to the end.
 * The adapter and the touch, dismiss and radio-button listeners read package-visible fields of
 * this fragment. The activity sits in a static field set by newInstance, so newInstance must run
 * before onCreateView. A popup above the send button switches between all questions and only the
 * user's own.
 */
package me.gold.day.android.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.gensee.callback.IQACallback;
import com.gensee.qa.QaAnswer;
import com.gensee.qa.QaQuestion;
import com.gensee.room.RtSdk;
import com.gensee.taskret.OnTaskRet;
import com.gensee.view.ChatEditText;
import com.gensee.view.MyTextViewEx;
import com.link.gensee.video.adapter.GridViewAvatarAdapter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import cn.calrenor.day.format.DensityUtil;
import cn.calrenor.day.model.R;
import me.gold.day.android.tools.ViewCache;
import me.gold.day.android.ui.VideoActivity;
import me.gold.day.android.ui.liveroom.common.LogUtil;
import me.gold.day.android.ui.liveroom.util.DateUtil;
import me.gold.day.android.ui.liveroom.util.StringUtils;

public class VideoQaFragment extends Fragment
        implements View.OnClickListener,
        IQACallback,
        OnTaskRet, GridViewAvatarAdapter.SelectAvatarInterface {


    /**
     * Shared by every instance and by the helper listeners; newInstance sets it and onDestroy may
     * clear it.
     */
    static VideoActivity activity;
    String tag = "VideoQAFragment";

    private RtSdk rtSdk;
    /**
     * The full, unfiltered store of accepted questions in arrival order; the adapter shows its own
     * copy rebuilt from this list.
     */
    List<QaQuestion> questions = new ArrayList<QaQuestion>();

    View rootView = null;

    /**
     * The activity is stored statically before the fragment exists, so onCreateView, the adapter
     * and the listeners can all reach it.
     */
    public static VideoQaFragment newInstance(VideoActivity act, Bundle arguments) {
        activity = act;
        VideoQaFragment fragment = new VideoQaFragment();
        fragment.setArguments(arguments);
        return fragment;
    }


    /**
     * Package-visible so HideKeyboardTouchListener can collapse it; messageList is likewise read
     * by the refresh handler to scroll to the newest row.
     */
    GridView avatarGrid;
    ListView messageList;
    private View sendButton;
    private View expressionButton;
    private ChatEditText inputEdit;

    private GridViewAvatarAdapter avatarAdapter;
    /**
     * Starts empty and is filled only when the refresh handler or a radio listener calls
     * updateItems.
     */
    QaAdapter qaAdapter;

    /**
     * Every findView call depends on rootView, so the inflation must come first. The SDK callback
     * is registered only after qaAdapter exists, because accepted questions lead to the handler,
     * which reads qaAdapter.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater
                .inflate(R.layout.video_qa_fragment, container, false);
        LogUtil.logError(tag, "onCreateView");
        sendButton = findView(R.id.chat_sendmsg);
        expressionButton = findView(R.id.chat_expression);
        avatarGrid = (GridView) findView(R.id.qa_grid_view);
        inputEdit = (ChatEditText) findView(R.id.chat_edittext);
        messageList = (ListView) findView(R.id.chat_context_listview);
        moreButton = (ImageView) findView(R.id.chat_more);
        // Resource id 0 is passed because getView inflates its own item layout rather than using
        // ArrayAdapter's default one.
        qaAdapter = new QaAdapter(activity, 0, new ArrayList<QaQuestion>());
        avatarAdapter = new GridViewAvatarAdapter(activity,this);
        avatarGrid.setAdapter(avatarAdapter);
        messageList.setAdapter(qaAdapter);

        sendButton.setOnClickListener(this);
        expressionButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        // The send path in onClick uses rtSdk, so it relies on onCreateView having run.
        rtSdk = activity.getRtSdk();
        rtSdk.setQACallback(this);
        setListTouchListener();

        return rootView;
    }

    private void setListTouchListener() {
        messageList.setOnTouchListener(new HideKeyboardTouchListener(this));
    }


    @Override
    public void onResume() {
        LogUtil.logError(tag, "onResume");
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Compares the static field with this fragment's host activity, so an activity stored for
        // a different host is left in place.
        if (activity == getActivity()) {
            activity = null;
        }
    }


    /**
     * Valid only after onCreateView assigns rootView; an earlier call throws a
     * NullPointerException.
     */
    private View findView(int id) {
        return rootView.findViewById(id);
    }


    @Override
    public void onQaJoinConfirm(int code) {

    }


    @Override
    public void onQaSettingUpdate(boolean arg0, boolean arg1, boolean arg2) {

    }


    /**
     * Only types 0 and 1 are handled. A question is kept when user info is known and either the
     * user asked it or it already has at least one answer; an unanswered question from someone
     * else is dropped. Each accepted call appends, with no check for a question already in the
     * list.
     */
    @Override
    public void onQaQuestion(QaQuestion qaQuestion, int type) {
        LogUtil.logError(tag, "onQaQuestion");
        LogUtil.logError(tag, "getUserVisibleHint=" + getUserVisibleHint());
        if (1 == type || 0 == type) {
            List<QaAnswer> qa = qaQuestion.getQaAnswerList();

            if (activity.getUserInfo() != null
                    && (qaQuestion.getLlQuestionOwnerId() == activity.getUserInfo()
                    .getId() || (qa != null && qa.size() > 0))) {
                questions.add(qaQuestion);
                // msg.obj is filled in, but the handler ignores it and redraws from the whole
                // questions list.
                Message msg = handler.obtainMessage();
                msg.obj = qaQuestion;
                msg.sendToTarget();

            }
        }
    }

    @Override
    public void onTaskRet(boolean arg0, int arg1, String arg2) {

    }

    /**
     * Called back by GridViewAvatarAdapter, which received this fragment as its
     * SelectAvatarInterface in onCreateView.
     */
    @Override
    public void selectAvatar(String uri, Drawable draw) {
       inputEdit.insertAvatar(uri,0);
    }

    /**
     * Dispatches on the id of the send, expression or more button, all registered in onCreateView.
     */
    @SuppressWarnings({"deprecation", "unused"})
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.chat_sendmsg) {
            // Sending needs chat to be enabled and user info to be present. Either failure shows a
            // toast and keeps the typed text.
            if (!activity.isChatEnabled()) {
                Toast.makeText(
                        activity,
                        activity.getResources().getString(
                                R.string.string_chat_enable_false), Toast.LENGTH_SHORT)
                        .show();
                return;
            }

            if (activity.getUserInfo() == null) {
                Toast.makeText(activity, "进入房间失败，请重试！", Toast.LENGTH_SHORT).show();
                return;
            }
            // Input that trims to length zero is rejected; three spaces, for example, trim to
            // length zero. Otherwise the text goes to the SDK and the field is cleared. It is not
            // added to questions here, because the list only grows through onQaQuestion.
            String content = inputEdit.getText().toString();
            if (content.trim().length() == 0) {
                Toast.makeText(activity, "内容不能为空", Toast.LENGTH_SHORT).show();

            } else {

                rtSdk.qaAddQuestion(content, null);
                inputEdit.setText("");
            }
        } else if (v.getId() == R.id.chat_expression) {
            // The keyboard is hidden first; an exception in that lookup is printed and the grid
            // toggle still runs.
            try {
                View view = activity.getWindow().getCurrentFocus();

                if (null != view) {
                    InputMethodManager imm = (InputMethodManager) activity
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0); // 强制隐藏键盘
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Any non-visible state, GONE or INVISIBLE, becomes VISIBLE, and VISIBLE becomes GONE.
            if (avatarGrid.getVisibility() != View.VISIBLE) {
                avatarGrid.setVisibility(View.VISIBLE);
            } else if (avatarGrid.getVisibility() == View.VISIBLE) {
                avatarGrid.setVisibility(View.GONE);
            }

            // The adapter is normally created in onCreateView; the null branch rebuilds it,
            // otherwise the grid is only refreshed.
            if (avatarAdapter == null) {
                avatarAdapter = new GridViewAvatarAdapter(activity, this);
                avatarGrid.setAdapter(avatarAdapter);
            } else {
                avatarAdapter.notifyDataSetChanged();
            }
        } else if (v.getId() == R.id.chat_more) {

            // In full screen, the more button only hides the keyboard and returns, so the filter
            // popup never opens there.
            if (activity.isFullScreen()) {
                LogUtil.logError(tag, "isKeyboardShow " + activity.isFullScreen());
                try {
                    View view = activity.getWindow().getCurrentFocus();
                    if (null != view) {
                        InputMethodManager imm = (InputMethodManager) activity
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0); // 强制隐藏键盘
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
            // Works as a toggle. An open popup is closed and the icon set to the down arrow.
            // Otherwise the icon flips to the up arrow and a new popup is built above the send
            // button.
            if (morePopup != null && morePopup.isShowing()) {
                morePopup.dismiss();
                moreButton.setImageDrawable(getResources().getDrawable(
                        R.drawable.icon_video_chat_more_down));
            } else {
                moreButton.setImageDrawable(getResources().getDrawable(
                        R.drawable.icon_video_chat_more_up));

                showMorePopup(sendButton);
            }
        }
    }

    PopupWindow morePopup = null;
    ImageView moreButton = null;
    /**
     * Built during fragment construction, so it binds to the looper of the thread that constructed
     * the fragment; list refreshes from onQaQuestion run on that looper.
     */
    Handler handler = new QaRefreshHandler(this);


    /**
     * Reads from its own items field instead of ArrayAdapter's storage. items starts as the
     * constructor's list and is replaced by a fresh list on each updateItems call.
     */
    class QaAdapter extends ArrayAdapter {

        /**
         * -1000 means no filter; any other value keeps only questions whose owner id equals it.
         */
        private long filterOwnerId = -1000L;

        @Override
        public Object getItem(int position) {
            return getQuestion(position);
        }

        public QaAdapter(Context context, int resource, List<QaQuestion> objects) {
            super(context, resource, objects);
            items = objects;
        }

        public long getFilterOwnerId() {
            return filterOwnerId;
        }

        public void setFilterOwnerId(long filterOwnerId) {
            this.filterOwnerId = filterOwnerId;
        }

        /**
         * Builds a new list: with a filter of 42, only questions owned by 42 are kept, and with no
         * filter every question is copied. A null argument gives an empty list when filtered, but
         * addAll throws a NullPointerException when unfiltered.
         */
        public void updateItems(List<QaQuestion> objects) {
            if (filterOwnerId != -1000L) {
                items = new ArrayList<QaQuestion>();

                if (objects != null) {
                    for (QaQuestion q : objects) {
                        if (q.getLlQuestionOwnerId() == filterOwnerId) {
                            items.add(q);
                        }
                    }
                }
            } else {
                items = new ArrayList<QaQuestion>();
                items.addAll(objects);
            }
            // Because items is a copy, later appends to the fragment's questions list stay hidden
            // until the next updateItems call.
            this.notifyDataSetChanged();
        }

        List<QaQuestion> items;

        /**
         * Pattern used for both the question time and the answer time.
         */
        String dateFormat = "yyyy-MM-dd HH:mm:ss";

        @Override
        public int getCount() {
            return items.size();
        }

        public QaQuestion getQuestion(int position) {
            return items.get(position);
        }

        /**
         * Reuses convertView when one is given and looks up children through ViewCache. Answered
         * questions show the last answer in the main row and the question beneath it; unanswered
         * ones show only the question. Any exception is printed and the row is returned as it
         * stands.
         */
        @SuppressLint("InflateParams")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            try {
                if (convertView == null) {
                    convertView = View.inflate(activity,
                            R.layout.video_qa_item_question, null);
                }
                QaQuestion question = items.get(position);
                TextView nameTv = (TextView) ViewCache.findCachedView(convertView,
                        R.id.nicknametv);
                MyTextViewEx msgTv = (MyTextViewEx) ViewCache.findCachedView(convertView,
                        R.id.msgtv);
                TextView timeTv = (TextView) ViewCache.findCachedView(convertView,
                        R.id.timetv);
                View msgLayout = ViewCache.findCachedView(convertView,
                        R.id.msgLayout);

                MyTextViewEx subMsgTv = (MyTextViewEx) ViewCache.findCachedView(convertView,
                        R.id.sub_msgtv);
                TextView subTimeTv = (TextView) ViewCache.findCachedView(convertView,
                        R.id.sub_timetv);
                View subMsgLayout = ViewCache.findCachedView(convertView,
                        R.id.subMsgLayout);

                List<QaAnswer> answers = question.getQaAnswerList();


                // Every row first gets the analyst background, so a recycled row keeps the user's
                // own background only if the unanswered branch sets it again.
                try {
                    msgLayout.setBackgroundResource(R.drawable.liveroom_chat_msg_service_analysts);
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                }
                if (answers != null && answers.size() != 0) {
                    subMsgLayout.setVisibility(View.VISIBLE);
                    QaAnswer lastAnswer = null;
                    // Only the newest answer, the last in the list, is shown; with three answers,
                    // index 2 is used.
                    lastAnswer = answers.get(answers.size() - 1);
                    nameTv.setText(StringUtils.valueOrDefault(lastAnswer.getStrAnswerOwnerName(), ""));
                    msgTv.setRichText(StringUtils.valueOrDefault(
                            lastAnswer.getStrAnswerContent(), ""));
                    // Times are multiplied by 1000, treating them as seconds and giving the
                    // milliseconds Date expects; the long literal keeps the product in long
                    // arithmetic.
                    timeTv.setText(DateUtil.formatDate(new Date(
                            lastAnswer.getDwAnswerTime() * 1000L), dateFormat));

                    subMsgTv.setRichText(StringUtils.valueOrDefault(
                            question.getStrQuestionContent(), ""));
                    // The sub line joins the asker's name and the formatted question time with
                    // three spaces.
                    subTimeTv.setText(StringUtils.valueOrDefault(
                            question.getStrQuestionOwnerName(), "")
                            + "   "
                            + DateUtil.formatDate(
                            new Date(question.getDwQuestionTime() * 1000L),
                            dateFormat));
                    // Answered rows allow the name line four lines, and unanswered rows allow two.
                    nameTv.setMaxLines(4);
                } else {
                    nameTv.setText(StringUtils.valueOrDefault(question.getStrQuestionOwnerName(), ""));
                    msgTv.setRichText(StringUtils.valueOrDefault(question.getStrQuestionContent(), ""));
                    timeTv.setText(DateUtil.formatDate(
                            new Date(question.getDwQuestionTime() * 1000L),
                            dateFormat));
                    nameTv.setMaxLines(2);
                    // The user's own unanswered questions replace the analyst background set above
                    // with a separate background.
                    if (activity.getUserInfo() != null
                            && activity.getUserInfo().getId() == question
                            .getLlQuestionOwnerId()) {
                        msgLayout
                                .setBackgroundResource(R.drawable.liveroom_chat_msg_service);
                    }

                    // Set explicitly because a recycled row may have shown an answer before.
                    subMsgLayout.setVisibility(View.GONE);
                }


            } catch (Exception e) {
                e.printStackTrace();
            }
            return convertView;
        }
    }


    /**
     * Builds a fresh popup on every call. Each radio button is checked to match the current filter
     * before its listener is attached, so this initial check triggers no reload.
     */
    private void showMorePopup(View view) {
        View contentView = View.inflate(activity,
                R.layout.layout_user_type, null);
        // Width wraps content; height is the window_height dimension plus 10 dp converted to
        // pixels.
        morePopup = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                (int) getResources().getDimension(R.dimen.window_height) + DensityUtil.dip2px(activity, 10.0F));
        // With focus, outside touch and a non-null background, a touch outside closes the popup,
        // and PopupDismissListener then restores the icon.
        morePopup.setFocusable(true);
        morePopup.setOutsideTouchable(true);
        morePopup.setBackgroundDrawable(new BitmapDrawable());
        morePopup.setOnDismissListener(new PopupDismissListener(this));

        morePopup.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
        // This call replaces the mode set on the line above, so only the resize mode stays in
        // effect.
        morePopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        RadioButton btnAll = (RadioButton) contentView.findViewById(R.id.btn_showall);
        if (btnAll != null) {
            if (qaAdapter.getFilterOwnerId() == -1000L) {
                btnAll.setChecked(true);
            }
            btnAll.setOnCheckedChangeListener(new ShowAllCheckedListener(this));
        }
        RadioButton btnMe = (RadioButton) contentView.findViewById(R.id.btn_showme);
        if (btnMe != null) {
            if (qaAdapter.getFilterOwnerId() != -1000L) {
                btnMe.setChecked(true);
            }
            btnMe.setOnCheckedChangeListener(new ShowMeCheckedListener(this));
        }

        int[] location = new int[2];

        view.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];
        // Gravity 0 with screen coordinates. Subtracting the popup height places it directly above
        // the anchor: an anchor top of 1500 and a height of 300 give y 1200.
        morePopup.showAtLocation(view, 0, left, top - morePopup.getHeight());
    }

}
