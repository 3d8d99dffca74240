/*
 * Requests a verification code for a phone number and, on success, moves the user to the
 * activation screen. callSendCode stores the phone, token and osAPI in fields, because the success
 * callback needs them again after the request returns. The success path updates the views, saves
 * the response as the JID for that phone, records the phone and first-user flag in preferences,
 * then starts Act_Activation and finishes the current activity. callSendCode must run before
 * either callback, or those fields are still null.
 */
package com.draritor.ownNgobrol2.module.general.manager;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.gson.Gson;
import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.activity.Act_Activation;
import com.draritor.ownNgobrol2.core.JID_Files;
import com.draritor.ownNgobrol2.module.general.api.request.CallNgobrolAPI;
import com.draritor.ownNgobrol2.module.general.interfaces.OnCallNgobrolAPI;

import de.hdodenhof.circleimageview.CircleImageView;

public class SendCodeManager implements OnCallNgobrolAPI {
    private String TAG = SendCodeManager.class.getSimpleName();
    /**
     * Intent extra key for the String array that Act_Activation receives: phone, token, the
     * literal platform name and osAPI.
     */
    public final static String ACTIVATION_DATA = "activation data";

    private CircleImageView bLogin;
    private ProgressBar waitingBar;
    private Activity activity;

    private String phone, tokenFCM, osAPI;

    public SendCodeManager(ProgressBar waitingBar,
                           CircleImageView bLogin, Activity activity){
        this.waitingBar = waitingBar;
        this.bLogin = bLogin;
        this.activity = activity;
    }

    /**
     * The os argument goes only into the request body and is not stored. The success callback puts
     * the literal "ANDROID" in its place.
     */
    public void callSendCode(String phone, String tokenFCM, String os, String osAPI){
        this.phone = phone;
        this.tokenFCM = tokenFCM;
        this.osAPI = osAPI;
        JsonMakerManager jsonMaker = new JsonMakerManager();
        String json = jsonMaker.getJsonSend(phone, tokenFCM, os, osAPI);

        CallNgobrolAPI callAPI = new CallNgobrolAPI(this);
        callAPI.callNgobrolAPI(json, "https://social.messenger.example/api/v2/sms-api");
    }

    @Override
    public void onCallNgobrolAPISuccess(String response) {
        // Act_Activation reads this array in this order: index 0 phone, 1 token, 2 platform, 3
        // osAPI.
        String[] dataBeforeCode = new String[] {
                phone,
                tokenFCM,
                "ANDROID",
                osAPI
        };

        new Gson();

        // The constructor allows either view to be null. In that case the view updates and the
        // toast are skipped, but saving and navigation below still run.
        if(waitingBar != null && bLogin != null){
            waitingBar.setVisibility(View.GONE);
            bLogin.setVisibility(View.VISIBLE);
            Toast.makeText(activity, "Please check your inbox message for code verification", Toast.LENGTH_SHORT).show();
        }

        // The raw response body is written as the JID into the file JID_Files keeps for this phone
        // number.
        saveID(dataBeforeCode[0], response);
        App.getContext().pref.setPhone(phone);
        App.getContext().pref.setIsFirstUser(true);

        // Finishing after startActivity removes this screen from the back stack, so Back does not
        // return to it.
        Intent intent = new Intent(activity, Act_Activation.class);
        intent.putExtra(ACTIVATION_DATA, dataBeforeCode);
        activity.startActivity(intent);
        activity.finish();

    }

    public boolean saveID(String noHp, String jid){
        JID_Files jid_files = new JID_Files(activity,noHp);
        return jid_files.writeFile(jid);
    }

    @Override
    public void onCallNgobrolAPIFailed(String msgFailed, int responseCode) {
        // A failure only restores the login button. No message is shown and nothing is stored, so
        // the user can send again.
        if(waitingBar != null && bLogin != null){
            waitingBar.setVisibility(View.GONE);
            bLogin.setVisibility(View.VISIBLE);
        }
    }
}
