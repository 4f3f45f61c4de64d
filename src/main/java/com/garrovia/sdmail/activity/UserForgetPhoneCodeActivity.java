/*
 * Second step of phone-based password recovery: it shows the phone number passed in, checks the
 * SMS code the user types against the server, and can ask for a fresh code. The phone, userId and
 * userName extras are read once in onCreate and reused by both network calls. Each request runs as
 * an ITask on the data task manager and posts its result back through runOnUiThread. The texts of
 * the two buttons double as busy and ready flags. A successful check opens
 * UserForgetPhoneResetActivity with phone and userId.
 */
package com.garrovia.sdmail.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.garrovia.sdmail.R;
import com.garrovia.sdmail.http.ITask;
import com.garrovia.sdmail.http.TaskManagerFactory;
import com.garrovia.sdmail.model.FindPasswordbackBean;
import com.garrovia.sdmail.model.QueryBean;
import com.garrovia.sdmail.util.MyCountDown;
import com.garrovia.sdmail.util.NetUtil;
import com.garrovia.sdmail.util.ParserJson;
import com.garrovia.sdmail.util.ToolsUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * 手机找回密码页面，验证验证码
 */
public class UserForgetPhoneCodeActivity extends BaseActivityWithTopView implements View.OnClickListener {
    private String phone;
    private String userId;
    private String userName;
    private EditText et_code;
    private Button bt_reget;
    private TextView tv_mobile;
    private Button bt_mobile_submit;
    /**
     * Label for the resend button once the countdown ends; onClick compares the button text
     * against it exactly, so it must stay identical to the string handed to MyCountDown.
     */
    private String getCodeString = "重新获取验证码";
    /**
     * Countdown length in seconds; it is multiplied by 1000 for MyCountDown, so 90 gives 90000 ms
     * counted down in 1000 ms ticks.
     */
    private int maxSecond = 90;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android requires requestWindowFeature before setContentView, and super.onCreate runs
        // after the layout is set, so the base class sees this layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.user_forget_phone_code_layout);
        super.onCreate(savedInstanceState);

        // Extras must be read before initView, which puts phone into tv_mobile.
        getIntentData();
        initView();
        //启动计时
        new MyCountDown((maxSecond * 1000), 1000L, bt_reget, getCodeString).start();

    }

    private void getIntentData() {
        phone=getIntent().getStringExtra("phone");
        userId=getIntent().getStringExtra("userId");
        userName=getIntent().getStringExtra("userName");
    }

    private void initView() {
        setTitle("找回密码");
        setLeftTextView("返回", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tv_mobile = getView(R.id.tv_mobile);
        tv_mobile.setText(phone);

        et_code = getView(R.id.et_code);
        bt_reget = getView(R.id.bt_reget);
        bt_mobile_submit = getView(R.id.bt_mobile_submit);

        bt_reget.setOnClickListener(this);
        bt_mobile_submit.setOnClickListener(this);

    }


    /**
     * 提交验证码
     */
    private void submitCode() {
        // The button text acts as a busy flag: while it reads the in-progress label, further taps
        // are ignored so the code is not submitted twice.
        if (!("正在验证验证码".equals(bt_mobile_submit.getText().toString()))) {
            // Trimmed, so input made only of spaces counts as empty.
            final String code = et_code.getText().toString().trim();
            if (ToolsUtil.isEmpty(code)) {
                Toast.makeText(mContext, "请输入验证码", Toast.LENGTH_SHORT).show();
            } else {
                // Set before queuing the task so a second tap during the request hits the guard
                // above.
                bt_mobile_submit.setText("正在验证验证码");
                TaskManagerFactory.createDataTaskManager().addTask(new ITask() {

                    @Override
                    public void onTaskNumChanged(int num) {

                    }

                    @Override
                    public void execute() {
                        // Runs on the task manager's worker thread, so the blocking network call
                        // stays off the UI thread.
                        String result = NetUtil.validate_code(mContext, phone, userId, code);
                        final QueryBean bean = ParserJson.query(result);
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                // The label is restored on every outcome, which clears the busy
                                // flag and lets the user retry.
                                bt_mobile_submit.setText("下一步");
                                // A null bean or missing query, for example from an unparsable
                                // response, falls through to the generic failure toast.
                                if (bean != null && bean.getQuery() != null) {
                                    if (ToolsUtil.isQuerySeccess(bean.getQuery())) {
                                        Toast.makeText(mContext, "验证成功", Toast.LENGTH_SHORT).show();
                                        // Only phone and userId go to the reset screen; userName
                                        // is used here only for resending the code.
                                        Intent it = new Intent(mContext, UserForgetPhoneResetActivity.class);
                                        it.putExtra("phone", phone);
                                        it.putExtra("userId", userId);
                                        startActivity(it);
                                    } else {
                                        // On a rejected code the server's own reason text is
                                        // shown.
                                        Toast.makeText(mContext, bean.getQuery().getReson(), Toast.LENGTH_SHORT).show();
                                    }

                                } else {
                                    Toast.makeText(mContext, "验证验证码失败", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }
                });
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_mobile_submit:
                submitCode();
                break;
            case R.id.bt_reget:
                // Resend is allowed only when the button shows getCodeString, meaning the
                // countdown has finished; taps during the countdown do nothing.
                if (getCodeString.equals(bt_reget.getText().toString())) {
                    submitCodeByMobile();
                }
                break;
            default:
                break;
        }

    }

    /**
     *  根据用户名向手机发送验证码
     */
    private void submitCodeByMobile() {
        // Guard on the button text so a request already marked in progress is not sent again.
        if (!("获取中".equals(bt_reget.getText().toString()))) {
            //检查手机号是否正确
            if (!ToolsUtil.checkPhone(phone)) {
                // Phone comes from the intent, not user input, so this only triggers if the caller
                // passed a number checkPhone rejects.
                Toast.makeText(mContext, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
            } else {
                TaskManagerFactory.createDataTaskManager().addTask(new ITask() {

                    @Override
                    public void onTaskNumChanged(int num) {

                    }

                    @Override
                    public void execute() {
                        String result = NetUtil.mobile_validate_code(mContext, phone,
                                userName);
                        final FindPasswordbackBean bean = ParserJson
                                .findPasswordByMobile(result);
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                if (bean != null && bean.getQuery() != null) {
                                    if (ToolsUtil.isQuerySeccess(bean.getQuery())) {
                                        // A new code was sent, so the 90-second countdown restarts
                                        // on the resend button.
                                        new MyCountDown((maxSecond * 1000), 1000L,
                                                bt_reget, getCodeString).start();
                                        Toast.makeText(mContext, "获取成功",
                                                1000).show();
                                    } else {
                                        // Resetting the label re-enables resending, because
                                        // onClick only acts when the text equals getCodeString.
                                        bt_reget.setText(getCodeString);
                                        Toast.makeText(mContext, bean.getQuery().getReson(),
                                                1000).show();
                                    }
                                } else {
                                    // Already on the UI thread here, so Activity.runOnUiThread
                                    // runs this immediately.
                                    runOnUiThread(new Runnable() {

                                        @Override
                                        public void run() {
                                            bt_reget.setText(getCodeString);
                                            Toast.makeText(mContext,
                                                    getString(R.string.request_fail),
                                                    1000).show();
                                        }
                                    });

                                }

                            }
                        });
                    }
                });
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports the screen to the analytics session; paired with onPause below.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

}
