/*
 * Fragment that shows the government_service layout, passes only successful activity results on to
 * the superclass, and keeps a broadcast receiver that calls getToken whenever a received intent
 * carries a true "flag" extra. onViewCreated and onDestroy only defer to Fragment, and the
 * receiver is a plain field, so it fires only after some code registers it.
 */
package com.android.jsbcmasterapp.governmentservices;

import android.app.Activity;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class GovernmentServicesFragment extends Fragment {
    private static final int REQUEST_CODE_VERIFYIDCARD = 5;
    private static final String GOVERMENT_REQUEST_FLAG = "government_request_flag";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the framework adds the returned view to the container
        // itself.
        return inflater.inflate(R.layout.government_service, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results return here and never reach the superclass.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, final Intent intent) {
            if (intent != null) {
                // A missing extra defaults to false, so only an explicit true triggers getToken.
                if (intent.getBooleanExtra("flag", false)) {
                    getToken();
                }
            }
        }
    };

    private void getToken() {
    }


}
