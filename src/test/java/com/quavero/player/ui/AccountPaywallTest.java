/*
 * Drives the login, account, My tab, paywall, trial and launch screens end to end against a
 * Backend started for each test. Screens are built with Robolectric, clicked through their own
 * views, and checked by toasts, visibility, prefs, the device record and the intents they start.
 * Backend replies arrive asynchronously, so every step that waits on one goes through await.
 */
package com.quavero.player.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import app.core.AppPrefs;
import app.core.DeviceManager;
import app.fragment.MyFragment;
import app.util.ConfigStore;
import backend.Backend;

import com.orangelight.mediaflow.R;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** SMS login, account, My tab, paywall, trial, launch modes. */
@RunWith(RobolectricTestRunner.class)
public class AccountPaywallTest {
    Backend backend;

    @Before
    public void setUp() {
        AppPrefs.instance = null;
        backend = Backend.start(0);
        // The property is set before any screen is built, so every request in the test reaches
        // this instance's reported port.
        System.setProperty("api.base", "http://127.0.0.1:" + backend.port());
    }

    @After
    public void tearDown() {
        // Stopping here frees the server even when a test fails midway.
        backend.stop();
    }

    /**
     * Polls up to 200 times, 50 ms apart (about 10 s), idling the main looper each round so
     * callbacks posted from other threads run. The closing assert fails the test if the condition
     * never came true.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Pops the next started intent from the activity's shadow queue and returns its class name, or
     * null when none was started; each call consumes one intent.
     */
    static String next(android.app.Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        return i == null ? null : i.getComponent().getClassName();
    }

    @Test
    public void smsLogin() throws Exception {
        MobileLoginActivity a = Robolectric.buildActivity(MobileLoginActivity.class).setup().get();
        a.sendCodeButton.performClick();
        // The agreement check comes before the phone check, so the empty-phone toast shows only
        // once the box is ticked.
        assertEquals("请阅读并同意相关协议!", ShadowToast.getTextOfLatestToast());
        a.agreementCheck.setChecked(true);
        a.sendCodeButton.performClick();
        assertEquals("请填写手机号！", ShadowToast.getTextOfLatestToast());
        a.phoneInput.setText("13800006621");
        a.codeInput.setText("wrong");
        a.findViewById(R.id.login).performClick();
        // A wrong code yields an error toast and leaves the screen open.
        await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());
        PrintStream out = System.out;
        // The code the backend sends is read from standard output, so output is redirected into
        // this buffer and restored in finally, even if a wait fails.
        ByteArrayOutputStream sms = new ByteArrayOutputStream();
        System.setOut(new PrintStream(sms, true));
        try {
            a.sendCodeButton.performClick();
            // The button hides and the countdown shows on the click itself, before the send reply
            // arrives.
            assertEquals(View.GONE, a.sendCodeButton.getVisibility());
            assertEquals(View.VISIBLE, a.countdownView.getVisibility());
            await(() -> "验证码已发送，请查收！".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            System.setOut(out);
        }
        assertTrue(a.countdownView.getText().toString().contains("秒"));
        // Pulls the digits printed after this phone number out of the captured output; they are
        // the code entered below.
        Matcher m = Pattern.compile("13800006621: (\\d+)").matcher(sms.toString());
        assertTrue(m.find());

        a.codeInput.setText(m.group(1));
        a.findViewById(R.id.login).performClick();
        await(a::isFinishing);
        var record = DeviceManager.getInstance(a).getRecord();
        assertTrue(record.loggedIn);
        assertEquals("用户6621", record.nickname);
    }

    @Test
    public void accountAndLogout() throws Exception {
        // Saves a logged-in, unpaid member directly, so the account screen has a record without an
        // SMS round trip.
        ConfigStore.saveLoginResult(RuntimeEnvironment.getApplication(), new JSONObject("{\"member\":{\"nickname\":\"用户6621\",\"mobile\":\"13800006621\","
                + "\"paid\":false,\"expiry_time\":null,\"logged_in\":true}}"));
        MemberActivity a = Robolectric.buildActivity(MemberActivity.class).setup().get();
        assertEquals("用户6621", ((TextView) a.findViewById(R.id.nickname)).getText().toString());
        a.findViewById(R.id.logout).performClick();
        // Logout asks for confirmation first; only the dialog's positive button logs out and
        // closes the screen.
        assertTrue(a.dialog.isShowing());
        a.dialog.findViewById(R.id.positiveButton).performClick();
        await(a::isFinishing);
        assertFalse(DeviceManager.getInstance(a).getRecord().loggedIn);
    }

