/*
 * Hosts a JavaScript-enabled WebView that either shows the url extra or drives a payment gateway's
 * bind-login page by POSTing form data. onCreate reads the extras, sets the title and WebView, and
 * the WebView first loads the url extra. goToDiffrentUrl then picks a flow from the from extra.
 * The balance flow fetches pay parameters from the server and builds the POST body itself, while
 * the refund and confirm flows post the postDate extra unchanged. Page scripts can call back
 * through an interface named paysuccess, and a loading indicator tracks page progress.
 */
package com.garrovia.sdmail.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.JsResult;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.garrovia.sdmail.MyApplication;
import com.garrovia.sdmail.R;
import com.garrovia.sdmail.http.ITask;
import com.garrovia.sdmail.http.TaskManagerFactory;
import com.garrovia.sdmail.inter.MyDialogInterface;
import com.garrovia.sdmail.model.PayBackBean;
import com.garrovia.sdmail.util.Constants;
import com.garrovia.sdmail.util.MyDialogUtil;
import com.garrovia.sdmail.util.NetUtil;
import com.garrovia.sdmail.util.ParserJson;
import com.garrovia.sdmail.util.SharedUtil;
import com.garrovia.sdmail.util.ToolsUtil;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.util.EncodingUtils;

public class WebActivity extends BaseActivityWithTopView {
    private WebView webView;
    private String url;
    private String title;
    private String orderId;
    private String from;
    /**
     * Filled from the extra keyed "postDate"; used as the POST body by the refund and confirm
     * flows.
     */
    private String postData;
    /**
     * client and bindforward are the first two fields of the POST body built in getPayData.
     */
    private String client = "A1";
    private String bindforward = "payment";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must come before setContentView; super.onCreate follows so the base
        // class sees this layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.web_layout);
        super.onCreate(savedInstanceState);

        getIntentData();

        initBaseView();

        // The WebView must exist before goToDiffrentUrl, which posts into it.
        initWebView();

