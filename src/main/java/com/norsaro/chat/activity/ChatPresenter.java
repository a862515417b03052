/*
 * Drives one open chat for a ChatView. start() subscribes to MessageEvent and RefreshEvent, loads
 * the newest page and restores any saved draft. stop() unsubscribes, so the two calls must be
 * paired. A sent message is posted to MessageEvent at once, and update() shows only events that
 * belong to this conversation, then marks it read. After a send, and after a read of a C2C chat,
 * sendToReact pushes a summary of the conversation to React Native; the isGetingMessage flag keeps
 * at most one history fetch in flight.
 */
package com.norsaro.chat.activity;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.norsaro.chat.chat_mvp.ChatUtils;
import com.norsaro.chat.model.CustomMessage;
import com.norsaro.chat.model.Message;
import com.norsaro.chat.model.MessageFactory;
import com.norsaro.chat.model.NormalConversation;
import com.norsaro.chat.utils.TimeUtil;
import com.norsaro.chat.widget.ChatView;
import com.norsaro.utils.RNExportJsToReact;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.message.TIMConversationExt;
import com.tencent.imsdk.ext.message.TIMMessageDraft;
import com.tencent.imsdk.ext.message.TIMMessageLocator;
import com.tencent.qcloud.presentation.event.MessageEvent;
import com.tencent.qcloud.presentation.event.RefreshEvent;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 聊天界面逻辑: the conversation of ChatActivity (type "1" a customer, C2C; type "2" a class
 * group). It observes MessageEvent and RefreshEvent between start() and stop(), and tells React
 * Native of the conversation's new summary, under the index the screen was opened with.
 */
public class ChatPresenter implements Observer {

    /**
     * Page size handed to the SDK's getMessage, so each fetch asks for at most 20 messages.
     */
    private static final int LAST_MESSAGE_NUM = 20;
    private final ChatView view;
    private final TIMConversation conversation;
    /**
     * Position of this conversation in the React Native list. It is echoed back in every event so
     * the list can update that row.
     */
    private final int index;
    /**
     * Set before a fetch and cleared in both callbacks. While it is true, further getMessage calls
     * are dropped rather than queued.
     */
    private boolean isGetingMessage;

    public ChatPresenter(ChatView view, String identify, String type, int index) {
        this.view = view;
        this.index = index;
        // The conversation is fixed for the presenter's lifetime. Type "2" gives a group
        // conversation and any other type gives C2C.
        conversation = ChatUtils.getConversation(type, identify);
    }

    public void start() {
        // The observers are registered before the first fetch, so messages that arrive during the
        // load still reach update().
        MessageEvent.getInstance().addObserver(this);
        RefreshEvent.getInstance().addObserver(this);
        // A null locator asks for the newest page.
        getMessage(null);
        TIMConversationExt ext = new TIMConversationExt(conversation);
        if (ext.hasDraft()) {
            view.showDraft(ext.getDraft());
        }
    }

    public void stop() {
        MessageEvent.getInstance().deleteObserver(this);
        RefreshEvent.getInstance().deleteObserver(this);
    }

