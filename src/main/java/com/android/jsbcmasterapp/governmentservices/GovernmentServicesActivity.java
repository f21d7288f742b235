/*
 * Activity for government services whose creation runs only the AppCompatActivity setup and sets
 * no content view of its own.
 */
package com.android.jsbcmasterapp.governmentservices;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class GovernmentServicesActivity extends AppCompatActivity {
    private GovernmentServicesFragment governmentServicesFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


}
