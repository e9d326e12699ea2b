/*
 * Runs one JSON HTTP request off the main thread and reports the outcome through Callback on the
 * main thread. onPreExecute can show a LoadingDialog. doInBackground sends the request and returns
 * the raw body, or null on any failure. onPostExecute dismisses the dialog and turns that body
 * into either onSuccess or onError. The API token is shared with other requests through AppPrefs:
 * each request sends the stored value, and a successful response may replace it. The public method
 * and showProgress fields must be set before execute, because onPreExecute and doInBackground read
 * them.
 */
package app.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import app.dialogs.LoadingDialog;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiTask extends AsyncTask<JSONObject, Void, String> {
    @SuppressLint({"StaticFieldLeak"})
    public final Context context;
    public Callback callback;
    public final String path;
    /**
     * Passed back unchanged in every callback, so one Callback serving several tasks can tell them
     * apart; it stays 0 with the three-argument constructor.
     */
    public int requestId;
    /**
     * Only POST opens an output stream and sends a body; any other method sends headers only, even
     * when a JSONObject is passed to execute.
     */
    public String method = "POST";
    /**
     * Read in both onPreExecute and onPostExecute; the dialog is dismissed only if the value is
     * still true when the task finishes.
     */
    public Boolean showProgress = true;
    public final LoadingDialog loadingDialog;

    public interface Callback {
        void onSuccess(JSONObject data, int requestId);
        void onError(String errorMessage, int code, int requestId);
    }

    public ApiTask(Context context, String path, Callback callback) {
        this.context = context;
        this.loadingDialog = new LoadingDialog(context);
        this.path = path;
        this.callback = callback;
    }

    public ApiTask(Context context, String path, Callback callback, int requestId) {
        this.context = context;
        this.loadingDialog = new LoadingDialog(context);
        this.path = path;
        this.callback = callback;
        this.requestId = requestId;
    }

    private static final String LOG_TAG = "ApiTask";
    private static final String TOKEN_HEADER = "X-Api-Token";

    @Override
    public void onPreExecute() {
        if (showProgress) {
            this.loadingDialog.show();
        }
    }

    @Override
    public String doInBackground(JSONObject... params) {
        HttpURLConnection urlConnection = null;
        StringBuilder response = new StringBuilder();

        try {
            // The setting api.base points runs at another backend, such as the local stand-in.
            String domain = System.getProperty("api.base", "https://service.example");
            // Base, fixed prefix and path are joined as they are, so a path of user/login gives
            // the base followed by /v1.0.1/user/login.
            URL url = new URL(domain + "/v1.0.1/" + this.path);
            Log.i(LOG_TAG, "Request url: " + url);
            urlConnection = (HttpURLConnection) url.openConnection();

            AppPrefs prefs = AppPrefs.getInstance(this.context);
            String token = prefs.prefs.getString("apiToken", "");
            // An empty stored token, which is also the default when none was ever saved, means the
            // header is left out.
            if (!token.isEmpty()) {
                urlConnection.setRequestProperty(TOKEN_HEADER, token);
            }
            urlConnection.setRequestProperty("Content-Type", "application/json; charset=utf-8");

            urlConnection.setRequestMethod(this.method);  // 明确设置请求方法
            if ("POST".equalsIgnoreCase(this.method)) {
                urlConnection.setDoOutput(true);
            }
            urlConnection.setDoInput(true);
            // Both timeouts are in milliseconds, so connecting and each read wait at most ten
            // seconds before an IOException ends the request with null.
            urlConnection.setConnectTimeout(10000);
            urlConnection.setReadTimeout(10000);

            // 写入请求体
            if ("POST".equalsIgnoreCase(this.method) && params.length > 0) {
                String requestData = params[0].toString();
                Log.i(LOG_TAG, "Request data: " + requestData);
                byte[] data = requestData.getBytes();
                DataOutputStream wr = new DataOutputStream(urlConnection.getOutputStream());
                wr.write(data);
                wr.flush();
                wr.close();
            }

            // getResponseCode completes the exchange. Only 200 counts as success, so another 2xx
            // status such as 201 also returns null and reaches the caller as a network error.
            int responseCode = urlConnection.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                // A token in a successful response replaces the stored one for later requests;
                // apply writes it to disk asynchronously.
                String responseToken = urlConnection.getHeaderField(TOKEN_HEADER);
                if (responseToken != null && !responseToken.isEmpty()) {
                    SharedPreferences.Editor editor = prefs.prefs.edit();
                    editor.putString("apiToken", responseToken);
                    editor.apply();
                }

                try (BufferedReader in = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()))) {
                    String inputLine;
                    while ((inputLine = in.readLine()) != null) {
                        // Each line gets a trailing newline, which the JSON parser later skips as
                        // whitespace.
                        response.append(inputLine).append('\n');
                    }
                }
                return response.toString();
            } else {
                Log.e(LOG_TAG, "Unexpected HTTP status: " + responseCode);
                return null;
            }
        } catch (IOException | IllegalArgumentException e) {
            Log.e(LOG_TAG, "Error connecting to the API");
            return null;
        } finally {
            // disconnect runs on every exit path, including the early null returns.
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }

    @Override
    public void onPostExecute(String response) {
        if (this.showProgress) {
            this.loadingDialog.dismiss();
        }
        Log.i(LOG_TAG, "Response: " + response);

        if (response != null) {
            try {
                JSONObject json = new JSONObject(response);
                // The body must be an object with an integer code. Code 0 means success; any other
                // value goes to onError together with the message field.
                if (json.getInt("code") != 0) {
                    this.callback.onError(
                            json.getString("message"),
                            json.getInt("code"),
                            this.requestId
                    );
                } else {
                    // data may be absent or JSON null, and then arrives as null. A data value that
                    // is not an object throws and is reported as a parse error.
                    this.callback.onSuccess(
                            json.has("data") && !json.isNull("data") ? json.getJSONObject("data") : null,
                            this.requestId
                    );
                }
            } catch (JSONException e) {
                // A missing code or message field also lands here, reported with code -1 like a
                // network failure but with a different message.
                this.callback.onError("JSON解析错误，请稍后重试",
                        -1,
                        this.requestId
                );
            }
        } else {
            this.callback.onError("网络链接异常，请稍后重试",
                    -1,
                    this.requestId
            );
        }
    }
}
