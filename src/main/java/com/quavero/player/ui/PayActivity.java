/*
 * Shows the paid plans screen and drives the purchase flow. loadPrices posts the order numbers
 * stored in shared preferences to the pricing endpoint. onSuccess with request code 1 either
 * leaves the screen when the server reports those orders paid, or refills the price, pay channel
 * and buy log lists that the adapters and marquee read. The pay button runs submitOrder, which
 * needs the agreement box checked and a price and a channel selected before it posts an order.
 * Request code 2 then stores the returned order number and starts payment by channel code, and the
 * marquee is stopped before each load and restarted after a successful one.
 */
package com.quavero.player.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.base.BaseActivity;

import com.orangelight.mediaflow.R;
import com.quavero.player.ui.custom.MarqueeTextView;

import app.adapter.PayChannelAdapter;
import app.adapter.PriceAdapter;
import app.core.ApiTask;
import app.core.AppPrefs;
import app.core.PriceSpacingDecoration;
import app.core.SideSpacingDecoration;
import app.dialogs.DialogHolder;
import app.dialogs.PayCompletedPopup;
import app.dialogs.PayWebPopup;
import app.dialogs.PrivacyPolicySpan;
import app.dialogs.UserAgreementSpan;

import app.util.ConfigStore;

import payment.OrderPayTask;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import codes.PayChannelCode;

import model.MarqueeItem;
import app.model.PayChannel;
import app.model.Price;

/**
 * Serves as the callback for both API requests, which onSuccess tells apart by request code, and
 * for clicks, the payment popups and the agreement dialog holder.
 */
