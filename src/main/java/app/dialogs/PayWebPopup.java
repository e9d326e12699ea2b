/*
 * Bottom-anchored popup that loads a payment page in a JavaScript-enabled WebView and hands
 * payment links with app schemes to outside apps. showUrl shows the popup, stamps lastUpdateTime
 * and starts a Timer whose PayTimeoutTask checks every second whether more than 5000 ms have
 * passed since the last navigation; if so, it sends message 1 to handler. Each navigation caught
 * by the WebViewClient refreshes the stamp. dismiss cancels the timer, clears the stamp and blanks
 * the page, so every showUrl should be matched by a dismiss before the next one.
 */
package app.dialogs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import app.util.HandlerMessageCallback;

import com.orangelight.mediaflow.R;
import com.quavero.player.ui.PayActivity;

import java.util.HashMap;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

public class PayWebPopup extends PopupWindow {

    public interface PayWebCallback {

    }

    /**
     * Created with no Looper argument, so it binds to the thread that builds the popup;
     * PayTimeoutTask posts to it from the Timer thread.
     */
    public Handler handler = new Handler(new HandlerMessageCallback(this, 2));

    public static final int STATE_IDLE = 0;

    public PayWebCallback callback;

    public View anchorView;
    public TextView titleView;
    public WebView webView;
    public String url;
    /**
     * Boxed so that null means no page is being timed; PayTimeoutTask skips its check while this
     * is null.
     */
    public Long lastUpdateTime;
    public Timer timer;
    public TimerTask timeoutTask;

    public void showUrl(String url) {
        this.url = url;
        showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
        // The stamp is set before the timer starts, so the first check 1000 ms later sees about
        // 1000 ms elapsed, well under the 5000 ms limit.
        lastUpdateTime = System.currentTimeMillis();
        // Each call creates a new Timer and task and overwrites these fields, so dismiss must run
        // between calls to cancel the earlier pair.
        timer = new Timer();
        timeoutTask = new PayTimeoutTask(this);
        // First run after 1000 ms, then every 1000 ms, on the Timer's own background thread.
        timer.schedule(timeoutTask, 1000, 1000);
        webView.loadUrl(this.url);
    }

    @Override
    public void dismiss() {
        // The task and then the timer are cancelled, and both fields are nulled so a second
        // dismiss skips them.
        if (timeoutTask != null) {
            timeoutTask.cancel();
            timeoutTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // A check that starts after this point sees null and posts nothing.
        lastUpdateTime = null;
        // An empty document replaces the payment page, so the old page is not shown when the popup
        // next opens.
        webView.loadData("<html><body></body></html>", "text/html", "UTF-8");
        super.dismiss();
    }

    @SuppressLint("SetJavaScriptEnabled")
    public PayWebPopup(Context context, View anchorView, PayWebCallback callback) {
        super(context);

        this.anchorView = anchorView;
        this.callback = callback;

        //获取自定义Popup View
        LayoutInflater inflater = LayoutInflater.from(context);
        View contentView = inflater.inflate(R.layout.dialog_pay_h5, null, false);

        titleView = contentView.findViewById(androidx.media.R.id.title);
        webView = contentView.findViewById(R.id.web_view);

        final WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every intercepted navigation counts as activity and pushes the 5000 ms timeout
                // back.
                lastUpdateTime = System.currentTimeMillis();
                System.out.println("url: " + url);
                // The WebView cannot load this app scheme itself, so the link goes out as an
                // ACTION_VIEW intent to whichever app handles it.
                if (url.startsWith("alipays://")) {
                    titleView.setText("调取支付宝付款..");
                    final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    // NEW_TASK allows the start from a non-Activity Context; SINGLE_TOP reuses the
                    // target if it is already on top.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    try {
                        context.startActivity(intent);
                        // This runs only when startActivity does not throw, and the callback must
                        // be a PayActivity or the cast fails.
                        final PayActivity activity = (PayActivity) PayWebPopup.this.callback;
                        activity.scheduleRefresh(true);
                    } catch (Exception ex) {
                        Toast toast;
                        // A message containing "no activity", in any case, picks the not-installed
                        // toast; a null or different message gets the generic error toast.
                        if (ex.getMessage() != null && ex.getMessage().toLowerCase().contains("no activity")) {
                            toast = Toast.makeText(context, "未安装支付宝，请前往应用商店下载安装后重试！", Toast.LENGTH_LONG);
                        } else {
                            toast = Toast.makeText(context, "未知错误，请稍后重试！", Toast.LENGTH_LONG);
                        }
                        toast.show();
                        Objects.requireNonNull(PayWebPopup.this.callback);
                    }
                    // The popup closes whether or not the outside app started, and returning true
                    // keeps the WebView from trying to load the scheme.
                    PayWebPopup.this.dismiss();
                    return true;
                }
                if (url.startsWith("weixin:/")) {
                    titleView.setText("调取微信支付..");
                    final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    try {
                        context.startActivity(intent);
                        final PayActivity activity = (PayActivity) PayWebPopup.this.callback;
                        activity.scheduleRefresh(true);
                    } catch (Exception ex) {
                        Toast toast;
                        if (ex.getMessage() != null && ex.getMessage().toLowerCase().contains("no activity")) {
                            toast = Toast.makeText(context, "未安装微信，请前往应用商店下载安装后重试！", Toast.LENGTH_LONG);
                        } else {
                            toast = Toast.makeText(context, "未知错误，请稍后重试！", Toast.LENGTH_LONG);
                        }
                        toast.show();
                        Objects.requireNonNull(PayWebPopup.this.callback);
                    }
                    PayWebPopup.this.dismiss();
                    return true;
                }
                // This endpoint is loaded again in the same WebView with a Referer header equal to
                // the URL that was passed to showUrl.
                if (url.contains("wx.tenpay.com/cgi-bin")) {
                    titleView.setText("请求微信支付..");
                    HashMap<String, String> extraHeaders = new HashMap<>();
                    extraHeaders.put("Referer", PayWebPopup.this.url);
                    view.loadUrl(url, extraHeaders);
                    return true;
                }
                // Any other URL is loaded explicitly in the same WebView, and returning true skips
                // the WebView's default handling.
                view.loadUrl(url);
                return true;
            }
        });

        //设置自定义Popup View
        setContentView(contentView);
        setAnimationStyle(R.style.share_animation);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        // The height comes from a dimension resource, not from the screen size, while the width
        // fills the parent.
        final int height = context.getResources().getDimensionPixelSize(R.dimen.pay_h5_window_height);
        setHeight(height);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

    }
}
