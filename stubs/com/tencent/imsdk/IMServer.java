/*
 * Stand-in for Tencent's IM server, which can't be had: an in-memory store of the users, the groups
 * and each user's conversations, behind the TIM* stand-ins of the Tencent IM SDK. Sending goes
 * through post(); a run or a test acts as the other side through the public members (another user
 * sending or revoking, a group being created or muted, a forced offline). It starts with the users,
 * groups and messages of im-server.xml beside it. Files are not copied on upload: a download reads
 * the file the sender gave.
 */
package com.tencent.imsdk;

import com.tencent.imsdk.ext.group.TIMGroupBaseInfo;
import com.tencent.imsdk.ext.group.TIMGroupDetailInfo;
import com.tencent.imsdk.ext.message.TIMMessageDraft;
import com.tencent.imsdk.ext.message.TIMMessageLocator;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

public class IMServer {
    public static final int ERR_NOT_INITIALIZED = 9001;
    public static final int ERR_BAD_LOGIN = 9002;
    public static final int ERR_NOT_LOGGED_IN = 9003;
    public static final int ERR_NO_SUCH_USER = 9004;
    public static final int ERR_NO_SUCH_GROUP = 9005;
    public static final int ERR_NOT_MEMBER = 9006;
    public static final int ERR_FILE = 9007;
    public static final int ERR_REVOKE = 9008;
    /** A sender can revoke a message for this many seconds after sending it. */
    public static final long REVOKE_SECONDS = 120;

    private static final Map<String, String> sigs = new HashMap<>();
    private static final Map<String, TIMUserProfile> profiles = new HashMap<>();
    private static final Map<String, Group> groups = new LinkedHashMap<>();
    private static final Map<String, Map<String, Conv>> store = new HashMap<>();
    private static long lastId;

    static {
        try (InputStream in = IMServer.class.getResourceAsStream("im-server.xml")) {
            Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
            NodeList nodes = root.getElementsByTagName("User");
            for (int i = 0; i < nodes.getLength(); i++) {
                Element e = (Element) nodes.item(i);
                addUser(e.getAttribute("id"), e.getAttribute("userSig"), e.getAttribute("nickName"), null);
            }
            nodes = root.getElementsByTagName("Group");
            for (int i = 0; i < nodes.getLength(); i++) {
                Element e = (Element) nodes.item(i);
                addGroup(e.getAttribute("id"), e.getAttribute("name"), e.getAttribute("type"), e.getAttribute("members").split(","));
            }
            nodes = root.getElementsByTagName("Message");
            for (int i = 0; i < nodes.getLength(); i++) {
                Element e = (Element) nodes.item(i);
                TIMTextElem text = new TIMTextElem();
                text.setText(e.getAttribute("text"));
                TIMMessage msg = new TIMMessage();
                msg.addElement(text);
                send(e.getAttribute("sender"), TIMConversationType.valueOf(e.getAttribute("type")), e.getAttribute("peer"), msg);
            }
        } catch (Exception e) {
            throw new IllegalStateException("im-server.xml", e);
        }
    }

    private static class Group {
        String name;
        String type;
        boolean silenceAll;
        final Map<String, String> members = new LinkedHashMap<>();
    }

    private static class Conv {
        final List<TIMMessage> messages = new ArrayList<>();
        TIMMessageDraft draft;
        long unread;
    }

    public static String desc(int code) {
        switch (code) {
            case ERR_NOT_INITIALIZED: return "sdk not initialized";
            case ERR_BAD_LOGIN: return "unknown user or wrong userSig";
            case ERR_NOT_LOGGED_IN: return "not logged in";
            case ERR_NO_SUCH_USER: return "no such user";
            case ERR_NO_SUCH_GROUP: return "no such group";
            case ERR_NOT_MEMBER: return "not a member of the group";
            case ERR_FILE: return "file not found";
            case ERR_REVOKE: return "message can't be revoked";
            default: return "";
        }
    }

    // ---- the other side ----

    public static synchronized void addUser(String id, String userSig, String nickName, String faceUrl) {
        sigs.put(id, userSig);
        profiles.put(id, new TIMUserProfile(nickName == null ? "" : nickName, faceUrl));
    }

    /** Creates a group (type "Public" for the class groups) with its members. */
    public static synchronized void addGroup(String id, String name, String type, String... members) {
        Group group = new Group();
        group.name = name;
        group.type = type;
        for (String member : members) group.members.put(member, "");
        groups.put(id, group);
        groupChanged(id);
    }

