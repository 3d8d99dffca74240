/*
 * Collects a customer's personal details, vehicle details and four document photos, then sends
 * them as one registration request through Insurance_Presenter. Each text field opens a separate
 * input or list screen under its own request code, and onActivityResult writes the returned value
 * back. A brand choice triggers a series fetch, and a series choice fills the year list. Photos
 * are picked through CropImage, shrunk to at most 300 KB on a background loader, encoded with a
 * checksum, kept in dataImage and uploaded at once. Only a successful upload callback marks a slot
 * valid, and isValidate plus a confirmation dialog stand before onSendData.
 */
package com.draritor.ownNgobrol2.module.insurance.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.AsyncTaskLoader;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.util.Pair;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.activity.Act_Base;
import com.draritor.ownNgobrol2.config.Key;
import com.draritor.ownNgobrol2.core.events.ngobrolID.ImageCoder;
import com.draritor.ownNgobrol2.mvp.Insurance_Presenter;
import com.draritor.ownNgobrol2.mvvm.DataBinder;
import com.ralretra.insurance.InsuranceView;
import com.ralretra.insurance.model.data.Brand;
import com.ralretra.insurance.model.data.Customer;
import com.ralretra.insurance.model.data.Insurance;
import com.ralretra.insurance.model.data.Register;
import com.ralretra.insurance.model.data.Series;
import com.ralretra.insurance.model.data.Vehicle;
import com.ralretra.insurance.model.request.RequestRegister;
import com.ralretra.insurance.model.request.RequestUpload;
import com.ralretra.insurance.model.response.DataPolis;
import com.ralretra.shop.view.LoadingDialog;
import com.theartofdev.edmodo.cropper.CropImage;
import com.tsongkha.spinnerdatepicker.DatePicker;
import com.tsongkha.spinnerdatepicker.DatePickerDialog;
import com.tsongkha.spinnerdatepicker.SpinnerDatePickerDialogBuilder;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;

/**
 * One instance receives the registration, brand and series, and upload callbacks from the
 * presenter, plus the date picker result. Several flows therefore share the selectedImage,
 * selectedItem and loadingDialog fields.
 */
public class Act_InsurancePolisRegister extends Act_Base implements InsuranceView.RegisterView, InsuranceView.VehicleView, InsuranceView.UploadView, DatePickerDialog.OnDateSetListener {
    /**
     * Set in onCreate and read through getInstance and by the image helpers below. It points at
     * the live instance and is cleared in onDestroy.
     */
    @SuppressLint("StaticFieldLeak")
    private static Act_InsurancePolisRegister instance;
    private static final String TAG = "CekPremiReg";

