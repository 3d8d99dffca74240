package com.draritor.ownNgobrol2.module.belibayarwebview.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.module.belibayarwebview.api_manager.CheckoutManager;
import com.draritor.ownNgobrol2.module.belibayarwebview.api_manager.DialogManager;
import com.draritor.ownNgobrol2.module.belibayarwebview.api_manager.GetProductManager1;
import com.draritor.ownNgobrol2.module.belibayarwebview.api_manager.UdinManager;
import com.draritor.ownNgobrol2.module.belibayarwebview.listener.OnCallUdinManagerListener;
import com.draritor.ownNgobrol2.module.belibayarwebview.listener.OnGetProductManagerListener;
import com.draritor.ownNgobrol2.module.belibayarwebview.localdata.DbProduct1Manager;
import com.draritor.ownNgobrol2.module.belibayarwebview.model.BayarFavouriteModel;
import com.draritor.ownNgobrol2.module.belibayarwebview.model.BeliBayarFavModel;
import com.draritor.ownNgobrol2.module.belibayarwebview.model.CheckoutModel;
import com.draritor.ownNgobrol2.module.belibayarwebview.model.ProductModel;
import com.draritor.ownNgobrol2.module.belibayarwebview.tabs.BayarTabsActivity;
import com.draritor.ownNgobrol2.module.belibayarwebview.utils.NetworkUtils;
import com.draritor.ownNgobrol2.module.general.AppController;
import com.draritor.ownNgobrol2.module.general.localdata.Ngobrol2Pref;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Receives clicks on its own views, the product-fetch outcome and the Udin success callback, all
 * on this one instance.
 */
public class BayarMainFragment extends Fragment implements View.OnClickListener, OnGetProductManagerListener, OnCallUdinManagerListener {


    private static final String TAG = "BayarMainFrag";
    private Button b_Pay;
    private ImageButton b_BayarFav;
    private ImageButton ib_airPAM;
    private ImageButton ib_plnPascabayar;
    private ImageButton ib_telepon;
    private ImageButton ib_asuransi;
    private ImageButton ib_tvBerlangganan;
    private ImageButton ib_angsuran;
    private EditText et_customerID;

    private RelativeLayout ll_bayar_main_menu;
    private LinearLayout ll_bayar_main;
    LinearLayout lin_lay_bayar_fav;
    private LinearLayout lin_lay_ket_bayar;
    private TextView tv_productTypeVal;
    private TextView tv_noPelangganTitle;
    private TextView tv_keterangan;
    private ProgressDialog pDialog;
    private Ngobrol2Pref ngobrol2Pref;
    private AlertDialog alertdialog = null;

    private Spinner sp_product_name;

    /**
     * Products from the last successful fetch; null until onGetProductManagerSuccess sets it.
     * Spinner position i in sp_product_name names resultProductList.get(i), because initBillNames
     * builds the spinner items from this list in the same order.
     */
    private List<ProductModel> resultProductList;
    /**
     * The product the form currently refers to. It is created in onCreateView, passed to
     * GetProductManager1 with each fetch and given its code and name by the spinner and text
     * listeners; its group id and group feed CheckoutModel.
     */
    private ProductModel productModel;
    private GetProductManager1 getProductManager1;
    private CheckoutManager checkoutManager;
    private UdinManager udinManager;
    /**
     * Read from the hosting activity's intent in onCreate and sent as the last CheckoutModel
     * argument.
     */
    String passcode;

    private boolean hasErrorShown = false;
    /**
     * Whether the current customer number and product exist in the favourites table. It is set
     * only by checkIfFavourite and the resets in clearData, and it decides whether the favourite
     * button inserts a row or asks before deleting one.
     */
    private boolean isFavourite = false;
    /**
     * True when the intent carried a non-blank selectedInvoice; initStep1 then finishes the
     * activity instead of showing the category grid.
     */
    private boolean isFromBeli = false;
    /**
     * Read from the isMenuPostpaid extra on the Udin path; when true the type label shows Postpaid
     * and initBillNames preselects the second product.
     */
    private boolean isMenuPostpaid;

    /**
     * Current invoice name, one of the constants below when set through invoiceForMenu; it drives
     * setTxtBillCustomerID, the product request and the favourite rows.
     */
    private String invoice = null;
    private String customerID;

    /**
     * Static menu numbers written together by onChooseMenuBayar. _noMenuBayar is read by
     * onCallUdinManagerSuccess and the period listener. _menuBayarNo is read by openMenuFromUdin
     * and zeroed by clearInputDataBayar, so after a Udin open only _noMenuBayar still holds the
     * number.
     */
    private static int _noMenuBayar;
    private static int _menuBayarNo;
    private String _invoice;
    /**
     * Public static screen step: 1 while the category grid shows (initStep1), 2 once a category's
     * form is open (openMenuSelected).
     */
    public static int onStep = 0;
    /**
     * Main-looper handler for the loading timeout. Only showPdialog posts to it, so clearing all
     * its callbacks cancels exactly that timeout.
     */
    private final Handler timeoutHandler = new Handler(Looper.getMainLooper());

    private boolean isUdinExtras;

    /* BPJS item */
    LinearLayout lay_periode;
    private TextView tv_bpjs_periode;
    private Spinner sp_bpjs_periode;

    /**
     * periode holds the twelve month names indexed 0 to 11, like Calendar.MONTH; ddPeriode holds
     * the twelve labelled choices shown in the period spinner.
     */
    ArrayList<String> periode;
    ArrayList<String> ddPeriode;

