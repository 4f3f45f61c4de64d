/*
 * Creates a new business area or renames an existing one from a single text field. showData reads
 * circleId and circleName from the launching intent. The name fills the field and picks the title,
 * while a present circleId makes the submit button call modify instead of add. Both requests
 * switch the button to its pending label, run NetUtil through the task manager and report the
 * parsed QueryBean on the UI thread. On success they set result 300 and finish, which the list
 * screen treats as its reload signal.
 */
package com.garrovia.sdmail.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.garrovia.sdmail.R;
import com.garrovia.sdmail.http.ITask;
import com.garrovia.sdmail.http.TaskManagerFactory;
import com.garrovia.sdmail.model.QueryBean;
import com.garrovia.sdmail.util.NetUtil;
import com.garrovia.sdmail.util.ParserJson;
import com.garrovia.sdmail.util.SharedUtil;
import com.garrovia.sdmail.util.ToolsUtil;
import com.umeng.analytics.MobclickAgent;

public class BusinessAreaManagerAddActivity extends BaseActivityWithTopView {
    
    private EditText et;
    private Button   bt;
    /**
     * Null or empty for a new area. When renaming, it is set from the intent extra and sent with
     * the modify request.
     */
    private String   circleId;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must precede setContentView, as Android requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.business_area_manager_add);
        super.onCreate(savedInstanceState);
        et = getView(R.id.et);
        bt = getView(R.id.bt);
        // showData runs before the cursor is placed below, so a pre-filled name is already in the
        // field at that point.
        showData();
        setLeftTextView("返回", new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        bt.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // While a request is pending a second tap sends nothing.
                if ("提交中".equals(bt.getText().toString())) {
                    return;
                }
                // Leading and trailing spaces are dropped before the emptiness check and before
                // the name is sent.
                String name = et.getText().toString().trim();
                if (ToolsUtil.StringIsNull(name)) {
                    Toast.makeText(mContext, "请输入商圈名", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The mode follows circleId, not the title. A screen opened with a name but no id
                // still adds.
                if (ToolsUtil.StringIsNull(circleId)) {
                    add(name);
                    return;
                }
                modify(name);
            }
        });
        // Puts the cursor after the pre-filled name. For example, a four-character name puts it at
        // 4.
        et.setSelection(et.getText().toString().trim().length());
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String str = s.toString();
                // Setting the text fires this watcher again, but the 16-character text no longer
                // passes the check, so the recursion stops there. For example, pasting 20
                // characters keeps the first 16 and puts the cursor at 16.
                if (str.length() > 16) {
                    Toast.makeText(mContext, "最多可输入16个字符！", Toast.LENGTH_SHORT).show();
                    String retyStr = str.substring(0, 16);
                    et.setText(retyStr);
                    et.setSelection(retyStr.length());
                }
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            
            }
            
            @Override
            public void afterTextChanged(Editable s) {
            
            }
        });
    }
    
    private void showData() {
        // Both extras are absent when the list screen's add button opens this screen, because it
        // passes an Intent with no extras.
        circleId = getIntent().getStringExtra("circleId");
        String circleName = getIntent().getStringExtra("circleName");
        if (ToolsUtil.StringIsNull(circleName)) {
            setTitle("新增商圈");
        } else {
            setTitle("修改商圈");
            et.setText(circleName);
        }
    }
    
    private void add(final String name) {
        // The label shows that a request is pending, and the button ignores taps while it does. It
        // is restored in every branch of the callback.
        bt.setText("提交中");
        TaskManagerFactory.createDataTaskManager().addTask(new ITask() {
            
            @Override
            public void onTaskNumChanged(int taskNum) {
                
            }
            
            @Override
            public void execute() {
                String strResult = NetUtil.add_business_area(mContext,
                        SharedUtil.getUserId(mContext), name);
                final QueryBean bean = ParserJson.query(strResult);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A missing reply or query counts as failure. A run number other than 1
                        // shows the reason text carried in the reply.
                        if (bean == null || bean.getQuery() == null) {
                            Toast.makeText(mContext, "提交失败", Toast.LENGTH_SHORT).show();
                        } else {
                            if (bean.getQuery().getRunNumber() == 1) {
                                Toast.makeText(mContext, "提交成功", Toast.LENGTH_SHORT).show();
                                // The empty Intent matters, because the list screen ignores a
                                // result that arrives with null data.
                                setResult(300, new Intent());
                                finish();
                            } else {
                                Toast.makeText(mContext, bean.getQuery().getReson(),
                                        Toast.LENGTH_SHORT).show();
                            }
                        }
                        // Runs after every outcome, so after a failure the label is restored and
                        // the next tap is accepted.
                        bt.setText("提交");
                    }
                });
            }
        });
    }
    
    private void modify(final String name) {
        bt.setText("提交中");
        TaskManagerFactory.createDataTaskManager().addTask(new ITask() {
            
            @Override
            public void onTaskNumChanged(int taskNum) {
                
            }
            
            @Override
            public void execute() {
                // circleId identifies which area is renamed; the trimmed name is the new value.
                String strResult = NetUtil.modify_business_area(mContext,
                        SharedUtil.getUserId(mContext), name, circleId);
                final QueryBean bean = ParserJson.query(strResult);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Unlike add, modify treats a run number of 0 as a duplicate name and any
                        // other value besides 1 as a plain failure.
                        if (bean == null || bean.getQuery() == null) {
                            Toast.makeText(mContext, "修改失败", Toast.LENGTH_SHORT).show();
                        } else if (bean.getQuery().getRunNumber() == 1) {
                            Toast.makeText(mContext, "修改成功", Toast.LENGTH_SHORT).show();
                            setResult(300, new Intent());
                            finish();
                        } else if (bean != null && bean.getQuery() != null
                                && bean.getQuery().getRunNumber() == 0) {
                            Toast.makeText(mContext, "商圈名已经存在", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(mContext, "修改失败", Toast.LENGTH_SHORT).show();
                        }
                        bt.setText("提交");
                    }
                });
            }
        });
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // Umeng analytics session tracking needs these onResume and onPause calls paired.
        MobclickAgent.onResume(this);
    }
    
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
