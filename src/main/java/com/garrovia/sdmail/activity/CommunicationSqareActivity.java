/*
 * Shows a menu screen with two entries: one opens OfferInfoActivity and the other opens
 * NeedInfoActivity. The back button in the top bar finishes the screen.
 */
package com.garrovia.sdmail.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.garrovia.sdmail.R;

/**
 * 交流广场
 */
public class CommunicationSqareActivity extends BaseFragmentActivity implements View.OnClickListener {

    private TextView tv_orfer, tv_need;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView adds content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.communication_sqare);
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        setTitle("交流广场");
        setLeftTextView("返回", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CommunicationSqareActivity.this.finish();
            }
        });

        tv_orfer = getView(R.id.tv_orfer);
        tv_need = getView(R.id.tv_need);

        // Both entries share the single onClick below, which dispatches on the id of the view that
        // was tapped.
        tv_orfer.setOnClickListener(this);
        tv_need.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.tv_orfer:
            startActivity(new Intent(CommunicationSqareActivity.this, OfferInfoActivity.class));
            break;
        case R.id.tv_need:
            startActivity(new Intent(CommunicationSqareActivity.this, NeedInfoActivity.class));
            break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

}