    /** Shows the message at once; a success redraws it with its sent state. */
    public void sendMessage(final TIMMessage message) {
        conversation.sendMessage(message, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                // The failed message goes back to the view together with the SDK's code and
                // description.
                view.onSendMessageFail(code, desc, message);
            }

            @Override
            public void onSuccess(TIMMessage msg) {
                // Posting null is a refresh. update() accepts null as this conversation's event,
                // redraws through view.showMessage(null) and marks the chat read.
                MessageEvent.getInstance().onNewMessage(null);
            }
        });
        // The summary is built from the message being sent, before the SDK answers. A C2C chat
        // raises refreshCustomerItemNoti and a group raises refreshConversationItemNoti; a
        // CustomMessage such as the typing notice returns early inside sendToReact.
        sendToReact(conversation.getType() == TIMConversationType.C2C ? "refreshCustomerItemNoti"
                : "refreshConversationItemNoti", MessageFactory.getMessage(message));
        // This local echo reaches this presenter's own update(), so the message appears before the
        // server confirms it.
        MessageEvent.getInstance().onNewMessage(message);
    }

    /** Sent to the receivers online only (the typing notice); only a failure reaches the view. */
    public void sendOnlineMessage(final TIMMessage message) {
        conversation.sendOnlineMessage(message, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                view.onSendMessageFail(code, desc, message);
            }

            @Override
            public void onSuccess(TIMMessage msg) {
            }
        });
    }

    public void revokeMessage(TIMMessage message) {
        new TIMConversationExt(conversation).revokeMessage(message, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                // Every revoke error shows the same timeout toast, whatever the code is.
                view.showToast("撤回失败，消息超时。");
            }

            @Override
            public void onSuccess() {
                // After a revoke, a null refresh redraws the list through update().
                MessageEvent.getInstance().onNewMessage(null);
            }
        });
    }

    /** A page of older messages before message (the newest page for null); one fetch at a time. */
    public void getMessage(TIMMessage message) {
        // A second call while a fetch is pending returns at once and loads nothing.
        if (isGetingMessage) return;
        isGetingMessage = true;
        new TIMConversationExt(conversation).getMessage(LAST_MESSAGE_NUM, message, new TIMValueCallBack<List<TIMMessage>>() {
            @Override
            public void onError(int code, String desc) {
                // The flag is also cleared on error; otherwise no later page could ever load.
                isGetingMessage = false;
            }

            @Override
            public void onSuccess(List<TIMMessage> msgs) {
                isGetingMessage = false;
                // The SDK's list goes to the view unchanged; ordering is left to the view.
                view.showMessage(msgs);
            }
        });
    }

    /** Marks the conversation read; a customer conversation's unread count is sent to React Native. */
    public void readMessages() {
        // Called with no message and no callback, so the result of the call is never observed.
        new TIMConversationExt(conversation).setReadMessage(null, null);
        if (conversation.getType() == TIMConversationType.C2C) {
            // With a null message, sendToReact takes the conversation's own last message. The
            // unread count it sends is read after setReadMessage has been called.
            sendToReact("refreshCustomerItemNoti", null);
        }
    }

    /** Keeps the message's elements as the draft; null or an empty message clears it. */
    public void saveDraft(TIMMessage message) {
        TIMConversationExt ext = new TIMConversationExt(conversation);
        // The old draft is cleared first, so a null or empty message leaves no draft behind.
        ext.setDraft(null);
        if (message != null && message.getElementCount() > 0) {
            TIMMessageDraft draft = new TIMMessageDraft();
            // Copies every element of the message into the draft in order.
            for (int i = 0; i < message.getElementCount(); i++) {
                draft.addElem(message.getElement(i));
            }
            ext.setDraft(draft);
        }
    }

    @Override
    public void update(Observable observable, Object data) {
        // MessageEvent carries a TIMMessage for a new message, null for a refresh, or a
        // TIMMessageLocator for a revoke.
        if (observable instanceof MessageEvent) {
            if (data instanceof TIMMessage || data == null) {
                TIMMessage message = (TIMMessage) data;
                // Messages of other conversations are left to their own screens; null is a refresh.
                if (message != null && (message.getConversation() == null
                        || !message.getConversation().getPeer().equals(conversation.getPeer())
                        || message.getConversation().getType() != conversation.getType())) {
                    return;
                }
                // A null message is passed through to the view as a redraw.
                view.showMessage(message);
                // Each shown message marks the conversation read, because the screen is open. For
                // C2C this also pushes a summary to React Native.
                readMessages();
            } else if (data instanceof TIMMessageLocator) {
                // The revoke locator goes to the view without any conversation check.
                view.showRevokeMessage((TIMMessageLocator) data);
            }
        } else if (observable instanceof RefreshEvent) {
            // RefreshEvent empties the list and then reloads the newest page.
            view.clearAllMessage();
            getMessage(null);
        }
    }

    /** The conversation's summary for the React Native list; custom messages change nothing. */
    private void sendToReact(String name, Message message) {
        // Control messages such as TYPING change nothing in the React Native list.
        if (message instanceof CustomMessage) return;
        NormalConversation normal = new NormalConversation(conversation);
        // With a null message, NormalConversation keeps the conversation's own last message.
        if (message != null) normal.setLastMessage(message);
        WritableMap item = Arguments.createMap();
        item.putString("userId", conversation.getPeer());
        item.putString("type", conversation.getType().toString());
        item.putString("name", normal.getName());
        item.putString("senderName", normal.getSenderName());
        item.putString("lastMessage", normal.getLastMessageSummary());
        item.putString("lastMessageTime", TimeUtil.getTimeStr(normal.getLastMessageTime()));
        long unread = normal.getUnreadNum();
        // The count is capped for display: 150 unread gives "99+", while 7 gives "7".
        item.putString("unReadNum", unread > 99 ? "99+" : String.valueOf(unread));
        WritableMap args = Arguments.createMap();
        args.putInt("index", index);
        args.putMap("item", item);
        WritableMap params = Arguments.createMap();
        params.putString("name", name);
        params.putMap("args", args);
        // The event name is sent both as the event itself and inside params.
        RNExportJsToReact.sendEventToRN(null, name, params);
    }
}
