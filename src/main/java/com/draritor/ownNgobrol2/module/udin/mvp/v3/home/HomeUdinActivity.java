/*
 * Shows a wallet home screen: it copies account fields from the launching intent into a HomeModel,
 * renders the ID, balance and avatar, and hosts UdinFragment, swapping in a settings fragment on
 * the back stack. It is the view half of a presenter that is created in onCreate and attached in
 * initInterface; the presenter then drives loading, error, passcode, refresh and session
 * callbacks. The flags isHomeHide and isSettingHide are shared by the menu handlers, back handling
 * and onHideOption, and onPrepareOptionsMenu reads them to pick which toolbar items appear.
 * onDestroy cancels the one-hour session timer and the one-minute loading watchdog.
 */
package com.draritor.ownNgobrol2.module.udin.mvp.v3.home;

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
import android.text.Spannable;
import android.text.SpannableString;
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
import com.draritor.ownNgobrol2.core.events.ngobrolID.ImageCoder;
import com.draritor.ownNgobrol2.module.general.AppController;
import com.draritor.ownNgobrol2.module.udin.mvp.v3.dokuListener;
import com.draritor.ownNgobrol2.module.udin.mvp.v3.home.setting.UdinSettingFragment;
import com.draritor.ownNgobrol2.module.udin.mvp.v3.register.RegisterUdinActivity;

public class HomeUdinActivity extends Act_Base implements HomeInterface.HomeView, dokuListener {

    /**
     * True while the home fragment is on screen: the home menu item is hidden and the settings
     * item is shown. It starts true because initInterface opens on UdinFragment.
     */
    private boolean isHomeHide = true;
    /**
     * When true, both the home and settings items are hidden, whatever isHomeHide says.
     * onHideOption sets it, and back navigation clears it.
     */
    private boolean isSettingHide = false;
    private HomeInterface.HomePresenter presenter;
    private HomeModel homeModel;

    /**
     * Non-cancelable dialog shared by onShowLoading, the watchdog and onHideLoading; it is built
     * in initInterface.
     */
    private ProgressDialog pDialog;
    /**
     * Reassigned by showAlert, showAlertSession and showAlertPin, so it holds only the most
     * recently built dialog builder.
     */
    private AlertDialog.Builder alert;
    private TextView udinId;
    private TextView udinBalance;
    private ProgressBar progressBar;
    private ImageView udinAvatar;
    private UdinFragment udinFragment;

    private FragmentManager fragmentManager;
    private String systrace;
    private String accessToken;
    /**
     * Created by onSignOnExpired and cancelled in onDestroy so that onFinish cannot open a dialog
     * on a destroyed activity.
     */
    private CountDownTimer sessionTimer;
    /**
     * Runs only the loading watchdog, which lets onShowLoading and onDestroy clear it with
     * removeCallbacksAndMessages(null).
     */
    private final Handler loadingHandler = new Handler();

    /**
     * Receives the account ID 500 ms after each onLoadUserInfo call.
     */
    public interface signOnListener {
        void onGetSignOn(String udinId);
    }