    /**
     * currentMonth is zero-based from Calendar.MONTH. jmlPeriode is the number of periods sent at
     * checkout and stays 0 until category 6's spinner sets it.
     */
    int currentMonth;
    int currentYear;
    int jmlPeriode;

    /**
     * Shared by getCurrentMonth and the two addDDPeriode methods. addDDPeriode2 moves it one year
     * forward, so it must run after addDDPeriode.
     */
    Calendar cal;

    /**
     * The single cached instance returned by both newInstance overloads.
     */
    private static BayarMainFragment bayarMainFragment;

    private DialogManager dialogManager;

    /**
     * Returns the cached fragment when one exists. Only the first call creates it and stores page
     * and title as arguments; values passed to later calls are not stored.
     */
    public static BayarMainFragment newInstance(int page, String title) {
        if (bayarMainFragment != null) {
            return bayarMainFragment;
        } else {
            bayarMainFragment = new BayarMainFragment();
            Bundle args = new Bundle();
            args.putInt("someInt", page);
            args.putString("someTitle", title);
            bayarMainFragment.setArguments(args);
            return bayarMainFragment;
        }
    }

    /**
     * Same caching as the other overload: the favourite-tab values reach the argument Bundle only
     * when no instance exists yet.
     */
    public static BayarMainFragment newInstance(boolean isFromFavTab, int noMenuBayar, String customerID, int productGroupId, String productGroup, String productCode) {
        if (bayarMainFragment != null) {
            return bayarMainFragment;
        } else {
            bayarMainFragment = new BayarMainFragment();
            Bundle args = new Bundle();
            args.putBoolean("fav_isFromFavTab", isFromFavTab);
            args.putInt("fav_noMenuBayar", noMenuBayar);
            args.putString("fav_customerID", customerID);
            args.putInt("fav_productGroupId", productGroupId);
            args.putString("fav_productGroup", productGroup);
            args.putString("fav_productCode", productCode);
            bayarMainFragment.setArguments(args);
            return bayarMainFragment;
        }
    }

    /**
     * Runs before the view exists. The one ProgressDialog made here is passed to CheckoutManager,
     * UdinManager and DialogManager and is also the dialog that showPdialog and hidePDialog use.
     * hasErrorShown is a boolean, so the managers receive its current value (false), not a link to
     * this field.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ngobrol2Pref = new Ngobrol2Pref(getActivity());
        pDialog = new ProgressDialog(getActivity());
        checkoutManager = new CheckoutManager(getActivity(), pDialog);
        getProductManager1 = new GetProductManager1(this);
        udinManager = new UdinManager(pDialog, ngobrol2Pref, getActivity(), hasErrorShown, getContext(), this);
        dialogManager = new DialogManager(getActivity(), hasErrorShown, pDialog);
        passcode = getActivity().getIntent().getStringExtra("passcode");
    }

    /**
     * Called when this tab becomes visible or hidden, possibly before the views exist.
     * clearData(1) then resets the favourite state and empties the field if the number is blank or
     * the first product is selected.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            clearData(1);
        }
    }

    /**
     * Order matters here. Views and click listeners are bound first, and productModel must exist
     * before checkIsUdinExtras can start a product request with it. initBpjsItem must also run
     * before that call, because opening category 6 shows lay_periode and fills sp_bpjs_periode.
     * The period listener is attached last.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bayar_main_wv, container, false);
        initControls(view);
        setSpinnerListener();
        setTextViewListener();
        setOnTouchEditTextListener();
        productModel = new ProductModel();
        initBpjsItem(view);
        checkIsUdinExtras(isUdinExtras);
        onPeriodeSelection();
        return view;
    }

    /**
     * Runs after onCreateView, so the initStep1 call made there has already read isFromBeli as it
     * stood before (false on a new instance). A non-blank selectedInvoice extra then sets
     * isFromBeli and invoice, and the keterangan panel is configured last from intent extras.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceBundle) {
        isFromBeli = false;
        super.onActivityCreated(savedInstanceBundle);
        initBillTypes();
        new BillTypeSpinnerListener();
        // While the customer field has focus the soft keyboard is forced open; when focus leaves,
        // the keyboard is hidden from the field's window.
        et_customerID.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            public void onFocusChange(View v, boolean hasFocus) {
                if (v == et_customerID) {
                    if (hasFocus) {
                        InputMethodManager imgr = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imgr.showSoftInput(et_customerID, InputMethodManager.SHOW_FORCED);
                    } else {
                        InputMethodManager imgr = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imgr.hideSoftInputFromWindow(et_customerID.getWindowToken(), 0);
                    }
                }
            }
        });

        String tempSelectedIntent = getActivity().getIntent().getStringExtra("selectedInvoice");
        if(tempSelectedIntent != null && tempSelectedIntent.trim().length() > 0) {
            isFromBeli = true;
            invoice = tempSelectedIntent;
            initBillTypes();
        }
        createKeterangan();
    }

    /**
     * Binds every view the click and text handlers use. setButtonListener is called last because
     * it needs the buttons already bound.
     */
    private void initControls(View rootview) {
        ll_bayar_main_menu = (RelativeLayout) rootview.findViewById(R.id.ll_bayar_main_menu);
        ib_airPAM = (ImageButton) rootview.findViewById(R.id.ib_air_pam);

        ib_plnPascabayar = (ImageButton) rootview.findViewById(R.id.ib_pln_pascabayar);
        ib_telepon = (ImageButton) rootview.findViewById(R.id.ib_telepon);
        ib_asuransi = (ImageButton) rootview.findViewById(R.id.ib_asuransi);
        ib_tvBerlangganan = (ImageButton) rootview.findViewById(R.id.ib_tv_berlangganan);
        ib_angsuran = (ImageButton) rootview.findViewById(R.id.ib_angsuran);
        ll_bayar_main = (LinearLayout) rootview.findViewById(R.id.ll_bayar_main);
        sp_product_name = (Spinner) rootview.findViewById(R.id.sp_product_name);
        et_customerID = (EditText) rootview.findViewById(R.id.et_customer_id);
        b_Pay = (Button) rootview.findViewById(R.id.b_bayar);
        b_BayarFav = (ImageButton) rootview.findViewById(R.id.b_bayar_fav);
        tv_productTypeVal = (TextView) rootview.findViewById(R.id.tv_product_type_val);
        tv_noPelangganTitle = (TextView) rootview.findViewById(R.id.tv_no_pelanggan_title);
        lin_lay_bayar_fav = (LinearLayout) rootview.findViewById(R.id.lin_lay_bayar_fav);
        tv_keterangan = (TextView) rootview.findViewById(R.id.tv_ket_html_content);
        lin_lay_ket_bayar = (LinearLayout) rootview.findViewById(R.id.lin_lay_ket_bayar);

        setButtonListener();
    }