        goToDiffrentUrl();
    }

    /**
     * 去不同的页面
     */
    private void goToDiffrentUrl() {
        // The activity is registered in paySuccessCloseActivitys on every launch, whichever flow
        // is chosen.
        MyApplication.getInstance().paySuccessCloseActivitys.add(this);
        // Constants.X.equals(from) tolerates a null from; a from matching none of the three leaves
        // only the url loaded in initWebView.
        if (Constants.GoToBalance.equals(from)) {
            getPayData();
        } else if (Constants.payBack.equals(from)) {
            // Refund flow: the URL itself carries client=A1 and bindforward=refund, and the body
            // comes from the caller.
            String url = "http://www.paygate.example/PayWeb/frame/index/moblie-bind-login?client=A1&bindforward=refund";
            // postUrl replaces whatever page loadUrl started in initWebView.
            webView.postUrl(url, EncodingUtils.getBytes(postData, "BASE64"));
        } else if (Constants.ConfirmPay.equals(from)) {
            // Confirm flow: the URL has no query fields, so postData must carry everything the
            // gateway needs.
            String url = "http://www.paygate.example/PayWeb/frame/index/moblie-bind-login?";
            webView.postUrl(url, EncodingUtils.getBytes(postData, "BASE64"));
        }
    }

    /**
     * 获取intent跳转时传过来的数据
     *
     */
    private void getIntentData() {
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        orderId = getIntent().getStringExtra("orderId");
        from = getIntent().getStringExtra("from");
        postData = getIntent().getStringExtra("postDate");
    }

    /**
     * 初始化基础View
     *
     */
    private void initBaseView() {
        // 设置头部
        setLeftTextView("返回", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Falls back to a generic title when none is passed.
        if (ToolsUtil.isEmpty(title)) {
            setTitle("浏览");
        } else {
            setTitle(title);
        }
    }

    /**
     * 初始化webview
     *
     */
    private void initWebView() {
        webView = getView(R.id.web_view);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.setVerticalScrollBarEnabled(false);
        WebSettings settings = webView.getSettings();
        settings.setTextSize(WebSettings.TextSize.NORMAL);
        // JavaScript must stay on for the gateway pages and for the paysuccess interface added
        // below.
        settings.setJavaScriptEnabled(true);
        settings.setLoadWithOverviewMode(true); // 自适应屏幕
        settings.setDomStorageEnabled(true);
        // LOAD_NO_CACHE makes every load go to the network instead of the cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // This refers to the inner WebChromeClient below, which shadows the framework class and
        // drives the loading indicator.
        webView.setWebChromeClient(new WebChromeClient());
        webView.loadUrl(url);
        webView.requestFocus();
        // Returning true after loading the URL in this view keeps link navigation inside the
        // activity instead of handing it to another app.
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                webView.requestFocus();

                return true;
            }
        });
        // Exposes a JavaScriptCallBack to page scripts under the name paysuccess.
        webView.addJavascriptInterface(new JavaScriptCallBack(mContext), "paysuccess");
        if (url != null && "".equals(url)) {

        }
    }

    // 监听webview的返回操作
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the WebView's history; only with no history left does the activity
        // handle it normally.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 获取支付所需的数据
     */
    private void getPayData() {
        // With no orderId nothing is fetched and the page from the url extra stays.
        if (!ToolsUtil.isEmpty(orderId)) {
            // The loading indicator shows during the request and is hidden first thing in the UI
            // callback.
            setLoadingShow(true, true, 0, null, null);
            TaskManagerFactory.createDataTaskManager().addTask(new ITask() {

                @Override
                public void onTaskNumChanged(int num) {

                }

                @Override
                public void execute() {
                    // Blocking network call on the task manager's worker thread; the result string
                    // is parsed later on the UI thread.
                    final String result = NetUtil.payOnLine(mContext,
                            SharedUtil.getUserId(mContext), orderId);
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            setLoadingShow(false, true, 0, null, null);
                            PayBackBean bean = ParserJson.pay_back_parser(result);
                            // A null bean or missing query leaves the page as it is, with no
                            // message.
                            if (bean != null && bean.getQuery() != null) {
                                if (ToolsUtil.isQuerySeccess(bean.getQuery())) {
                                    // An empty touserid means no payee account, so a dialog is
                                    // shown and the activity finishes when it is dismissed.
                                    if (!ToolsUtil.isEmpty(bean.getTouserid())) {
                                        StringBuilder post = new StringBuilder();
                                        // Fields are joined with & in this order, each value
                                        // appended as the bean returns it, ending with txntyp
                                        // fixed at 1.
                                        post.append("client=").append(client)
                                                .append("&bindforward=")
                                                .append(bindforward)
                                                .append("&checkvalue=")
                                                .append(bean.getCheckvalue())
                                                .append("&userid=")
                                                .append(bean.getUserid())
                                                .append("&orderno=")
                                                .append(bean.getOrderno())
                                                .append("&ordernm=")
                                                .append(bean.getOrdernm())
                                                .append("&txnamt=")
                                                .append(bean.getTxnamt())
                                                .append("&touserid=")
                                                .append(bean.getTouserid())
                                                .append("&loginpass=")
                                                .append(bean.getLoginpass())
                                                .append("&backurl=")
                                                .append(bean.getBackurl())
                                                .append("&returnurl=")
                                                .append(bean.getReturnurl())
                                                .append("&txntyp=1");
                                        String postData = post.toString();

                                        // Payment URL; its query repeats the client and
                                        // bindforward values that the body also carries.
                                        String url = "http://www.paygate.example/PayWeb/frame/index/moblie-bind-login?client=A1&bindforward=payment";
                                        webView.postUrl(url, EncodingUtils.getBytes(postData, "BASE64"));
                                    } else {
                                        MyDialogUtil.alertDialogSingleButton(mContext,
                                                "对不起，该商户暂未绑定便利宝，不能购买！", new MyDialogInterface() {

                                                    @Override
                                                    public void dialogCallBack() {
                                                        finish();
                                                    }
                                                });

                                    }

                                } else {
                                    // Server reported failure for the pay request.
                                    Toast.makeText(mContext, "支付失败", 1000).show();
                                }
                            }
                        }
                    });
                }
            });
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    public class WebChromeClient extends android.webkit.WebChromeClient {

        @Override
        public boolean onJsAlert(WebView view, String url, String message,
                                 JsResult result) {
            // Keeps the default alert handling.
            return super.onJsAlert(view, url, message, result);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Called repeatedly while a page loads: any value below 100 shows the indicator, and
            // 100 hides it.
            if (newProgress == 100) {
                setLoadingShow(false, true, 0, null, null);
            } else {
                setLoadingShow(true, true, 0, null, null);
            }
            super.onProgressChanged(view, newProgress);
        }

    }

}