    /**
     * Stays null until setmCallback is called, and the delayed notify in onLoadUserInfo checks for
     * null first.
     */
    private signOnListener mCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dokuv3);

        // The presenter must exist before initInterface runs, because initInterface calls
        // presenter.onAttach.
        presenter = new HomeImpPresenter();
        initInterface();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (sessionTimer != null) {
            sessionTimer.cancel();
        }
        // Drops any pending loading watchdog so it cannot dismiss a dialog or show an alert after
        // the activity is gone.
        loadingHandler.removeCallbacksAndMessages(null);
        // The presenter is detached before the field is cleared, since onDetach needs the
        // reference.
        presenter.onDetach();
        presenter = null;
        fragmentManager = null;
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.menu_udin, menu);

        MenuItem refreshItem = menu.findItem(R.id.action_refresh);
        MenuItem addItem = menu.findItem(R.id.action_settings);

        MenuItemCompat.getActionProvider(addItem);
        MenuItemCompat.getActionProvider(refreshItem);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Worked cases: isHomeHide=true with isSettingHide=false hides home and shows settings;
        // isHomeHide=false shows home and hides settings; isSettingHide=true hides both in either
        // case. The refresh item is never changed here.
        MenuItem home = menu.findItem(R.id.action_home);
        MenuItem setting = menu.findItem(R.id.action_settings);

        if (isHomeHide) {
            home.setVisible(false);
            setting.setVisible(true);
        } else {
            home.setVisible(true);
            setting.setVisible(false);
        }

        if (isSettingHide) {
            home.setVisible(false);
            setting.setVisible(false);
        }

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handled items return true; only unknown items fall through to the superclass.
        boolean result = true;
        switch (item.getItemId()) {
            // The up arrow repeats onBackPressed: with a fragment on the back stack it pops it and
            // fixes the flags, and with an empty stack it asks whether to leave.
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
                // onBackPressed may already change the flags, but isHomeHide is forced to true
                // afterwards so that the home item is hidden.
                onBackPressed();
                isHomeHide = true;
                invalidateOptionsMenu();
                break;
            case R.id.action_refresh:
                // The balance text is swapped for the spinner at once and stays hidden until
                // onRefreshResultUi is called with isResult true.
                presenter.onHitBalance(true);
                onRefreshResultUi(false, false);
                break;
            case R.id.action_settings:
                changeFragmentSettings();
                // After the settings fragment is pushed, the menu shows the home item and hides
                // settings.
                isHomeHide = false;
                invalidateOptionsMenu();
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }

    /**
     * Order matters: toolbar, model, dialog and view references are all set up before the
     * presenter is attached and before onLoadUserInfo writes into udinId, udinBalance and
     * udinAvatar.
     */
    public void initInterface() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(getResources().getColor(R.color.primarydoku));
        TextView tv_title = (TextView) toolbar.findViewById(R.id.toolbar_title);
        tv_title.setText(R.string.title_UDIN_wallet);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);

        homeModel = new HomeModel();
        // getStringExtra returns null for a missing extra, so any field the caller did not send
        // stays null in the model.
        homeModel.setBalance(getIntent().getStringExtra("balanceUdin"));
        homeModel.setDokuId(getIntent().getStringExtra("idUdin"));
        homeModel.setEmail(getIntent().getStringExtra("emailUdin"));
        homeModel.setName(getIntent().getStringExtra("nameUdin"));
        homeModel.setType(getIntent().getStringExtra("typeUdin"));
        homeModel.setIdentityType(getIntent().getStringExtra("identityType"));
        homeModel.setIdentityNo(getIntent().getStringExtra("identityNo"));

        pDialog = new ProgressDialog(this);
        pDialog.setCancelable(false);
        pDialog.setMessage(getString(R.string.alert_message_loading));

        // UdinFragment receives only the account type as its argument.
        udinFragment = new UdinFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", homeModel.getType());
        udinFragment.setArguments(bundle);
        fragmentManager = getSupportFragmentManager();
        // This uses replace without addToBackStack, so the back-stack count is 0 on the home
        // screen; back handling relies on that count to choose between popping and showing the
        // exit dialog.
        fragmentManager.beginTransaction().replace(R.id.container_udin, udinFragment).commit();

        udinId = (TextView) findViewById(R.id.udin_id);
        udinBalance = (TextView) findViewById(R.id.udin_balance);
        udinAvatar = (ImageView) findViewById(R.id.udin_avatar);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        // Tints the indeterminate spinner white with MULTIPLY so that it shows on the colored
        // header.
        progressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.MULTIPLY);

        // The presenter is given the phone number stored in the app preferences.
        presenter.onAttach(this, App.getContext().pref.getPhone());

        onLoadUserInfo(homeModel);
    }

    @Override
    public void onErrorResponse(boolean isRegistrationError, int error) {

        // A registration error opens the registration prompt; any other error is a string resource
        // ID that is shown in an alert which closes the activity.
        if (isRegistrationError)
            showUdinAlert();
        else showAlert(getString(error));

    }

    @Override
    public void onLoadUserInfo(final HomeModel homeModel) {
        // Replaces the model, so later settings and registration screens use the presenter's data
        // rather than the intent extras.
        this.homeModel = homeModel;

        udinId.setText("Udin ID anda : " + homeModel.getDokuId());
        udinBalance.setText("Rp " + homeModel.getBalance());

        Bitmap bp = ImageCoder.loadUserAvatar();
        boolean accAvatar = App.getContext().pref.isAvatar();
        // The stored avatar is used only when the preference flag is set and the bitmap loaded;
        // otherwise the default profile icon is shown.
        if (accAvatar&&bp != null) {
            udinAvatar.setImageBitmap(bp);
        } else {
            udinAvatar.setImageResource(R.drawable.ic_profile);
        }

        onHideLoading();

        // This uses a new Handler rather than loadingHandler, so onDestroy does not remove this
        // 500 ms notification.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(mCallback!=null)
                mCallback.onGetSignOn(homeModel.getDokuId());
            }
        }, 500);

    }

    @Override
    public void onShowForgotResult(String info) {
        showAlertPin(info);
    }

    @Override
    public void onShowPasscodeDialog() {
        // Builds a modal prompt for a 4-digit numeric code with hidden input, inset 30 px on each
        // side. Because the dialog is not cancelable, the user must choose Forgot (asks the
        // presenter), Cancel (closes the activity) or OK.
        android.support.v7.app.AlertDialog.Builder alert = new android.support.v7.app.AlertDialog.Builder(this);
        final EditText etPassCode = new EditText(getApplicationContext());
        etPassCode.setTextColor(getResources().getColor(R.color.primarytext));
        etPassCode.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        etPassCode.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
        final FrameLayout container = new FrameLayout(this);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = 30;
        params.rightMargin = 30;
        etPassCode.setLayoutParams(params);
        container.addView(etPassCode);
        alert.setTitle(getString(R.string.access_code_UDIN));
        alert.setMessage(R.string.input_access_code);
        alert.setView(container);

        alert.setNeutralButton(R.string.forget_access_code, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                presenter.onHitForgot();
            }
        });

        alert.setNegativeButton(R.string.button_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                onHideLoading();
                finish();
            }
        });

        alert.setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The code goes to the presenter whatever its length; a toast is added only when
                // it is not exactly 4 characters, for example 3 digits.
                presenter.onCheckPasscodeLength(etPassCode.getText().toString());
                if (etPassCode.getText().toString().length() != 4)
                    Toast.makeText(getApplicationContext(), R.string.error_passcode_character, Toast.LENGTH_LONG).show();
            }
        });

        alert.setCancelable(false);
        alert.show();

    }

    @Override
    public void onSignOnExpired() {
        // 3600000 ms is 60 minutes. Ticks every 1000 ms are ignored, and only onFinish acts, by
        // offering to re-enter the code or log out.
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
        udinBalance.setText("Rp " + balance);
    }


    /**
     * Continue reopens the passcode prompt and Logout closes the activity; the dialog cannot be
     * dismissed any other way.
     */
    private void showAlertSession(String message) {
        alert = new AlertDialog.Builder(this);
        alert.setTitle(getString(R.string.dialog_info_label));
        alert.setMessage(message);
        alert.setCancelable(false);
        alert.setPositiveButton(R.string.continued, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                onShowPasscodeDialog();
            }
        });
        alert.setNegativeButton(R.string.button_logout, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                finish();
            }
        });
        alert.show();
    }

    @Override
    public void onShowLoading() {
        // Shows the dialog only if it is not already up, and replaces any earlier watchdog so only
        // one is pending. If the dialog is still showing after 60000 ms (one minute), the watchdog
        // dismisses it, cancels pending requests through AppController and shows a connection
        // error alert.
        if (!pDialog.isShowing()) {
            pDialog.show();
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
     * Registers the listener that receives the account ID after each user-info load; passing null
     * stops the notifications.
     */
    public void setmCallback(signOnListener mCallback) {

        this.mCallback = mCallback;
    }

    @Override
    public void onHideLoading() {
        // Dismissing here leaves the watchdog pending, but the watchdog checks isShowing first, so
        // it does nothing once the dialog is closed.
        if (pDialog != null)
            pDialog.dismiss();
    }

    /**
     * The only button is Cancel, and it closes the activity, so every error shown here ends this
     * screen.
     */
    private void showAlert(String message) {
        alert = new AlertDialog.Builder(this);
        alert.setTitle(getString(R.string.dialog_info_label));
        alert.setMessage(message);
        alert.setCancelable(false);
        alert.setNegativeButton(getString(R.string.button_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                onHideLoading();
                finish();
            }
        });
        alert.show();
    }

    private void showUdinAlert() {
        SpannableString spannable = new SpannableString(getString(R.string.udin_alert));
        // Colors the first four characters, so the udin_alert string must be at least 4 characters
        // long or setSpan throws.
        spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.primary)), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // A custom non-cancelable dialog: Yes opens registration and closes this activity, No just
        // closes it.
        final Dialog dialog = new Dialog(this);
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
        Intent intent = new Intent(this, RegisterUdinActivity.class);

        // Registration receives the systrace and access token held in the current model, which
        // onLoadUserInfo may have replaced.
        intent.putExtra("systrace", homeModel.getSystrace());
        intent.putExtra("accessToken", homeModel.getAccessToken());
        startActivity(intent);
        finish();
    }

    /**
     * Shows the result of the forgot-code request; OK closes the activity.
     */
    private void showAlertPin(String message) {
        alert = new AlertDialog.Builder(this);
        alert.setTitle(getString(R.string.dialog_info_label));
        alert.setMessage(message);
        alert.setCancelable(false);
        alert.setPositiveButton(getString(R.string.button_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                arg0.dismiss();
                finish();
            }
        });
        alert.show();
    }

    private void changeFragmentSettings() {
        UdinSettingFragment udinSettingFragment = new UdinSettingFragment();
        Bundle bundle = new Bundle();
        bundle.putString("name", homeModel.getName());
        bundle.putString("email", homeModel.getEmail());
        bundle.putString("type", homeModel.getType());
        // Besides the profile fields, the settings fragment receives the session values systrace
        // and accessToken from the model.
        bundle.putString("systrace", homeModel.getSystrace());
        bundle.putString("accessToken", homeModel.getAccessToken());
        bundle.putString("identityType", homeModel.getIdentityType());
        bundle.putString("identityNo", homeModel.getIdentityNo());
        udinSettingFragment.setArguments(bundle);

        FragmentTransaction trans = fragmentManager.beginTransaction();
        // The four animations cover enter, exit, pop-enter and pop-exit in that order.
        trans.setCustomAnimations(R.anim.slide_up, R.anim.slide_down, R.anim.slide_down_out, R.anim.slide_up_out);
        trans.replace(R.id.container_udin, udinSettingFragment);
        // Adding to the back stack makes the count 1, so back or up returns to UdinFragment
        // instead of showing the exit dialog.
        trans.addToBackStack(null);
        trans.commit();
    }

    @Override
    public void onHideOption() {
        // Hides both menu items until the next pop from the back stack resets the flags.
        isSettingHide = true;
        invalidateOptionsMenu();
    }

    @Override
    public void onRefreshResultUi(boolean isResult, boolean isError) {
        // Worked case: the refresh action calls (false, false), which shows the spinner, hides the
        // balance and shows no toast. The error toast is independent of isResult.
        if (isResult) {
            progressBar.setVisibility(View.GONE);
            udinBalance.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.VISIBLE);
            udinBalance.setVisibility(View.GONE);
        }

        if (isError)
            Toast.makeText(getApplicationContext(), R.string.error_connection, Toast.LENGTH_LONG).show();

    }

    @Override
    public void onBackPressed() {
        // The superclass is never called, so the activity closes only through the exit dialog or
        // other dialogs. A pop with isSettingHide set restores both flags to false, which shows
        // the home item; otherwise isHomeHide becomes true.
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

    /**
     * Yes closes the activity and No only dismisses the dialog.
     */
    private void showExitDialog() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle(getString(R.string.dialog_info_label));
        alert.setMessage(R.string.logout_UDIN);
        alert.setCancelable(false);
        alert.setPositiveButton(getString(R.string.button_yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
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
}
