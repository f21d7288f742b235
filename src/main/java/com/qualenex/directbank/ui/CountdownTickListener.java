/*
 * On each timer firing, pre-decrements the activity's sec and shows it with the seconds suffix on
 * the send view, so 60 becomes 59; at zero, resetSendButton restores the button.
 */
package com.qualenex.directbank.ui;

import app.media.TextHelper;
import app.ui.helpers.TimerManager;

 /*package*/class CountdownTickListener implements TimerManager.OnTimerFiredListener {
	CountdownTickListener(SendCodeCallback sendCodeCallback) {
		callback=sendCodeCallback;
	}
	final SendCodeCallback callback;

	@Override
	public void onTimerFired() {

		TextHelper.setJoinedText(callback.view, String.valueOf(--callback.activity.sec), "秒");
		if (callback.activity.sec <= 0) {
			callback.activity.resetSendButton(callback.view);
		}
	}
}