    public static synchronized void setSilenceAll(String groupId, boolean silenceAll) {
        groups.get(groupId).silenceAll = silenceAll;
        groupChanged(groupId);
    }

    /** user sends msg to peer (a user or a group), as if from another device. */
    public static int send(String user, TIMConversationType type, String peer, TIMMessage msg) {
        return post(user, type, peer, msg, false);
    }

    /** Like send, but the message is only handed to online receivers and not stored. */
    public static int sendOnline(String user, TIMConversationType type, String peer, TIMMessage msg) {
        return post(user, type, peer, msg, true);
    }

    public static synchronized void forceOffline(String user) {
        if (user.equals(TIMManager.getInstance().getLoginUser())) TIMManager.getInstance().forceOffline();
    }

    // ---- used by the SDK stand-in ----

    static synchronized int checkLogin(String id, String userSig) {
        return userSig != null && userSig.equals(sigs.get(id)) ? 0 : ERR_BAD_LOGIN;
    }

    static synchronized int post(String sender, TIMConversationType type, String peer, TIMMessage msg, boolean online) {
        msg.sender = sender;
        msg.convType = type;
        msg.receiver = peer;
        msg.time = System.currentTimeMillis() / 1000;
        msg.uniqueId = ++lastId;
        msg.status = TIMMessageStatus.SendFail;
        int code = check(sender, type, peer, msg);
        if (code != 0) return code;
        msg.status = TIMMessageStatus.SendSucc;
        List<String> receivers = receivers(msg);
        if (!online) {
            for (String user : receivers) {
                Conv conv = conv(user, type, type == TIMConversationType.Group || user.equals(sender) ? peer : sender);
                conv.messages.add(msg);
                if (!user.equals(sender)) conv.unread++;
            }
        }
        String me = TIMManager.getInstance().getLoginUser();
        if (me != null && !me.equals(sender) && receivers.contains(me)) TIMManager.getInstance().onNewMessage(msg);
        return 0;
    }

    private static int check(String sender, TIMConversationType type, String peer, TIMMessage msg) {
        if (sender == null) return ERR_NOT_LOGGED_IN;
        // A group muted with setSilenceAll still takes every member's message here, whereas
        // Tencent's server refuses sends from ordinary members of a muted group.
        if (type == TIMConversationType.Group) {
            Group group = groups.get(peer);
            if (group == null) return ERR_NO_SUCH_GROUP;
            if (!group.members.containsKey(sender)) return ERR_NOT_MEMBER;
        } else if (!sigs.containsKey(peer)) {
            return ERR_NO_SUCH_USER;
        }
        for (int i = 0; i < msg.getElementCount(); i++) {
            if (!msg.getElement(i).upload()) return ERR_FILE;
        }
        return 0;
    }

    private static List<String> receivers(TIMMessage msg) {
        List<String> users = new ArrayList<>();
        if (msg.convType == TIMConversationType.Group) {
            users.addAll(groups.get(msg.receiver).members.keySet());
        } else {
            users.add(msg.sender);
            if (!msg.receiver.equals(msg.sender)) users.add(msg.receiver);
        }
        return users;
    }

    private static Conv conv(String user, TIMConversationType type, String peer) {
        Map<String, Conv> convs = store.get(user);
        if (convs == null) {
            convs = new LinkedHashMap<>();
            store.put(user, convs);
        }
        Conv conv = convs.get(type + "/" + peer);
        if (conv == null) {
            conv = new Conv();
            convs.put(type + "/" + peer, conv);
        }
        return conv;
    }

    private static Conv conv(TIMConversation c) {
        String me = TIMManager.getInstance().getLoginUser();
        return me == null ? new Conv() : conv(me, c.getType(), c.getPeer());
    }