    /**
     * Walks the default bill-type list in order and collects each product's invoice name into a
     * local list; an empty default list gives an empty list.
     */
    private void initBillTypes() {
        List<String> products = new ArrayList<>();
        List<ProductModel> billtypelist = new ProductModel.BayarProductTypeList().getAllDefaultProductList();
        if (!billtypelist.isEmpty()) {
            for (int i = 0; i < billtypelist.size(); i++) {
                ProductModel product = billtypelist.get(i);
                products.add(i, product.getInvoice());
            }
        }
    }

    /**
     * Called from onGetProductManagerSuccess with resultProductList already set. Each product's
     * name becomes a spinner item at the same index, and its group id, group and name are written
     * through DbProduct1Manager. When the spinner reports a selection, its listener maps the
     * position back through resultProductList, so both lists must stay in step.
     */
    private void initBillNames() {
        List<String> products = new ArrayList<>();
        DbProduct1Manager dbProduct1Manager = new DbProduct1Manager(getActivity());
        if (!resultProductList.isEmpty()) {
            for (int i = 0; i < resultProductList.size(); i++) {
                ProductModel product = resultProductList.get(i);
                products.add(i, product.getProductName());
                dbProduct1Manager.insertProduct(product.getProductGroupID(), product.getProductGroup(), product.getProductName());

                product.getProductGroupID();

            }
        }

        if (sp_product_name != null) {
            ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_item, products);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            sp_product_name.setAdapter(adapter);
            // For the postpaid menu the second entry is preselected when there are at least two
            // products: three products select position 1, one product selects position 0.
            // Otherwise the adapter's first position stands.
            if (isMenuPostpaid) {
                if (products.size() > 1) {
                    sp_product_name.setSelection(1);
                } else {
                    sp_product_name.setSelection(0);
                }
            }
        }

