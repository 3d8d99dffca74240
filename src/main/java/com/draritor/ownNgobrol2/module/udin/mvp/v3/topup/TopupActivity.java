/*
 * Drives a screen for topping up a balance by bank transfer: it loads a bank list, lets the user
 * pick a bank and enter an amount, requests a top-up, shows the transfer details in a dialog, and
 * sends a confirmation. Each network action shows the progress dialog and calls the presenter, and
 * the presenter answers through the view* methods, which dismiss the progress dialog and update
 * views. Text formatting runs through chains of presenter and view callbacks that read the shared
 * fields uniqueCode, pos and the bank lists. The presenter and both dialogs are built in init
 * before any callback can arrive.
 */
package com.draritor.ownNgobrol2.module.udin.mvp.v3.topup;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.module.belibayarwebview.utils.NetworkUtils;
import com.draritor.ownNgobrol2.module.udin.mvp.v3.adapter.TopupListOfBankAdapter;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class TopupActivity extends AppCompatActivity implements TopupInterface.ITopupView, View.OnClickListener{
    /**
     * Passed to the presenter's onSetLayoutDialog, whose switch maps 1 to the bank-list dialog and
     * 2 to the confirmation dialog, so changing either value needs a matching change there.
     */
    public static int NO_DIALOG_LIST_BANK = 1;
    public static int NO_DIALOG_TOPUP_CONFIRM = 2;
    private TopupInterface.ITopupPresenter presenter;
    private TopupInterface.ITopupAPI presenterAPI;
    /**
     * Built over the listBankName and listLogoUrl fields themselves, so viewListBankSuccess
     * refills those lists in place instead of replacing them.
     */
    private RecyclerView.Adapter rvAdapter;
    private RecyclerView rvListOfBanks;
    private RecyclerView.LayoutManager rvLayoutManager;
    private Dialog dialogListOfBank, dialogTopUpSekarang;
    private List<String> listBankName;
    private List<String> listBankID;
    private List<String> listLogoUrl;
    /**
     * Local drawable fallback with a single entry, indexed by the picked position and used only
     * while listLogoUrl is empty.
     */
    private List<Integer> listBankLogo;
    private DisplayMetrics metrics;
    /**
     * Index of the picked bank in listBankID and listBankName; it starts at 0, so the first loaded
     * bank is used if the user never opens the list.
     */
    private int pos;
    private ProgressDialog progressDialog;
    /**
     * Filled by viewTopUpSuccess; uniqueCode is read later by viewCurrencyFormat, and confirmID is
     * sent by the confirm button.
     */
    private String confirmID, nominal, uniqueCode;
    /**
     * Set when a confirmation succeeds, after which the confirm button shows a notice instead of
     * calling the API again.
     */
    private boolean isConfirm = false;
    private Button btnTopUpConfirm;
    private TextView tvBankName, tvTouUpWarning, dTvTopUpNominalPay, dTvBankName, dTvIdTransaksi, dTvExpireTranferDate, dTvAccountBankName, dTvNoRek;
    private RelativeLayout layPilihBank;
    private LinearLayout layTopUpSekarang;
    private EditText etTopUpNominal;
    private ImageView ivBankLogo, dIvBankLogo;
    private TextView tvPilihBank;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.N)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topup);

        // init must run first, because it creates the presenter and the progress dialog used just
        // below.
        init();
        // Offline, an alert is shown whose OK leaves the screen; online, the bank list is
        // requested and answered by viewListBankSuccess or viewCallApiFailed.
        if (NetworkUtils.isDeviceOnline(this)) {
            progressDialog.show();
            presenter.callListBankApi();
        } else {
            showAlertDialog(getString(R.string.error_connection), true);
        }
    }

    private void init() {
        presenter = new TopupPresenter();
        // The presenter is attached before the dialogs are sized, because initDialogSize calls
        // back into this view through it.
        presenter.onAttatch(this);
        initListOfBanksDialog();
        initDialogTopUpSekarang();
        // Must follow both dialog inits: the presenter synchronously calls setLayoutDialogSize and
        // setLayoutListBankDialogSize, which use the dialogs' windows.
        initDialogSize();
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading");

        layPilihBank = (RelativeLayout) findViewById(R.id.lay_pilih_bank);
        layPilihBank.setOnClickListener(this);

        tvBankName = (TextView) findViewById(R.id.tv_bank_name);
        ivBankLogo = (ImageView) findViewById(R.id.iv_bank_logo);
        tvPilihBank = (TextView) findViewById(R.id.tv_pilih_bank);


        etTopUpNominal = (EditText) findViewById(R.id.et_topup_nominal);
        etTopUpNominal.setInputType(146);

        layTopUpSekarang = (LinearLayout) findViewById(R.id.lay_top_up_sekarang);
        layTopUpSekarang.setOnClickListener(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.topup_toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Shows the bank name and logo slots instead of the choose-bank label; the top-up check in
        // onClick relies on that label being hidden.
        showPilihBankLabel(false);

        // Registered after layTopUpSekarang and tvBankName are found, since the watcher repaints
        // the former based on the latter.
        addTextChangedListener(etTopUpNominal);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.lay_pilih_bank:
                // The bank picked here is handled by the item listener set up in
                // initListOfBanksDialog.
                dialogListOfBank.show();
                break;
            case R.id.lay_top_up_sekarang:
                // Requires a non-empty amount, a hidden bank label and a loaded bank; otherwise a
                // warning is shown.
                if(etTopUpNominal.getText().toString().length() > 0 && tvPilihBank.getVisibility() == View.GONE && pos < listBankID.size()){
                    ParamTopUpModel paramTopUpModel = new ParamTopUpModel();
                    paramTopUpModel.setAccountID(App.getContext().pref.getPhone());
                    // The check above ensures pos is within the bank list.
                    paramTopUpModel.setBankID(listBankID.get(pos));
                    // The trimmed text is sent as is; it is parsed below only for the minimum
                    // check.
                    paramTopUpModel.setAmount(etTopUpNominal.getText().toString().trim());

                    if(NetworkUtils.isDeviceOnline(this)){
                        int amount;
                        // parseInt rejects non-digits and values beyond int range; the break then
                        // leaves the switch, so no request is sent.
                        try {
                            amount = Integer.parseInt(paramTopUpModel.getAmount());
                        } catch (NumberFormatException e) {
                            showAlertDialog(getString(R.string.topup_warning), false);
                            break;
                        }
                        // The minimum is 10000: for example, 9500 shows the minimum notice, while
                        // 10000 sends the request, which is answered by viewTopUpSuccess or
                        // viewCallApiFailed.
                        if(amount >= 10000){
                            progressDialog.show();
                            presenter.callTopupAPI(paramTopUpModel);
                        } else {
                            showAlertDialog("Nominal Top Up Minimal Rp10.000", false);
                        }
                    } else {
                        // Unlike the validation warnings, the offline alert leaves the screen when
                        // dismissed.
                        showAlertDialog(getString(R.string.error_connection), true);
                    }
                }else{
                    showAlertDialog(getString(R.string.topup_warning), false);
                }
                break;
        }
    }

    private void initListOfBanksDialog() {
        dialogListOfBank = new Dialog(this);
        // The lists are created before the adapter, which keeps references to listBankName and
        // listLogoUrl.
        listBankName = new ArrayList<>();
        listBankID = new ArrayList<>();
        listLogoUrl  = new ArrayList<>();
        listBankLogo = new ArrayList<>();
        if(listBankLogo.size() > 0){
            listBankLogo.clear();
        }
        listBankLogo.add(R.drawable.logo_bca_50);

        dialogListOfBank.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogListOfBank.setCancelable(true);
        // Back closes the dialog, but a tap outside it does not.
        dialogListOfBank.setCanceledOnTouchOutside(false);
        dialogListOfBank.setContentView(R.layout.custom_dialog_list_bank);

        rvListOfBanks = (RecyclerView) dialogListOfBank.findViewById(R.id.rv_list_of_bank);
        // A grid with one column, so the banks appear as a single list.
        rvLayoutManager = new GridLayoutManager(this, 1);
        rvAdapter = new TopupListOfBankAdapter(this, listBankName, listLogoUrl);

        rvListOfBanks.setLayoutManager(rvLayoutManager);
        rvListOfBanks.setAdapter(rvAdapter);
        rvListOfBanks.setHasFixedSize(true);


        // A tap stores the position in pos and copies that bank's name and logo onto the main
        // screen.
        rvListOfBanks.addOnItemTouchListener(
                new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override public void onItemClick(View view, int position) {
                        tvBankName.setText(listBankName.get(position));
                        pos = position;

                        // Remote logos are used once the bank list has loaded; before that, the
                        // local drawable at the same position is used.
                        if(listLogoUrl.size() > 0){
                            Picasso.with(getApplicationContext()).load(listLogoUrl.get(position)).into(ivBankLogo);
                        } else {
                            ivBankLogo.setImageResource(listBankLogo.get(position));
                        }

                        showPilihBankLabel(false);
                        dialogListOfBank.dismiss();

                        // Same rule as the amount watcher: the button is white when both the
                        // amount and the bank name are non-empty, and orange otherwise.
                        if (etTopUpNominal.getText().toString().trim().length() > 0 && tvBankName.getText().toString().trim().length() > 0) {
                            layTopUpSekarang.setBackground(ContextCompat.getDrawable(TopupActivity.this, R.drawable.rounded_view_white));
                        } else {
                            layTopUpSekarang.setBackground(ContextCompat.getDrawable(TopupActivity.this, R.drawable.rounded_view_orange));
                        }
                    }
                })
        );
    }

    /**
     * true shows the choose-bank label and hides the name and logo; false does the reverse.
     */
    private void showPilihBankLabel(boolean flag) {
        if(flag == true){
            tvPilihBank.setVisibility(View.VISIBLE);
            tvBankName.setVisibility(View.GONE);
            ivBankLogo.setVisibility(View.GONE);
        } else {
            tvPilihBank.setVisibility(View.GONE);
            tvBankName.setVisibility(View.VISIBLE);
            ivBankLogo.setVisibility(View.VISIBLE);
        }

    }

    private void initDialogTopUpSekarang() {
        dialogTopUpSekarang = new Dialog(this);
        dialogTopUpSekarang.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogTopUpSekarang.setCancelable(true);
        dialogTopUpSekarang.setCanceledOnTouchOutside(false);
        dialogTopUpSekarang.setContentView(R.layout.dialog_topup_sekarang);

        // Views are looked up once here and filled later by viewTopUpSuccess and the formatting
        // callbacks.
        tvTouUpWarning = (TextView) dialogTopUpSekarang.findViewById(R.id.tv_topup_warning);
        dIvBankLogo = (ImageView) dialogTopUpSekarang.findViewById(R.id.d_iv_bank_logo);
        dTvIdTransaksi = (TextView) dialogTopUpSekarang.findViewById(R.id.d_tv_id_transaksi);
        dTvTopUpNominalPay = (TextView) dialogTopUpSekarang.findViewById(R.id.d_tv_topup_nominal_pay);
        dTvBankName = (TextView) dialogTopUpSekarang.findViewById(R.id.d_tv_bank_name);
        dTvExpireTranferDate = (TextView) dialogTopUpSekarang.findViewById(R.id.d_tv_expire_transfer_date);
        dTvAccountBankName = (TextView) dialogTopUpSekarang.findViewById(R.id.d_tv_account_bank_name);
        dTvNoRek = (TextView) dialogTopUpSekarang.findViewById(R.id.d_tv_no_rek);

        btnTopUpConfirm = (Button) dialogTopUpSekarang.findViewById(R.id.btn_topup_confirm);
        btnTopUpConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the confirmID saved by viewTopUpSuccess; after a success, isConfirm blocks
                // repeats with a notice whose OK leaves the screen.
                if(NetworkUtils.isDeviceOnline(getApplicationContext())) {
                    if(isConfirm == true){
                        showAlertDialog("Anda sudah melakukan konfirmasi", true);
                    } else {
                        progressDialog.show();
                        presenter.callTopUpConfirm(confirmID);
                    }
                } else {
                    showAlertDialog(getString(R.string.error_connection), true);
                }
            }
        });
    }

    @Override
    public void setLayoutDialogSize(int parseWidth, int parseHeight) {
        // Receives pixel sizes from the presenter; for example, a 1080x1920 screen at 1f by 0.8f
        // gives 1080x1536.
        dialogTopUpSekarang.getWindow().setLayout(parseWidth, parseHeight);

        Window window = dialogTopUpSekarang.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();

        wlp.gravity = Gravity.CENTER;
        // Clears the dim flag so the screen behind this dialog is not darkened.
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(wlp);
    }

    @Override
    public void setTextFromHtmlFormat(Spanned result, int viewID) {
        // viewID selects which of the two dialog texts gets the parsed HTML; other IDs are
        // ignored.
        switch (viewID){
            case R.id.d_tv_topup_nominal_pay:
                dTvTopUpNominalPay.setText(result);
                break;
            case R.id.tv_topup_warning:
                tvTouUpWarning.setText(result);
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retVal;

        switch (item.getItemId()) {
            // The toolbar's up arrow acts as Back.
            case android.R.id.home:
                onBackPressed();
                retVal = true;
                break;
            default:
                retVal = super.onOptionsItemSelected(item);
                break;
        }

        return retVal;
    }

    @Override
    public void viewListBankSuccess(List<String> listBankID, List<String> listBankName, List<String> logoURL) {
        progressDialog.dismiss();

        // With the label hidden, the first bank is shown as the default, which matches pos
        // starting at 0.
        if(tvPilihBank.getVisibility() == View.GONE && logoURL.size() > 0 && listBankName.size() > 0){
            Picasso.with(this).load(logoURL.get(0)).into(ivBankLogo);
            tvBankName.setText(listBankName.get(0));
        }

        // Clearing and refilling in place keeps the adapter's references valid; the loop takes its
        // count from listBankID, so the name and URL lists must be at least as long.
        if(this.listBankID.size() > 0){
            this.listBankID.clear();
        }

        if(this.listBankName.size() > 0){
            this.listBankName.clear();
        }

        if(this.listLogoUrl.size() > 0){
            this.listLogoUrl.clear();
        }

        for(int i = 0; i < listBankID.size(); i++) {
            this.listBankID.add(listBankID.get(i));
            this.listBankName.add(listBankName.get(i));
            this.listLogoUrl.add(logoURL.get(i));
        }

        // rvAdapter is already set in initListOfBanksDialog, so normally only the refresh branch
        // runs.
        if(rvAdapter == null){
            rvAdapter = new TopupListOfBankAdapter(this, listBankName, logoURL);
            rvListOfBanks.setAdapter(rvAdapter);
        } else {
            rvAdapter.notifyDataSetChanged();
            rvListOfBanks.invalidate();
        }

    }

    @Override
    public void viewTopUpSuccess(ResponseDataTopUp responseDataTopUp) {
        progressDialog.dismiss();
        // uniqueCode must be stored before setCurrencyFormat, because that call synchronously
        // reaches viewCurrencyFormat, which reads this field.
        uniqueCode = responseDataTopUp.getUniqueCode();
        nominal = responseDataTopUp.getNominal();
        confirmID = responseDataTopUp.getConfirmId();

        // Warning chain: setCurrencyFormat leads to viewCurrencyFormat, which builds the HTML,
        // then onSetTextFromHtmlFormat and setTextFromHtmlFormat fill tvTouUpWarning.
        presenter.setCurrencyFormat(nominal, R.id.tv_topup_warning);

        Picasso.with(getApplicationContext()).load(responseDataTopUp.getLogo()).into(dIvBankLogo);
        dTvIdTransaksi.setText(responseDataTopUp.getTrxId());
        // Amount chain: the grouped nominal loses its last three characters and gets uniqueCode
        // appended in orange; for example, 100123 becomes 100.123, is cut to 100., and shows as Rp
        // 100.123 with code 123.
        presenter.setCurrencyFormat(responseDataTopUp.getNominal(), R.id.d_tv_topup_nominal_pay);
        dTvExpireTranferDate.setText(getString(R.string.topup_transfer_dana_note) + " " + responseDataTopUp.getExpiresIn());
        // Uses pos, which is the bank chosen when the request was sent.
        dTvBankName.setText(listBankName.get(pos) + " (" + responseDataTopUp.getCodeBank() + ")");
        dTvNoRek.setText(responseDataTopUp.getAccountNumber());

        // Shown only after the synchronous formatting calls above have filled the dialog.
        dialogTopUpSekarang.show();
    }

    @Override
    public void viewTopUpConfirmSuccess(String response) {
        progressDialog.dismiss();
        // The alert's OK leaves the screen.
        showAlertDialog(response, true);
        isConfirm = true;

        // The button is recolored to mark that it has been used.
        btnTopUpConfirm.setBackgroundColor(ContextCompat.getColor(TopupActivity.this, R.color.white));
        btnTopUpConfirm.setTextColor(ContextCompat.getColor(TopupActivity.this, R.color.chat_orange));

    }

    private void initDialogSize() {
        // Both sizes are fractions of the full display: the confirm dialog is 100% wide by 80%
        // high, and the bank list is 90% by 40%.
        metrics = this.getResources().getDisplayMetrics();

        presenter.onSetLayoutDialog(metrics, 1f, 0.8f, NO_DIALOG_TOPUP_CONFIRM);
        presenter.onSetLayoutDialog(metrics, 0.9f, (float)0.4,NO_DIALOG_LIST_BANK);
    }

    @Override
    public void viewCallApiFailed(String response) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        showAlertDialog(response, false);
    }

    @Override
    public void viewCurrencyFormat(String newString, int viewID) {
        // Receives the dot-grouped nominal from setCurrencyFormat; viewID decides which chain
        // continues.
        switch (viewID){
            case R.id.d_tv_topup_nominal_pay:
                // Continues to replaceTheLastThreeChar, which calls viewResultTheLastThree only
                // when the text has three or more characters.
                presenter.replaceTheLastThreeChar(newString, uniqueCode);
                break;
            case R.id.tv_topup_warning:
                // Inserts the unique code and the grouped nominal into an HTML notice, which the
                // presenter parses and returns through setTextFromHtmlFormat.
                String htmlContent = "<p><i><font color='#f7a249'>Mohon transfer sesuai jumlah yang tertera (tidak lebih atau kurang)</font> " +
                        "Jumlah transfer sudah kami tambahkan Rp " + uniqueCode + " untuk memperoleh angka unik agar " +
                        "transfer kamu bisa langsung diproses. Tenang saja, kamu tetap menerima sejumlah yang ditansfer " +
                        "( Rp " + newString + " ). Jika jumlah yang ditransfer tidak sesuai, " +
                        "silahkan hubungi layanan pelanggan pada menu chat</i></p>";

                presenter.onSetTextFromHtmlFormat(htmlContent, R.id.tv_topup_warning);
                break;
        }
    }

    private void showAlertDialog(String alertMessage, boolean isFinishActivity) {
        // With isFinishActivity true, OK calls onBackPressed and leaves the screen; with false, OK
        // only closes the alert.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setMessage(alertMessage);
        alertDialog.setPositiveButton(R.string.button_ok,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (isFinishActivity) {
                            onBackPressed();
                        } else {
                            dialog.dismiss();
                        }
                    }
                });
        alertDialog.show();
    }

    @Override
    public void viewResultTheLastThree(String newStringMin3Char, String uniqueCode) {
        // The caller has already cut the last three characters, so appending uniqueCode in orange
        // restores the full amount, for example 100. plus 123.
        String htmlContent = "Rp " + newStringMin3Char + "<font color='#f7a249'>" + uniqueCode + "</font>";
        presenter.onSetTextFromHtmlFormat(htmlContent, R.id.d_tv_topup_nominal_pay);
    }

    private void addTextChangedListener(EditText editText) {
        // Only afterTextChanged acts: it repaints the top-up button on every edit, using the same
        // rule as bank selection.
        etTopUpNominal.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (etTopUpNominal.getText().toString().trim().length() > 0 && tvBankName.getText().toString().trim().length() > 0) {
                    layTopUpSekarang.setBackground(ContextCompat.getDrawable(TopupActivity.this, R.drawable.rounded_view_white));
                } else {
                    layTopUpSekarang.setBackground(ContextCompat.getDrawable(TopupActivity.this, R.drawable.rounded_view_orange));
                }
            }
        });
    }

    @Override
    public void setLayoutListBankDialogSize(int parseWidth, int parseHeight) {
        // Called through the presenter from initDialogSize; unlike the confirm dialog, only the
        // size is set here.
        dialogListOfBank.getWindow().setLayout(parseWidth, parseHeight);
    }
}
