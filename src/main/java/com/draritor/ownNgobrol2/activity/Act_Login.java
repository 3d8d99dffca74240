/*
 * Collects a phone number, confirms it, posts an SMS login request and opens the activation
 * screen. init links the country spinner to the area code and enables the next button only for
 * numbers long enough; its click normalizes the number into phone, and the dialog's confirm button
 * fills the shared data request. A usable stored FCM token is sent at once; otherwise a new one is
 * fetched on a worker thread and sendTokenToServer is posted back to the UI thread. The reply's
 * IDs are saved to preferences. A saved last activity is reopened on resume and cleared on pause.
 */
package com.draritor.ownNgobrol2.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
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
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.config.ConfigCore;
import com.draritor.ownNgobrol2.config.LogTag;
import com.draritor.ownNgobrol2.core.JID_Files;
import com.draritor.ownNgobrol2.core.RegularCheck;
import com.draritor.ownNgobrol2.core.ngobrolAPI.SendCode;
import com.draritor.ownNgobrol2.model.GooglePlayServiceUtils;
import com.draritor.ownNgobrol2.model.PhoneCodes;
import com.draritor.ownNgobrol2.model.SMSLoginRequest;
import com.draritor.ownNgobrol2.module.belibayarwebview.api_manager.GetUserBroadcastManager;
import com.draritor.ownNgobrol2.module.general.manager.DownloadCounterManager;
import com.draritor.ownNgobrol2.module.general.manager.InstallCounterManager;
import com.draritor.ownNgobrol2.service.MySingleton;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The bound view fields are package-visible so that Act_Login$$ViewBinder can assign them.
 */
public class Act_Login extends Act_Base {

    /**
     * Set by ButterKnife.bind in onCreate; init and every later method read these, so bind must
     * run first.
     */
    @Bind(R.id.button_login)    CircleImageView btnLogin;
    @Bind(R.id.area_code)       EditText areaCode;
    @Bind(R.id.phone_number)    EditText phoneNumber;
    @Bind(R.id.country)         Spinner spCountry;
    @Bind(R.id.waitingBar)      ProgressBar waitingBar;

    /**
     * Intent extra keys under which the request object and the server's message ID are passed to
     * Act_Activation.
     */
    public static final String ACTIVATION_DATA = "activation data";
    public static final String MESSAGE_ID = "messageID";
    /**
     * Normalized number without a leading '+', built by the login click, then read by the confirm
     * dialog and sent as the user ID.
     */
    private String phone;

    /**
     * One request object created in init and filled in the confirm dialog; its token may be set
     * from the background thread before it is sent.
     */
    private SMSLoginRequest data;

    /**
     * Static reference assigned only through setInstance and returned by getInstance; it holds the
     * activity itself.
     */
    @SuppressLint("StaticFieldLeak")
    public static Act_Login instance;
    private AlertDialog.Builder phoneAlert;
    private LinearLayout progressToken;

    /**
     * Labels for the confirm and change buttons of the phone dialog.
     */
    private final String SURE = "Yakin";
    private final String CHANGE = "Ubah";

    /**
     * Shortest phone-field length, in characters, at which the next button becomes active.
     */
    private final int MIN_LENGTH_INPUT = 8;

    private RegularCheck regularCheck;

    /**
     * The RegularCheck is created as soon as the activity object exists, before onCreate runs.
     */
    public Act_Login() {
        regularCheck = new RegularCheck(this);
    }

    /**
     * Replaces the static instance; when one was already stored, the app-wide
     * isInstanceValidToDestroy flag is set to false first.
     */
    public void setInstance(Act_Login act) {
        if (instance != null) {
            App.getContext().isInstanceValidToDestroy = false;
        }
        this.instance = act;
    }

    public static Act_Login getInstance() {
        return instance;
    }

