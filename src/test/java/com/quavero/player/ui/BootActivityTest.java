/*
 * Tests the boot screen: the first-launch consent dialog, its link into the in-app web page,
 * device registration against a local Backend, and the retry button shown when registration fails.
 * awaitNext reduces the asynchronous boot flow to a single result: the started intent, or null for
 * a retry.
 */
package com.quavero.player.ui;

import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import app.core.AppPrefs;
import backend.Backend;

import com.orangelight.mediaflow.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BootActivityTest {
    Backend backend;

    @Before
    public void setUp() {
        AppPrefs.instance = null;
        backend = Backend.start(0);
        System.setProperty("api.base", "http://127.0.0.1:" + backend.port());
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** Idles the main looper until the activity starts another one or its retry shows. */
    static Intent awaitNext(BootActivity activity) throws InterruptedException {
        // At most 200 rounds of idling and a 50 ms sleep, about 10 s; a timeout also returns null.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null || activity.retryButton.getVisibility() == View.VISIBLE) return next;
            Thread.sleep(50);
        }
        return null;
    }

    @Test
    public void firstLaunchConsentRegistersAndOpensMain() throws Exception {
        BootActivity activity = Robolectric.buildActivity(BootActivity.class).setup().get();
        // Accepting consent starts registration.
        ShadowDialog.getLatestDialog().findViewById(R.id.done).performClick();

        Intent next = awaitNext(activity);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        AppPrefs prefs = AppPrefs.getInstance(activity);
        // After consent the firstLaunch key exists; the later launch below relies on it to skip
        // the dialog.
        assertTrue(prefs.prefs.contains("firstLaunch"));
        assertFalse(prefs.prefs.getString("deviceCode", "").isEmpty());
        assertFalse(prefs.prefs.getString("apiToken", "").isEmpty());
        // Launch mode 0 was stored from the reply, matching the main screen as the target.
        assertEquals(0, prefs.getLaunchMode());
    }

    @Test
    public void consentCancelLeavesTheApp() {
        BootActivity activity = Robolectric.buildActivity(BootActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void consentLinkPageShowsTheTitleItsWebViewReports() {
        BootActivity activity = Robolectric.buildActivity(BootActivity.class).setup().get();
        TextView text = ShadowDialog.getLatestDialog().findViewById(R.id.textView);
        Spanned spanned = (Spanned) text.getText();
        // Clicking the first link span starts the web page, and that same intent then builds the
        // page for real.
        spanned.getSpans(0, spanned.length(), ClickableSpan.class)[0].onClick(text);
        WebActivity page = Robolectric.buildActivity(WebActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        // The link passes no title, so the page installed a chrome client; calling its callback
        // directly plays the WebView's title report.
        shadowOf(page.webView).getWebChromeClient().onReceivedTitle(page.webView, "隐私政策");
        assertEquals("隐私政策", ((TextView) page.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void registrationReplyWithoutDeviceCodeShowsRetry() {
        BootActivity activity = Robolectric.buildActivity(BootActivity.class).setup().get();
        // A reply with no device code counts as a failed registration.
        activity.onSuccess(new JSONObject(), 0);
        assertEquals(View.VISIBLE, activity.retryButton.getVisibility());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void laterLaunchSkipsConsentAndRetriesWhenBackendIsDown() throws Exception {
        // With the backend down, registration fails on the very first launch.
        backend.stop();
        BootActivity first = Robolectric.buildActivity(BootActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.done).performClick();
        assertNull(awaitNext(first));
        assertEquals(View.VISIBLE, first.retryButton.getVisibility());

        // Clearing the recorded dialogs lets the next check see only what the later launch shows.
        ShadowDialog.reset();
        BootActivity later = Robolectric.buildActivity(BootActivity.class).setup().get();
        // The later launch still shows a dialog, but not the consent one, because the first launch
        // saved firstLaunch.
        assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.done));
        assertNull(awaitNext(later));

        // A new Backend may report a different port, so api.base is set again before the retry.
        backend = Backend.start(0);
        System.setProperty("api.base", "http://127.0.0.1:" + backend.port());
        later.retryButton.performClick();
        assertEquals(MainActivity.class.getName(), awaitNext(later).getComponent().getClassName());
    }
}
