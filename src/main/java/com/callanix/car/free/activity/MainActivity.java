/*
 * Routes the main screen's two buttons to their screens. onCreate registers the activity itself as
 * the click listener for both buttons, and onClick starts either the clock preview or the privacy
 * policy, choosing by the id of the tapped view.
 */
package com.callanix.car.free.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.callanix.car.free.R;

/**
 * Main screen opened by the splash: starts the clock preview or shows the privacy policy.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Both buttons share this one listener, so onClick tells them apart by id. A view with any
        // other id falls through the switch and nothing starts.
        findViewById(R.id.btn_start).setOnClickListener(this);
        findViewById(R.id.btn_privacy_policy).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_start:
                startActivity(new Intent(MainActivity.this, PreviewActivity.class));
                break;
            case R.id.btn_privacy_policy:
                startActivity(new Intent(MainActivity.this, PrivacyPolicyActivity.class));
                break;
        }
    }
}
