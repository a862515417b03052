// Stand-in for Dahua's native talk SDK callback (com.lorreno.common.talk): the talk device
// reports through this interface.
package com.lorreno.common.talk;

public interface TalkerListener {
	void onTalkPlayReady();

	void onTalkResult(String errorCode, int param);
}