    /* Request codes */
    private static final int INPUT_NAME = 101;
    /**
     * Each request code is distinct, because onActivityResult routes replies by these values
     * alongside CropImage's own picker code.
     */
    private static final int INPUT_EMAIL = 102;
    private static final int INPUT_MOBILE_PHONE = 103;
    private static final int INPUT_DOB = 104;
    private static final int INPUT_JOB = 105;
    private static final int INPUT_CITY = 106;
    private static final int INPUT_ADDRESS = 107;
    private static final int INPUT_ID_NUMBER = 108;
    private static final int INPUT_ID_IMAGE = 109;
    private static final int INPUT_YEAR = 110;
    private static final int INPUT_BRAND = 111;
    private static final int INPUT_SERIES = 112;
    private static final int INPUT_TRANSMISSION = 113;
    private static final int INPUT_COLOR = 114;
    private static final int INPUT_FRAME_NUMBER = 115;
    private static final int INPUT_ENGINE_NUMBER = 116;

    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.header_title)
    TextView headerTitle;

    // Identitas Views
    @Bind(R.id.input_nama)
    TextView inputNama;
    @Bind(R.id.input_email)
    TextView inputEmail;
    @Bind(R.id.input_mobilephone)
    TextView inputTelepon;
    @Bind(R.id.input_ttl)
    TextView inputTtl;
    @Bind(R.id.input_job)
    TextView inputPekerjaan;
    @Bind(R.id.input_city)
    TextView inputKota;
    @Bind(R.id.input_alamat)
    TextView inputAlamat;
    @Bind(R.id.input_identitas_nomor)
    TextView inputIdentitasNo;
    @Bind(R.id.input_identitas)
    FrameLayout inputIdentitas;
    @Bind(R.id.input_noken)
    TextView inputNoKen;
    @Bind(R.id.input_tahun)
    TextView inputTahun;
    @Bind(R.id.input_merk)
    TextView inputMerk;
    @Bind(R.id.input_seri)
    TextView inputSeri;
    @Bind(R.id.input_warna)
    TextView inputWarna;
    @Bind(R.id.input_norangka)
    TextView inputNoRangka;
    @Bind(R.id.input_nomesin)
    TextView inputNoMesin;

    @Bind(R.id.input_stnk)
    FrameLayout inputStnk;
    @Bind(R.id.input_norangka_img)
    FrameLayout inputImgNoRangka;
    @Bind(R.id.input_kendaraan)
    FrameLayout inputKendaraan;
    @Bind(R.id.rbKtp)
    RadioButton rbKtp;
    @Bind(R.id.rbSim)
    RadioButton rbSim;
    @Bind(R.id.rbAuto)
    RadioButton rbAuto;
    @Bind(R.id.rbManual)
    RadioButton rbManual;

    /* Image Views */
    @Bind(R.id.image_identitas)
    ImageView imgIdentitas;
    @Bind(R.id.error_identitas)
    LinearLayout errorIdentitas;
    @Bind(R.id.identitas_retry)
    TextView retryIdentitas;
    @Bind(R.id.identitas_change)
    TextView changeIdentitas;
    @Bind(R.id.edit_identitas)
    LinearLayout editIdentitas;
    @Bind(R.id.view_identitas)
    ImageView viewIdentitas;
    @Bind(R.id.remove_identitas)
    ImageView removeIdentitas;

    @Bind(R.id.image_stnk)
    ImageView imgStnk;
    @Bind(R.id.error_stnk)
    LinearLayout errorStnk;
    @Bind(R.id.stnk_retry)
    TextView retryStnk;
    @Bind(R.id.stnk_change)
    TextView changeStnk;
    @Bind(R.id.edit_stnk)
    LinearLayout editStnk;
    @Bind(R.id.view_stnk)
    ImageView viewStnk;
    @Bind(R.id.remove_stnk)
    ImageView removeStnk;

    @Bind(R.id.image_norangka)
    ImageView imgNoRangka;
    @Bind(R.id.error_norangka)
    LinearLayout errorNoRangka;
    @Bind(R.id.norangka_retry)
    TextView retryNoRangka;
    @Bind(R.id.norangka_change)
    TextView changeNoRangka;
    @Bind(R.id.edit_norangka)
    LinearLayout editNoRangka;
    @Bind(R.id.view_norangka)
    ImageView viewNoRangka;
    @Bind(R.id.remove_norangka)
    ImageView removeNoRangka;

    @Bind(R.id.image_kendaraan)
    ImageView imgKendaraan;
    @Bind(R.id.error_kendaraan)
    LinearLayout errorKendaraan;
    @Bind(R.id.kendaraan_retry)
    TextView retryKendaraan;
    @Bind(R.id.kendaraan_change)
    TextView changeKendaraan;
    @Bind(R.id.edit_kendaraan)
    LinearLayout editKendaraan;
    @Bind(R.id.view_kendaraan)
    ImageView viewKendaraan;
    @Bind(R.id.remove_kendaraan)
    ImageView removeKendaraan;

    /* Flag */
    private boolean isValidIdentitas, isValidStnk, isValidNoRangka, isValidKendaraan;

    /* Other Views */
    @Bind(R.id.btn_register)
    FrameLayout btnSelesai;

    private Intent intentImagePreview;
    private LoadingDialog loadingDialog;
    private AlertDialog.Builder registerDialog;
    /**
     * Maps each upload type key to a pair of encoded image string and checksum. uploadImage reads
     * both halves, and the view buttons pass the first half to the preview screen.
     */
    private HashMap<String, Pair<String, String>> dataImage ;

    /* Data */
    private DataPolis data;
    /**
     * Obtained in init through Insurance_Presenter.getInstance(this). All brand, series, upload
     * and register requests go through it.
     */
    private Insurance_Presenter cpPresenter;
    /**
     * Transmission code sent in onSendData. It starts as "AT" to match rbAuto being checked at
     * start.
     */
    private String selectedTransmissionType = "AT";
    /**
     * Parallel arrays filled by the fetch callbacks and shown by the list screen. A returned
     * position indexes them, and brandIds[i] is always the id of brandNames[i].
     */
    private String[] brandIds, brandNames, seriesNames, years;
    /**
     * Kept so the series result can read the picked series' yearList by the same position the list
     * screen returned.
     */
    private List<Series> seriesList;
    /**
     * Position returned by the last brand or series pick. The two flows share it, and -1 is the
     * default when the reply has no position.
     */
    private int selectedItem = -1;
    /**
     * Identity type copied into customer.idType. The KTP button sets it to 1, matching its initial
     * value, and the SIM button sets it to 2.
     */
    private int selectedIdentitasType = 1;
    /**
     * Photo slot number in the range 1 to 4. It is set by onTakePicture and uploadImage and read
     * by updateView and the upload callbacks to route results.
     */
    private int selectedImage;
    /**
     * Birth date parts, with month counted from zero as GregorianCalendar expects. They start at
     * today and are updated by onDateSet.
     */
    private int year, month, day;

    /**
     * Returns the live activity set in onCreate. The result is null before that and after that
     * same instance is destroyed.
     */
    public static Act_InsurancePolisRegister getInstance() {
        return instance;
    }

    /**
     * Puts the DataPolis into the "data" extra, which init reads back with getSerializableExtra.
     */
    public static Intent getStartIntent(Context context, DataPolis data) {
        Intent intent = new Intent(context, Act_InsurancePolisRegister.class);
        intent.putExtra("data", data);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insurance_polis_register);
        // Binding must come before init and initView, since both read the bound view fields right
        // away.
        ButterKnife.bind(this);
        // Set before init, because compress reaches the activity through this field.
        instance = this;
        init();
        initView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Replies are routed by the request code given to startActivityForResult. For each text
        // field, a RESULT_OK reply carries the new text in the "value" extra and swaps the error
        // background set by isValidate back to the normal selector. A cancelled reply leaves the
        // field as it was.
        switch (requestCode) {
            case INPUT_NAME:
                if(resultCode == RESULT_OK) {
                    inputNama.setText(intent.getStringExtra("value"));
                    inputNama.setBackgroundResource(R.drawable.selector_input);
                }
                break;
            case INPUT_EMAIL:
                if(resultCode == RESULT_OK) {
                    inputEmail.setText(intent.getStringExtra("value"));
                    inputEmail.setBackgroundResource(R.drawable.selector_input);
                }
                break;
            case INPUT_MOBILE_PHONE:
                if(resultCode == RESULT_OK) {
                    inputTelepon.setText(intent.getStringExtra("value"));
                    inputTelepon.setBackgroundResource(R.drawable.selector_input);
                }
                break;
            case INPUT_JOB:
                if(resultCode == RESULT_OK) {
                    inputPekerjaan.setText(intent.getStringExtra("value"));
                    inputPekerjaan.setBackgroundResource(R.drawable.selector_input);
                }
                break;
            case INPUT_CITY:
                if(resultCode == RESULT_OK) {
                    inputKota.setText(intent.getStringExtra("value"));
                    inputKota.setBackgroundResource(R.drawable.selector_input);
                }
                break;
            case INPUT_ADDRESS:
                if(resultCode == RESULT_OK) {
                    inputAlamat.setText(intent.getStringExtra("value"));
                    inputAlamat.setBackgroundResource(R.drawable.selector_input);
                }
                break;
            case INPUT_ID_NUMBER:
                if(resultCode == RESULT_OK) {
                    inputIdentitasNo.setText(intent.getStringExtra("value"));
                    inputIdentitasNo.setBackgroundResource(R.drawable.selector_input);
                }
                break;
            case INPUT_YEAR:
                if(resultCode == RESULT_OK) {
                    inputTahun.setText(intent.getStringExtra("value"));
                    inputTahun.setBackgroundResource(R.drawable.selector_input);
                }
                break;
            case INPUT_COLOR:
                if(resultCode == RESULT_OK) {
                    inputWarna.setText(intent.getStringExtra("value"));
                    inputWarna.setBackgroundResource(R.drawable.selector_input);
                }
                break;
            case INPUT_FRAME_NUMBER:
                if(resultCode == RESULT_OK) {
                    // Frame and engine numbers are stored upper-cased, so "mh1jf" becomes "MH1JF".
                    // onSendData later sends them in that form.
                    String value = intent.getStringExtra("value").toUpperCase();
                    inputNoRangka.setText(value);
                    inputNoRangka.setBackgroundResource(R.drawable.selector_input);
                }
                break;
            case INPUT_ENGINE_NUMBER:
                if(resultCode == RESULT_OK) {
                    String value = intent.getStringExtra("value").toUpperCase();
                    inputNoMesin.setText(value);
                    inputNoMesin.setBackgroundResource(R.drawable.selector_input);
                }
                break;
            case INPUT_BRAND:
                if(resultCode == RESULT_OK) {
                    String value = intent.getStringExtra("value");
                    // The position indexes brandIds. onBrandResult filled that array in the same
                    // order as the brandNames list the user picked from.
                    selectedItem = intent.getIntExtra("position", -1);
                    inputMerk.setText(value);
                    inputMerk.setBackgroundResource(R.drawable.selector_input);
                    /* Fetch series by brands */
                    cpPresenter.onFetchSeries(data.insurance.id, brandIds[selectedItem]);
                }
                break;
            case INPUT_SERIES:
                if(resultCode == RESULT_OK) {
                    String value = intent.getStringExtra("value");
                    selectedItem = intent.getIntExtra("position", -1);
                    inputSeri.setText(value);
                    inputSeri.setBackgroundResource(R.drawable.selector_input);
                    int[] yearList = seriesList.get(selectedItem).yearList;
                    // The year choices come from the picked series. For example, yearList {2015,
                    // 2016} prints as "[2015, 2016]". Splitting on the brackets leaves "2015,
                    // 2016" at index 1, and splitting that on ", " gives {"2015", "2016"}.
                    years = Arrays.toString(yearList).split("[\\[\\]]")[1].split(", ");
                    // The year field is enabled here and cleared, so a year chosen for a previous
                    // series is not kept.
                    inputTahun.setEnabled(true);
                    inputTahun.setText("");
                }
                break;
            case CropImage.PICK_IMAGE_CHOOSER_REQUEST_CODE:
                if(resultCode == RESULT_OK) {
                    // The Uri may come from the camera or the gallery. The MediaStore DATA column
                    // gives a file path when the query returns a row; otherwise the Uri's own path
                    // is used.
                    Uri imageUri =  CropImage.getPickImageResultUri(this, intent);
                    String[] projection = { MediaStore.Images.Media.DATA };
                    Cursor cursor = getContentResolver().query(imageUri, projection, null, null, null);
                    String filePath;
                    if(cursor != null && cursor.moveToFirst()) {
                        int columnIndex = cursor.getColumnIndex(projection[0]);
                        filePath = cursor.getString(columnIndex);
                    } else filePath = imageUri.getPath();
                    if(cursor != null) cursor.close();

                    // With no path, nothing is processed and the slot keeps its earlier state.
                    if(filePath != null) {
                        processImage(filePath);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The picker opens once the camera permission that onTakePicture asked for is granted.
        if (requestCode == CropImage.CAMERA_CAPTURE_PERMISSIONS_REQUEST_CODE && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            CropImage.startPickImageActivity(this);
        }
    }

    @Override
    protected void onDestroy() {
        // Only the current instance clears the static field. This way, a newer activity that
        // already set it keeps its reference.
        if (instance == this) {
            instance = null;
        }
        // Nulls every bound view field; the upload, brand and series callbacks then return early.
        ButterKnife.unbind(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Closes the screen without a result. The toolbar Up arrow is routed here through
        // onOptionsItemSelected.
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch(item.getItemId()){
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        // The chosen date is kept so the picker reopens on it and onSendData builds the birth date
        // from it. The month is passed straight to GregorianCalendar, which counts months from
        // zero.
        this.year = year;
        this.month = month;
        this.day = day;
        Calendar calendar = new GregorianCalendar(year, month, day);
        inputTtl.setText(Key.DATE_ONLY_2.format(calendar.getTime()));
        inputTtl.setBackgroundResource(R.drawable.selector_input);
    }

    @Override
    public void onRequestRegister() {
        // Shown while the register request runs. onRegisterResult and onRegisterFailure both
        // dismiss it.
        loadingDialog.show();
    }

    @Override
    public void onRegisterResult() {
        loadingDialog.dismiss();
        Toast.makeText(this, "Register Successfully", Toast.LENGTH_LONG).show();
        // The form closes only on success. After a failure the entered data stays so the user can
        // try again.
        finish();
    }

    @Override
    public void onRegisterFailure(String s) {
        loadingDialog.dismiss();
        Toast.makeText(this, "Register Failed: " + s, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onUploadImage() {
        loadingDialog.show();
    }

    @Override
    public void onUploadResult(boolean success) {
        // A null inputSeri stands for every bound view being gone, since unbind clears all of them
        // together.
        if (inputSeri == null) return;
        loadingDialog.dismiss();
        // selectedImage names the slot whose upload just ended: 1 CustomerId, 2
        // RegistrationNumber, 3 ChassisNumber, 4 Vehicle. Only a successful upload sets that
        // slot's flag, which isValidate checks. Any other number changes nothing.
        switch (selectedImage) {
            case 1:
                if(success) {
                    isValidIdentitas = true;
                    editIdentitas.setVisibility(View.VISIBLE);
                    errorIdentitas.setVisibility(View.GONE);
                } else {
                    isValidIdentitas = false;
                    errorIdentitas.setVisibility(View.VISIBLE);
                }
                break;
            case 2:
                if(success) {
                    isValidStnk = true;
                    editStnk.setVisibility(View.VISIBLE);
                    errorStnk.setVisibility(View.GONE);
                } else {
                    isValidStnk = false;
                    errorStnk.setVisibility(View.VISIBLE);
                }
                break;
            case 3:
                if(success) {
                    isValidNoRangka = true;
                    editNoRangka.setVisibility(View.VISIBLE);
                    errorNoRangka.setVisibility(View.GONE);
                } else {
                    isValidNoRangka = false;
                    errorNoRangka.setVisibility(View.VISIBLE);
                }
                break;
            case 4:
                if(success) {
                    isValidKendaraan = true;
                    editKendaraan.setVisibility(View.VISIBLE);
                    errorKendaraan.setVisibility(View.GONE);
                } else {
                    isValidKendaraan = false;
                    errorKendaraan.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onUploadFailure(String s) {
        if (inputSeri == null) return;
        loadingDialog.dismiss();
        // Uses the same slot routing as onUploadResult, but always hides the edit row, so only the
        // error row with its retry and change links remains.
        switch (selectedImage) {
            case 1:
                isValidIdentitas = false;
                editIdentitas.setVisibility(View.GONE);
                errorIdentitas.setVisibility(View.VISIBLE);
                break;
            case 2:
                isValidStnk = false;
                editStnk.setVisibility(View.GONE);
                errorStnk.setVisibility(View.VISIBLE);
                break;
            case 3:
                isValidNoRangka = false;
                editNoRangka.setVisibility(View.GONE);
                errorNoRangka.setVisibility(View.VISIBLE);
                break;
            case 4:
                isValidKendaraan = false;
                editKendaraan.setVisibility(View.GONE);
                errorKendaraan.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onFetchBrand() {
        loadingDialog.show();
    }

    @Override
    public void onBrandResult(List<Brand> result) {
        // Builds the id and name arrays in one pass over the same list. The position returned by
        // the list screen therefore maps a name to its id.
        if (inputSeri == null) return;
        loadingDialog.dismiss();
        List<String> ids = new ArrayList<>();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < result.size(); i++) {
            ids.add(result.get(i).id);
            names.add(result.get(i).name);
        }
        brandIds = ids.toArray(new String[ids.size()]);
        brandNames = names.toArray(new String[names.size()]);
        // The brand field is enabled and cleared after each successful fetch, so a new pick is
        // needed.
        inputMerk.setEnabled(true);
        inputMerk.setText("");
    }

    @Override
    public void onBrandFailure(String s) {
        loadingDialog.dismiss();
    }

    @Override
    public void onFetchSeries() {
        loadingDialog.show();
    }

    @Override
    public void onSeriesResult(List<Series> result) {
        if (inputSeri == null) return;
        loadingDialog.dismiss();
        // Kept whole, not just its names, because the series pick later needs yearList by
        // position.
        seriesList = result;
        List<String> names = new ArrayList<>();
        for (int i = 0; i < result.size(); i++) {
            names.add(result.get(i).name);
        }
        seriesNames = names.toArray(new String[names.size()]);
        inputSeri.setEnabled(true);
        inputSeri.setText("");
    }

    @Override
    public void onSeriesFailure(String s) {
        if (inputSeri == null) return;
        loadingDialog.dismiss();
        // Disabling series and clearing series and year makes isValidate fail on those fields
        // until a brand with series is picked again.
        inputSeri.setEnabled(false);
        inputSeri.setText("");
        inputTahun.setText("");
    }

    private void init() {
        toolbar.setTitle("Polis Asuransi Motor");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Without the extra, a blank DataPolis with empty parts is used. That keeps
        // data.insurance, data.vehicle and data.register non-null for init, initView and the
        // requests.
        data = (DataPolis) getIntent().getSerializableExtra("data");
        if(data == null) {
            data = new DataPolis();
            data.register = new Register();
            data.customer = new Customer();
            data.vehicle = new Vehicle();
            data.insurance = new Insurance();
        }

        // One preview intent is reused. Each view button overwrites its "title" and "image" extras
        // before starting it.
        intentImagePreview = new Intent(this, Act_InsuranceImagePreview.class);
        // Created before the presenter is wired up, since every presenter callback shows or
        // dismisses this dialog.
        loadingDialog = new LoadingDialog(this);
        cpPresenter = Insurance_Presenter.getInstance(this);
        cpPresenter.setRegisterView(this);
        cpPresenter.setVehicleView(this);
        cpPresenter.setUploadView(this);
        // Asks for the brand list of this insurance. onBrandResult then enables the brand field.
        cpPresenter.onFetchBrand(data.insurance.id);
        // The four keys start with null values. updateView replaces a key's pair after each pick,
        // and a remove button drops the key.
        dataImage = new HashMap<>();
        dataImage.put("CustomerId", null);
        dataImage.put("RegistrationNumber", null);
        dataImage.put("ChassisNumber", null);
        dataImage.put("Vehicle", null);
        // Starts empty so the series list is not null before the first onSeriesResult.
        seriesList = new ArrayList<>();
    }

    private void initView() {
        headerTitle.setText(data.insurance.name);
        // The confirmation dialog is built once and shown each time validation passes. Only its
        // positive button calls onSendData.
        registerDialog = new AlertDialog.Builder(this)
                .setTitle("Konfirmasi")
                .setMessage("Pastikan data yang Anda input sudah benar dan valid sebelum meregistrasikan" +
                        " polis Anda.")
                .setPositiveButton("Lanjut", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onSendData();
                    }
                })
                .setNegativeButton("Batal", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        // Nama
        inputNama.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the text input screen with the current text so it can be edited. Each
                // field passes its own type code and request code, and the reply returns through
                // onActivityResult.
                onInput(inputNama.getText().toString(), 3, INPUT_NAME);
            }
        });

        // Email
        inputEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onInput(inputEmail.getText().toString(), 6, INPUT_EMAIL);
            }
        });

        // Mobile Phone
        inputTelepon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onInput(inputTelepon.getText().toString(), 4, INPUT_MOBILE_PHONE);
            }
        });

        // Tanggal Lahir
        Calendar cal = Calendar.getInstance();
        // The birth date picker starts on today and afterwards opens on the last date set.
        year = cal.get(Calendar.YEAR);
        month = cal.get(Calendar.MONTH);
        day = cal.get(Calendar.DAY_OF_MONTH);
        inputTtl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onInputDate(year, month, day, R.style.DatePickerSpinner);
            }
        });

        // Pekerjaan
        inputPekerjaan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onInput(inputPekerjaan.getText().toString(), 3, INPUT_JOB);
            }
        });

        // Kota Alamat
        inputKota.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onInput(inputKota.getText().toString(), 3, INPUT_CITY);
            }
        });

        // Alamat
        inputAlamat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onInput(inputAlamat.getText().toString(), 3, INPUT_ADDRESS);
            }
        });

        // Nomor Identitas
        inputIdentitasNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onInput(inputIdentitasNo.getText().toString(), 2, INPUT_ID_NUMBER);
            }
        });

        // KTP
        rbKtp.setChecked(true);
        // KTP starts checked to match the initial selectedIdentitasType of 1. The radio clicks
        // only change that field.
        rbKtp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedIdentitasType = 1;
            }
        });

        // SIM
        rbSim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedIdentitasType = 2;
            }
        });

        /* Identitas Image */
        inputIdentitas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onTakePicture(1);
            }
        });
        changeIdentitas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-opening the picker through the frame's own click keeps one path for a first
                // pick and any replacement.
                inputIdentitas.performClick();
            }
        });
        viewIdentitas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intentImagePreview.putExtra("title", "Foto Kartu Identitas");
                // The preview receives the encoded image string stored by updateView, not a file
                // path.
                intentImagePreview.putExtra("image", dataImage.get("CustomerId").first);
                startActivity(intentImagePreview);
            }
        });
        removeIdentitas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Removing clears the picture, hides both rows, drops the map entry and resets the
                // flag. isValidate then marks this slot until a new photo uploads.
                imgIdentitas.setImageBitmap(null);
                editIdentitas.setVisibility(View.GONE);
                dataImage.remove("CustomerId");
                errorIdentitas.setVisibility(View.GONE);
                isValidIdentitas = false;
            }
        });
        retryIdentitas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry re-sends the pair already held in dataImage without decoding or encoding
                // the photo again.
                uploadImage("CustomerId");
            }
        });

        // No Kendaraan
        DataBinder.setVehicleNumber(inputNoKen, data.vehicle.registration_plate);

        // Merk
        inputMerk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Brand, series and year all use the list selection screen. It is fed the arrays
                // built by the fetch callbacks and replies with "value" and "position".
                Intent i = new Intent(Act_InsurancePolisRegister.this, Act_InsuranceListSelection.class);
                i.putExtra("list", brandNames);
                startActivityForResult(i, INPUT_BRAND);
            }
        });

        // Seri
        inputSeri.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(Act_InsurancePolisRegister.this, Act_InsuranceListSelection.class);
                i.putExtra("list", seriesNames);
                startActivityForResult(i, INPUT_SERIES);
            }
        });

        // Tahun
        inputTahun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(Act_InsurancePolisRegister.this, Act_InsuranceListSelection.class);
                // years is filled only after a series pick, which is also when the year field gets
                // enabled.
                i.putExtra("list", years);
                startActivityForResult(i, INPUT_YEAR);
            }
        });

        // Transmisi
        rbAuto.setChecked(true);
        // Auto starts checked to match the initial "AT". The manual button switches the code to
        // "MT", which onSendData sends as the transmission.
        rbAuto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedTransmissionType = "AT";
            }
        });
        rbManual.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedTransmissionType = "MT";
            }
        });

        // Warna
        inputWarna.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onInput(inputWarna.getText().toString(), 3, INPUT_COLOR);
            }
        });

        // Nomor Rangka
        inputNoRangka.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onInput(inputNoRangka.getText().toString(), 3, INPUT_FRAME_NUMBER);
            }
        });

        // Nomor Mesin
        inputNoMesin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onInput(inputNoMesin.getText().toString(), 3, INPUT_ENGINE_NUMBER);
            }
        });

        /* STNK Image */
        inputStnk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onTakePicture(2);
            }
        });
        changeStnk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputStnk.performClick();
            }
        });
        viewStnk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intentImagePreview.putExtra("title", "Foto STNK");
                // Same preview flow as the identity slot, reading the RegistrationNumber entry
                // instead.
                intentImagePreview.putExtra("image", dataImage.get("RegistrationNumber").first);
                startActivity(intentImagePreview);
            }
        });
        removeStnk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imgStnk.setImageBitmap(null);
                editStnk.setVisibility(View.GONE);
                dataImage.remove("RegistrationNumber");
                errorStnk.setVisibility(View.GONE);
                isValidStnk = false;
            }
        });
        retryStnk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retries the upload of the stored RegistrationNumber pair. uploadImage sets
                // selectedImage to 2 so the callbacks update this slot.
                uploadImage("RegistrationNumber");
            }
        });

        /* Nomor Rangka Image */
        inputImgNoRangka.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onTakePicture(3);
            }
        });
        changeNoRangka.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputImgNoRangka.performClick();
            }
        });
        viewNoRangka.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intentImagePreview.putExtra("title", "Foto No. Rangka");
                // Previews the ChassisNumber entry, which holds the frame number photo stored by
                // updateView for slot 3.
                intentImagePreview.putExtra("image", dataImage.get("ChassisNumber").first);
                startActivity(intentImagePreview);
            }
        });
        removeNoRangka.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imgNoRangka.setImageBitmap(null);
                editNoRangka.setVisibility(View.GONE);
                dataImage.remove("ChassisNumber");
                errorNoRangka.setVisibility(View.GONE);
                isValidNoRangka = false;
            }
        });
        retryNoRangka.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uploadImage("ChassisNumber");
            }
        });

        /* Kendaraan Image */
        inputKendaraan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onTakePicture(4);
            }
        });
        changeKendaraan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputKendaraan.performClick();
            }
        });
        viewKendaraan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intentImagePreview.putExtra("title", "Foto Kendaraan");
                // Previews the Vehicle entry stored by updateView for slot 4.
                intentImagePreview.putExtra("image", dataImage.get("Vehicle").first);
                startActivity(intentImagePreview);
            }
        });
        removeKendaraan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imgKendaraan.setImageBitmap(null);
                editKendaraan.setVisibility(View.GONE);
                dataImage.remove("Vehicle");
                errorKendaraan.setVisibility(View.GONE);
                isValidKendaraan = false;
            }
        });
        retryKendaraan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uploadImage("Vehicle");
            }
        });

        // Selesai
        btnSelesai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every field is checked first. The dialog then gives the user a last chance to
                // cancel before anything is sent.
                if(isValidate()) registerDialog.show();
                else Toast.makeText(Act_InsurancePolisRegister.this, "Mohon mengisi data registrasi dengan benar!", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Every text field uses the same input screen with a "length" extra of 255. The "type" value
     * is passed as given by each caller, and the reply comes back under the caller's request code.
     */
    private void onInput(String value, int type, int request) {
        Intent i = new Intent(Act_InsurancePolisRegister.this, Act_InsuranceInputText.class);
        i.putExtra("value", value);
        i.putExtra("type", type);
        i.putExtra("length", 255);
        startActivityForResult(i, request);
    }

    /**
     * Shows a spinner date picker starting on the given date. The choice returns through
     * onDateSet, because this activity is registered as the callback.
     */
    private void onInputDate(int year, int month, int day, int theme) {
        new SpinnerDatePickerDialogBuilder()
                .context(Act_InsurancePolisRegister.this)
                .callback(Act_InsurancePolisRegister.this)
                .spinnerTheme(theme)
                .defaultDate(year, month, day)
                .build()
                .show();
    }

    /**
     * The slot is recorded first because the pick result is routed by selectedImage. When
     * CropImage requires explicit camera permission on API 23+, this method only requests it and
     * onRequestPermissionsResult opens the picker once it is granted.
     */
    private void onTakePicture(int index) {
        selectedImage = index;
        if (CropImage.isExplicitCameraPermissionRequired(this)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(new String[]{Manifest.permission.CAMERA}, CropImage.CAMERA_CAPTURE_PERMISSIONS_REQUEST_CODE);
            } else {
                CropImage.startPickImageActivity(this);
            }
        } else {
            CropImage.startPickImageActivity(this);
        }
    }

    private void onSendData() {
        // Customer
        Customer customer = new Customer();
        customer.name = inputNama.getText().toString().trim();
        customer.email = inputEmail.getText().toString().trim();
        customer.mobileNumber = inputTelepon.getText().toString().trim();
        // The birth date is sent as the epoch milliseconds of local midnight on the picked day.
        // For example, year 1990, month 0, day 15 means 15 January 1990 in the device time zone.
        customer.dob = String.valueOf(new GregorianCalendar(year, month, day).getTimeInMillis());
        customer.occupation = inputPekerjaan.getText().toString().trim();
        customer.city = inputKota.getText().toString().trim();
        customer.address = inputAlamat.getText().toString().trim();
        customer.idType = selectedIdentitasType;
        customer.idNumber = inputIdentitasNo.getText().toString().trim();
        // Vehicle
        Vehicle vehicle = new Vehicle();
        // The plate is copied from the passed DataPolis, not read back from inputNoKen.
        vehicle.registration_plate = data.vehicle.registration_plate;
        vehicle.brand = inputMerk.getText().toString().trim();
        vehicle.series = inputSeri.getText().toString().trim();
        // The year text is an entry picked from years, which are printed ints, so it parses as a
        // whole number.
        vehicle.year = Integer.valueOf(inputTahun.getText().toString().trim());
        vehicle.transmission = selectedTransmissionType;
        vehicle.color = inputWarna.getText().toString().trim();
        vehicle.frameNumber = inputNoRangka.getText().toString().trim();
        vehicle.engineNumber = inputNoMesin.getText().toString().trim();
        // Data
        RequestRegister request = new RequestRegister();
        // trx_id links this request to the same transaction the photo uploads used; both read
        // data.register.trxId.
        request.trx_id = data.register.trxId;
        request.customer = customer;
        request.vehicle = vehicle;
        // Progress and the outcome return through onRequestRegister, onRegisterResult and
        // onRegisterFailure.
        cpPresenter.onRequestRegister(request);
    }

    private void updateView(Pair<String, String> data) {
        // Runs on the main thread from the loader's deliverResult. The decoded bitmap is only
        // displayed; the pair is what gets stored and uploaded.
        Bitmap image = ImageCoder.decodeToBitmap(data.first);
        String key = null;
        // selectedImage was set by onTakePicture before the picker opened, so the photo lands in
        // the slot the user tapped. Any other value stores and uploads nothing.
        switch (selectedImage) {
            case 1:
                imgIdentitas.setImageBitmap(image);
                inputIdentitas.setBackgroundResource(R.drawable.selector_input);
                key = "CustomerId";
                break;
            case 2:
                imgStnk.setImageBitmap(image);
                inputStnk.setBackgroundResource(R.drawable.selector_input);
                key = "RegistrationNumber";
                break;
            case 3:
                imgNoRangka.setImageBitmap(image);
                inputImgNoRangka.setBackgroundResource(R.drawable.selector_input);
                key = "ChassisNumber";
                break;
            case 4:
                imgKendaraan.setImageBitmap(image);
                inputKendaraan.setBackgroundResource(R.drawable.selector_input);
                key = "Vehicle";
                break;
            default:
                break;
        }
        if(key != null) {
            // The old entry is replaced and uploaded at once. The slot counts as valid only after
            // onUploadResult reports success.
            dataImage.remove(key);
            dataImage.put(key, data);
            uploadImage(key);
        }
    }

    private void uploadImage(String key) {
        // Maps the key back to its slot number so the upload callbacks update the right views. Any
        // key other than the first three maps to 4.
        selectedImage = key.equals("CustomerId") ? 1 : key.equals("RegistrationNumber") ? 2
                : key.equals("ChassisNumber") ? 3 : 4;
        RequestUpload request = new RequestUpload();
        request.trx_id = data.register.trxId;
        request.type = key;
        request.image = new RequestUpload.Image();
        // Sends the encoded image with the checksum computed from that same string.
        request.image.base64 = dataImage.get(key).first;
        request.image.checksum = dataImage.get(key).second;
        cpPresenter.onUploadImage(request);
    }

    @SuppressLint("StaticFieldLeak")
    private void processImage(final String imagePath) {
        // The dialog stays up through the background work. updateView then starts the upload,
        // whose callbacks dismiss it.
        loadingDialog.show();
        // An AsyncTaskLoader started with forceLoad runs loadInBackground off the main thread and
        // hands its result to deliverResult on the main thread. No LoaderManager is involved.
        new AsyncTaskLoader<Pair<String, String>>(Act_InsurancePolisRegister.this) {
            @Override
            public Pair<String, String> loadInBackground() {
                Bitmap bitmap;
                // Files over 300 KB go through compress, which downsamples and applies the EXIF
                // rotation; smaller files are decoded as stored. Size is counted in whole KB, so a
                // 307,199-byte file counts as 299.
                if(new File(imagePath).length() / 1024 > 300) bitmap = compress(imagePath);
                else bitmap = BitmapFactory.decodeFile(imagePath);

                // Every photo is written to the same temp file in the external cache directory, so
                // each run overwrites the previous one.
                String tempFile = App.getContext().getExternalCacheDir() + File.separator
                        + "tempImage";
                ImageCoder.saveBitmap(bitmap, new File(tempFile), Bitmap.CompressFormat.JPEG);
                // Shrink the saved file until it is at most 300 KB
                long length = new File(tempFile).length() / 1024;
                while (length > 300) {
                    // Each pass re-reads the saved JPEG and scales both sides to 90%. That leaves
                    // about 81% of the pixels per pass until the file fits.
                    bitmap = BitmapFactory.decodeFile(tempFile);
                    ImageCoder.saveBitmap(reduce(bitmap), new File(tempFile), Bitmap.CompressFormat.JPEG);
                    length = new File(tempFile).length() / 1024;
                }

                // The returned string is built from the bitmap of the final saved file, the one
                // that passed the size check.
                bitmap = BitmapFactory.decodeFile(tempFile);
                String imgString = ImageCoder.encodeToString(bitmap);   // Image
                String imgHash = ImageCoder.generateMD5(imgString);     // Checksum
                return new Pair<>(imgString, imgHash);
            }

            @Override
            public void deliverResult(Pair<String, String> data) {
                super.deliverResult(data);
                // The superclass runs first, then updateView shows the image, stores the pair and
                // starts its upload.
                updateView(data);
            }
        }.forceLoad();
    }

    private Bitmap compress(String imagePath) {
        Bitmap bitmap;
        try {
            // The EXIF orientation sets a rotation on the matrix. Normal, undefined and any other
            // value leave the matrix as identity.
            Matrix matrix = new Matrix();
            int orientation = new ExifInterface(imagePath).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    matrix.postRotate(90);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    matrix.postRotate(180);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    matrix.postRotate(270);
                    break;
                case ExifInterface.ORIENTATION_NORMAL:
                case ExifInterface.ORIENTATION_UNDEFINED:
                default:
                    break;
            }

            File file2 = new File(imagePath);
            BitmapFactory.Options o2 = new BitmapFactory.Options();
            // The bounds-only decode reads the width and height without allocating pixels. It
            // needs its own stream, closed right after.
            o2.inJustDecodeBounds = true;
            FileInputStream inputStream2 = new FileInputStream(file2);
            BitmapFactory.decodeStream(inputStream2, null, o2);
            inputStream2.close();

            // maxSize is the value getScreenHeight returns for instance, capped at 1152. This runs
            // on the loader thread and reaches the activity only through the static field.
            int maxSize = App.getContext().getScreenHeight(instance); // HEIGHT RESOLUTION
            if(maxSize > 1152) maxSize = 1152;

            int width_tmp = o2.outWidth, height_tmp = o2.outHeight;
            // inSampleSize is double the highest power of two in (longest side - 1) / maxSize, but
            // at least 1. For 4000x3000 with maxSize 1152: 3999 / 1152 = 3, highestOneBit(3) = 2,
            // doubled gives 4, so the image decodes at 1000x750. For a 1000-pixel side the
            // quotient is 0, so scale becomes 1.
            int scale = Math.max(Integer.highestOneBit((Math.max(width_tmp, height_tmp) - 1) / maxSize) << 1, 1);

            // Capped at 8, so a very large photo may still decode above maxSize. The loop in
            // processImage shrinks the saved file further if it stays over 300 KB.
            if (scale > 8) scale = 8;
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inSampleSize = scale;
            FileInputStream inputStream = new FileInputStream(file2);
            Bitmap b2 = BitmapFactory.decodeStream(inputStream, null, o);

            // Applies the EXIF rotation to the downsampled bitmap.
            bitmap = Bitmap.createBitmap(b2, 0, 0, b2.getWidth(), b2.getHeight(), matrix, false);
            inputStream.close();
        } catch (IOException e2) {
            e2.printStackTrace();
            // If reading the EXIF data or the file fails, the photo is decoded at full size. When
            // its longest side exceeds 640, it is scaled so that side equals getScreenWidth's
            // value: 2000x1000 with 720 gives 2000/2000*720 = 720 and 1000/2000*720 = 360.
            bitmap = BitmapFactory.decodeFile(imagePath);
            int wo = bitmap.getWidth();
            int ho = bitmap.getHeight();
            int max = App.getContext().getScreenWidth(instance);
            float w = wo;
            float h = ho;
            float x = Math.max(w, h);
            if (x > 640)
            {
                w = w / x * max; // WIDTH RESOLUTION
                h = h / x * max; // HEIGHT RESOLUTION
            }
            wo = (int) w;
            ho = (int) h;
            bitmap = Bitmap.createScaledBitmap(bitmap, wo, ho, false);
        }

        return bitmap;
    }

    private Bitmap reduce(Bitmap bm) {
        int wo = bm.getWidth();
        int ho = bm.getHeight();
        float w = wo;
        float h = ho;
        float x = Math.max(w, h);
        // Both sides shrink to 90% and the aspect ratio is kept. For 1000x800, scaler is 900, so
        // the width becomes 1000/1000*900 = 900 and the height 800/1000*900 = 720. The int casts
        // truncate any fraction.
        float scaler = x * 0.9F;
        w = w / x * scaler;
        h = h / x * scaler;
        wo = (int) w;
        ho = (int) h;
        return Bitmap.createScaledBitmap(bm, wo, ho, false);
    }

    private boolean isValidate() {
        // Counts the errors instead of stopping at the first one, so one press marks every empty
        // field and every photo slot without a successful upload. A field gets its normal
        // background back when a new value arrives.
        int errorCount = 0;

        String nama = inputNama.getText().toString().trim();
        if(nama.equals("")) {
            inputNama.setBackgroundResource(R.drawable.bg_input_error);
            errorCount++;
        }

        String email = inputEmail.getText().toString().trim();
        if(email.equals("")) {
            inputEmail.setBackgroundResource(R.drawable.bg_input_error);
            errorCount++;
        }

        String telepon = inputTelepon.getText().toString().trim();
        if(telepon.equals("")) {
            inputTelepon.setBackgroundResource(R.drawable.bg_input_error);
            errorCount++;
        }

        String ttl = inputTtl.getText().toString().trim();
        if(ttl.equals("")) {
            inputTtl.setBackgroundResource(R.drawable.bg_input_error);
            errorCount++;
        }

        String pekerjaan = inputPekerjaan.getText().toString().trim();
        if(pekerjaan.equals("")) {
            inputPekerjaan.setBackgroundResource(R.drawable.bg_input_error);
            errorCount++;
        }

        String kota = inputKota.getText().toString().trim();
        if(kota.equals("")) {
            inputKota.setBackgroundResource(R.drawable.bg_input_error);
            errorCount++;
        }

        String alamat = inputAlamat.getText().toString().trim();
        if(alamat.equals("")) {
            inputAlamat.setBackgroundResource(R.drawable.bg_input_error);
            errorCount++;
        }

        String nomorId = inputIdentitasNo.getText().toString().trim();
        if(nomorId.equals("")) {
            inputIdentitasNo.setBackgroundResource(R.drawable.bg_input_error);
            errorCount++;
        }

        // Photo slots are judged by flags set only in onUploadResult, not by whether a picture is
        // on screen.
        if(!isValidIdentitas) {
            inputIdentitas.setBackgroundResource(R.drawable.bg_input_error);
            errorCount++;
        }

        String merk = inputMerk.getText().toString().trim();
        if(merk.equals("")) {
            inputMerk.setBackgroundResource(R.drawable.bg_input_error);
            errorCount++;
        }

        String seri = inputSeri.getText().toString().trim();
        if(seri.equals("")) {
            inputSeri.setBackgroundResource(R.drawable.bg_input_error);
            errorCount++;
        }

        String tahun = inputTahun.getText().toString().trim();
        if(tahun.equals("")) {
            inputTahun.setBackgroundResource(R.drawable.bg_input_error);
            errorCount++;
        }

        String warna = inputWarna.getText().toString().trim();
        if(warna.equals("")) {
            inputWarna.setBackgroundResource(R.drawable.bg_input_error);
            errorCount++;
        }

        String noRangka = inputNoRangka.getText().toString().trim();
        if(noRangka.equals("")) {
            inputNoRangka.setBackgroundResource(R.drawable.bg_input_error);
            errorCount++;
        }

        String noMesin = inputNoMesin.getText().toString().trim();
        if(noMesin.equals("")) {
            inputNoMesin.setBackgroundResource(R.drawable.bg_input_error);
            errorCount++;
        }

        if(!isValidStnk) {
            inputStnk.setBackgroundResource(R.drawable.bg_input_error);
            errorCount++;
        }

        if(!isValidNoRangka) {
            inputImgNoRangka.setBackgroundResource(R.drawable.bg_input_error);
            errorCount++;
        }

        if(!isValidKendaraan) {
            inputKendaraan.setBackgroundResource(R.drawable.bg_input_error);
            errorCount++;
        }

        // The registration is confirmable only when none of the eight personal fields, six vehicle
        // fields or four photo slots failed.
        return errorCount == 0;
    }
}
