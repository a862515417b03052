/*
 * Empty marker interface; IChatView extends it.
 */
package com.norsaro.chat.chat_mvp;

public interface IMvpBaseView {
}