    /**
     * Called from onCreate after ButterKnife.bind, because it attaches listeners to the bound
     * views; it also finds progress_token, which onCreate and tokenReceiver hide.
     */
    private void init(){

        phoneAlert = new AlertDialog.Builder(this);

        progressToken = (LinearLayout) findViewById(R.id.progress_token);

        // The order here must match the order of the entries in the JSON below, because the
        // spinner position is used as an index into phoneCodes.
        final String[] countries = {"Indonesia", "Malaysia", "Singapore", "Australia"};

        // Parsed with Gson into PhoneCodes; each entry holds a name, a dial code such as "+62" and
        // a code.
        final PhoneCodes phoneCodesJSON = new Gson().fromJson("{\"phoneCodes\" : [\n{\"name\": \"Indonesia\",\n\"dial_code\": \"+62\",\n\"code\": \"targetId\"\n},\n{\n\"name\": \"Malaysia\",\n\"dial_code\": \"+60\",\n\"code\": \"MY\"\n},\n{\n\"name\": \"Singapore\",\n\"dial_code\": \"+65\",\n\"code\": \"SG\"\n},\n{\n\"name\": \"Australia\",\n\"dial_code\": \"+61\",\n\"code\": \"AU\"\n}\n]\n}", PhoneCodes.class);

        final ArrayList<PhoneCodes.PhoneCode> phoneCodes = phoneCodesJSON.phoneCodes;

        data = new SMSLoginRequest();

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, countries);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spCountry.setAdapter(dataAdapter);
        // Selecting position 1 looks up phoneCodes.get(1), whose dial code "+60" is written into
        // the area code field.
        spCountry.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String code = phoneCodes.get(position).dial_code;
                areaCode.setText(code);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Re-evaluated on every edit: a new click listener is attached each time the length is at
        // least MIN_LENGTH_INPUT, and it is removed when the length drops below.
        phoneNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // For example, 7 characters show the disabled icon with no listener, while 8 show
                // the active icon with a click listener.
                if (phoneNumber.getText().length() < MIN_LENGTH_INPUT) {
                    btnLogin.setImageResource(R.drawable.ic_next_disabled);
                    btnLogin.setOnClickListener(null);
                } else {
                    btnLogin.setImageResource(R.drawable.ic_next);
                    btnLogin.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Before building the number, the click runs an update check, the
                            // user-broadcast call for group "1" and the download counter.
                            App.getContext().getUpdate().checkUpdate2(Act_Login.this);

                            hitGetUserBroadcast("1");

                            DownloadCounterManager downloadCounterManager = new DownloadCounterManager();
                            downloadCounterManager.callDownloadCounter(Act_Login.this);

                            // Area code without its leading '+', e.g. "+62" becomes "62".
                            String fixAreaCode = areaCode.getText().toString();

                            if (fixAreaCode.startsWith("+")) {
                                fixAreaCode = fixAreaCode.substring(1); // remove + at start
                            }

                            String phoneNumberText = phoneNumber.getText().toString();

                            // areaCodeText is the same stripped area code, used only to detect a
                            // number that already starts with it.
                            String areaCodeText = areaCode.getText().toString();

                            if (areaCodeText.startsWith("+")) {
                                areaCodeText = areaCodeText.substring(1);
                            }

                            if (phoneNumberText.startsWith("+")) {
                                phoneNumberText = phoneNumberText.substring(1);
                            }

                            // Only one prefix is removed: a leading 0 takes precedence, otherwise
                            // a repeated area code is dropped. With "+62", both "08123456789" and
                            // "628123456789" become "8123456789".
                            if (phoneNumberText.startsWith("0")) {
                                phoneNumberText = phoneNumberText.substring(1);
                            }

                            else if (phoneNumberText.startsWith(areaCodeText)) {
                                phoneNumberText = phoneNumberText.substring(areaCodeText.length());
                            }

                            // Continuing the example, phone is "628123456789" and the dialog title
                            // shows "+628123456789".
                            phone = fixAreaCode + phoneNumberText;

                            // Checks the raw field text, not the stripped number.
                            if (phoneNumber.getText().toString().length() > 0) {
                                hitInstallCounterAPI(phone);
                            }

                            phoneAlert.setTitle("+" + phone);
                            // The dialog cannot be dismissed by tapping outside it; the change
                            // button only cancels it, so the user can edit the number.
                            phoneAlert.setMessage(R.string.confirm_phone_number).setCancelable(false).
                                    setPositiveButton(SURE, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int id) {

                                            // Fills the shared request; the version string is
                                            // fixed here rather than read from the package.
                                            data.setUserID(phone);
                                            data.setResource(ConfigCore.BRAND_RESOURCE);
                                            data.setVersion("2.9.0");
                                            data.setType(SMSLoginRequest.TYPE.ANDROID);

                                            // Without Google Play services no FCM token can be
                                            // fetched, so only a toast is shown and nothing is
                                            // sent.
                                            if (!GooglePlayServiceUtils.checkPlayServices(Act_Login.this)) {
                                                Toast.makeText(Act_Login.this, "Google Play Service is not installed on your device", Toast.LENGTH_SHORT).show();

                                            } else {
                                                // Taken together, the condition uses the stored
                                                // token only when it is non-null and at least 3
                                                // characters long.
                                                if (App.getContext().pref.getTokenFcm() != null &&
                                                        (App.getContext().pref.getTokenFcm() == null || App.getContext().pref.getTokenFcm().length() >= 3)) {

                                                    data.setToken(App.getContext().pref.getTokenFcm());
                                                    try {
                                                        sendTokenToServer(data);
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                        Log.d(LogTag.A_LOGIN, "Error on parse parameter json object");
                                                        Toast.makeText(Act_Login.this, "Parse Error / Server PayLoad missmatch", Toast.LENGTH_SHORT).show();
                                                    }
                                                } else {
                                                    // no usable token stored: request a fresh one in the background
                                                    new Thread(new Runnable() {
                                                        @Override
                                                        public synchronized void run() {
                                                            try {
                                                                FirebaseInstanceId.getInstance().deleteInstanceId();
                                                                String tokenFCM = FirebaseInstanceId.getInstance().getToken();
                                                                // When getToken returns null, nothing is sent and no
                                                                // message is shown.
                                                                if (tokenFCM != null) {
                                                                    data.setToken(tokenFCM);
                                                                    App.getContext().pref.setTokenFcm(tokenFCM);
                                                                    // sendTokenToServer changes views and queues the
                                                                    // request, so it is posted back to the UI thread.
                                                                    runOnUiThread(new Runnable() {
                                                                        @Override
                                                                        public void run() {
                                                                            try {
                                                                                sendTokenToServer(data);
                                                                            } catch (JSONException e) {
                                                                                e.printStackTrace();
                                                                            }
                                                                        }
                                                                    });
                                                                }
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                                // Any failure of the Firebase calls is reported with
                                                                // a toast, which must also be shown from the UI
                                                                // thread.
                                                                runOnUiThread(new Runnable() {
                                                                    @Override
                                                                    public void run() {
                                                                        Toast.makeText(Act_Login.this, "Failed to get token, please try again", Toast.LENGTH_SHORT).show();
                                                                    }
                                                                });
                                                            }
                                                        }
                                                    }).start();
                                                }
                                            }

                                        }
                                    }).setNegativeButton(CHANGE, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            }).show();
                        }
                    });
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }


    /**
     * Writes id into the file named by fileTitle through JID_Files and returns writeFile's result.
     */
    public boolean saveID(String fileTitle, String id) {
        JID_Files jid = new JID_Files(this, fileTitle);
        boolean f = jid.writeFile(id);
        return f;
    }

    private String getJsonSend(String phone, String token, String model, String version) {
        String json;

        SendCode sc = new SendCode();

        sc.userID = phone;
        sc.token = token;
        sc.type = model;
        sc.version = version;

        GsonBuilder builder = new GsonBuilder().setVersion(1.0);
        Gson gson = builder.create();

        json = gson.toJson(sc);
        return json;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Views are bound before init, which relies on them; the token receiver is registered
        // after init because it hides progressToken.
        ButterKnife.bind(this);
        this.init();
        LocalBroadcastManager.getInstance(this).registerReceiver(tokenReceiver, new IntentFilter("tokenfcm"));

        // With no stored token, a token fetch is started and the progress view stays until
        // tokenReceiver gets a token broadcast; otherwise the view is hidden at once.
        if (App.getContext().pref.getTokenFcm().isEmpty()){
            FirebaseInstanceId.getInstance().getToken();
        }else{
            progressToken.setVisibility(View.GONE);
        }
    }
    @Override
    public void onResume(){
        super.onResume();

        // reopen the last activity if one was saved
        String getLastActivity = App.getContext().pref.getLastActivity();
        // A non-empty saved class name is resolved by reflection, that activity is started and
        // this screen finished; an unknown name only prints the stack trace, and login stays open.
        if (!getLastActivity.equals("")){
            try {
                Class preClass = Class.forName(getLastActivity);
                Intent intent = new Intent(Act_Login.this, preClass);
                startActivity(intent);
                finish();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
    }
    @Override
    public void onPause(){
        super.onPause();
        //if class login close, reset last activity
        App.getContext().pref.setLastActivity("");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate, then clears the bound view fields.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(tokenReceiver);
        ButterKnife.unbind(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Focus is taken from the phone field first, so getCurrentFocus below may return another
        // view or null.
        phoneNumber.clearFocus();
        View v = getCurrentFocus();
        if ( v != null &&
                (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_MOVE) &&
                v instanceof EditText &&
                !v.getClass().getName().startsWith("android.webkit.")) {

            int scrcoords[] = new int[2];
            v.getLocationOnScreen(scrcoords);
            // Converts the raw screen point into the same coordinates as getLeft/getTop. E.g. a
            // view at screen x 100 with left 20, touched at raw x 50, gives x = 50 + 20 - 100 =
            // -30, which is left of 20, so the keyboard is hidden.
            float x = ev.getRawX() + v.getLeft() - scrcoords[0];
            float y = ev.getRawY() + v.getTop() - scrcoords[1];

            // Only an up or move event outside the focused EditText hides the keyboard; the event
            // is always passed on afterwards.
            if (x < v.getLeft() || x > v.getRight() || y < v.getTop() || y > v.getBottom())
                ((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getWindow().getDecorView().getApplicationWindowToken(), 0);
        }
        return super.dispatchTouchEvent( ev );
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the default back handling, the whole task is also sent to the background.
        moveTaskToBack(true);
    }

    /**
     * params.toString() must yield JSON object text; otherwise JSONException propagates to the
     * caller.
     */
    private void sendTokenToServer(SMSLoginRequest params) throws JSONException {

        // The button is hidden while the request is in flight, so it cannot be tapped again; both
        // listeners restore it.
        waitingBar.setVisibility(View.VISIBLE);
        btnLogin.setVisibility(View.GONE);

        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, "https://social.chat-service.example/api/v2/login/sms-api", new JSONObject(params.toString()), new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                waitingBar.setVisibility(View.GONE);
                btnLogin.setVisibility(View.VISIBLE);
                try {
                    // Both the response object and the status are required; a missing key throws
                    // JSONException, which is only logged.
                    JSONObject respon = response.getJSONObject("response");
                    String status = response.getString("status");

                    // Only a status equal, ignoring case, to the success constant leads on; any
                    // other status just leaves the form usable again.
                    if (status.equalsIgnoreCase(ConfigCore.RESPON.success.toString())) {

                        if (respon != null) {

                            String userID = respon.getString("userID");
                            String messageID = respon.getString("messageID");
                            int pendingTime = respon.getInt("pendingTime");

                            if (messageID != null) {
                                App.getContext().pref.setMessageIdSms(messageID);
                            }

                            if (userID != null) {
                                App.getContext().pref.setPhone(userID);
                                App.getContext().pref.setUsername(userID);
                            }

                            // hour is 3600; a pendingTime of 3600 or more adds an extra toast, but
                            // the flow continues to activation either way.
                            int hour = 60 * 60;

                            if (pendingTime >= hour) {
                                Toast.makeText(Act_Login.this, "Please wait in next hour", Toast.LENGTH_LONG).show();
                            }

                            Toast.makeText(Act_Login.this, "Please check your inbox message for code verification", Toast.LENGTH_SHORT).show();

                            // The area code is read again from the field and saved without '+',
                            // e.g. "62".
                            String areaCodeString = areaCode.getText().toString();
                            if (areaCodeString.startsWith("+")) {
                                areaCodeString = areaCodeString.substring(1);
                            }
                            App.getContext().pref.setPhoneCode(areaCodeString);

                            // The request and message ID go to Act_Activation under the keys
                            // above, and login is finished so it leaves the back stack.
                            Intent intentActivation = new Intent(Act_Login.this, Act_Activation.class);
                            intentActivation.putExtra(ACTIVATION_DATA, params);
                            intentActivation.putExtra(MESSAGE_ID, messageID);
                            startActivity(intentActivation);
                            finish();

                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.d(LogTag.A_LOGIN, "Error on parse json object response");
                }

            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                waitingBar.setVisibility(View.GONE);
                btnLogin.setVisibility(View.VISIBLE);

                // Connection and timeout errors get fixed messages; any other error shows its own
                // message.
                if (error instanceof NoConnectionError) {
                    Toast.makeText(Act_Login.this, "Connection error. check your connection again. \n[or Restart Ngobrol App]", Toast.LENGTH_SHORT).show();
                } else if (error instanceof TimeoutError) {
                    Toast.makeText(Act_Login.this, "Timeout error. your connection is not stable. \n[or Restart Ngobrol App]", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(Act_Login.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/json");

                return params;
            }
        };
        // Each attempt waits 10 000 ms, with Volley's default retry count and backoff multiplier.
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(
                10 * 1000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        ));

        // Queued on the shared request queue from MySingleton; Volley delivers both listeners on
        // the main thread.
        MySingleton.getInstance(this).addToRequestQueue(jsObjRequest);
    }

    /**
     * Receives the local "tokenfcm" broadcast registered in onCreate; a non-null "token" extra
     * hides the token progress view.
     */
    BroadcastReceiver tokenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String tokenFcm = intent.getStringExtra("token");
            if(tokenFcm != null){
                progressToken.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Delegates to GetUserBroadcastManager with the given group ID.
     */
    private void hitGetUserBroadcast(String groupId) {
        GetUserBroadcastManager getUserBroadcastManager = new GetUserBroadcastManager(this);
        getUserBroadcastManager.hitGetUserBroadcast(groupId);
    }

    /**
     * Reports the normalized number through InstallCounterManager; the login click calls it only
     * when the phone field is not empty.
     */
    private void hitInstallCounterAPI(String phone) {
        InstallCounterManager installCounterManager = new InstallCounterManager();
        installCounterManager.callInstallCounterManager(phone);
    }

}
