package com.netease.nimlib.sdk;

import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.nos.NosService;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the NetEase IM stand-in: the in-process server behind every service. It holds the
 * logged-in account, each account's avatar and the observers registered under each account, and
 * hands a sent message or notification to the observers of the account it is addressed to.
 */
class LocalServer implements AuthService, MsgService, MsgServiceObserve, NosService, UserService {

    static final LocalServer INSTANCE = new LocalServer();

    private static final int NOT_LOGGED_IN = 1000;

    private String account;
    private final Map<String, String> avatars = new HashMap<String, String>();
    private final Map<String, List<Observer<List<IMMessage>>>> messageObservers = new HashMap<String, List<Observer<List<IMMessage>>>>();
    private final Map<String, List<Observer<CustomNotification>>> commandObservers = new HashMap<String, List<Observer<CustomNotification>>>();

    @Override
    public synchronized AbortableFuture<LoginInfo> login(LoginInfo info) {
        if (info.getAccount() == null || info.getAccount().length() == 0
                || info.getToken() == null || info.getToken().length() == 0) {
            return new LocalFuture<LoginInfo>(302, null);
        }
        account = info.getAccount();
        return new LocalFuture<LoginInfo>(200, info);
    }

    @Override
    public synchronized void logout() {
        account = null;
    }

    /**
     * The parser is dropped. Attachments pass between accounts as the same Java objects within the
     * process, so nothing is decoded here, whereas the real SDK uses a registered parser to
     * rebuild custom attachments from their JSON.
     */
    @Override
    public void registerCustomAttachmentParser(MsgAttachmentParser parser) {
    }

    /**
     * The resend flag changes nothing here: every call delivers a fresh copy to the addressed
     * account's observers.
     */
    @Override
    public synchronized InvocationFuture<Void> sendMessage(IMMessage message, boolean resend) {
        if (account == null) {
            return new LocalFuture<Void>(NOT_LOGGED_IN, null);
        }
        message.setFromAccount(account);
        IMMessage received = new IMMessage(account, message.getSessionType(), message.getMsgType(), message.getContent(), message.getAttachment());
        received.setFromAccount(account);
        post(messageObservers.get(message.getSessionId()), Collections.singletonList(received));
        return new LocalFuture<Void>(200, null);
    }

    @Override
    public synchronized InvocationFuture<Void> sendCustomNotification(CustomNotification notification) {
        if (account == null) {
            return new LocalFuture<Void>(NOT_LOGGED_IN, null);
        }
        CustomNotification received = new CustomNotification();
        received.setSessionId(account);
        received.setSessionType(notification.getSessionType());
        received.setContent(notification.getContent());
        post(commandObservers.get(notification.getSessionId()), received);
        return new LocalFuture<Void>(200, null);
    }

    @Override
    public synchronized void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register) {
        observe(messageObservers, observer, register);
    }

    @Override
    public synchronized void observeCustomNotification(Observer<CustomNotification> observer, boolean register) {
        observe(commandObservers, observer, register);
    }

    @Override
    public AbortableFuture<String> upload(File file, String mimeType) {
        if (file == null || !file.isFile()) {
            return new LocalFuture<String>(404, null);
        }
        return new LocalFuture<String>(200, file.toURI().toString());
    }

    @Override
    public synchronized InvocationFuture<List<NimUserInfo>> fetchUserInfo(List<String> accounts) {
        List<NimUserInfo> infos = new ArrayList<NimUserInfo>();
        for (String a : accounts) {
            infos.add(new NimUserInfo(a, avatars.get(a)));
        }
        return new LocalFuture<List<NimUserInfo>>(200, infos);
    }

    @Override
    public synchronized InvocationFuture<Void> updateUserInfo(Map<UserInfoFieldEnum, Object> fields) {
        if (account == null) {
            return new LocalFuture<Void>(NOT_LOGGED_IN, null);
        }
        if (fields.containsKey(UserInfoFieldEnum.AVATAR)) {
            avatars.put(account, String.valueOf(fields.get(UserInfoFieldEnum.AVATAR)));
        }
        return new LocalFuture<Void>(200, null);
    }

    /** Registers under the logged-in account ("" when none); unregistering removes it anywhere. */
    private <T> void observe(Map<String, List<Observer<T>>> observers, Observer<T> observer, boolean register) {
        if (!register) {
            for (List<Observer<T>> list : observers.values()) {
                list.remove(observer);
            }
            return;
        }
        // An observer is bound to the account logged in when it registers, or to "" before any
        // login, and then hears only that account. The real SDK's observers hear whichever account
        // is logged in.
        String key = account == null ? "" : account;
        List<Observer<T>> list = observers.get(key);
        if (list == null) {
            list = new ArrayList<Observer<T>>();
            observers.put(key, list);
        }
        if (!list.contains(observer)) {
            list.add(observer);
        }
    }

    private <T> void post(List<Observer<T>> observers, final T event) {
        if (observers == null) {
            return;
        }
        final List<Observer<T>> targets = new ArrayList<Observer<T>>(observers);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (Observer<T> observer : targets) {
                    observer.onEvent(event);
                }
            }
        });
    }
}
