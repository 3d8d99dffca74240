/*
 * Runs the SMS code verification screen: a six-character code, typed or filled in from an incoming
 * SMS by checkSMS, triggers validateCode, which posts it with the stored phone and message id.
 * When the server's echoed code and password match the locally derived ones, it saves the
 * password, starts XmppService for a profile check and then opens the restore screen. A 60-second
 * CountDownTimer from startCount locks the resend button; when it ends, resendCodeActived wires
 * the button to resendSMSRequest, whose success restarts the countdown. isRequestingDone keeps at
 * most one validation request in flight, and the static inputCode lets checkSMS reach the field.
 */
package com.draritor.ownNgobrol2.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.config.ConfigCore;
import com.draritor.ownNgobrol2.config.LogTag;
import com.draritor.ownNgobrol2.config.Pref;
import com.draritor.ownNgobrol2.core.JID_Files;
import com.draritor.ownNgobrol2.model.SMSLoginRequest;
import com.draritor.ownNgobrol2.model.SMSLoginValidation;
import com.draritor.ownNgobrol2.service.MySingleton;
import com.draritor.ownNgobrol2.service.SmsReceiver;
import com.draritor.ownNgobrol2.service.XmppService;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends Act_Base so App tracks this screen as the current activity while it is resumed.
 */
public class Act_Activation extends Act_Base {

    private final String CODE = "code";
    /**
     * checkSMS locates the code from the first occurrence of this delimiter in the SMS body.
     */
    public static final String OTP_DELIMITER = ":";

    /**
     * The five bound views are assigned by Act_Activation$$ViewBinder when ButterKnife.bind runs
     * in onCreate and nulled by ButterKnife.unbind in onDestroy; they are package-private so the
     * binder can assign them.
     */
    @Bind(R.id.resend_code)
    FrameLayout btnResend;
    @Bind(R.id.text_resend_code_disable)
    TextView resendCodeTextDisable;
    @Bind(R.id.text_resend_code_avaiable)
    TextView resendCodeTextAvailable;
    @Bind(R.id.waitingBar)
    ProgressBar waitingBar;
    @Bind(R.id.timer)
    TextView timerResendCode;

    /**
     * The single live resend countdown; startCount cancels any earlier one before replacing it,
     * and onDestroy cancels it.
     */
    private CountDownTimer count;
    /**
     * Static so the static checkSMS can write into it; it stays null until init runs, and until
     * then checkSMS drops the code.
     */
    private static AppCompatEditText inputCode;
    /**
     * Request body from the launching intent's "activation data" extra, reused unchanged by every
     * resend; null when the intent carried no extras.
     */
    private SMSLoginRequest data;
    /**
     * Kept so goToPublish stops the same service intent that fetchExistingProfile started.
     */
    private Intent xmppService;
    private Pref pref;
    private SMSLoginValidation dataValidation;
    private SmsReceiver smsreceiver = null;
    /**
     * Carries validateCode's delayed dismiss-and-navigate step; validateCode skips posting when it
     * is null.
     */
    private Handler handler;

    /**
     * Starts with no validation in flight, so the first complete six-character entry is sent.
     */
    public Act_Activation() {
        isRequestingDone = true;
    }

    @SuppressLint("StaticFieldLeak")
    public static Act_Activation instance;
    /**
     * False from the moment validateCode builds a request until its response, parse error or
     * network error handler sets it back; afterTextChanged ignores complete codes while it is
     * false, so edits during a request do not send a second one.
     */
    private boolean isRequestingDone;

