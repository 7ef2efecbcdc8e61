// Stand-in for YouMe IM SDK com.youme.imsdk.YIMService: relays through the backend stand-in's im/* routes, polls for new messages while logged in.
package com.youme.imsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

public final class YIMService {
    private static final int OK = 0, NOT_INIT = 1, NOT_LOGIN = 2, NET_ERROR = 10;

    public interface LoginListener {
        void onLogin(String userId, Integer errorCode);

        void onLogout();
    }

    public interface ChatRoomListener {
        void onJoinChatRoom(Integer errorCode, String roomId);

        void onLeaveChatRoom(Integer errorCode, String roomId);
    }

    public interface MessageListener {
        void onRecvMessage(YIMMessage message);

        void onSendMessageStatus(Long requestId, Integer errorCode, Integer statusCode, Boolean sendFlag, Integer extraCode, Long timestamp);
    }

    public interface AudioPlayListener {
    }

    public static final class MessageSendStatus {
        private final long messageId;
        private final int errorCode;

        MessageSendStatus(long messageId, int errorCode) {
            this.messageId = messageId;
            this.errorCode = errorCode;
        }

        public long getMessageId() { return messageId; }

        public int getErrorCode() { return errorCode; }
    }

    private static final YIMService instance = new YIMService();

    private final Handler main = new Handler(Looper.getMainLooper());
    private final ExecutorService requests = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "yim-request");
        t.setDaemon(true);
        return t;
    });
    private final AtomicLong requestIds = new AtomicLong(System.currentTimeMillis());
    private volatile boolean initialized;
    private volatile String user;
    private volatile int generation;
    private String sinceUser;
    private volatile long since;
    private LoginListener loginListener;
    private ChatRoomListener chatRoomListener;
    private MessageListener messageListener;

    public static YIMService getInstance() {
        return instance;
    }

    public int init(Context context, String appKey, String secret, int serverZone) {
        initialized = true;
        return OK;
    }

    public void registerLoginListener(LoginListener l) { loginListener = l; }

    public void registerChatRoomListenr(ChatRoomListener l) { chatRoomListener = l; }

    public void registerMessageListener(MessageListener l) { messageListener = l; }

    public void registerAudioPlayListener(AudioPlayListener l) { }

    public int login(final String userId, String password, String token) {
        if (!initialized) return NOT_INIT;
        requests.execute(() -> {
            final int code = http("im/login?user=" + enc(userId), null) != null ? OK : NET_ERROR;
            if (code == OK) startPolling(userId);
            main.post(() -> { if (loginListener != null) loginListener.onLogin(userId, code); });
        });
        return OK;
    }

    public int logout() {
        final String me = user;
        if (me == null) return NOT_LOGIN;
        user = null;
        generation++;
        requests.execute(() -> {
            http("im/logout?user=" + enc(me), null);
            main.post(() -> { if (loginListener != null) loginListener.onLogout(); });
        });
        return OK;
    }

    public int joinChatRoom(String roomId) {
        return room("join", roomId);
    }

    public int leaveChatRoom(String roomId) {
        return room("leave", roomId);
    }

    private int room(final String op, final String roomId) {
        final String me = user;
        if (me == null) return NOT_LOGIN;
        requests.execute(() -> {
            final int code = http("im/room/" + op + "?user=" + enc(me) + "&room=" + enc(roomId), null) != null ? OK : NET_ERROR;
            main.post(() -> {
                if (chatRoomListener == null) return;
                if ("join".equals(op)) chatRoomListener.onJoinChatRoom(code, roomId);
                else chatRoomListener.onLeaveChatRoom(code, roomId);
            });
        });
        return OK;
    }

    public MessageSendStatus sendTextMessage(String receiverId, int chatType, String text, String attachParam) {
        return send(receiverId, chatType, 1, text, attachParam);
    }

    public MessageSendStatus sendCustomMessage(String receiverId, int chatType, byte[] content, int length) {
        return send(receiverId, chatType, 2, new String(content, 0, length, StandardCharsets.UTF_8), "");
    }

    private MessageSendStatus send(String to, int chatType, int msgType, String content, String extra) {
        final String me = user;
        if (me == null) return new MessageSendStatus(0, NOT_LOGIN);
        final long requestId = requestIds.incrementAndGet();
        requests.execute(() -> {
            int code = NET_ERROR;
            try {
                JSONObject body = new JSONObject().put("from", me).put("to", to).put("chatType", chatType)
                        .put("msgType", msgType).put("content", content).put("extra", extra == null ? "" : extra);
                if (http("im/send", body) != null) code = OK;
            } catch (Exception ignored) {
            }
            final int error = code;
            main.post(() -> {
                if (messageListener != null)
                    messageListener.onSendMessageStatus(requestId, error, 0, false, 0, System.currentTimeMillis());
            });
        });
        return new MessageSendStatus(requestId, OK);
    }

    private synchronized void startPolling(final String userId) {
        if (!userId.equals(sinceUser)) {
            sinceUser = userId;
            since = 0;
        }
        user = userId;
        final int gen = ++generation;
        Thread t = new Thread(() -> {
            while (gen == generation) {
                String answer = http("im/poll?user=" + enc(userId) + "&since=" + since, null);
                try {
                    JSONArray list = answer == null ? new JSONArray() : new JSONArray(answer);
                    for (int i = 0; i < list.length() && gen == generation; i++) {
                        JSONObject o = list.getJSONObject(i);
                        long id = o.getLong("messageId");
                        since = Math.max(since, id);
                        int type = o.optInt("msgType", 1);
                        String content = o.optString("content");
                        Object body = type == 2 ? new YIMMessageBodyCustom(content.getBytes(StandardCharsets.UTF_8)) : new YIMMessageBodyText(content);
                        final YIMMessage m = new YIMMessage(id, type, o.optString("from"), o.optLong("time") / 1000, body);
                        main.post(() -> { if (messageListener != null) messageListener.onRecvMessage(m); });
                    }
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, "yim-poll");
        t.setDaemon(true);
        t.start();
    }

    private static String enc(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    /** GET when body is null and path is im/poll, otherwise POST; the answer text, or null on failure. */
    private static String http(String path, JSONObject body) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("obnonex.backend", "http://127.0.0.1:8090/") + path).openConnection();
            c.setConnectTimeout(5000);
            c.setReadTimeout(10000);
            if (!path.startsWith("im/poll")) {
                byte[] data = body == null ? new byte[0] : body.toString().getBytes(StandardCharsets.UTF_8);
                c.setRequestMethod("POST");
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                c.setFixedLengthStreamingMode(data.length);
                try (OutputStream out = c.getOutputStream()) {
                    out.write(data);
                }
            }
            if (c.getResponseCode() / 100 != 2) return null;
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            try (InputStream in = c.getInputStream()) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) text.write(buf, 0, n);
            }
            return text.toString("UTF-8");
        } catch (Exception e) {
            return null;
        }
    }
}
