/*
 * Activity for a wallet home screen. It fills a HomeModel from the launching Intent, shows the id,
 * balance and avatar, and hosts UdinFragment in R.id.container_udin. It can swap that for a
 * settings fragment placed on the back stack. It hands the stored phone, access token and systrace
 * to the presenter in onAttach. The presenter reports back through the HomeView methods: loading
 * state, errors, balance refreshes, passcode prompts and session expiry. The flags isHomeHide and
 * isSettingHide are changed by menu, back and presenter events, then read by onPrepareOptionsMenu
 * after each invalidateOptionsMenu. Many of the dialogs end by finishing the activity.
 */
package com.draritor.ownNgobrol2.module.udin.mvp.home;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.activity.Act_Base;
import com.draritor.ownNgobrol2.activity.Act_Home;
import com.draritor.ownNgobrol2.core.events.ngobrolID.ImageCoder;
import com.draritor.ownNgobrol2.module.general.AppController;
import com.draritor.ownNgobrol2.module.qrcode.Act_QrcodeViewer;
import com.draritor.ownNgobrol2.module.udin.mvp.dokuListener;
import com.draritor.ownNgobrol2.module.udin.mvp.home.setting.UdinSettingFragment;
import com.draritor.ownNgobrol2.module.udin.mvp.register.RegisterUdinActivity;

/**
 * Acts as the presenter's view, as a dokuListener, and as the click listener for the QR image.
 */
public class HomeUdinActivity extends Act_Base implements HomeInterface.HomeView, dokuListener, View.OnClickListener {

    //setter variable
    private HomeModel homeModel;
    /**
     * Created in onCreate, then detached and set to null in onDestroy, so it is only usable
     * between those two callbacks.
     */
    private HomeInterface.HomePresenter presenter;

    //udin component
    private TextView udinId, udinBalance;
    private ImageView udinAvatar,ivQRUser;
    private ProgressBar progressBar;

    //other variable
    private AlertDialog.Builder alert;
    private FragmentManager fragmentManager;
    private UdinFragment udinFragment;
    /**
     * True while the base fragment is shown: the home item is hidden and the settings item is
     * visible. For example, tapping settings sets it to false, so home becomes visible and
     * settings hidden.
     */
    private boolean isHomeHide = true;
    /**
     * When true, it overrides isHomeHide and hides both the home and settings items. It is set by
     * onHideOption and cleared on the next back navigation.
     */
    private boolean isSettingHide = false;
    private ProgressDialog pDialog;
    /**
     * Stays null unless setmCallback is called. onLoadUserInfo checks for null before notifying
     * it.
     */
    private signOnListener mCallback;

