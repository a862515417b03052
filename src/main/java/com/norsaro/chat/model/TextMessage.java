/*
 * Plain-text chat message that wraps an IM message or builds one with a single text element. Its
 * summary joins the text of all the message's text elements in order and skips elements of other
 * kinds, through the static getString that also serves other element lists.
 */
package com.norsaro.chat.model;

import android.content.Context;

import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;

import java.util.ArrayList;
import java.util.List;

public class TextMessage extends Message {

    public TextMessage(TIMMessage message) {
        this.message = message;
    }

    public TextMessage(CharSequence s) {
        message = new TIMMessage();
        TIMTextElem elem = new TIMTextElem();
        // toString keeps only the characters, so any spans on the CharSequence are not sent.
        elem.setText(s.toString());
        message.addElement(elem);
    }

    /** The text of the text elements, joined (e.g. of a draft). */
    public static String getString(List<TIMElem> elems, Context context) {
        StringBuilder text = new StringBuilder();
        for (TIMElem elem : elems) {
            if (elem.getType() == TIMElemType.Text) text.append(((TIMTextElem) elem).getText());
        }
        return text.toString();
    }

    @Override
    public String getSummary() {
        List<TIMElem> elems = new ArrayList<>();
        for (int i = 0; i < message.getElementCount(); i++) elems.add(message.getElement(i));
        // getString never reads its context, so null is passed.
        return getString(elems, null);
    }
}
