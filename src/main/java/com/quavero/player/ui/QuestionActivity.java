/*
 * Edits the security question and answer, or, when started with the boolean extra "forgotPassword"
 * set, checks them to recover the stored password. In edit mode the stored pair is shown for
 * editing and saved back on confirm; in reset mode the fields start empty and must match the
 * stored pair exactly.
 */
package com.quavero.player.ui;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app.base.BaseActivity;

import com.orangelight.mediaflow.R;

import app.core.AppPrefs;

public class QuestionActivity extends BaseActivity implements View.OnClickListener {
    public EditText questionInput, answerInput;
    public AppPrefs passwordStore;
    public boolean isResetMode = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question);

        // Read once at creation; both onCreate and onClick branch on it.
        isResetMode = getIntent().getBooleanExtra("forgotPassword", false);

        questionInput = findViewById(R.id.question);
        answerInput = findViewById(R.id.answer);

        //Content
        passwordStore = AppPrefs.getInstance(this);
        String[] qNa;
        if (!isResetMode) {
            TextView title = findViewById(R.id.title);
            if (title != null) {
                title.setText("密保问题/答案");
            }

            qNa = passwordStore.getSecurityQuestionAndAnswer();
            // Index 0 holds the question and index 1 the answer, the same order onClick compares
            // against.
            questionInput.setText(qNa[0]);
            answerInput.setText(qNa[1]);
        } else {
            TextView title = findViewById(R.id.title);
            if (title != null) {
                title.setText("找回密码");
            }
        }

        //Button
        findViewById(R.id.positiveButton).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.positiveButton) {
            String question = questionInput.getText().toString();
            String answer = answerInput.getText().toString();
            if (isResetMode) {
                String[] qNa = passwordStore.getSecurityQuestionAndAnswer();
                // Both stored values must be non-empty, so recovery fails until a pair has been
                // saved; equals is exact, so a trailing space or a change of case fails the match.
                if (!qNa[0].isEmpty() && !qNa[1].isEmpty() && question.equals(qNa[0]) && answer.equals(qNa[1])) {
                    String toastS = "您的原密码为：\"" + passwordStore.getPassword() + "\"";
                    Toast.makeText(this, toastS, Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(this, "问题或答案错误！", Toast.LENGTH_SHORT).show();
                    // Returning skips finish, so the user stays on the screen to try again.
                    return;
                }
            } else {
                SharedPreferences.Editor editor = passwordStore.prefs.edit();
                editor.putString("securityQuestion", question);
                editor.putString("securityAnswer", answer);
                // apply writes to disk in the background; finish does not wait for it.
                editor.apply();
            }
            finish();
        }
    }
}
