package com.umeng.message;

import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Umeng push SDK's agent. It reaches no push server: it keeps the enabled flag,
 * the service class and the aliases it is given, and deliver() starts the registered service
 * with a message body, which is how a test (or a local tool) hands the app a push message.
 */
public class PushAgent {

    private static PushAgent instance;

    private final Context context;
    private boolean enabled;
    private Class<?> intentServiceClass;
    private final Map<String, String> aliases = new HashMap<String, String>();

    private PushAgent(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent(context);
        }
        return instance;
    }

    public void setDebugMode(boolean debugMode) {
    }

    public void enable() {
        enabled = true;
    }

    public void onAppStart() {
    }

    public void setPushIntentServiceClass(Class<?> serviceClass) {
        intentServiceClass = serviceClass;
    }

    /** Binds alias to type; an alias already bound under this type stays bound. */
    public synchronized boolean addAlias(String alias, String type) throws Exception {
        if (alias == null || alias.length() == 0) {
            return false;
        }
        aliases.put(type, alias);
        return true;
    }

    /** True when alias was bound under type and is now removed. */
    public synchronized boolean removeAlias(String alias, String type) throws Exception {
        if (alias != null && alias.equals(aliases.get(type))) {
            aliases.remove(type);
            return true;
        }
        return false;
    }

    /** Each message keeps its own notification in this stand-in. */
    public boolean getMergeNotificaiton() {
        return false;
    }

    /**
     * Hands one message body to the registered service, as the push channel would. Nothing is
     * delivered before enable() and setPushIntentServiceClass().
     */
    public boolean deliver(String body) {
        if (!enabled || intentServiceClass == null) {
            return false;
        }
        Intent intent = new Intent(context, intentServiceClass);
        intent.putExtra("body", body);
        return context.startService(intent) != null;
    }
}
