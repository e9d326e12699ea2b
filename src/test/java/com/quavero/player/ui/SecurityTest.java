/*
 * Tests the password lock kept in shared preferences. It covers setting and clearing the password,
 * the switch that turns the check on, and the saved security question. It also covers the boot
 * screen's choice between the main screen and a password check, and recovering the password
 * through the question. Each test resets the prefs singleton and reads or writes the raw keys
 * password and enablePassword directly. Started screens are taken one at a time from the
 * application shadow.
 */
package com.quavero.player.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import app.core.AppPrefs;

import com.orangelight.mediaflow.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SecurityTest {
    private AppPrefs prefs;

    @Before
    public void setUp() {
        AppPrefs.instance = null;
        prefs = AppPrefs.getInstance(RuntimeEnvironment.getApplication());
    }

    private static <T extends Activity> ActivityController<T> start(Class<T> c, String flag) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), c);
        // The flag, when given, is a boolean extra set to true, such as verifyPassword to open the
        // screen in check mode.
        if (flag != null) i.putExtra(flag, true);
        return Robolectric.buildActivity(c, i).setup();
    }

    private static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static String next() {
        Intent i = started();
        // Short class names are relative to the package, giving values such as .ui.MainActivity.
        return i == null ? null : i.getComponent().getShortClassName();
    }

    private static void ok(Activity a) {
        a.findViewById(R.id.positiveButton).performClick();
    }

    private boolean enabled() {
        return prefs.prefs.getBoolean("enablePassword", false);
    }

    @Test
    public void setPasswordThenEmptyClearsItAndTheCheck() {
        PasswordActivity a = start(PasswordActivity.class, null).get();
        assertEquals(View.GONE, a.findViewById(R.id.forgot_password).getVisibility());
        // The padded input shows that the password is stored trimmed.
        a.passwordInput.setText(" 1234 ");
        ok(a);
        assertEquals("1234", prefs.getPassword());
        prefs.prefs.edit().putBoolean("enablePassword", true).commit();
        a = start(PasswordActivity.class, null).get();
        assertEquals("1234", a.passwordInput.getText().toString());
        // Saving an empty password both clears it and turns the check off.
        a.passwordInput.setText("");
        ok(a);
        assertEquals("", prefs.getPassword());
        assertFalse(enabled());
        assertEquals("已清除安全密码！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void switchAsksForPasswordFirstThenTogglesTheCheck() {
        ActivityController<SecurityActivity> c = start(SecurityActivity.class, null);
        SecurityActivity a = c.get();
        // With no password the switch refuses, sends the user to PasswordActivity and leaves the
        // check off.
        a.enablePasswordSwitch.performClick();
        assertEquals("请先设置密码！", ShadowToast.getTextOfLatestToast());
        assertEquals(".ui.PasswordActivity", next());
        assertFalse(enabled());
        // Pausing and resuming lets the screen re-read prefs; the later resume shows that the
        // switch follows a value written straight to prefs.
        c.pause().resume();
        prefs.prefs.edit().putString("password", "1").commit();
        a.enablePasswordSwitch.performClick();
        assertTrue(enabled());
        a.enablePasswordSwitch.performClick();
        assertFalse(enabled());
        prefs.prefs.edit().putBoolean("enablePassword", true).commit();
        c.pause().resume();
        assertTrue(a.enablePasswordSwitch.isChecked());
    }

    @Test
    public void questionIsSavedAndShownAgain() {
        QuestionActivity a = start(QuestionActivity.class, null).get();
        a.questionInput.setText("小学名字");
        a.answerInput.setText("实验小学");
        ok(a);
        a = start(QuestionActivity.class, null).get();
        assertEquals("小学名字", a.questionInput.getText().toString());
        assertEquals("实验小学", a.answerInput.getText().toString());
    }

    @Test
    public void bootAsksForThePasswordWhenTheCheckIsOn() {
        // The activity is only constructed, not set up, so openNextScreen is called on its own.
        Robolectric.buildActivity(BootActivity.class).get().openNextScreen();
        assertEquals(".ui.MainActivity", next());
        prefs.prefs.edit().putString("password", "1234").putBoolean("enablePassword", true).commit();
        Robolectric.buildActivity(BootActivity.class).get().openNextScreen();
        Intent i = started();
        assertTrue(i.getBooleanExtra("verifyPassword", false));
        // The password screen is built from the exact intent boot started, so it runs in check
        // mode.
        PasswordActivity a = Robolectric.buildActivity(PasswordActivity.class, i).setup().get();
        a.passwordInput.setText("12");
        ok(a);
        assertEquals("密码错误！", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        // A wrong password keeps the screen open and starts nothing.
        assertNull(next());
        a.passwordInput.setText("1234");
        ok(a);
        assertEquals(".ui.MainActivity", next());
    }

    @Test
    public void forgotPasswordThroughTheQuestion() {
        prefs.prefs.edit().putString("password", "1234").commit();
        start(PasswordActivity.class, "verifyPassword").get().findViewById(R.id.forgot_password).performClick();
        Intent forgot = started();
        // With no question stored and empty fields, submitting still fails.
        ok(Robolectric.buildActivity(QuestionActivity.class, forgot).setup().get()); // no question set, fields empty
        assertEquals("问题或答案错误！", ShadowToast.getTextOfLatestToast());
        prefs.prefs.edit().putString("securityQuestion", "q").putString("securityAnswer", "a").commit();
        QuestionActivity a = Robolectric.buildActivity(QuestionActivity.class, forgot).setup().get();
        // In recovery mode the question field starts empty instead of showing the stored question.
        assertEquals("", a.questionInput.getText().toString());
        a.questionInput.setText("q");
        a.answerInput.setText("x");
        ok(a);
        assertEquals("问题或答案错误！", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        a.answerInput.setText("a");
        ok(a);
        assertEquals("您的原密码为：\"1234\"", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
    }
}
