/*
 * Shows the guide layout and, when its one button is tapped, moves on to the home screen through
 * StartActivity. The other BaseActivity hooks stay empty: the screen keeps no state and fetches
 * nothing.
 */
package me.elrovik.dev.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.frame.activity.BaseActivity;

import me.elrovik.dev.R;
import me.elrovik.dev.utils.StartActivity;

/**
 * Guide screen; its button goes on to the home screen.
 */
public class GuideActivity extends BaseActivity {

    @Override
    protected void onInitVariable() {
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        setContentView(R.layout.leadview);
    }

    @Override
    protected void onInitEvent() {
        // The lookup only succeeds because onInitView has already set leadview, the layout that
        // holds btn_lead_view.
        findViewById(R.id.btn_lead_view).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                StartActivity.startHomeActivityFromGuideActivity(GuideActivity.this);
            }
        });
    }

    @Override
    protected void onRequestData() {
    }

    @Override
    protected void onLoadData() {
    }

    @Override
    protected void onUnloadData() {
    }
}