    /**
     * Must run after ButterKnife.bind because it touches btnResend; it keeps the button disabled
     * until the first countdown ends and attaches the watcher that submits the code.
     */
    private void init() {

        pref = new Pref(this);
        handler = new Handler();
        dataValidation = new SMSLoginValidation();

        btnResend.setEnabled(false);
        btnResend.setClickable(false);

        inputCode = (AppCompatEditText) findViewById(R.id.input_code);
        inputCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimming means surrounding spaces do not count toward the six characters: "
                // 123456 " is sent as 123456, while five or seven characters are ignored.
                String inputedCode = inputCode.getText().toString().trim();
                if (inputedCode.length() == 6) {
                    if (isRequestingDone) {
                        try {
                            validateCode(inputedCode);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Log.d("Act_Activation", "Connection or Payload of Json Parse Error : " + e.getMessage());
                            Toast.makeText(Act_Activation.this, "Connection or Payload of Json Parse Error", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });
    }

    /**
     * Only messages from the two accepted sender ids are parsed; other senders, bodies without the
     * delimiter or bodies too short leave otp empty, so nothing is written. Example: "Code: 482913
     * valid" has the delimiter at index 4, the length check needs 12 <= 18, and substring(6, 12)
     * gives "482913".
     */
    public static void checkSMS(String body, String senderId) {

        String otp = "";
        if (senderId.equalsIgnoreCase("HiLite") || senderId.equalsIgnoreCase("Info")) {
            int d = body.indexOf(OTP_DELIMITER);
            // the 6-character code starts two characters after the delimiter
            if (d != -1 && d + 8 <= body.length()) {
                otp = body.substring(d + 2, d + 8);
                Log.i("token : ", "received");
            }
        }

        // Setting the text fires afterTextChanged, so a filled-in code follows the same validation
        // path as a typed one.
        if (!otp.isEmpty()) {
            if (inputCode != null) {
                inputCode.setText(otp);
            }
        }
    }


    /**
     * Derives the chat password from the entered code and the stored phone through App's password
     * generator and saves it in pref before returning it, so validateCode can compare it with the
     * server's unique value.
     */
    private String setNewChatPassword(String code){

        String unique = App.getContext().getPassGenerator().getPass(code, pref.getPhone());
        pref.setPassword(unique);

        return unique;
    }

    /**
     * Waiting state while a resend request is pending: the button is disabled and the progress bar
     * and the disabled label are shown.
     */
    private void updateUIBeforeCountdown() {
        btnResend.setEnabled(false);
        btnResend.setClickable(false);
        resendCodeTextDisable.setVisibility(View.VISIBLE);
        resendCodeTextAvailable.setVisibility(View.GONE);
        waitingBar.setVisibility(View.VISIBLE);
    }

    /**
     * Re-enables resend; called when the countdown ends and whenever a resend request fails, so
     * the user can try again at once.
     */
    private void updateUIAfterCountdown() {
        btnResend.setEnabled(true);
        btnResend.setClickable(true);
        timerResendCode.setVisibility(View.GONE);
        resendCodeTextDisable.setVisibility(View.GONE);
        resendCodeTextAvailable.setVisibility(View.VISIBLE);
    }

    /**
     * Posts params again to the SMS login endpoint. It throws NullPointerException for null params
     * after the UI has already switched to waiting, and resendCodeActived's listener catches it. A
     * success status stores the new message id and user id, saves the raw response and restarts
     * the countdown; any other status, a parse error or a network error re-enables the button
     * instead.
     */
    private void resendSMSRequest(final SMSLoginRequest params) throws JSONException {

        updateUIBeforeCountdown();
        if (params == null) {
            throw new NullPointerException("params null");
        } else {
            // params.toString() must yield JSON text; otherwise the JSONObject constructor throws
            // JSONException here, before anything is queued.
            JsonObjectRequest objectRequest = new JsonObjectRequest(Request.Method.POST, "https://chat.example/api/v2/login/sms-api", new JSONObject(params.toString()),
                    new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {
                            // The spinner is hidden before parsing, so it disappears whatever the
                            // status.
                            waitingBar.setVisibility(View.GONE);
                            timerResendCode.setVisibility(View.VISIBLE);
                            try {
                                JSONObject object = response.getJSONObject("response");
                                String status = response.getString("status");

                                if (status.equalsIgnoreCase(ConfigCore.RESPON.success.toString()) && object != null) {

                                    String userID = object.getString("userID");
                                    String messageID = object.getString("messageID");
                                    // Each getter throws JSONException when its key is absent,
                                    // which lands in the catch below and re-enables resend.
                                    int pendingTime = object.getInt("pendingTime");

                                    if (messageID != null) {
                                        App.getContext().pref.setMessageIdSms(messageID);
                                    }

                                    if (userID != null) {
                                        App.getContext().pref.setPhone(userID);
                                        App.getContext().pref.setUsername(userID);
                                    }

                                    // A pendingTime of 3600 or more only adds a warning; the
                                    // 60-second countdown still restarts below.
                                    if (pendingTime >= 3600) {
                                        Toast.makeText(Act_Activation.this, "Please wait in next hour", Toast.LENGTH_LONG).show();
                                    }

                                    // The file is keyed by the user id of the original params, not
                                    // by the userID the server just returned.
                                    saveID(params.getUserID(), response.toString());
                                    Toast.makeText(Act_Activation.this, "New verification code is resent.", Toast.LENGTH_SHORT).show();
                                    startCount();
                                } else {
                                    updateUIAfterCountdown();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Log.d(LogTag.A_LOGIN, "Error on parse json object response");
                                updateUIAfterCountdown();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            waitingBar.setVisibility(View.GONE);
                            if (error instanceof NoConnectionError) {
                                Toast.makeText(Act_Activation.this, "Connection error. check your connection again.", Toast.LENGTH_SHORT).show();
                            } else if (error instanceof TimeoutError) {
                                Toast.makeText(Act_Activation.this, "Timeout error. your connection is not stable", Toast.LENGTH_SHORT).show();
                            } else {
                                // Any other failure shows the message Volley attached to the
                                // error.
                                Toast.makeText(Act_Activation.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                            }

                            updateUIAfterCountdown();
                        }
                    }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> jSONHeaders = new HashMap<String, String>();
                    jSONHeaders.put("Content-Type", "application/json");
                    return jSONHeaders;
                }
            };
            // A 7000 ms initial timeout with one retry and multiplier 1: the retry waits 7000 +
            // 7000 × 1 = 14000 ms, so an unanswered request fails after about 21 seconds.
            objectRequest.setRetryPolicy(new DefaultRetryPolicy(7000, 1, 1));
            // Uses the request queue held by MySingleton; Volley delivers the listeners above on
            // the main thread, so they can touch views directly.
            MySingleton.getInstance(Act_Activation.this).addToRequestQueue(objectRequest);
        }
    }

    /**
     * Runs a 60-second countdown that ticks about once a second; each tick shows the remainder
     * through setTimer, and the finish calls resendCodeActived. Any earlier timer is cancelled
     * first, so a resend during a running countdown does not leave two timers updating the label.
     */
    public void startCount() {

        if (count != null) {
            count.cancel();
            count = null;
        }

        long timer = 60000;
        long countDown = 1000;
        count = new CountDownTimer(timer, countDown) {

            public void onTick(long millisUntilFinished) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        // Splits the remaining milliseconds: for 45300, 45300 / 60000 = 0 minutes
                        // and (45300 % 60000) / 1000 = 45 seconds, with integer division dropping
                        // the 300 ms.
                        setTimer(millisUntilFinished / 60000,
                                (millisUntilFinished % 60000) / 1000);
                    }
                });
            }

            public void onFinish() {
                if (Act_Activation.this != null)
                    resendCodeActived();
            }

        }.start();
    }

    /**
     * Formats the time as (0m:ss): minute 0 with second 9 reads (00:09), and with second 45 reads
     * (00:45). The single leading zero fits the minute values a 60-second countdown produces,
     * which are always 0.
     */
    public void setTimer(Long minute, Long second) {

        // Shows the label again if updateUIAfterCountdown hid it before this tick arrived.
        if (timerResendCode.getVisibility() == View.GONE) {
            timerResendCode.setVisibility(View.VISIBLE);
        }

        if (second < 10) {
            timerResendCode.setText("(0" + String.valueOf(minute) + ":" + "0"
                    + String.valueOf(second) + ")");
        } else {
            timerResendCode.setText("(0" + String.valueOf(minute) + ":"
                    + String.valueOf(second) + ")");
        }
    }

    /**
     * The resend click listener is attached only here, so the button has no action until the first
     * countdown ends, and each call replaces the previous listener. A click resends the intent's
     * data; the NullPointerException raised when that is null is only logged.
     */
    public void resendCodeActived() {

        updateUIAfterCountdown();

        btnResend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    resendSMSRequest(data);
                } catch (NullPointerException | JSONException e) {
                    e.printStackTrace();
                    Log.d("Act_Activation", "Error on parse json " + e.getMessage());
                }
            }
        });
    }

    /**
     * Writes json through a JID_Files opened for phone and returns its write result.
     */
    public boolean saveID(String phone, String json) {

        JID_Files jid_files = new JID_Files(this, phone);
        return (jid_files.writeFile(json));
    }

    /**
     * Hides the soft keyboard when a drag or release lands outside the focused EditText, skipping
     * editors whose class is in android.webkit; the event always goes on to super, so views still
     * receive it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        View v = this.getCurrentFocus();
        if (v != null
                && (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_MOVE)
                && v instanceof EditText
                && !v.getClass().getName().startsWith("android.webkit.")) {
            int scrcoords[] = new int[2];
            v.getLocationOnScreen(scrcoords);
            // Maps the raw screen touch into the coordinates of the focused view's parent so it
            // can be compared with getLeft and getRight. Example: a view at screen x 100 with left
            // 20 and right 220, touched at raw x 350, gives 350 + 20 - 100 = 270, which is past
            // 220, so the keyboard is hidden.
            float x = ev.getRawX() + v.getLeft() - scrcoords[0];
            float y = ev.getRawY() + v.getTop() - scrcoords[1];

            if (x < v.getLeft() || x > v.getRight() || y < v.getTop()
                    || y > v.getBottom())
                ((InputMethodManager) getSystemService(
                        Activity.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                        (getWindow().getDecorView().getApplicationWindowToken()), 0);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Binding must come before startCount and init because both touch bound views; the countdown
     * starts on every creation, whether or not the intent had extras.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        setContentView(R.layout.activity_activation);
        ButterKnife.bind(this);

        startCount();

        if (bundle != null) {
            data = (SMSLoginRequest) bundle.get("activation data");
        }

        init();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding nulls the view fields, and the timer is cancelled right after, so no later
        // tick or finish reaches them.
        ButterKnife.unbind(this);
        if (count != null) {
            count.cancel();
            count = null;
        }

        if (handler != null) {
            // Drops the pending dismiss-and-navigate runnable, so a destroyed activity does not
            // start the restore screen.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        if (smsreceiver != null) {
            unregisterReceiver(smsreceiver);
            Log.d("activation", " receiver destroy");
            Toast.makeText(getApplicationContext(), "receiver destroy", Toast.LENGTH_SHORT).show();
        }
    }

    private void unregisterReceiver(final Class<SmsReceiver> smsReceiverClass) {
    }

    /**
     * Stops the profile-check service that fetchExistingProfile started, then opens the restore
     * screen; finish removes this screen, so Back does not return to it.
     */
    private void goToPublish() {

        if (xmppService != null) {
            stopService(xmppService);
        }

        // Profile setup (Act_Publish) follows the restore screen, which offers the Drive backup.
        Intent mainActivity = new Intent(Act_Activation.this, Act_RestoreDB.class);
        startActivity(mainActivity);
        finish();
    }

    /**
     * Starts XmppService with the stored phone as username and the stored password, flagged as a
     * profile check.
     */
    private void fetchExistingProfile() {
        xmppService = new Intent(Act_Activation.this, XmppService.class);
        String username = App.getContext().pref.getPhone();
        String password = App.getContext().pref.getPassword();

        xmppService.putExtra("username", username);
        xmppService.putExtra("password", password);
        xmppService.putExtra("onProfileCheck",
                true);
        startService(xmppService);
    }

    /**
     * Returns false without a request when the code is not six characters or the trimmed stored
     * phone has at most one character. Otherwise it marks a request in flight and posts user id,
     * message id, resource and code. Success needs a matching status, an echoed code equal to the
     * entered one ignoring case, and a locally derived password equal to the server's unique
     * value; only then are the password saved, the profile check started and navigation scheduled.
     */
    private boolean validateCode(final String code) throws JSONException {

        Log.d("TPX", "code entered");
        Log.d("TPX", pref.getPhone());

        if (code.length() == 6 && pref.getPhone().trim().length() > 1) {

            Log.d("TPX", " on activation request");
            isRequestingDone = false;
            SMSLoginValidation dataValidation = new SMSLoginValidation();
            dataValidation.setUserID(pref.getPhone());
            dataValidation.setMessageID(pref.getMessageIdSms());
            dataValidation.setResource(ConfigCore.BRAND_RESOURCE);
            dataValidation.setCode(code);
            JsonObjectRequest objectRequest = new JsonObjectRequest(Request.Method.POST, "https://chat.example/api/v2/login/validate", new JSONObject(dataValidation.toString()),
                    new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {

                            try {
                                JSONObject object = response.getJSONObject("response");
                                String status = response.getString("status");

                                if (status.equalsIgnoreCase(ConfigCore.RESPON.success.toString()) && object != null) {
                                    String parsingCode = object.getString("code");
                                    String messageId = object.getString("messageID");
                                    String unique = object.getString("unique");
                                    // Derived from the entered code and the stored phone, then
                                    // compared with unique after trimming.
                                    String finalUnique = setNewChatPassword(code);

                                    if (messageId != null) {
                                        App.getContext().pref.setMessageIdSms(messageId);
                                    }

                                    if (parsingCode != null) {
                                        if (code.equalsIgnoreCase(parsingCode)) {

                                            if (unique != null)
                                                if (finalUnique.trim().equals(unique)) {

                                                    // Posted on a new Handler rather than the field, so
                                                    // onDestroy's removal does not cancel it; it runs
                                                    // after this callback returns and therefore sees the
                                                    // password stored just below.
                                                    new Handler().postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            fetchExistingProfile();
                                                        }
                                                    }, 100);

                                                    App.getContext().pref.setPassword(unique);
                                                    App.getContext().pref.setHasSyncFirstLogin(false);

                                                    final ProgressDialog pDialog = new ProgressDialog(Act_Activation.this);
                                                    pDialog.setMessage("Verifying Phone Number...");
                                                    pDialog.setCancelable(false);

                                                    // Skips attaching the dialog to a window that is
                                                    // already closing.
                                                    if (!isFinishing()) {
                                                        pDialog.show();
                                                    }

                                                    // After one second the dialog is dismissed, and
                                                    // goToPublish runs unless App still reports a
                                                    // profile fetch in progress; when the field has
                                                    // already been nulled, neither step is scheduled.
                                                    if (handler != null) handler.postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            pDialog.dismiss();
                                                            if(!App.getContext().isOnFetchingProfile())
                                                                goToPublish();
                                                        }
                                                    }, 1000);
                                                }
                                        }
                                    }


                                } else if (status.equalsIgnoreCase(ConfigCore.RESPON.success.toString()) && object != null) {

                                    if (pref.getPhone().trim().startsWith("628")) {
                                    }
                                }

                                // Reached for every parsed response, whether or not the code
                                // matched, so after a wrong code the next six-character entry is
                                // sent.
                                isRequestingDone = true;

                            } catch (JSONException e) {
                                e.printStackTrace();
                                Log.d("Act_Activation", "Json Exception on parse object : " + e.getMessage());
                                Toast.makeText(Act_Activation.this, "Connection or Payload of Json Parse Error", Toast.LENGTH_SHORT).show();
                                isRequestingDone = true;
                            }

                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {

                            if (error instanceof NoConnectionError) {
                                Toast.makeText(Act_Activation.this, "Connection error. check your connection again. \n[or Restart Ngobrol App]", Toast.LENGTH_SHORT).show();
                            } else if (error instanceof TimeoutError) {
                                Toast.makeText(Act_Activation.this, "Timeout error. your connection is not stable. \n[or Restart Ngobrol App]", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(Act_Activation.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                            }

                            isRequestingDone = true;
                        }
                    }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> jSONHeaders = new HashMap<>();
                    jSONHeaders.put("Content-Type", "application/json");
                    return jSONHeaders;
                }
            };
            // Same timing as the resend request: 7000 ms, then one retry of 14000 ms.
            objectRequest.setRetryPolicy(new DefaultRetryPolicy(7000, 1, 1));
            MySingleton.getInstance(Act_Activation.this).addToRequestQueue(objectRequest);
            return true;
        } else {
            // Leaves the flag true, so the next complete entry is tried.
            isRequestingDone = true;
            return false;
        }

    }
}