    @Test
    public void myTab() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MyFragment f = new MyFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        // With no record, the header shows the login prompt, and a tap on it opens the login
        // screen.
        assertEquals("点击登录", f.nickname.getText().toString());
        f.getView().findViewById(R.id.user_layout).performClick();
        assertEquals(MobileLoginActivity.class.getName(), next(host));

        ConfigStore.saveLoginResult(host, new JSONObject("{\"member\":{\"nickname\":\"用户6621\",\"mobile\":\"1\","
                + "\"paid\":true,\"expiry_time\":\"2030-01-02 03:04:05\",\"logged_in\":true}}"));
        // reload is called so the fragment rereads the record just saved.
        f.reload();
        assertEquals("用户6621", f.nickname.getText().toString());
        assertTrue(f.expiryTime.getText().toString().contains("2030-01-02"));
        f.getView().findViewById(R.id.user_layout).performClick();
        // Once logged in, the same tap opens the member screen instead.
        assertEquals(MemberActivity.class.getName(), next(host));
        f.getView().findViewById(R.id.favorite).performClick();
        assertEquals("favorites", shadowOf(host).getNextStartedActivity().getStringExtra("source"));
        // The ids and screens arrays pair by index: each entry's click must start the screen at
        // the same index.
        int[] ids = {R.id.vip_layout, R.id.security, R.id.feedback, R.id.aboutUs};
        Class<?>[] screens = {PayActivity.class, SecurityActivity.class, FeedbackActivity.class, AboutUsActivity.class};
        for (int i = 0; i < ids.length; i++) {
            f.getView().findViewById(ids[i]).performClick();
            assertEquals(screens[i].getName(), next(host));
        }
    }

    /**
     * Returns the index of the first channel with this code. With no such channel, the loop runs
     * past the list, get throws, and the test fails.
     */
    static int channel(PayActivity p, int code) {
        for (int i = 0; ; i++) if (p.payChannels.get(i).code == code) return i;
    }

    @Test
    public void paywall() throws Exception {
        PayActivity p = Robolectric.buildActivity(PayActivity.class).setup().get();
        // The scroll view turns visible once pricing has loaded, which is when the lists checked
        // below are filled.
        await(() -> p.scrollView.getVisibility() == View.VISIBLE);
        assertFalse(p.prices.isEmpty() || p.payChannels.isEmpty() || p.buyLogs.isEmpty());
        assertTrue(p.marqueeTextView.isRunning);
        assertEquals(View.VISIBLE, p.notesView.getVisibility());

        View pay = p.findViewById(R.id.pay);
        // Pay checks the agreement, then the price, then the channel; each click reports the first
        // unmet one.
        pay.performClick();
        assertTrue(p.agreementDialog.dialog.isShowing());
        p.agreementDialog.dialog.dismiss();
        p.agreementCheckBox.setChecked(true);
        pay.performClick();
        assertEquals("请选择套餐价格.", ShadowToast.getTextOfLatestToast());
        // Selections are set on the adapters directly rather than by tapping rows.
        p.priceAdapter.selectedPosition = 0;
        pay.performClick();
        assertEquals("请选择支付类型.", ShadowToast.getTextOfLatestToast());

        // The SDK path ends in the pay-completed popup whatever the SDK answers.
        p.payChannelAdapter.selectedPosition = channel(p, 1); // the payment SDK, which never pays
        pay.performClick();
        await(() -> p.payCompletedPopup.isShowing());
        p.payCompletedPopup.dismiss();

        p.payChannelAdapter.selectedPosition = channel(p, 2); // the web popup
        pay.performClick();
        await(() -> p.payWebPopup.isShowing());
        // Moving the popup's last update back 6 s puts it past its 5 s limit, so the timer closes
        // it on its next check.
        p.payWebPopup.lastUpdateTime -= 6000;
        await(() -> !p.payWebPopup.isShowing());

        var orders = AppPrefs.getInstance(p).prefs.getStringSet("outTradeNos", null);
        // One order number is stored per pay attempt: one for the SDK try and one for the web try.
        assertEquals(2, orders.size());
        // Unpaid reloads prices, which restarts the marquee, and the screen stays open.
        p.payCompletedPopup.getContentView().findViewById(R.id.unpaid).performClick();
        await(() -> p.marqueeTextView.isRunning);
        assertFalse(p.isFinishing());
        // Only after the backend marks an order paid does the paid button finish the screen.
        assertTrue(backend.markPaid(orders.iterator().next()));
        p.payCompletedPopup.getContentView().findViewById(R.id.paid).performClick();
        await(p::isFinishing);
        // paid before login: on to login
        assertEquals(MobileLoginActivity.class.getName(), next(p));
        // With no member logged in, a payment goes on to login and is kept as a non-member payment
        // in prefs.
        assertTrue(AppPrefs.getInstance(p).isNonMemberPaid());
    }

    @Test
    public void paywallStopsItsSpinnerOnErrorAndKeepsEmptyListsUnselected() throws Exception {
        AppPrefs.getInstance(RuntimeEnvironment.getApplication()).prefs.edit().putInt("payIntpMode", 1).commit();
        PayActivity p = Robolectric.buildActivity(PayActivity.class).setup().get();
        await(() -> p.scrollView.getVisibility() == View.VISIBLE);
        // The backend is stopped after the first load so the refresh below fails.
        backend.stop();
        p.refreshLayout.setRefreshing(true); // what the pull gesture runs
        // Setting the spinner by hand and then calling loadPrices reproduces a pull refresh; the
        // failed request must still turn the spinner off.
        p.loadPrices();
        await(() -> !p.refreshLayout.isRefreshing());

        p.onSuccess(new JSONObject(), 1); // a pricing reply that fails to parse leaves the lists empty
        shadowOf(Looper.getMainLooper()).idle(); // the marquee runs over no logs
        p.findViewById(R.id.pay).performClick();
        // With empty lists no price is selected, so pay stops at the price check.
        assertEquals("请选择套餐价格.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void trialSubscribeDialog() throws Exception {
        Intent i = new Intent().putExtra("isLaunch", true).putExtra("isClosable", true);
        // A launch that is closable shows the close button, which leads to a dialog whose negative
        // button goes to the main screen.
        var c = Robolectric.buildActivity(TrialPlayActivity.class, i).setup();
        TrialPlayActivity t = c.get();
        t.findViewById(R.id.close).performClick();
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(t.isFinishing());
        assertEquals(MainActivity.class.getName(), next(t));
        // Destroying the first activity keeps it out of the second run.
        c.destroy();

        i.putExtra("isClosable", false);
        // The trial clip is served by the local backend, so playback can reach its end.
        AppPrefs.getInstance(RuntimeEnvironment.getApplication()).prefs.edit()
                .putString("trialVideo", "http://127.0.0.1:" + backend.port() + "/media/trial.mp4").commit();
        t = Robolectric.buildActivity(TrialPlayActivity.class, i).setup().get();
        assertEquals(View.GONE, t.findViewById(R.id.close).getVisibility());
        // Loops until a newer dialog replaces d, sleeping 20 ms and advancing the looper clock 100
        // ms per round, for at most 200 rounds.
        for (int k = 0; k < 200 && ShadowDialog.getLatestDialog() == d; k++) { // the clip plays to its end
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        d = (AlertDialog) ShadowDialog.getLatestDialog();
        // Non-closable mode also hides the negative button, leaving subscribe as the only way on.
        assertEquals(View.GONE, d.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent pay = shadowOf(t).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertTrue(pay.getBooleanExtra("isLaunch", false));
        // The launch and closable extras are carried into the pay screen.
        assertFalse(pay.getBooleanExtra("isClosable", true));
        assertTrue(t.isFinishing());
    }

    @Test
    public void launchModes() throws Exception {
        // Interruption mode stays at 1 on the backend while the launch mode varies.
        backend.payIntpMode = 1;
        Class<?>[] expected = {MainActivity.class, TrialPlayActivity.class, PayActivity.class};
        // Modes 0, 2 and 4 pair by index with the main, trial and pay screens above.
        int[] modes = {0, 2, 4};
        for (int k = 0; k < modes.length; k++) {
            backend.launchMode = modes[k];
            // Presetting these keys gives each boot the stored state of an earlier launch, so no
            // consent dialog interrupts it.
            AppPrefs.getInstance(RuntimeEnvironment.getApplication()).prefs.edit()
                    .putBoolean("firstLaunch", true).putString("oaid", "x").commit();
            BootActivity b = Robolectric.buildActivity(BootActivity.class).setup().get();
            await(b::isFinishing);
            Intent i = shadowOf(b).getNextStartedActivity();
            assertEquals(expected[k].getName(), i.getComponent().getClassName());
            // Every target other than the main screen is opened as non-closable.
            if (k > 0) assertFalse(i.getBooleanExtra("isClosable", true));
        }
    }
}