    private String systrace, accessToken;
    /**
     * Only exists after onSignOnExpired has run, which is why onDestroy checks for null before
     * cancelling.
     */
    private CountDownTimer sessionTimer;
    /**
     * One handler for the loading timeout, so that removeCallbacksAndMessages(null) can drop every
     * pending timeout at once.
     */
    private final Handler loadingHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doku);
        // Must be created before initInterface, because initInterface calls presenter.onAttach.
        presenter = new HomeImpPresenter();
        initInterface();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (sessionTimer != null) {
            // Cancelling prevents onFinish from opening the session dialog on a destroyed
            // activity.
            sessionTimer.cancel();
        }
        // Drops the pending 60-second loading timeout so it cannot dismiss a dialog or show an
        // alert after destruction.
        loadingHandler.removeCallbacksAndMessages(null);
        // Detaches before the reference is cleared so the presenter stops calling back into this
        // view.
        presenter.onDetach();
        presenter = null;
        fragmentManager = null;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_udin, menu);

        MenuItem refreshItem = menu.findItem(R.id.action_refresh);
        MenuItem addItem = menu.findItem(R.id.action_settings);

        MenuItemCompat.getActionProvider(addItem);
        MenuItemCompat.getActionProvider(refreshItem);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Runs after every invalidateOptionsMenu call. Both items must exist in menu_udin, since
        // setVisible is called on them without a null check.
        MenuItem home = menu.findItem(R.id.action_home);
        MenuItem setting = menu.findItem(R.id.action_settings);

        if (isHomeHide) {
            home.setVisible(false);
            setting.setVisible(true);
        } else {
            home.setVisible(true);
            setting.setVisible(false);
        }

        // Checked after the isHomeHide branch so that it can override it and hide both items.
        if (isSettingHide) {
            home.setVisible(false);
            setting.setVisible(false);
        }

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        item.getItemId();

        switch (item.getItemId()) {
            // The toolbar up arrow repeats the onBackPressed logic: it pops the settings fragment
            // if one is stacked, otherwise it asks whether to leave.
            case android.R.id.home:
                if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                    getSupportFragmentManager().popBackStack();
                    if (isSettingHide) {
                        isSettingHide = false;
                        isHomeHide = false;
                    } else {
                        isHomeHide = true;
                    }
                    invalidateOptionsMenu();
                } else {
                    showExitDialog();
                }
                break;

            case R.id.action_home:
                // onBackPressed pops the stack and adjusts the flags; isHomeHide is then forced to
                // true so the settings item comes back.
                onBackPressed();
                isHomeHide = true;
                invalidateOptionsMenu();
                break;
            case R.id.action_refresh:
                // Asks the presenter for a fresh balance, then switches to the loading state
                // (progress visible, balance hidden). That state lasts until onRefreshResultUi is
                // called with isResult true.
                presenter.onHitBalance(true);
                onRefreshResultUi(false, false);
                break;
            case R.id.action_settings:
                // Replaces the base fragment with the settings one, then shows the home item
                // instead of the settings item.
                changeFragmentSettings();
                isHomeHide = false;
                invalidateOptionsMenu();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    public void initInterface() {

        ivQRUser = (ImageView) findViewById(R.id.iv_qr_user);
        ivQRUser.setOnClickListener(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Colors the toolbar and sets a custom title view. The action bar's own title is set to an
        // empty string so it does not duplicate the custom one.
        toolbar.setBackgroundColor(getResources().getColor(R.color.primarydoku));
        TextView title = (TextView) toolbar.findViewById(R.id.toolbar_title);
        title.setText(R.string.title_UDIN_wallet);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);

        homeModel = new HomeModel();
        // Every field comes from Intent extras. A missing extra leaves that field null, and it
        // then renders as "null" in the text views.
        homeModel.setBalance(getIntent().getStringExtra("balanceUdin"));
        homeModel.setDokuId(getIntent().getStringExtra("idUdin"));
        homeModel.setEmail(getIntent().getStringExtra("emailUdin"));
        homeModel.setName(getIntent().getStringExtra("nameUdin"));
        homeModel.setType(getIntent().getStringExtra("typeUdin"));
        homeModel.setSystrace(getIntent().getStringExtra("systrace"));
        homeModel.setAccessToken(getIntent().getStringExtra("accessToken"));

        // Not cancelable, so it only closes through onHideLoading, a dialog action, or the
        // 60-second timeout in onShowLoading.
        pDialog = new ProgressDialog(HomeUdinActivity.this);
        pDialog.setCancelable(false);
        pDialog.setMessage(getResources().getString(R.string.alert_message_loading));

        udinFragment = new UdinFragment();
        // The base fragment gets the type, name, systrace and access token, but not the email or
        // balance.
        Bundle bundle = new Bundle();
        bundle.putString("type", homeModel.getType());
        bundle.putString("name", homeModel.getName());
        bundle.putString("systrace", homeModel.getSystrace());
        bundle.putString("accessToken", homeModel.getAccessToken());
        udinFragment.setArguments(bundle);
        fragmentManager = getSupportFragmentManager();
        // Added without addToBackStack, so it is the base screen. With the back-stack count at
        // zero, back opens the exit dialog.
        fragmentManager.beginTransaction().replace(R.id.container_udin, udinFragment).commit();


        udinId = (TextView) findViewById(R.id.udin_id);
        udinBalance = (TextView) findViewById(R.id.udin_balance);
        udinAvatar = (ImageView) findViewById(R.id.udin_avatar);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        // MULTIPLY with white tints the indeterminate spinner drawable.
        progressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.MULTIPLY);

        // Passes the phone from preferences and the token and systrace from the Intent. The
        // presenter depends on these values, so the model must be filled first.
        presenter.onAttach(this, App.getContext().pref.getPhone(), homeModel.getAccessToken(), homeModel.getSystrace());

        // Renders the Intent values right away, before any presenter response.
        onLoadUserInfo(homeModel);

    }

    @Override
    public void onErrorResponse(boolean isRegistrationError, int error) {
        // A registration error offers the registration flow. Any other error is a string resource
        // id shown in a dialog that finishes the activity.
        if (isRegistrationError) {
            showUdinAlert();
        } else {
            showAlert(getString(error));
        }
    }

    @Override
    public void onLoadUserInfo(final HomeModel homeModel) {
        // Replaces the stored model, so later settings, register and QR actions use these values.
        this.homeModel = homeModel;
        udinId.setText("Udin ID anda : " + homeModel.getDokuId());
        udinBalance.setText("Rp " + homeModel.getBalance());

        boolean accAvatar;

        // The saved avatar is used only when the preference flag is set and the bitmap loads;
        // otherwise the default profile drawable is shown.
        Bitmap bp = ImageCoder.loadUserAvatar();
        accAvatar = App.getContext().pref.isAvatar();
        if (accAvatar && bp != null) {
            udinAvatar.setImageBitmap(bp);
        } else {
            udinAvatar.setImageResource(R.drawable.ic_profile);
        }
        onHideLoading();
        // Notifies the sign-on callback with the id 500 ms later, using the final parameter
        // captured in the closure.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mCallback != null) {
                    mCallback.onGetSignOn(homeModel.getDokuId());
                }
            }
        }, 500);

    }

    @Override
    public void onShowForgotResult(String info) {
        showAlertPin(info);
    }

    /**
     * passcode dialog here
     */
    @Override
    public void onShowPasscodeDialog() {
        AlertDialog.Builder alert = new AlertDialog.Builder(HomeUdinActivity.this);
        // Built on the application context, so the text color is set explicitly instead of coming
        // from the activity theme.
        final EditText etPassCode = new EditText(HomeUdinActivity.this.getApplicationContext());
        etPassCode.setTextColor(getResources().getColor(R.color.primarytext));
        // Numeric password input. LengthFilter(4) stops typing after four digits, but shorter
        // entries still get through.
        etPassCode.setInputType(
                InputType.TYPE_CLASS_NUMBER |
                        InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        etPassCode.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});

        FrameLayout container = new FrameLayout(HomeUdinActivity.this);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Margins are raw pixels, not dp.
        params.leftMargin = 30;
        params.rightMargin = 30;
        etPassCode.setLayoutParams(params);
        container.addView(etPassCode);

        alert.setTitle(getString(R.string.access_code_UDIN));
        alert.setMessage(R.string.input_access_code);
        alert.setView(container);
        // The neutral button dismisses the dialog and starts the forgotten-passcode request. Its
        // result comes back through onShowForgotResult.
        alert.setNeutralButton(R.string.forget_access_code, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
                presenter.onHitForgot();
            }
        });
        alert.setNegativeButton(R.string.button_cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
                // Cancelling hides any loading dialog and leaves the wallet screen.
                onHideLoading();
                finish();
            }
        });
        alert.setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
                // The entry is always passed to the presenter. A local toast is added when it is
                // not exactly four characters, for example "12" of length 2.
                presenter.onCheckPasscodeLength(etPassCode.getText().toString());
                if (etPassCode.getText().toString().length() != 4) {
                    Toast.makeText(getApplicationContext(), R.string.error_passcode_character, Toast.LENGTH_LONG).show();
                }
            }
        });
        // Not cancelable, so one of the three buttons must be chosen.
        alert.setCancelable(false);
        alert.show();
    }

    @Override
    public void onSignOnExpired() {
        // A single 3,600,000 ms (60-minute) countdown. onTick is empty, so only onFinish matters,
        // and it shows the session dialog.
        sessionTimer = new CountDownTimer(3600000, 1000) {

            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                showAlertSession(getString(R.string.session_expired_UDIN));
            }
        }.start();
    }

    @Override
    public void onShowPasscodeToast(int message) {
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onRefreshResult(String balance) {
        // Adds a ",-" suffix that onLoadUserInfo leaves out; for example "150000" becomes "Rp
        // 150000,-".
        udinBalance.setText("Rp " + balance + ",-");
    }

    private void showAlertSession(String message) {


        // "Continue" reopens the passcode dialog, and logout finishes the activity. Back cannot
        // dismiss it.
        alert = new AlertDialog.Builder(HomeUdinActivity.this);

        alert.setTitle(getString(R.string.dialog_info_label));
        alert.setMessage(message);
        alert.setCancelable(false);
        alert.setPositiveButton(R.string.continued, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {
                onShowPasscodeDialog();
            }
        });

        alert.setNegativeButton(R.string.button_logout, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {
                finish();
            }
        });

        alert.show();
    }

    @Override
    public void onShowLoading() {
        // Ignored while already showing, so repeated calls do not reset the timeout.
        if (!pDialog.isShowing()) {
            pDialog.show();
            // Clears any earlier timeout, then schedules a 60,000 ms check. If the dialog is still
            // up then, pending requests are cancelled and the connection-error alert is shown.
            loadingHandler.removeCallbacksAndMessages(null);
            loadingHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (pDialog.isShowing()) {
                        pDialog.dismiss();
                        AppController.cancelPendingRequests();
                        showAlert(getString(R.string.wallet_connection_error_response));
                    }

                }
            }, 60000);
        }
    }


    /**
     * Receives the account id after user info loads. It is set through setmCallback.
     */
    public interface signOnListener {
        void onGetSignOn(String dokuId);
    }

    public void setmCallback(signOnListener mCallback) {
        this.mCallback = mCallback;
    }

    @Override
    public void onHideLoading() {
        // pDialog is only created in initInterface, so it is checked for null before being
        // dismissed.
        if (pDialog != null) {
            pDialog.dismiss();
        }
    }

    private void showAlert(String message) {

        // Non-cancelable with only a cancel button that finishes, so every message shown here ends
        // the screen.
        alert = new AlertDialog.Builder(HomeUdinActivity.this);
        alert.setTitle(getString(R.string.dialog_info_label));
        alert.setMessage(message);
        alert.setCancelable(false);

        alert.setNegativeButton(getString(R.string.button_cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface arg0, int arg1) {
                        onHideLoading();
                        finish();
                    }
                });

        alert.show();
    }

    private void showUdinAlert() {
        SpannableString spannable = new SpannableString(getString(R.string.udin_alert));
        // Colors the first four characters (indexes 0 to 4, exclusive). udin_alert must be at
        // least four characters long, or setSpan throws.
        spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.primary)), 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Custom layout dialog_alert_udin. R.id.ya leads to registration, and R.id.tidak just
        // closes the screen.
        final Dialog dialog = new Dialog(HomeUdinActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.dialog_alert_udin);
        TextView alertInfo = (TextView) dialog.findViewById(R.id.alertudin);
        alertInfo.setText(spannable);

        Button lanjut = (Button) dialog.findViewById(R.id.ya);
        Button batal = (Button) dialog.findViewById(R.id.tidak);

        lanjut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                startRegisterActivity();
                finish();
            }
        });
        batal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });

        dialog.show();

    }

    private void startRegisterActivity() {
        // Passes the systrace and access token on so registration can continue the same session.
        Intent intent = new Intent(HomeUdinActivity.this, RegisterUdinActivity.class);
        intent.putExtra("systrace", homeModel.getSystrace());
        intent.putExtra("accessToken", homeModel.getAccessToken());
        startActivity(intent);
        finish();
    }

    private void showAlertPin(String message) {


        // Used to show the forgotten-passcode result. Pressing OK dismisses the dialog and
        // finishes the activity.
        alert = new AlertDialog.Builder(HomeUdinActivity.this);

        alert.setTitle(getString(R.string.dialog_info_label));
        alert.setMessage(message);
        alert.setCancelable(false);
        alert.setPositiveButton(getString(R.string.button_ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {
                arg0.dismiss();
                finish();
            }
        });

        alert.show();
    }

    private void changeFragmentSettings() {
        // The settings fragment gets the name, email, type, systrace and access token from the
        // current model.
        UdinSettingFragment udinSettingFragment = new UdinSettingFragment();
        Bundle bundle = new Bundle();
        bundle.putString("name", homeModel.getName());
        bundle.putString("email", homeModel.getEmail());
        bundle.putString("type", homeModel.getType());
        bundle.putString("systrace", homeModel.getSystrace());
        bundle.putString("accessToken", homeModel.getAccessToken());
        udinSettingFragment.setArguments(bundle);
        FragmentTransaction trans = fragmentManager.beginTransaction();
        // The four animations apply, in order, to enter, exit, pop-enter and pop-exit.
        trans.setCustomAnimations(R.anim.slide_up, R.anim.slide_down, R.anim.slide_down_out, R.anim.slide_up_out);
        trans.replace(R.id.container_udin, udinSettingFragment);
        // Being on the back stack makes the count above zero, so back and up pop this fragment
        // instead of opening the exit dialog.
        trans.addToBackStack(null);
        trans.commit();
    }

    @Override
    public void onHideOption() {
        // Hides both menu items until the next back navigation clears the flag.
        isSettingHide = true;
        invalidateOptionsMenu();
    }

    @Override
    public void onRefreshResultUi(boolean isResult, boolean isError) {
        // isResult switches between the spinner and the balance text. isError is checked
        // separately and can show a toast in either state.
        if (isResult) {
            progressBar.setVisibility(View.GONE);
            udinBalance.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.VISIBLE);
            udinBalance.setVisibility(View.GONE);
        }

        if (isError) {
            Toast.makeText(getApplicationContext(), R.string.error_connection, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onBackPressed() {
        // After popping, an isSettingHide flag means both flags are cleared, so the home item
        // shows. Otherwise the settings item is restored.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
            if (isSettingHide) {
                isSettingHide = false;
                isHomeHide = false;
            } else {
                isHomeHide = true;
            }

            invalidateOptionsMenu();
        } else {
            showExitDialog();
        }
    }

    private void showExitDialog() {

        // Yes starts Act_Home and finishes this activity. No only closes the dialog.
        AlertDialog.Builder alert = new AlertDialog.Builder(this);

        alert.setTitle(getString(R.string.dialog_info_label));
        alert.setMessage(R.string.logout_UDIN);
        alert.setCancelable(false);
        alert.setPositiveButton(getString(R.string.button_yes),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        startActivity(new Intent(HomeUdinActivity.this, Act_Home.class));
                        finish();
                        arg0.dismiss();
                    }
                });
        alert.setNegativeButton(getString(R.string.button_no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                arg0.dismiss();
            }
        });

        alert.show();

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){

            case R.id.iv_qr_user:

                // Opens the QR viewer with type "nqt", the current account id and the phone stored
                // in preferences.
                Intent i = new Intent(this, Act_QrcodeViewer.class);
                i.putExtra("type","nqt");
                i.putExtra("udinid",homeModel.getDokuId());
                i.putExtra("phone",App.getContext().pref.getPhone());
                startActivity(i);

                break;

        }
    }
}