public class PayActivity extends BaseActivity implements ApiTask.Callback, View.OnClickListener, PayWebPopup.PayWebCallback, OrderPayTask.Callback, PayCompletedPopup.PayCompletedCallback, DialogHolder.DialogCallback {
    /**
     * These three lists are handed to the adapters and the marquee in onCreate, and the code only
     * clears and refills them, never reassigning them, before notifying the views.
     */
    public List<Price> prices = new ArrayList<>();
    public List<PayChannel> payChannels = new ArrayList<>();
    public List<MarqueeItem> buyLogs = new ArrayList<>();
    public PriceAdapter priceAdapter;
    public PayChannelAdapter payChannelAdapter;
    public SwipeRefreshLayout refreshLayout;
    public PayWebPopup payWebPopup;
    public TextView notesView;
    public CheckBox agreementCheckBox;
    public NestedScrollView scrollView;
    public DialogHolder agreementDialog;
    public PayCompletedPopup payCompletedPopup;
    public ImageView bannerView;
    public MarqueeTextView marqueeTextView;
    public View containerView;
    /**
     * Only the ratio of these two values is used, to derive the banner height from the width left
     * between the screen margins in onCreate.
     */
    public int bannerWidth = 349;
    public int bannerHeight = 176;
    /**
     * Read from the launching intent. A paid result opens MainActivity before closing only when
     * this is true, and the value is forwarded to MobileLoginActivity.
     */
    public boolean isLaunch = false;
    public boolean isClosable = true;
    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onSuccess(JSONObject response, int requestCode) {
        // Request code 1 is the pricing load started by loadPrices, from onCreate, pull-to-refresh
        // or scheduleRefresh.
        if (requestCode == 1) {
            // The spinner stops and all three lists are emptied before parsing. After a failed
            // parse they hold only the entries added before the failing field.
            refreshLayout.setRefreshing(false);
            prices.clear();
            payChannels.clear();
            buyLogs.clear();
            try {
                ConfigStore.update(this, response);
                // getBoolean throws when the key is missing or not a boolean, and that exception
                // lands in the catch below.
                boolean isOutTradeNosPaid = response.getBoolean("is_out_trade_nos_paid");
                if (isOutTradeNosPaid) {
                    SharedPreferences prefs = AppPrefs.getInstance(this).prefs;
                    SharedPreferences.Editor editor = prefs.edit();
                    // An empty set replaces the stored order numbers, so the next loadPrices sends
                    // none. This runs before the non-member check, so that path clears them too.
                    editor.putStringSet("outTradeNos", new HashSet<>());
                    editor.apply();
                }
                // A non-member payment takes precedence. The flag is saved, the user is sent to
                // MobileLoginActivity with the same isLaunch value, and the return skips list
                // filling and the view refresh below.
                if (response.getBoolean("is_non_member_paid")) {
                    SharedPreferences prefs = AppPrefs.getInstance(this).prefs;
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putBoolean("isNonMemberPaid", true);
                    editor.apply();
                    Intent intent = new Intent(this, MobileLoginActivity.class);
                    intent.putExtra("isLaunch", isLaunch);
                    startActivity(intent);
                    finish();
                    return;
                }
                // Paid orders without the non-member flag close the screen, and MainActivity is
                // opened first only when this screen was started with isLaunch set.
                if (isOutTradeNosPaid) {
                    if (isLaunch) {
                        startActivity(new Intent(this, MainActivity.class));
                    }
                    finish();
                    return;
                }
                JSONArray pricesArray = response.getJSONArray("prices");
                for (int i = 0; i < pricesArray.length(); i++) {
                    JSONObject ticket = pricesArray.getJSONObject(i);
                    // badge is checked with isNull so that a JSON null becomes a Java null, while
                    // every other field must be present or the parse fails.
                    prices.add(new Price(
                            ticket.getInt("id"),
                            ticket.getString("name"),
                            !ticket.isNull("badge") ? ticket.getString("badge") : null,
                            ticket.getString("amount"),
                            ticket.getString("desc")
                    ));
                }
                JSONArray payChannelsArray = response.getJSONArray("pay_channels");
                for (int i = 0; i < payChannelsArray.length(); i++) {
                    JSONObject payChannel = payChannelsArray.getJSONObject(i);
                    payChannels.add(new PayChannel(
                            payChannel.getInt("id"),
                            PayChannelCode.parse(payChannel.getString("code"))
                    ));
                }
                JSONArray buyLogsArray = response.getJSONArray("buy_logs");
                for (int i = 0; i < buyLogsArray.length(); i++) {
                    JSONObject buyLog = buyLogsArray.getJSONObject(i);
                    buyLogs.add(new MarqueeItem(
                            buyLog.getString("nickname"),
                            buyLog.getString("product_name"),
                            buyLog.getString("time")
                    ));
                }
                // Notes are rendered as HTML only when present and non-empty. Otherwise the view
                // is hidden, so notes from an earlier load do not linger.
                if (!response.isNull("notes") && !response.getString("notes").isEmpty()) {
                    notesView.setVisibility(View.VISIBLE);
                    notesView.setText(Html.fromHtml(response.getString("notes")));
                } else {
                    notesView.setVisibility(View.GONE);
                }
            } catch (JSONException | ParseException e) {
                // After a parse failure only a toast is shown, and control still falls through to
                // refresh the adapters and reveal the scroll view with whatever was parsed.
                Toast.makeText(this, "JSON解析错误，请稍后重试", Toast.LENGTH_SHORT).show();
            }
            // In this mode the first price and the first channel, where there is one, are
            // preselected, matching the agreement box that onCreate prechecks.
            if (AppPrefs.getInstance(this).getPayIntpMode() == 1) {
                priceAdapter.selectedPosition = prices.isEmpty() ? -1 : 0;
                payChannelAdapter.selectedPosition = payChannels.isEmpty() ? -1 : 0;
            }
            // The whole list content was replaced, so the adapters are told everything changed
            // rather than given item ranges.
            priceAdapter.notifyDataSetChanged();
            payChannelAdapter.notifyDataSetChanged();
            // The scroll view becomes visible only through a successful pricing reply, because
            // onError does not touch it.
            scrollView.setVisibility(View.VISIBLE);
            // isRunning keeps the scroll runnable from being posted a second time while an earlier
            // post is still active. loadPrices and onDestroy clear the flag when they remove it.
            if (!marqueeTextView.isRunning) {
                marqueeTextView.isRunning = true;
                marqueeTextView.handler.post(marqueeTextView.scrollRunnable);
            }
        } else if (requestCode == 2) {
            try {
                String outTradeNo = response.getString("out_trade_no");
                AppPrefs appPrefs = AppPrefs.getInstance(this);
                // copy, since the set returned by getStringSet must not be modified
                Set<String> outTradeNos = new HashSet<>(appPrefs.prefs.getStringSet("outTradeNos", new HashSet<>()));
                // Each created order number is kept in the set, where duplicates collapse, so that
                // a later loadPrices can ask whether any of them was paid.
                outTradeNos.add(outTradeNo);
                SharedPreferences.Editor editor = appPrefs.prefs.edit();
                editor.putStringSet("outTradeNos", outTradeNos);
                editor.apply();
                //noinspection SwitchIntDef
                switch (PayChannelCode.parse(response.getString("pay_channel_code"))) {
                    case 1:
                        new OrderPayTask(this, response.getString("pay_params"), this).execute();
                        break;
                    case 4:
                    case 2:
                        payWebPopup.showUrl(response.getString("pay_url"));
                        break;
                }
            } catch (JSONException e) {
                Toast.makeText(this, "JSON解析错误，请稍后重试", Toast.LENGTH_SHORT).show();
            }
        }
    }
    @SuppressLint("CutPasteId")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        Intent intent = getIntent();
        // isLaunch defaults to false and isClosable to true when the launching intent lacks the
        // extra.
        isLaunch = intent.getBooleanExtra("isLaunch", false);
        isClosable = intent.getBooleanExtra("isClosable", true);
        View payClose = findViewById(R.id.payClose);
        // When closing is not allowed, the close button is hidden and gets no listener.
        if (isClosable) {
            payClose.setOnClickListener(this);
        } else {
            payClose.setVisibility(View.GONE);
        }
        containerView = findViewById(R.id.container);
        agreementDialog = new DialogHolder(this);
        agreementDialog.callback = this;
        agreementCheckBox = findViewById(R.id.agreement);
        // The span offsets below are character indices into this text. Offsets 7 to 13 cover
        // 《用户协议》 and 14 to 20 cover 《隐私协议》, so any edit to the text means recomputing them.
        SpannableString spannableString = new SpannableString("我已阅读并同意《用户协议》和《隐私协议》 ");
        ClickableSpan privacyClickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(PayActivity.this, WebActivity.class);
                intent.putExtra("url", "http://legal.example/app/privacy_policy.html");
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Only the color is set, without calling the superclass, so the link text gets no
                // underline.
                ds.setColor(getResources().getColor(R.color.primaryColor));
            }
        };
        spannableString.setSpan(privacyClickableSpan, 14, 20, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ClickableSpan userAgreementClickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(PayActivity.this, WebActivity.class);
                intent.putExtra("url", "http://legal.example/app/user_agreement.html");
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(getResources().getColor(R.color.primaryColor));
            }
        };
        spannableString.setSpan(userAgreementClickableSpan, 7, 13, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        agreementCheckBox.setText(spannableString);
        // Without LinkMovementMethod the spans inside the checkbox label would not receive clicks.
        agreementCheckBox.setMovementMethod(LinkMovementMethod.getInstance());
        // The box is pre-checked only in pay mode 1, the same mode in which onSuccess preselects
        // the first price and channel.
        agreementCheckBox.setChecked(AppPrefs.getInstance(this).getPayIntpMode() == 1);
        marqueeTextView = findViewById(R.id.marqueeTextView);
        // The marquee is given buyLogs itself, so refilling that list in onSuccess changes what it
        // scrolls.
        marqueeTextView.setItems(buyLogs);
        payCompletedPopup = new PayCompletedPopup(this, this);
        scrollView = findViewById(R.id.scrollView);
        notesView = findViewById(R.id.notes);
        bannerView = findViewById(R.id.banner);
        // Get screen width
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // Worked example: on a 1080 px wide screen with 48 px margins, availableWidth is 984 and
        // the height is 984 × 176 / 349 ≈ 496.23, which the int cast truncates to 496 px.
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int screenWidth = displayMetrics.widthPixels;
        // Get horizontal margin
        int horizontalMargin = getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin);
        // Calculate image width (subtracting the horizontal margin from both left and right sides)
        int availableWidth = screenWidth - (2 * horizontalMargin);
        // Calculate image height based on aspect ratio
        float ratio = (float) bannerHeight / bannerWidth;
        int imageHeight = (int) (availableWidth * ratio);
        // Set image height
        android.view.ViewGroup.LayoutParams params = bannerView.getLayoutParams();
        // A view without layout params gets new ones that fill the parent's width. Otherwise only
        // the height is replaced.
        if (params == null) {
            params = new android.view.ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, imageHeight);
        } else {
            params.height = imageHeight;
        }
        bannerView.setLayoutParams(params);
        // The web popup is anchored on the container view and reports back through this activity's
        // PayWebCallback methods.
        payWebPopup = new PayWebPopup(this, findViewById(R.id.container), this);
        findViewById(R.id.pay).setOnClickListener(this);
        priceAdapter = new PriceAdapter(this, prices);
        payChannelAdapter = new PayChannelAdapter(this, payChannels);
        RecyclerView pricesRecyclerView = findViewById(R.id.pricesRecyclerView);
        pricesRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // The horizontal price list gets spacing built from the screen margin and the per-item
        // margin, and the vertical channel list gets side margins only.
        pricesRecyclerView.addItemDecoration(new PriceSpacingDecoration(
                horizontalMargin,
                getResources().getDimensionPixelSize((R.dimen.item_prices_horizontal_margin))
        ));
        pricesRecyclerView.setAdapter(priceAdapter);
        RecyclerView payChannelsRecyclerView = findViewById(R.id.payChannelsRecyclerView);
        payChannelsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        payChannelsRecyclerView.addItemDecoration(new SideSpacingDecoration(horizontalMargin));
        payChannelsRecyclerView.setAdapter(payChannelAdapter);
        refreshLayout = findViewById(R.id.swipeRefreshLayout);
        // Pull-to-refresh reruns the same load as onCreate, and loadPrices checks isRefreshing to
        // tell the two cases apart.
        refreshLayout.setOnRefreshListener(() -> loadPrices());
        loadPrices();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the posted scroll runnable stops the marquee's handler from running it after
        // the activity is destroyed.
        if (marqueeTextView != null && marqueeTextView.isRunning) {
            marqueeTextView.isRunning = false;
            marqueeTextView.handler.removeCallbacks(marqueeTextView.scrollRunnable);
        }
    }
    public final void submitOrder() {
        // While the box is unchecked, a new non-cancelable dialog is built into agreementDialog on
        // each press. Offsets 9 to 15 and 16 to 22 mark 《隐私政策》 and 《用户协议》 in its text.
        if (!agreementCheckBox.isChecked()) {
            Toast.makeText(this, "请选阅读并同意相关协议.", Toast.LENGTH_SHORT).show();
            DialogHolder holder = agreementDialog;
            View dialogView = ((LayoutInflater) holder.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.dialog_pay_agreement, null);
            AlertDialog.Builder builder = new AlertDialog.Builder(holder.context);
            builder.setView(dialogView);
            builder.setCancelable(false);
            TextView agreementText = dialogView.findViewById(R.id.textView);
            SpannableString dialogString = new SpannableString("确认已经阅读并同意《隐私政策》和《用户协议》。");
            dialogString.setSpan(new PrivacyPolicySpan(holder), 9, 15, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            dialogString.setSpan(new UserAgreementSpan(holder), 16, 22, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            agreementText.setText(dialogString);
            agreementText.setMovementMethod(LinkMovementMethod.getInstance());
            // Both buttons only dismiss the dialog and leave agreementCheckBox as it was, so the
            // user must tick the box and press pay again.
            dialogView.findViewById(R.id.done).setOnClickListener(v -> holder.dialog.dismiss());
            dialogView.findViewById(R.id.cancel).setOnClickListener(v -> holder.dialog.dismiss());
            // holder.dialog is assigned before show, and the button lambdas read it when clicked,
            // so they dismiss this very dialog.
            holder.dialog = builder.create();
            holder.dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            holder.dialog.show();
            return;
        }
        // A position of -1 means nothing is selected. In pay mode 1, onSuccess preselects index 0
        // whenever the list is non-empty.
        if (priceAdapter.selectedPosition < 0) {
            Toast.makeText(this, "请选择套餐价格.", Toast.LENGTH_SHORT).show();
            return;
        }
        if (payChannelAdapter.selectedPosition < 0) {
            Toast.makeText(this, "请选择支付类型.", Toast.LENGTH_SHORT).show();
            return;
        }
        // Request code 2 routes the reply to the order branch of onSuccess.
        ApiTask task = new ApiTask(this, "orders/create", this, 2);
        JSONObject orderData = new JSONObject();
        try {
            // The ids come from the adapters' items at the selected positions, so those positions
            // must fall inside the current lists.
            orderData.put("price_id", priceAdapter.items.get(priceAdapter.selectedPosition).id.intValue());
            orderData.put("pay_channel_id", payChannelAdapter.items.get(payChannelAdapter.selectedPosition).id.intValue());
        } catch (JSONException e) {
            Toast.makeText(this, "JSON载入错误，请稍后重试", Toast.LENGTH_SHORT).show();
        }
        task.execute(orderData);
    }
    public void loadPrices() {
        // The marquee is halted while loading, and onSuccess restarts it after refilling buyLogs.
        if (marqueeTextView.isRunning) {
            marqueeTextView.isRunning = false;
            marqueeTextView.handler.removeCallbacks(marqueeTextView.scrollRunnable);
        }
        ApiTask task = new ApiTask(this, "prices/pricing", this, 1);
        // During a pull-to-refresh the task's showProgress is set to false, since the swipe
        // spinner already shows activity.
        if (refreshLayout.isRefreshing()) {
            task.showProgress = Boolean.FALSE;
        }
        JSONObject data = new JSONObject();
        try {
            JSONArray outTradeNosArray = new JSONArray();
            // Every stored order number is sent, and the array is empty when none are stored or
            // the set was cleared after a paid result.
            for (String outTradeNo : AppPrefs.getInstance(this).prefs.getStringSet("outTradeNos", new HashSet<>())) {
                outTradeNosArray.put(outTradeNo);
            }
            data.put("out_trade_nos", outTradeNosArray);
        } catch (JSONException e) {
            Toast.makeText(this, "JSON载入错误，请稍后重试", Toast.LENGTH_SHORT).show();
        }
        task.execute(data);
    }
    @Override
    public void onError(String errorMessage, int code, int requestCode) {
        // The spinner is cleared for either request code, and the server's message is shown as
        // given.
        refreshLayout.setRefreshing(false);
        Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show();
    }
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.pay) {
            submitOrder();
        } else if (view.getId() == R.id.payClose) {
            finish();
        }
    }
    /**
     * Only a true reload triggers a load, which is posted through runOnUiThread because loadPrices
     * touches views.
     */
    public void scheduleRefresh(boolean reload) {
        if (reload) {
            runOnUiThread(this::loadPrices);
        }
    }
}
