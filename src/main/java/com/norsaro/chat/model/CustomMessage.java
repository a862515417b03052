/*
 * Wraps a TIMMessage whose first element is a custom element holding a JSON object, whose "type"
 * key names a Type constant. One constructor parses a received message and maps bad JSON or an
 * unknown name to INVALID; the other builds a fresh message to send. The summary is empty, so
 * sendToReact skips these messages.
 */
package com.norsaro.chat.model;

import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMMessage;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/** A control message, not shown in the list: its data is {"type": "<Type>"}. */
public class CustomMessage extends Message {

    public enum Type {
        /** The other side is typing. */
        TYPING,
        /** Data this app doesn't understand. */
        INVALID
    }

    private Type type;

    public CustomMessage(TIMMessage message) {
        this.message = message;
        // Only element 0 is read, and its bytes are decoded as UTF-8.
        byte[] data = ((TIMCustomElem) message.getElement(0)).getData();
        try {
            // {"type":"TYPING"} gives TYPING. {"type":"typing"} fails because valueOf is
            // case-sensitive, and a missing key throws JSONException; both give INVALID.
            type = Type.valueOf(new JSONObject(new String(data, StandardCharsets.UTF_8)).getString("type"));
        } catch (JSONException | IllegalArgumentException e) {
            type = Type.INVALID;
        }
    }

    public CustomMessage(Type type) {
        this.type = type;
        message = new TIMMessage();
        TIMCustomElem elem = new TIMCustomElem();
        try {
            // The key is a non-null constant, so put does not throw here; the wrap only satisfies
            // the checked exception.
            elem.setData(new JSONObject().put("type", type.name()).toString().getBytes(StandardCharsets.UTF_8));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        // The message holds exactly this one element, which is where the parsing constructor reads
        // it.
        message.addElement(elem);
    }

    public Type getType() {
        return type;
    }

    @Override
    public String getSummary() {
        return "";
    }
}