        // Requires a non-empty list, because get(0) on an empty resultProductList throws
        // IndexOutOfBoundsException.
        dbProduct1Manager.showProductByInvoiceName(resultProductList.get(0).getProductGroupID());
    }

    /**
     * Shows the loading dialog and starts the request. The outcome arrives in
     * onGetProductManagerSuccess or onGetProductManagerFailed, and both hide the dialog.
     */
    private void getProductList() {
        dialogManager.showPdialog();
        getProductManager1.getProductList(invoice, productModel);
    }

    /**
     * When the screen was opened for an invoice chosen on the buy side, this finishes the activity
     * rather than showing the category grid; otherwise it shows the grid as step 1.
     */
    private void initStep1() {
        if (isFromBeli) {
            getActivity().finish();
        } else {
            onStep = 1;
            ll_bayar_main_menu.setVisibility(View.VISIBLE);
            ll_bayar_main.setVisibility(View.GONE);
        }
    }

    /**
     * Switches to step 2. Only category 6 shows the period row and rebuilds its choices; for every
     * other category the row is hidden.
     */
    private void openMenuSelected(int menuBayarNo) {
        onStep = 2;
        if (menuBayarNo == 6) {
            lay_periode.setVisibility(View.VISIBLE);
            showBpjsPeriode();
        } else {
            lay_periode.setVisibility(View.GONE);
        }
        ll_bayar_main_menu.setVisibility(View.GONE);
        ll_bayar_main.setVisibility(View.VISIBLE);
    }

    /**
     * Disables the four input controls; setNonErrorUI re-enables the same four.
     */
    private void setErrorUI() {
        sp_product_name.setEnabled(false);
        b_BayarFav.setEnabled(false);
        et_customerID.setEnabled(false);
        b_Pay.setEnabled(false);
    }

    private void setNonErrorUI() {
        sp_product_name.setEnabled(true);
        b_BayarFav.setEnabled(true);
        et_customerID.setEnabled(true);
        b_Pay.setEnabled(true);
    }

    /**
     * The checkout result is handled inside CheckoutManager, which received the shared
     * ProgressDialog in onCreate.
     */
    private void hitCheckoutApi(CheckoutModel checkoutModel) {
        dialogManager.showPdialog();
        checkoutManager.hitCheckoutApi(checkoutModel);
    }

    /**
     * Looks up favourites matching customerID and productModel's invoice and product name, then
     * sets isFavourite and the star icon from the result; a null list and an empty list both mean
     * not a favourite. The query runs synchronously, so the loading dialog shown at the start is
     * dismissed, and its timeout cancelled, before this returns.
     */
    private void checkIfFavourite() {
        showPdialog(getActivity());
        BeliBayarFavModel beliBayarFavModel = new BeliBayarFavModel();
        beliBayarFavModel.setAccountNo(customerID);
        beliBayarFavModel.setInvoice(productModel.getInvoice());
        beliBayarFavModel.setProductName(productModel.getProductName());
        List<BayarFavouriteModel> temp = App.getContext().dbBeliBayarFavQuery.getAllFavouriteWithCondition(beliBayarFavModel);
        if (temp != null) {
            if (temp.size() > 0) {
                isFavourite = true;
                b_BayarFav.setImageResource(R.drawable.favourite);
            } else {
                isFavourite = false;
                b_BayarFav.setImageResource(R.drawable.unfavourite);
            }
        } else {
            isFavourite = false;
            b_BayarFav.setImageResource(R.drawable.unfavourite);
        }
        hidePDialog();
    }

    /**
     * Toggles the current selection. Inserting uses the invoice field plus productModel's id,
     * name, code, group id and group, then re-queries so that the icon and isFavourite follow the
     * table. Removing asks first and deletes by customerID, invoice and product name only if the
     * user confirms.
     */
    private void addOrRemoveFavourite() {
        System.out.println("customerID " +customerID+" .getInvoice() "+productModel.getInvoice() + " .getProductID() "+productModel.getProductID() + " .getProductName() "+productModel.getProductName()  + " .getProductCode() "+productModel.getProductCode() + " .getProductSubGroupID() "+productModel.getProductGroupID() + " .getProductSubGroup() "+productModel.getProductGroup());
        if (!isFavourite) {
            BeliBayarFavModel beliBayarFavModel = new BeliBayarFavModel();
            beliBayarFavModel.setAccountNo(customerID);
            beliBayarFavModel.setInvoice(invoice);
            beliBayarFavModel.setProductID(productModel.getProductID());
            beliBayarFavModel.setProductName(productModel.getProductName());
            beliBayarFavModel.setProductCode(productModel.getProductCode());
            beliBayarFavModel.setProductSubGroupID(productModel.getProductGroupID());
            beliBayarFavModel.setProductSubGroup(productModel.getProductGroup());
            App.getContext().dbBeliBayarFavQuery.insertFavItem(beliBayarFavModel);
            checkIfFavourite();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(getString(R.string.alert_header_warning));
            builder.setMessage(getString(R.string.alert_message_confirm_delete_favourite));
            builder.setCancelable(false);
            builder.setPositiveButton(
                    getString(R.string.button_yes),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface arg0, int arg1) {
                            // Runs later, when the dialog button is pressed, so it reads
                            // customerID, invoice and productModel as they are at that moment.
                            App.getContext().dbBeliBayarFavQuery.deleteFavItem(customerID, invoice, productModel.getProductName());
                            checkIfFavourite();
                            arg0.dismiss();
                        }
                    });

            builder.setNegativeButton(
                    getString(R.string.button_no),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface arg0, int arg1) {
                            arg0.dismiss();
                        }
                    });
            builder.show();
        }
    }

    private ProgressDialog showPdialog(Activity activity) {
        // Not cancelable by the user; within this class only hidePDialog or the timeout below
        // dismisses it.
        pDialog.setCancelable(false);
        pDialog.setMessage(getString(R.string.alert_message_loading));
        pDialog.show();
        // The Handler posts to the main thread. After 60000 ms it acts only if pDialog is still
        // showing and this timer was not cancelled by hidePDialog or a newer call, and then
        // cancels pending requests and reports a timeout.
        timeoutHandler.removeCallbacksAndMessages(null);
        timeoutHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (pDialog != null && pDialog.isShowing()) {
                    pDialog.dismiss();
                    AppController.cancelPendingRequests();
                    Log.d("dialog", "waiting time");
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), "Connection Timeout", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }, 60000L);
        return pDialog;
    }

    /**
     * Cancels the pending timeout before dismissing, so an operation that has finished does not
     * later show the Connection Timeout toast.
     */
    private void hidePDialog() {
        timeoutHandler.removeCallbacksAndMessages(null);
        if (pDialog != null) {
            pDialog.dismiss();
        }
    }

    /**
     * Returns null without showing anything when messagetext is null. Otherwise the dialog is
     * already showing when returned, because Builder.show() both creates and shows it. Positive
     * and neutral buttons only dismiss, while the negative button also finishes the activity.
     */
    private AlertDialog buildAlertDialog(String headertext, String messagetext, boolean showPositive, boolean showNegative, boolean showNeutral, String positivetext, String negativetext, String neutraltext) {
        AlertDialog dialog = null;
        if (messagetext == null) {
            // No message has been built, no dialog should be created
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(headertext);
            builder.setMessage(messagetext);
            builder.setCancelable(false);

            if (showPositive) {
                builder.setPositiveButton(positivetext,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface arg0, int arg1) {
                                arg0.dismiss();
                                System.out.println(" Belum ada produk tersedia 1");
                            }
                        });
            }

            if (showNegative) {
                builder.setNegativeButton(negativetext,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface arg0, int arg1) {
                                arg0.dismiss();
                                getActivity().finish();
                                System.out.println(" Belum ada produk tersedia 2 ");
                            }
                        });
            }

            if (showNeutral) {
                builder.setNeutralButton(neutraltext,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface arg0, int arg1) {
                                arg0.dismiss();
                                System.out.println(" Belum ada produk tersedia 3");
                            }
                        });
            }
            dialog = builder.show();

        }
        return dialog;
    }

    /**
     * isError chooses only the header text, and the dialog has a single OK button. message must
     * not be null, because a null message makes buildAlertDialog return a null dialog and show()
     * is then called on it.
     */
    private void showBayarAlert(boolean isError, String message) {
        String header = null;
        if (isError) {
            header = getString(R.string.dialog_info_label);
        } else {
            header = getString(R.string.alert_header_information);
        }
        alertdialog = buildAlertDialog(header, message, true, false, false, getString(R.string.button_ok), null, null);
        alertdialog.show();
    }

    /**
     * Copies the selected product's code and name from resultProductList into productModel. The
     * position check skips the -1 a spinner reports when nothing is selected, and the favourite
     * lookup runs only once a customer number has been typed.
     */
    private void setSpinnerListener() {
        sp_product_name.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                System.out.println("cek ddlBillName.getSelectedItemPosition() " + sp_product_name.getSelectedItemPosition());
                if (sp_product_name.getSelectedItemPosition() >= 0) {
                    System.out.println(" cek productCode " + resultProductList.get(sp_product_name.getSelectedItemPosition()).getProductCode());
                    productModel.setProductCode(resultProductList.get(sp_product_name.getSelectedItemPosition()).getProductCode());
                    productModel.setProductName(resultProductList.get(sp_product_name.getSelectedItemPosition()).getProductName());
                    if (et_customerID.getText().toString().trim().length() > 0) {
                        customerID = et_customerID.getText().toString().trim();
                        checkIfFavourite();
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * After every edit that leaves non-blank text, stores the trimmed number in customerID, copies
     * the selected product into productModel and re-queries favourites. Blank text leaves
     * customerID and the icon untouched, so the setText("") resets in clearData do not trigger a
     * lookup.
     */
    private void setTextViewListener() {
        et_customerID.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            public void afterTextChanged(Editable editable) {
                if (et_customerID.getText().toString().trim().length() > 0) {
                    System.out.println(" cek masuk afterTextChanged ");
                    customerID = et_customerID.getText().toString().trim();
                    System.out.println("cek etCustomerID " +customerID);
                    if (sp_product_name.getSelectedItemPosition() >= 0) {
                        productModel.setProductCode(resultProductList.get(sp_product_name.getSelectedItemPosition()).getProductCode());
                        productModel.setProductName(resultProductList.get(sp_product_name.getSelectedItemPosition()).getProductName());
                        checkIfFavourite();
                    }
                }
            }
        });
    }

    /**
     * Routes all nine clickable views to onClick. Its switch acts on b_bayar, b_bayar_fav and
     * lin_lay_bayar_fav; the six category buttons get only the keyboard hiding and uiBayarNo
     * update that every click gets.
     */
    private void setButtonListener() {
        ib_airPAM.setOnClickListener(this);
        ib_plnPascabayar.setOnClickListener(this);
        ib_telepon.setOnClickListener(this);
        ib_asuransi.setOnClickListener(this);
        ib_tvBerlangganan.setOnClickListener(this);
        ib_angsuran.setOnClickListener(this);

        b_Pay.setOnClickListener(this);
        b_BayarFav.setOnClickListener(this);
        lin_lay_bayar_fav.setOnClickListener(this);
    }

    /**
     * Returning false leaves the touch unconsumed, so the EditText still handles it normally.
     */
    private void setOnTouchEditTextListener() {
        et_customerID.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return false;
            }
        });
    }

    /**
     * Selection gate for a bill-type spinner. onTouch marks the next selection as user-made; only
     * then does onItemSelected take the item's text as invoice, fetch products and clear the flag,
     * so selections set by code start no request.
     */
    public class BillTypeSpinnerListener implements AdapterView.OnItemSelectedListener, View.OnTouchListener {
        boolean userSelect = false;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            userSelect = true;
            return false;
        }

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
            if (userSelect) {
                invoice = parent.getSelectedItem().toString();
                getProductList();
                userSelect = false;
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parentView) {
            // do nothing.
        }
    }

    /**
     * ctx must be an Activity, since it is cast to one to find the focused view; when no view has
     * focus, nothing is hidden.
     */
    public static void hideKeyboardStatic(Context ctx) {
        InputMethodManager inputManager = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
        View v = ((Activity) ctx).getCurrentFocus();
        if (v != null) {
            inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    /**
     * Invoice names used as the product request key and matched in setTxtBillCustomerID;
     * invoiceForMenu maps menu numbers 1 to 6 onto six of them.
     */
    private static final String POSTPAID = "Postpaid",
            LISTRIKTOKEN = "PLN Prepaid",
            LISTRIKPRABAYAR = "PLN Pascabayar",
            PAKET_DATA = "Paket Data",
            TELEPON = "Telepon",
            AIRPAM = "Air/PDAM",
            TVBERLANGGANAN = "TV Berbayar",
            ASURANSI = "Asuransi",
            ANGSURAN = "Angsuran";

    /**
     * Sets the customer field's hint for the current invoice; an unmatched invoice such as
     * POSTPAID leaves the old hint. invoice must be non-null, because a Java switch on a null
     * String throws NullPointerException.
     */
    private void setTxtBillCustomerID() {
        switch (invoice) {
            case AIRPAM:
                et_customerID.setHint("No ID Meter");
                break;
            case LISTRIKPRABAYAR:
                et_customerID.setHint("No ID Meter");
                break;
            case ANGSURAN:
                et_customerID.setHint("Nomor Kontrak/Pelanggan");

                break;
            case TELEPON:
                et_customerID.setHint("Nomor Telepon");
                break;
            case TVBERLANGGANAN:
                et_customerID.setHint("Nomor Kontrak/Pelanggan");
                break;
            case ASURANSI:
                et_customerID.setHint("Nomor Polis/Pelanggan");
                break;
            default:

                break;
        }
    }

    /**
     * Condition 1 resets only when the form looks empty (see clearDataWhenUIVisible). Condition 2
     * always clears the favourite state and the number. Any other value does nothing.
     */
    private void clearData(int condition) {
        switch (condition) {
            case 1:
                clearDataWhenUIVisible();
                break;
            case 2:
                isFavourite = false;
                b_BayarFav.setImageResource(R.drawable.unfavourite);
                et_customerID.setText("");
                break;
            default:
                break;
        }
    }

    /**
     * The first check skips the reset while both views are still unbound. After that, the reset
     * happens when the number is null or blank or the first product is selected; a typed number
     * with the second product selected, for example, is kept.
     */
    private void clearDataWhenUIVisible() {
        if (((et_customerID != null) || (sp_product_name != null)) && (et_customerID.getText() == null || et_customerID.getText().toString().trim().length() == 0 || sp_product_name.getSelectedItemPosition() == 0)) {
            isFavourite = false;
            b_BayarFav.setImageResource(R.drawable.unfavourite);
            et_customerID.setText("");
        }
    }

    /**
     * Every click first hides the keyboard and sets BayarTabsActivity.uiBayarNo to 1. The
     * sp_product_name checks below test only that the view is bound, not that a product has been
     * chosen.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        hideKeyboardStatic(getContext());

        BayarTabsActivity.uiBayarNo = 1;
        switch (id) {
            case R.id.b_bayar:
                if (sp_product_name != null) {
                    if (et_customerID.getText().toString().trim().length() > 0) {
                        if (NetworkUtils.isDeviceOnline(getActivity())) {
                            Log.d(TAG, "Device Online");
                            String userId = App.getContext().pref.getPhone();
                            // The arguments, in order, are: the phone from preferences as user id,
                            // the trimmed number, productModel's group id, group and code,
                            // jmlPeriode as text, two fixed "1" values, and passcode. jmlPeriode
                            // is 0 until category 6's period spinner sets it; picking the third
                            // month, for example, sends "3".
                            CheckoutModel checkoutModel = new CheckoutModel(
                                    userId,
                                    et_customerID.getText().toString().trim(),
                                    productModel.getProductGroupID(),
                                    productModel.getProductGroup(),
                                    productModel.getProductCode(),
                                    String.valueOf(jmlPeriode), "1",
                                    "1", passcode);
                            hitCheckoutApi(checkoutModel);
                        } else {
                            Log.d(TAG, "Device Offline");
                            showBayarAlert(false, getString(R.string.no_connection));
                        }
                    } else {
                        showBayarAlert(true, getString(R.string.error_empty_customer_id));
                    }
                } else {
                    showBayarAlert(true, getString(R.string.alert_message_choose_product));
                }
                break;
            case R.id.b_bayar_fav:
                if (sp_product_name != null) {
                    if (et_customerID.getText().toString().trim().length() > 0) {
                        addOrRemoveFavourite();
                    } else {
                        showBayarAlert(true, getString(R.string.error_empty_customer_id));
                    }
                } else {
                    showBayarAlert(true, getString(R.string.alert_message_choose_product));
                }
                break;
            // The favourite row behaves exactly like the favourite icon.
            case R.id.lin_lay_bayar_fav:
                if (sp_product_name != null) {
                    if (et_customerID.getText().toString().trim().length() > 0) {
                        addOrRemoveFavourite();
                    } else {
                        showBayarAlert(true, getString(R.string.error_empty_customer_id));
                    }
                } else {
                    showBayarAlert(true, getString(R.string.alert_message_choose_product));
                }
                break;
        }
    }

    /**
     * Must be called before a category is opened, since both static numbers take val. For example,
     * 6 makes openMenuFromUdin and onCallUdinManagerSuccess open Asuransi with the period row.
     */
    public static void onChooseMenuBayar(int val){
        _menuBayarNo = val;
        _noMenuBayar = _menuBayarNo;
    }

    /**
     * Called from onCreateView when the intent carries isUdinExtras.
     */
    private void openMenuFromUdin(int no_menu) {
        // The static _menuBayarNo is read, not no_menu. Numbers outside 1 to 6 open nothing.
        String invoice = invoiceForMenu(_menuBayarNo);
        if (invoice != null)
            GetDataNOpenSelectedMenuFromUdin(invoice, _menuBayarNo);
    }

    /**
     * Resets only the static _menuBayarNo, not _noMenuBayar, so the period listener keeps seeing
     * the last category. setSelection(0) applies to whatever adapter the spinner holds at that
     * moment.
     */
    private void clearInputDataBayar() {
        _menuBayarNo = 0;
        tv_productTypeVal.setText("");
        et_customerID.setText("");
        sp_product_name.setSelection(0);
    }

    /**
     * The isUdinExtras extra, not the parameter, picks the path. With the extra, the stored
     * category opens directly; without it, the tab's menu number is reset to 0 and the grid is
     * shown.
     */
    private void checkIsUdinExtras(boolean isUdinExtras) {
        if (getActivity().getIntent().getBooleanExtra("isUdinExtras", false)) {
            openMenuFromUdin(_menuBayarNo);
        } else {
            BayarTabsActivity.setNoMenuBayar(0);
            initStep1();
        }
    }

    /**
     * Udin path. Inputs are cleared first, so _menuBayarNo is 0 from here on and menu_no carries
     * the number. When offline only an alert is shown and the screen does not change. The product
     * request is asynchronous, so openMenuSelected shows the form before the products arrive.
     */
    private void GetDataNOpenSelectedMenuFromUdin(String selctedInvoice, int menu_no) {
        clearInputDataBayar();
        clearData(2);

        if (NetworkUtils.isDeviceOnline(getActivity())) {
            Log.d(TAG, "Device Online");
            isMenuPostpaid = getActivity().getIntent().getBooleanExtra("isMenuPostpaid", false);
            invoice = selctedInvoice;
            setTxtBillCustomerID();
            // For the postpaid menu the type label reads Postpaid instead of the invoice name.
            if (isMenuPostpaid) {
                tv_productTypeVal.setText(POSTPAID);
            } else {
                tv_productTypeVal.setText(invoice);
            }
            initBillTypes();
            getProductList();
            openMenuSelected(menu_no);
        } else {
            Log.d(TAG, "Device Offline");
            showBayarAlert(false, getString(R.string.no_connection));
        }
    }

    /**
     * Same flow as the Udin path, with three differences: the menu number is recorded in
     * BayarTabsActivity even when offline, the static numbers and isMenuPostpaid are left as they
     * were, and the type label always shows the invoice name.
     */
    private void getDataNOpenSelectedBayarMenu(int menuBayarNo, String invoice) {
        clearData(2);
        BayarTabsActivity.setNoMenuBayar(menuBayarNo);
        if (NetworkUtils.isDeviceOnline(getActivity())) {
            Log.d(TAG, "Device Online");
            this.invoice = invoice;
            setTxtBillCustomerID();
            tv_productTypeVal.setText(this.invoice);
            initBillTypes();
            getProductList();
            openMenuSelected(menuBayarNo);
        } else {
            Log.d(TAG, "Device Offline");
            showBayarAlert(false, getString(R.string.no_connection));
        }
    }

    @Override
    public void onGetProductManagerSuccess(List<ProductModel> resultProductList) {
        dialogManager.hidePDialog();
        // The list is stored before initBillNames is called, because the spinner listener reads
        // resultProductList once the adapter is set.
        this.resultProductList = resultProductList;
        initBillNames();
    }

    /**
     * Error 3 and error 12 get fixed messages from string resources; any other code shows errorMsg
     * as received.
     */
    @Override
    public void onGetProductManagerFailed(String errorMsg, int errorNo) {
        dialogManager.hidePDialog();
        switch (errorNo) {
            case 3:
                dialogManager.showAlert(true, getString(R.string.error_unknown));
                break;
            case 12:
                dialogManager.showAlert(true, getString(R.string.error_products_unavailable));
                break;
            default:
                dialogManager.showAlert(true, errorMsg);
                break;
        }
    }

    /**
     * Opens the category last given to onChooseMenuBayar. _noMenuBayar must be between 1 and 6;
     * otherwise invoice is null and, when online, the String switch in setTxtBillCustomerID throws
     * NullPointerException.
     */
    @Override
    public void onCallUdinManagerSuccess() {
        _invoice = invoiceForMenu(_noMenuBayar);
        getDataNOpenSelectedBayarMenu(_noMenuBayar, _invoice);
    }

    /**
     * Maps a menu number to an invoice name: 2 gives "PLN Pascabayar" and 6 gives "Asuransi",
     * while any number outside 1 to 6 gives null.
     */
    private String invoiceForMenu(int menuNo) {
        switch (menuNo) {
            case 1: return AIRPAM;
            case 2: return LISTRIKPRABAYAR;
            case 3: return ANGSURAN;
            case 4: return TELEPON;
            case 5: return TVBERLANGGANAN;
            case 6: return ASURANSI;
            default: return null;
        }
    }

    /**
     * Sets the customer label and hint from resources by type: 1 and 2 use the meter-id texts, 3,
     * 5 and 6 the contract texts, and 4 the telephone texts; other values change nothing.
     */
    private void setNoCustumerTitle(int type) {
        switch (type) {
            case 1:
                tv_noPelangganTitle.setText(getString(R.string.no_id_meter_label));
                et_customerID.setHint(getString(R.string.hint_id_meter_label));
                break;
            case 2:
                tv_noPelangganTitle.setText(getString(R.string.no_id_meter_label));
                et_customerID.setHint(getString(R.string.hint_id_meter_label));
                break;
            case 3:
                tv_noPelangganTitle.setText(getString(R.string.no_kontrak_label));
                et_customerID.setHint(getString(R.string.hint_no_kontrak));
                break;
            case 4:
                tv_noPelangganTitle.setText(getString(R.string.no_telepon_label));
                et_customerID.setHint(getString(R.string.hint_no_telepon));
                break;
            case 5:
                tv_noPelangganTitle.setText(getString(R.string.no_kontrak_label));
                et_customerID.setHint(getString(R.string.hint_no_kontrak));
                break;
            case 6:
                tv_noPelangganTitle.setText(getString(R.string.no_kontrak_label));
                et_customerID.setHint(getString(R.string.hint_no_kontrak));
                break;
            default:
                break;
        }
    }

    /* BPJS function */
    private void initBpjsItem(View view) {
        lay_periode = (LinearLayout) view.findViewById(R.id.lay_periode);
        tv_bpjs_periode = (TextView) view.findViewById(R.id.tv_bpjs_periode);
        sp_bpjs_periode = (Spinner) view.findViewById(R.id.sp_bpjs_periode);
    }

    /**
     * Builds twelve choices starting at the current month: the months from currentMonth to
     * Desember in the current year, then Januari up to the month before in the next year. For
     * example, with currentMonth 3 (April) in year Y, the list is April Y to Desember Y (nine
     * entries), then Januari Y+1 to Maret Y+1 (three). The switch passes currentMonth through
     * unchanged for every value from 0 to 11.
     */
    private void showBpjsPeriode() {
        getCurrentMonth();
        String month = null;
        int monthSelection = -1;
        periode = new ArrayList<>();
        ddPeriode = new ArrayList<>();
        if (periode.size() > 0) {
            periode.clear();
        }
        if (ddPeriode.size() > 0) {
            ddPeriode.clear();
        }
        periode.add("Januari");
        periode.add("Februari");
        periode.add("Maret");
        periode.add("April");
        periode.add("Mei");
        periode.add("Juni");
        periode.add("Juli");
        periode.add("Agustus");
        periode.add("September");
        periode.add("Oktober");
        periode.add("November");
        periode.add("Desember");

        switch (currentMonth) {
            case 0:
                monthSelection = 0;
                addDDPeriode(monthSelection);
                addDDPeriode2(monthSelection);
                break;
            case 1:
                monthSelection = 1;
                addDDPeriode(monthSelection);
                addDDPeriode2(monthSelection);
                break;
            case 2:
                monthSelection = 2;
                addDDPeriode(monthSelection);
                addDDPeriode2(monthSelection);
                break;
            case 3:
                monthSelection = 3;
                addDDPeriode(monthSelection);
                addDDPeriode2(monthSelection);
                break;
            case 4:
                monthSelection = 4;
                addDDPeriode(monthSelection);
                addDDPeriode2(monthSelection);
                break;
            case 5:
                monthSelection = 5;
                addDDPeriode(monthSelection);
                addDDPeriode2(monthSelection);
                break;
            case 6:
                monthSelection = 6;
                addDDPeriode(monthSelection);
                addDDPeriode2(monthSelection);
                break;
            case 7:
                monthSelection = 7;
                addDDPeriode(monthSelection);
                addDDPeriode2(monthSelection);
                break;
            case 8:
                monthSelection = 8;
                addDDPeriode(monthSelection);
                addDDPeriode2(monthSelection);
                break;
            case 9:
                monthSelection = 9;
                addDDPeriode(monthSelection);
                addDDPeriode2(monthSelection);
                break;
            case 10:
                monthSelection = 10;
                addDDPeriode(monthSelection);
                addDDPeriode2(monthSelection);
                break;
            case 11:
                monthSelection = 11;
                addDDPeriode(monthSelection);
                addDDPeriode2(monthSelection);
                break;
        }

        // month ends as the first entry, the current month, so the spinner starts at position 0,
        // which the period listener turns into jmlPeriode 1.
        for (int i = 0; i < ddPeriode.size(); i++) {
            Log.d("Hapus", " period ++++ " + ddPeriode.get(i));
            month = ddPeriode.get(0);
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_item, ddPeriode);
        int monthPosition = adapter.getPosition(month);
        sp_bpjs_periode.setAdapter(adapter);
        sp_bpjs_periode.setSelection(monthPosition);
    }

    /**
     * Calendar.MONTH is zero-based (0 is January), matching the indexes of periode. This also
     * resets cal to now, undoing the year added by the last addDDPeriode2.
     */
    private void getCurrentMonth() {
        cal = Calendar.getInstance();
        currentMonth = cal.get(Calendar.MONTH);
        currentYear = cal.get(Calendar.YEAR);
    }

    /**
     * Position p means p+1 periods counted from the current month; the fourth entry, for example,
     * gives 4. It writes only when the static _noMenuBayar is 6, so other categories leave
     * jmlPeriode at its last value.
     */
    private void onPeriodeSelection() {
        sp_bpjs_periode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (_noMenuBayar == 6) { /* Asuransi */
                    jmlPeriode = (position + 1);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Appends months monthSelection to 11 with cal's current year. For monthSelection 0 that is
     * all twelve months, and addDDPeriode2 then adds none.
     */
    private void addDDPeriode(int monthSelection) {
        for (int i = monthSelection; i < 12; i++) {
            ddPeriode.add(periode.get(i) + " " + cal.get(Calendar.YEAR));
        }
    }

    /**
     * Moves cal forward one year, then appends months 0 to monthSelection-1 with that year.
     */
    private void addDDPeriode2(int monthSelection) {
        cal.add(Calendar.YEAR, 1);
        int vYear = cal.get(Calendar.YEAR);

        for (int i = 0; i < monthSelection; i++) {
            ddPeriode.add(periode.get(i) + " " + vYear);
        }
    }

    /**
     * Uses the flags overload with FROM_HTML_MODE_LEGACY on API 24 and up, and the older
     * single-argument form below that.
     */
    @SuppressWarnings("deprecation")
    public Spanned fromHtml(String html) {
        Spanned result;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            result = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        } else {
            result = Html.fromHtml(html);
        }
        return result;
    }

    /**
     * Hides the panel when isHideLay is true; otherwise shows it with ketContent rendered as HTML.
     */
    private void setKeterangan(boolean isHideLay, String ketContent) {
        if (isHideLay) {
            lin_lay_ket_bayar.setVisibility(View.GONE);
        } else {
            lin_lay_ket_bayar.setVisibility(View.VISIBLE);
            tv_keterangan.setText(fromHtml(ketContent));
        }
    }

    /**
     * An absent or blank ketContent hides the panel whatever isHideLay says; otherwise
     * setKeterangan decides.
     */
    private void createKeterangan() {
        boolean isHideLay = getActivity().getIntent().getBooleanExtra("isHideLay", false);
        String ketContent = getActivity().getIntent().getStringExtra("ketContent");
        if (ketContent != null && ketContent.trim().length() > 0) {
            setKeterangan(isHideLay, ketContent);
        } else {
            lin_lay_ket_bayar.setVisibility(View.GONE);
        }
    }
}