    /** The conversations of the user, its groups included, the latest message first. */
    public static synchronized List<TIMConversation> conversations(String user) {
        List<TIMConversation> list = new ArrayList<>();
        if (user == null) return list;
        for (Map.Entry<String, Group> group : groups.entrySet()) {
            if (group.getValue().members.containsKey(user)) conv(user, TIMConversationType.Group, group.getKey());
        }
        final Map<String, Conv> convs = store.get(user);
        if (convs == null) return list;
        List<String> keys = new ArrayList<>(convs.keySet());
        Collections.sort(keys, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                return Long.compare(lastTime(convs.get(b)), lastTime(convs.get(a)));
            }
        });
        for (String key : keys) {
            int slash = key.indexOf('/');
            list.add(new TIMConversation(TIMConversationType.valueOf(key.substring(0, slash)), key.substring(slash + 1)));
        }
        return list;
    }

    private static long lastTime(Conv conv) {
        return conv.messages.isEmpty() ? 0 : conv.messages.get(conv.messages.size() - 1).time;
    }

    /** The messages of the logged-in user's conversation, oldest first. */
    public static synchronized List<TIMMessage> messages(TIMConversation c) {
        return new ArrayList<>(conv(c).messages);
    }

    public static synchronized TIMMessageDraft getDraft(TIMConversation c) {
        return conv(c).draft;
    }

    public static synchronized void setDraft(TIMConversation c, TIMMessageDraft draft) {
        conv(c).draft = draft;
    }

    public static synchronized long unread(TIMConversation c) {
        return conv(c).unread;
    }

    public static synchronized void markRead(TIMConversation c) {
        conv(c).unread = 0;
    }

    /** Deletes the message from the logged-in user's store. */
    public static synchronized boolean remove(TIMMessage msg) {
        TIMConversation c = msg.getConversation();
        if (c == null || !conv(c).messages.remove(msg)) return false;
        msg.status = TIMMessageStatus.HasDeleted;
        return true;
    }

    /** user revokes a message sent by user; the other receivers online are told. */
    public static synchronized int revoke(String user, TIMMessage msg) {
        if (user == null) return ERR_NOT_LOGGED_IN;
        if (msg.status != TIMMessageStatus.SendSucc || !user.equals(msg.sender)
                || System.currentTimeMillis() / 1000 - msg.time > REVOKE_SECONDS) {
            return ERR_REVOKE;
        }
        msg.status = TIMMessageStatus.HasRevoked;
        String me = TIMManager.getInstance().getLoginUser();
        if (me != null && !me.equals(user) && receivers(msg).contains(me)) {
            TIMManager.getInstance().onRevoked(new TIMMessageLocator(msg));
        }
        return 0;
    }

    static synchronized TIMUserProfile profile(String id) {
        return profiles.get(id);
    }

    static synchronized List<TIMUserProfile> profiles(List<String> ids) {
        List<TIMUserProfile> list = new ArrayList<>();
        for (String id : ids) {
            if (profiles.containsKey(id)) list.add(profiles.get(id));
        }
        return list;
    }

    static synchronized TIMGroupMemberInfo member(String groupId, String user) {
        Group group = groups.get(groupId);
        return group == null || !group.members.containsKey(user) ? null : new TIMGroupMemberInfo(user, group.members.get(user));
    }

    public static synchronized List<TIMGroupBaseInfo> groupsOf(String user) {
        List<TIMGroupBaseInfo> list = new ArrayList<>();
        for (Map.Entry<String, Group> e : groups.entrySet()) {
            if (e.getValue().members.containsKey(user)) {
                list.add(new TIMGroupBaseInfo(e.getKey(), e.getValue().name, e.getValue().type));
            }
        }
        return list;
    }

    /** The details of the known groups among the ids. */
    public static synchronized List<TIMGroupDetailInfo> groupDetails(List<String> ids) {
        List<TIMGroupDetailInfo> list = new ArrayList<>();
        for (String id : ids) {
            Group g = groups.get(id);
            if (g != null) list.add(new TIMGroupDetailInfo(g.silenceAll, g.members.size()));
        }
        return list;
    }

    /** The members of a group, null for an unknown group. */
    public static synchronized List<TIMGroupMemberInfo> groupMembers(String groupId) {
        Group group = groups.get(groupId);
        if (group == null) return null;
        List<TIMGroupMemberInfo> list = new ArrayList<>();
        for (Map.Entry<String, String> e : group.members.entrySet()) list.add(new TIMGroupMemberInfo(e.getKey(), e.getValue()));
        return list;
    }

    private static void groupChanged(String groupId) {
        String me = TIMManager.getInstance().getLoginUser();
        if (me != null && groups.get(groupId).members.containsKey(me)) TIMManager.getInstance().onGroupChanged(groupId);
    }

    /** Copies a file the sender gave to path, as a download of it. */
    public static void download(String source, String path, TIMCallBack cb) {
        if (source == null || !new File(source).isFile()) {
            cb.onError(ERR_FILE, desc(ERR_FILE));
            return;
        }
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(path)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        } catch (IOException e) {
            cb.onError(ERR_FILE, e.getMessage());
            return;
        }
        cb.onSuccess();
    }
}
