/*
 * Keeps one quote-feed connection alive per running service. A FeedThread connects, reads
 * newline-ended lines and hands each parsed quote to onQuote, which stores and broadcasts it.
 * Outgoing lines go through a static single-thread executor that writes to whichever socket is
 * current. The static socket field is shared by both sides: it is set once a connection is made
 * and cleared by closeSocket before closing. The stopped flag, set by onCreate and onDestroy, ends
 * both the read loop and the reconnect loop.
 */
package me.gold.day.android.tcp;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import cn.calrenor.day.dao.OptionalDao;
import cn.calrenor.day.entity.Optional;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import me.gold.day.android.c.QuoteParser;
import me.gold.day.android.ui.liveroom.common.LogUtil;
import me.gold.day.android.ui.liveroom.common.PrefsUtil;

/**
 * 实时行情推送：连接行情服务器（协议见 QuoteParser），每收到一条报价就写入 Optional 表并发出
 * "app.socket.recevice" 广播（extra "quote" 为该报价）。连接断开后每隔几秒重连，重连后重发
 * pendingMessage。服务器地址取设置项 PrefsUtil "quote_server"（"host:port"），未设置时为 DEFAULT_SERVER。
 */
public class SocketService extends Service {
    public static final String TAG = "SocketService";
    public static final String ACTION_RECEIVE = "app.socket.recevice";
    public static final String SERVER_KEY = "quote_server";
    static final String DEFAULT_SERVER = "quote.app.example:8600";
    /**
     * Pause between connection attempts, both after a failure and after the server ends the
     * stream.
     */
    static final long RETRY_MILLIS = 3000L;

    /** 服务未运行时为 true，调用方据此启动服务 */
    public static volatile boolean stopped = true;
    /** 最近一次要发送的消息（登录或订阅），连接建立后会重发 */
    public static volatile String pendingMessage = "";

    /**
     * A single thread, so lines go out in the order sendData was called and never on the caller's
     * thread.
     */
    private static final ExecutorService sender = Executors.newSingleThreadExecutor();
    private static volatile Socket socket;
    /** The running feed thread; a thread that is no longer it stops. */
    private static volatile FeedThread feed;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        stopped = false;
        // Replacing feed makes any older FeedThread leave its outer loop at its next check.
        feed = new FeedThread();
        feed.start();
    }

    @Override
    public void onDestroy() {
        stopped = true;
        // Closing the socket makes a blocked readLine fail, and because stopped is already true,
        // the feed thread does not reconnect.
        closeSocket();
        super.onDestroy();
    }

    /**
     * Sends one line to the quote server on a background thread. Without a connection the line is
     * dropped; callers keep it in pendingMessage, which is sent again on connecting.
     */
    public static void sendData(final String message) {
        if (message == null || message.length() == 0) {
            return;
        }
        sender.execute(new Runnable() {
            @Override
            public void run() {
                // Read once, so a concurrent closeSocket cannot null it between the check and the
                // write.
                Socket current = socket;
                if (current == null) {
                    return;
                }
                try {
                    OutputStream out = current.getOutputStream();
                    out.write((message + "\n").getBytes("UTF-8"));
                    out.flush();
                } catch (IOException e) {
                    LogUtil.logError(TAG, "send failed: " + e.getMessage());
                }
            }
        });
    }

    /**
     * Saves a pushed quote and tells the open screens.
     */
    void onQuote(Optional quote) {
        // Runs on the feed thread, so the database write and the broadcast happen off the main
        // thread, once per parsed line.
        new OptionalDao(this).saveOptional(quote);
        Intent intent = new Intent(ACTION_RECEIVE);
        intent.putExtra("quote", quote);
        sendBroadcast(intent);
    }

    static void closeSocket() {
        Socket current = socket;
        // Cleared before closing, so queued sends find no connection and return.
        socket = null;
        if (current != null) {
            try {
                current.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    class FeedThread extends Thread {
        FeedThread() {
            super("quote-feed");
        }

        @Override
        public void run() {
            while (!stopped && feed == this) {
                String server = PrefsUtil.getString(SocketService.this, SERVER_KEY, DEFAULT_SERVER);
                int colon = server.lastIndexOf(':');
                try {
                    Socket connection = new Socket();
                    // The host is the text before the last colon and the port is the number after
                    // it, so "h:8600" gives host h and port 8600; connecting waits at most 5000
                    // ms.
                    connection.connect(new InetSocketAddress(server.substring(0, colon), Integer.parseInt(server.substring(colon + 1))), 5000);
                    socket = connection;
                    // Queued only after socket is set, so the sender thread writes it to the new
                    // connection.
                    sendData(pendingMessage);
                    BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
                    String line;
                    // A null from readLine means the server closed the stream; the loop ends,
                    // finally closes the socket, and the outer loop reconnects after the pause.
                    while (!stopped && (line = in.readLine()) != null) {
                        Optional quote = QuoteParser.parseQuote(line);
                        if (quote != null) {
                            onQuote(quote);
                        }
                    }
                } catch (IOException e) {
                    LogUtil.logError(TAG, "feed " + server + ": " + e.getMessage());
                } finally {
                    closeSocket();
                }
                try {
                    if (!stopped) {
                        Thread.sleep(RETRY_MILLIS);
                    }
                } catch (InterruptedException e) {
                    // An interrupt during the pause ends the thread instead of reconnecting.
                    return;
                }
            }
        }
    }
}
