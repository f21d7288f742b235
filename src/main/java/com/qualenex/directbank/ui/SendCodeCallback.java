/*
 * Handles a successful SMS-code reply: copies GenMessage and GenPhone onto the activity, disables
 * the send view and schedules a CountdownTickListener on the activity's timerManager under that
 * view's id, the id resetSendButton later cancels.
 */
package com.qualenex.directbank.ui;

import android.widget.TextView;

import app.network.RequestCallback;
import app.ui.helpers.JsonUtil;

import org.json.JSONObject;

 /*package*/class SendCodeCallback extends RequestCallback<JSONObject> {
	SendCodeCallback(OpenWalletThirdActivity activity, TextView sendCodeView) {
		super();
		this.activity=activity;
		this.view=sendCodeView;
	}
	final OpenWalletThirdActivity activity;
	final  TextView view;
	@Override
	public void onSuccess(JSONObject response) {

		activity.genMessage = JsonUtil.getNonEmptyString(response, "GenMessage");
		activity.genPhone = JsonUtil.getNonEmptyString(response, "GenPhone");
		view.setEnabled(false);
		activity.timerManager.scheduleTask(view.getId(), 0,1000, new CountdownTickListener(this));
	}
}
