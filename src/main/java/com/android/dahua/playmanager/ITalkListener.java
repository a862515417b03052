/*
 * Reports a talk's outcome; PlayManager.startTalk passes the listener set at that moment to each
 * talk it starts.
 */
package com.android.dahua.playmanager;

/**
 * 对讲结果回调
 */
public interface ITalkListener {

	enum TalkResultType {
		eTalkSuccess, // 对讲成功
		eTalkFailed, // 对讲失败
		eTalkUnknow // 未知
	}

	void onTalkResult(int nIndex, TalkResultType talkResultType);
}
