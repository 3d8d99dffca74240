/*
 * Runs two purchase forms in one fragment. The first takes a phone number, fetches a product list
 * for that number and lets the user pick an amount. The second takes a customer ID and offers
 * products fetched for a fixed invoice name. onCreate builds the managers, which all share one
 * ProgressDialog. onCreateView wires the views and listeners, then opens a form based on the
 * static menu number and the activity's intent extras. Results return through the listener
 * callbacks, which store the lists that the spinner and text listeners index into. Favourites are
 * read and written through App.getContext().dbBeliBayarFavQuery, and every purchase ends in
 * CheckoutManager.
 */
package com.draritor.ownNgobrol2.module.belibayarwebview.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.res.ResourcesCompat;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.activity.Act_NewChat;
import com.draritor.ownNgobrol2.module.belibayarwebview.api.request.CallAPI;
import com.draritor.ownNgobrol2.module.belibayarwebview.api_manager.CheckoutManager;
import com.draritor.ownNgobrol2.module.belibayarwebview.api_manager.CustomDialogManager;
import com.draritor.ownNgobrol2.module.belibayarwebview.api_manager.DialogManager;
import com.draritor.ownNgobrol2.module.belibayarwebview.api_manager.GetProductManager1;
import com.draritor.ownNgobrol2.module.belibayarwebview.api_manager.GetProductManager2;
import com.draritor.ownNgobrol2.module.belibayarwebview.api_manager.UdinManager;
import com.draritor.ownNgobrol2.module.belibayarwebview.constant.BeliBayarConstantVar;
import com.draritor.ownNgobrol2.module.belibayarwebview.listener.CutCopyPasteEditTextListener;
import com.draritor.ownNgobrol2.module.belibayarwebview.listener.OnCallUdinManagerListener;
import com.draritor.ownNgobrol2.module.belibayarwebview.listener.OnGetProductManagerListener;
import com.draritor.ownNgobrol2.module.belibayarwebview.listener.OnGetProductPulsaManagerListener;
import com.draritor.ownNgobrol2.module.belibayarwebview.localdata.DbProduct1Manager;
import com.draritor.ownNgobrol2.module.belibayarwebview.localdata.DbProduct2Manager;
import com.draritor.ownNgobrol2.module.belibayarwebview.model.BayarFavouriteModel;
import com.draritor.ownNgobrol2.module.belibayarwebview.model.BeliBayarFavModel;
import com.draritor.ownNgobrol2.module.belibayarwebview.model.CheckoutModel;
import com.draritor.ownNgobrol2.module.belibayarwebview.model.IsiPulsaProduct;
import com.draritor.ownNgobrol2.module.belibayarwebview.model.PostItem;
import com.draritor.ownNgobrol2.module.belibayarwebview.model.ProductModel;
import com.draritor.ownNgobrol2.module.belibayarwebview.tabs.BeliTabsActivity;
import com.draritor.ownNgobrol2.module.belibayarwebview.utils.CutCopyPasteEditText;
import com.draritor.ownNgobrol2.module.belibayarwebview.utils.NetworkUtils;
import com.draritor.ownNgobrol2.module.general.AppController;
import com.draritor.ownNgobrol2.module.general.localdata.Ngobrol2Pref;
import com.draritor.ownNgobrol2.module.general.utils.PhoneNumberUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class BeliMainFragment extends Fragment implements View.OnClickListener,
        OnGetProductManagerListener, OnGetProductPulsaManagerListener, OnCallUdinManagerListener {

    /**
     * Set only through onMenuBeliSelected, so it must be called before the view is created to take
     * effect. Values 1 and 4 pick the phone-number form, and 2 and 3 pick the product-list form.
     * Being static, one value is shared by every instance.
     */
    private static int _noMenuBeli;
    private static final String TAG = BeliMainFragment.class.getSimpleName();
    private CallAPI callAPI;
    /**
     * Holds BeliBayarConstantVar.mainMenuActivity from onCreate until either form opens, which
     * switches it to chooseProductActivity.
     */
    public static int transactionActivity = 0;

    private CustomDialogManager customDialogManager;
    private CheckoutManager checkoutManager;
    private GetProductManager1 getProductManager1;
    private GetProductManager2 getProductManager2;

    private Button bBeliPulsa, bBeliPln;
    private Button bClear;
    private LinearLayout layBeliPulsaMain, layBeliPln1, layBeliPlnMain, linLayBeliDefaultFav, linLayPulsaFav, linLayKetPulsa, linLayKetPln;
    private Spinner spTopUpNominal;
    private Spinner spProductName;
    private CutCopyPasteEditText etNoHp;
    private TextView tvProductType, tvProviderName, etCustomerID, tvKeteranganPulsa, tvKeteranganPln;
    private ImageButton bContact, ibFavPulsa, ibFavPln;

    /**
     * targetMSISDN holds the typed number, later rewritten by changeZeroTo62. productcode and
     * nominal come from the selected IsiPulsaProduct. passcode is read from the intent in onCreate
     * and sent with every checkout.
     */
    private String typeName, customerID, productcode, nominal, passcode, targetMSISDN, finalprice;
    /**
     * productGroupIDPln and productGroupPln mirror selectedProductModel's group on each product
     * pick. typeNo_pulsa_net is set by getDataNOpenLay1 and sent with every number lookup.
     */
    private int productGroupIDPln, typeNo_pulsa_net;
    private String productGroupPln;
    private boolean isFavouritePln = false;
    private boolean isFavourite = false;
    /**
     * CheckoutManager, UdinManager and DialogManager all receive this one dialog, so a hide call
     * from any path closes whatever another path showed.
     */
    private ProgressDialog pDialog;

    /**
     * A boolean is passed by value, so the managers built in onCreate keep the value it had then
     * (false). Later assignments in onGetProductPulsaManagerSuccess change only this field.
     */
    private boolean hasErrorShown = false;
    /**
     * Set by onGetProductManagerSuccess and emptied on failure. spProductName positions index
     * straight into it, so the adapter and the list must keep the same order.
     */
    private List<ProductModel> retrievedProductList;
    /**
     * Filled by onGetProductPulsaManagerSuccess and emptied on failure. spTopUpNominal positions
     * index into it the same way.
     */
    private List<IsiPulsaProduct> isiPulsaProductList;
    private Ngobrol2Pref ngobrol2Pref;
    private Dialog dialog;
    private DialogManager dialogManager;

    private UdinManager udinManager;

    private String userID, provider;
    private boolean isUdinExtras = false;
    /**
     * openMenuFromUdin and checkAttachmentPulsa set it to 1 for "PULSA" and 2 for "Paket Data". It
     * stays 0 until the phone-number form opens this way, and it is sent as the product group ID
     * at checkout.
     */
    private int typeID = 0;

    /**
     * Null until getDataNOpenLay2 runs online and creates a fresh model. The spinner listener
     * writes the chosen product's code and name into it.
     */
    private ProductModel selectedProductModel;
    private String selectedInvoice = null;
    private AlertDialog alertdialog = null;

    /**
     * Record the last form opened, its menu number and its type or invoice, so
     * onCallUdinManagerSuccess can open the same form again.
     */
    private int _noBeli, _noLay, _typeNo;
    private String _invoiceName;

    private static BeliMainFragment bayarMainFragment;

    /**
     * Set from the "isAttachBeliPulsa" extra in checkAttachmentPulsa. When true, the form opens
     * with fixed help text, so createKeterangan is skipped.
     */
    Boolean isAttachBeliPulsa;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reset to the main-menu value on every creation; opening a form later moves it on.
        transactionActivity = BeliBayarConstantVar.mainMenuActivity;
        ngobrol2Pref = new Ngobrol2Pref(getActivity());
        pDialog = new ProgressDialog(getActivity());
        customDialogManager = new CustomDialogManager(getActivity().getApplicationContext(), getActivity());
        checkoutManager = new CheckoutManager(getActivity(), pDialog);
        getProductManager1 = new GetProductManager1(this);
        getProductManager2 = new GetProductManager2(this);
        // This fragment is passed as the listener, so onCallUdinManagerSuccess is called back
        // here.
        udinManager = new UdinManager(pDialog, ngobrol2Pref, getActivity(), hasErrorShown, getContext(), this);
        dialog = new Dialog(getActivity());
        dialogManager = new DialogManager(getActivity(), hasErrorShown, pDialog);
        //getArgument
        passcode = getActivity().getIntent().getStringExtra("passcode");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_all_beli_main_wv, container, false);

        // initControls must run first because every setup step below dereferences the view fields
        // it fills. isOpenFromUdin and checkAttachmentPulsa may then open a form, and that form
        // attaches the number watcher.
        initControls(view);
        setSpinnerListener();
        setTextViewListener();
        setOnTouchEditTextListener();
        isOpenFromUdin();
        // Runs after isOpenFromUdin, using the same _noMenuBeli, to blank whichever form's inputs
        // that menu number selects.
        clearPreviousData();
        checkAttachmentPulsa();

        // checkAttachmentPulsa has already filled the help panel in the attached case, so the
        // intent-supplied text is applied only otherwise.
        if (!isAttachBeliPulsa) createKeterangan();

        hideSoftKeyboard2();
        addPasteListener();

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private void clearPreviousData() {
        // _noMenuBeli 1 or 4 resets the number, the amount spinner and the ibFavPln icon. Any
        // other value resets the product spinner and the customer ID. setSelection(0) returns each
        // spinner to its first entry.
        if (_noMenuBeli == 1 || _noMenuBeli == 4) { //Pulsa or Data
            if (etNoHp != null || spTopUpNominal != null || ibFavPln != null) {
                etNoHp.setText("");
                spTopUpNominal.setSelection(0);
                ibFavPln.setImageResource(R.drawable.unfavourite);
            }
        } else {
            if (spProductName != null || etCustomerID != null || ibFavPln != null) {
                spProductName.setSelection(0);
                etCustomerID.setText("");
                ibFavPln.setImageResource(R.drawable.unfavourite);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // For request code 1 the "msisdntarget" extra goes through change62ToZero before display.
        // If the number watcher is attached, setText fires it first and updates targetMSISDN; the
        // lookup below then reads that field.
        if (requestCode == 1) {
            if (data != null) {
                String NO_HP_TARGET = data.getStringExtra("msisdntarget");
                NO_HP_TARGET = PhoneNumberUtils.change62ToZero(NO_HP_TARGET);
                etNoHp.setText(NO_HP_TARGET);
                getProductPulsaList(typeNo_pulsa_net);
            }
        }
    }

    /**
     * Binds every view once per created view. All six clickable views and the two favourite rows
     * route to onClick on this fragment.
     */
    private void initControls(View rootView) {
        bBeliPulsa = rootView.findViewById(R.id.b_beli_pulsa);
        layBeliPulsaMain = rootView.findViewById(R.id.lay_beli_pulsa_main);
        layBeliPlnMain = rootView.findViewById(R.id.lay_beli_pln_main);
        bBeliPulsa = rootView.findViewById(R.id.b_beli_pulsa);

        tvProviderName = rootView.findViewById(R.id.tv_provider);
        spTopUpNominal = rootView.findViewById(R.id.sp_topup_nominal);

        etNoHp = rootView.findViewById(R.id.et_no_hp);


        ibFavPulsa = rootView.findViewById(R.id.ib_fav_pulsa);
        bContact = rootView.findViewById(R.id.ib_contact);
        bClear = rootView.findViewById(R.id.b_clear);

        layBeliPln1 = rootView.findViewById(R.id.lay_beli_pln1);
        bBeliPln = rootView.findViewById(R.id.b_beli_pln);
        spProductName = rootView.findViewById(R.id.sp_product_name);
        etCustomerID = rootView.findViewById(R.id.et_customer_id);
        ibFavPln = rootView.findViewById(R.id.ib_fav_pln);

        tvProductType = rootView.findViewById(R.id.tv_product_type);
        linLayPulsaFav = rootView.findViewById(R.id.lin_lay_pulsa_fav);
        linLayBeliDefaultFav = rootView.findViewById(R.id.lin_lay_beli_default_fav);

        tvKeteranganPulsa = rootView.findViewById(R.id.tv_ket_html_content_pulsa);
        tvKeteranganPln = rootView.findViewById(R.id.tv_ket_html_content_pln);
        linLayKetPulsa = rootView.findViewById(R.id.lin_lay_ket_pulsa);
        linLayKetPln = rootView.findViewById(R.id.lin_lay_ket_pln);

        bBeliPulsa.setOnClickListener(this);
        ibFavPulsa.setOnClickListener(this);
        bContact.setOnClickListener(this);
        bClear.setOnClickListener(this);
        bBeliPln.setOnClickListener(this);
        ibFavPln.setOnClickListener(this);

        linLayPulsaFav.setOnClickListener(this);
        linLayBeliDefaultFav.setOnClickListener(this);
    }

    /**
     * onTextChanged acts on the trimmed length. Exactly 8 characters starts a lookup, fewer than 8
     * shows the loading label, and empty resets the label and disables the buy button and the
     * amount spinner. Worked case: typing "08123456" starts one lookup at the eighth character; a
     * ninth character matches no branch, so nothing new is requested.
     */
    private void setTxtNSISDNListener() {
        etNoHp.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

                // The raw text is stored first, so a lookup at 8 characters sends the number as
                // typed; the 62 conversion only happens in the block below.
                targetMSISDN = etNoHp.getText().toString();

                if (etNoHp.getText().toString().trim().length() != 0) {

                    if (etNoHp.getText().toString().trim().length() == 8) {
                        getProductPulsaList(typeNo_pulsa_net);
                    } else if (etNoHp.getText().toString().trim().length() < 8) {
                        tvProviderName.setText(getString(R.string.alert_message_loading));
                    }
                } else {
                    setDefaultBgColorAndLabelProvider();
                    bBeliPulsa.setEnabled(false);
                    spTopUpNominal.setEnabled(false);
                }


                // After any non-empty change, the number is normalised. If products are loaded and
                // an amount is selected, the amount's code and price are copied and the favourite
                // icon is refreshed.
                if (etNoHp.getText().toString().trim().length() > 0) {
                    targetMSISDN = etNoHp.getText().toString().trim();
                    targetMSISDN = PhoneNumberUtils.changeZeroTo62(targetMSISDN);
                    if (spTopUpNominal != null && spTopUpNominal.getSelectedItem() != null && spTopUpNominal.getSelectedItemPosition() >= 0) {
                        if (isiPulsaProductList != null && isiPulsaProductList.size() > 0) {
                            // The spinner position maps straight into isiPulsaProductList because
                            // initProducts builds the adapter from that list in the same order.
                            IsiPulsaProduct selecteditem = isiPulsaProductList.get(spTopUpNominal.getSelectedItemPosition());
                            productcode = selecteditem.getItemType();
                            nominal = selecteditem.getItemPrice();
                            checkIfFavourite(typeID);
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    /**
     * Unlike showBeliPlnPrabayarLay, this also makes the provider label visible.
     */
    private void showBeliPulsaLay() {
        tvProviderName.setVisibility(View.VISIBLE);
        layBeliPulsaMain.setVisibility(View.VISIBLE);
        layBeliPlnMain.setVisibility(View.GONE);
    }

    private void showBeliPlnPrabayarLay() {
        layBeliPulsaMain.setVisibility(View.GONE);
        layBeliPlnMain.setVisibility(View.VISIBLE);
    }

    /**
     * Uses targetMSISDN as last set by the text listeners. The result comes back through this
     * fragment's OnGetProductPulsaManagerListener methods.
     */
    private void getProductPulsaList(int typeNo) {
        getProductManager2.getProductPulsaList(targetMSISDN, typeNo);
    }

    /**
     * Matches on the number, the amount label and typeName. Any match marks the item as a
     * favourite; an empty or null result clears the flag. The shared progress dialog is hidden at
     * the end.
     */
    private void checkIfFavourite(int _typeID) {
        BeliBayarFavModel beliBayarFavModel = new BeliBayarFavModel();
        beliBayarFavModel.setAccountNo(targetMSISDN);
        beliBayarFavModel.setProductName(nominal);
        beliBayarFavModel.setAccountNo(targetMSISDN);
        beliBayarFavModel.setInvoice(typeName);
        List<BayarFavouriteModel> temp = App.getContext().dbBeliBayarFavQuery.getAllFavouriteWithCondition(beliBayarFavModel);
        if (temp != null) {
            if (temp.size() > 0) {
                isFavourite = true;
                ibFavPulsa.setImageResource(R.drawable.favourite);
            } else {
                isFavourite = false;
                ibFavPulsa.setImageResource(R.drawable.unfavourite);
            }
        } else {
            isFavourite = false;
            ibFavPulsa.setImageResource(R.drawable.unfavourite);
        }

        dialogManager.hidePDialog();
    }


    /**
     * Opens Act_NewChat with "return_number" set to true. The number field here is filled by
     * onActivityResult or onEvent.
     */
    private void startContactActivity() {
        Intent intent = new Intent(getActivity(), Act_NewChat.class);
        intent.putExtra("return_number", true);
        startActivity(intent);
    }

    /**
     * Resources are read only while the fragment is attached. Any exception is logged instead of
     * thrown, so a late callback cannot crash the screen.
     */
    private void setNonErrorUI() {
        try {
            if (tvProviderName != null && getActivity() != null && isAdded()) {
                tvProviderName.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.primary, null));
                tvProviderName.setTextColor(ResourcesCompat.getColor(getResources(), R.color.white, null));
            }
        } catch (Exception e) {
            Log.e("IsiPulsaMainFragment", e.getMessage());
        }
    }

    /**
     * Uses the same attached-state guard, because getString and getResources need a host activity.
     */
    private void setErrorUI() {
        if (tvProviderName != null && getActivity() != null && isAdded()) {
            tvProviderName.setText(getString(R.string.error_invalid_msisdn_short));
            tvProviderName.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.red, null));
            tvProviderName.setTextColor(ResourcesCompat.getColor(getResources(), R.color.white, null));
        }
    }

    /**
     * Builds one label per product from its price, in list order, so spinner position i is
     * isiPulsaProductList.get(i). An empty list gives an empty adapter, whose selected position is
     * AdapterView.INVALID_POSITION (-1).
     */
    private void initProducts() {
        List<String> products = new ArrayList<String>();

        DbProduct2Manager dbProduct2Manager = new DbProduct2Manager(getActivity());

        if (!isiPulsaProductList.isEmpty()) {
            for (int i = 0; i < isiPulsaProductList.size(); i++) {
                IsiPulsaProduct product = isiPulsaProductList.get(i);
                products.add(i, product.getItemPrice());
            }
        }

        if (spTopUpNominal != null) {
            ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(),
                    R.layout.spinner_pulsa_paket, products);

            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spTopUpNominal.setAdapter(adapter);
        }

        // Called after the adapter is set, with the provider name returned by the last successful
        // lookup.
        dbProduct2Manager.showProductByProviderID(provider);
    }

    /**
     * A lookup can finish after the user has cleared the field. In that case the products are not
     * shown and the label goes back to "Operator".
     */
    private void initStep1IsiPulsa() {

        if (!etNoHp.getText().toString().isEmpty() && etNoHp.getText().toString().trim().length() > 0) {
            initProducts();
            tvProviderName.setText(provider);
            bBeliPulsa.setEnabled(true);
            spTopUpNominal.setEnabled(true);
        } else {
            tvProviderName.setText("Operator");
            setNonErrorUI();
        }
    }

    /**
     * When the item is not a favourite, a record is inserted and re-queried so the icon and flag
     * follow the database. Otherwise a confirm dialog that cannot be cancelled asks first. Yes
     * deletes by number, typeName and amount label, then re-queries; No only closes the dialog.
     */
    private void addOrRemoveFavourite(final int _typeId) {

        if (!isFavourite) {
            BeliBayarFavModel beliBayarFavModel = new BeliBayarFavModel();
            beliBayarFavModel.setAccountNo(targetMSISDN);
            beliBayarFavModel.setProductName(nominal);
            beliBayarFavModel.setPrice(finalprice);
            beliBayarFavModel.setProductSubGroup(typeName);
            beliBayarFavModel.setProductSubGroupID(typeNo_pulsa_net);
            // typeNo_pulsa_net fills both the sub-group ID and the product ID.
            beliBayarFavModel.setProductID(typeNo_pulsa_net);
            beliBayarFavModel.setProductCode(productcode);
            beliBayarFavModel.setInvoice(typeName);
            App.getContext().dbBeliBayarFavQuery.insertFavItem(beliBayarFavModel);

            checkIfFavourite(_typeId);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(getString(R.string.alert_header_warning));
            builder.setMessage(getString(R.string.alert_message_confirm_delete_favourite));
            builder.setCancelable(false);
            builder.setPositiveButton(getString(R.string.button_yes), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface arg0, int arg1) {

                    App.getContext().dbBeliBayarFavQuery.deleteFavItem(targetMSISDN, typeName, nominal);
                    checkIfFavourite(_typeId);
                    arg0.dismiss();
                }
            });

            builder.setNegativeButton(getString(R.string.button_no), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                    arg0.dismiss();

                }
            });
            builder.show();
        }
    }

    /**
     * Shows the shared progress dialog, then builds the checkout from the user's own phone from
     * App preferences, the target account, the group, the item code and passcode. The remaining
     * positional values are passed as written.
     */
    private void hitCheckoutApi(String accountno, int productgroupid, String productgroup, String itemtype) {
        dialogManager.showPdialog();

        CheckoutModel checkoutModel = new CheckoutModel(App.getContext().pref.getPhone(), accountno, productgroupid,
                productgroup, itemtype, null, "1", "1", passcode);
        checkoutManager.hitCheckoutApi(checkoutModel);
    }

    /**
     * Precondition: selectedProductModel is non-null, since its product name is read first. The
     * match uses product name, customerID and selectedInvoice, and the result sets isFavouritePln
     * and the ibFavPln icon.
     */
    private void checkIfFavouritePln() {
        dialogManager.showPdialog();

        BeliBayarFavModel beliBayarFavModel = new BeliBayarFavModel();
        beliBayarFavModel.setProductName(selectedProductModel.getProductName());
        beliBayarFavModel.setAccountNo(customerID);
        beliBayarFavModel.setInvoice(selectedInvoice);
        List<BayarFavouriteModel> temp = App.getContext().dbBeliBayarFavQuery.getAllFavouriteWithCondition(beliBayarFavModel);
        if (temp != null) {
            System.out.println(" cek checkIfFavouritePln " + temp.size());
            if (temp.size() > 0) {
                isFavouritePln = true;
                ibFavPln.setImageResource(R.drawable.favourite);

            } else {
                isFavouritePln = false;
                ibFavPln.setImageResource(R.drawable.unfavourite);
            }
        } else {
            isFavouritePln = false;
            ibFavPln.setImageResource(R.drawable.unfavourite);
        }
        dialogManager.hidePDialog();
    }

    /**
     * Without a selected product this only shows an alert. Inserts store the product group from
     * selectedProductModel as the sub-group. Deletes match customerID, selectedInvoice and product
     * name, then re-query the icon.
     */
    private void addOrRemoveFavouritePln() {

        if (selectedProductModel == null) {
            dialogManager.showAlert(true, getString(R.string.alert_message_choose_product));
            return;
        }

        System.out.println(TAG + " customerID 1" + customerID
                + " getInvoice " + selectedInvoice
                + " getProductID " + selectedProductModel.getProductID()
                + " getProductName " + selectedProductModel.getProductName()
                + " getProductCode" + selectedProductModel.getProductCode()
                + " getProductSubGroupID " + selectedProductModel.getProductGroupID()
                + " getProductSubGroup " + selectedProductModel.getProductGroup());

        if (!isFavouritePln) {
            BeliBayarFavModel beliBayarFavModel = new BeliBayarFavModel();
            beliBayarFavModel.setAccountNo(customerID);
            beliBayarFavModel.setProductName(selectedProductModel.getProductName());
            beliBayarFavModel.setProductSubGroup(selectedProductModel.getProductGroup());
            beliBayarFavModel.setProductSubGroupID(selectedProductModel.getProductGroupID());
            beliBayarFavModel.setProductID(selectedProductModel.getProductID());
            beliBayarFavModel.setProductCode(selectedProductModel.getProductCode());
            beliBayarFavModel.setInvoice(selectedInvoice);
            App.getContext().dbBeliBayarFavQuery.insertFavItem(beliBayarFavModel);

            checkIfFavouritePln();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(getString(R.string.alert_header_warning));
            builder.setMessage(getString(R.string.alert_message_confirm_delete_favourite));
            builder.setCancelable(false);
            builder.setPositiveButton(getString(R.string.button_yes), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface arg0, int arg1) {

                    App.getContext().dbBeliBayarFavQuery.deleteFavItem(customerID, selectedInvoice, selectedProductModel.getProductName());
                    checkIfFavouritePln();
                    arg0.dismiss();
                }
            });

            builder.setNegativeButton(getString(R.string.button_no), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                    arg0.dismiss();

                }
            });
            builder.show();
        }
    }

    private void initBillTypes() {
        List<String> products = new ArrayList<>();

        List<ProductModel> billtypes = new ProductModel.BayarProductTypeList().getAllDefaultProductList();
        if (!billtypes.isEmpty()) {
            for (int i = 0; i < billtypes.size(); i++) {
                ProductModel product = billtypes.get(i);
                products.add(i, product.getInvoice());
            }
        }

    }

    /**
     * Labels are product names in retrievedProductList order, which keeps spinner positions valid
     * as list indexes. Setting a new adapter replaces the spinner's entries.
     */
    private void initBillNames() {
        List<String> products = new ArrayList<>();

        new DbProduct1Manager(getActivity());

        if (!retrievedProductList.isEmpty()) {
            for (int i = 0; i < retrievedProductList.size(); i++) {
                ProductModel product = retrievedProductList.get(i);
                products.add(i, product.getProductName());
            }
        }

        if (spProductName != null) {
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
                    R.layout.spinner_item, products);

            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spProductName.setAdapter(adapter);
        }
    }

    /**
     * The dialog shown here is hidden in both onGetProductManagerSuccess and
     * onGetProductManagerFailed.
     */
    private void getProductList() {
        dialogManager.showPdialog();
        getProductManager1.getProductList(selectedInvoice, selectedProductModel);
    }

    /**
     * Sends the customer ID with the group copied from the last product pick and that product's
     * code. Offline, it shows an alert and sends nothing.
     */
    private void checkOutBeliNew() {
        if (NetworkUtils.isDeviceOnline(getActivity())) {
            Log.d(TAG, "Device Online");
            hitCheckoutApi(customerID, productGroupIDPln, productGroupPln, selectedProductModel.getProductCode());
        } else {
            dialogManager.showAlert(false, getString(R.string.no_connection));
        }
    }

    /**
     * The parameters shadow the typeID and typeName fields; onClick passes those same fields in.
     * The account is targetMSISDN as last normalised by the listeners.
     */
    private void checkOutPulsaNew(int typeID, String typeName) {
        if (NetworkUtils.isDeviceOnline(getActivity())) {
            if (spTopUpNominal != null) {
                hitCheckoutApi(targetMSISDN, typeID, typeName, productcode);
            } else {
                dialogManager.showAlert(true, getString(R.string.alert_message_choose_product));
            }
            Log.d(TAG, "Device Online");
        } else {
            Log.d(TAG, "Device Online");
            dialogManager.showAlert(false, getString(R.string.no_connection));
        }
    }

    /**
     * Picking an amount copies its code and price when the position is inside isiPulsaProductList,
     * so a position left over from an older, longer list is ignored. With a number present, it
     * also normalises the number and refreshes the favourite icon.
     */
    private void setSpinnerListener() {
        spTopUpNominal.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                System.out.println("spProductType.spTopUpNominal() " + spTopUpNominal.getSelectedItem());
                if (spTopUpNominal.getSelectedItemPosition() >= 0 && spTopUpNominal.getSelectedItemPosition() < isiPulsaProductList.size()) {
                    IsiPulsaProduct selecteditem = isiPulsaProductList.get(spTopUpNominal.getSelectedItemPosition());
                    productcode = selecteditem.getItemType();
                    nominal = selecteditem.getItemPrice();
                    if (etNoHp.getText().toString().trim().length() > 0 && etNoHp.getText() != null) {
                        System.out.println("masuk 2");
                        targetMSISDN = etNoHp.getText().toString().trim();
                        targetMSISDN = PhoneNumberUtils.changeZeroTo62(targetMSISDN);
                        checkIfFavourite(typeID);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Only code and name are copied. The group ID and group name stay those of the model made
        // in getDataNOpenLay2 and are mirrored into the fields checkout reads. The favourite check
        // runs only once a customer ID is typed.
        spProductName.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                System.out.println("spProductName.getSelectedItemPosition() " + spProductName.getSelectedItemPosition());
                // Every selected entry still in the list, position 0 included, copies a product
                // code and name into selectedProductModel.
                if (spProductName.getSelectedItemPosition() >= 0 && spProductName.getSelectedItemPosition() < retrievedProductList.size()) {
                    selectedProductModel.setProductCode(retrievedProductList.get(spProductName.getSelectedItemPosition()).getProductCode());
                    selectedProductModel.setProductName(retrievedProductList.get(spProductName.getSelectedItemPosition()).getProductName());
                    productGroupIDPln = selectedProductModel.getProductGroupID();
                    productGroupPln = selectedProductModel.getProductGroup();

                    if (etCustomerID.getText() != null && etCustomerID.getText().toString().trim().length() > 0) {
                        customerID = etCustomerID.getText().toString().trim();
                        checkIfFavouritePln();
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    private void setTextViewListener() {
        etCustomerID.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // Clearing the field leaves customerID at its last non-empty value. onClick checks
                // the field's current text before using it.
                if (etCustomerID.getText().toString().trim().length() > 0) {
                    customerID = etCustomerID.getText().toString().trim();

                    // A selected spinner item means the adapter exists, and it is built only after
                    // retrievedProductList arrives. A later failed lookup empties the list, hence the
                    // size check. Like the spinner listener, this path accepts position 0.
                    if (spProductName != null && etCustomerID.getText().toString().trim().length() > 0) {
                        if (spProductName.getSelectedItem() != null && etCustomerID.getText() != null && spProductName.getSelectedItemPosition() < retrievedProductList.size()) {
                            selectedProductModel.setProductCode(retrievedProductList.get(spProductName.getSelectedItemPosition()).getProductCode());
                            selectedProductModel.setProductName(retrievedProductList.get(spProductName.getSelectedItemPosition()).getProductName());
                            productGroupIDPln = selectedProductModel.getProductGroupID();
                            productGroupPln = selectedProductModel.getProductGroup();
                            checkIfFavouritePln();
                        }
                    }
                }
            }
        });
    }

    /**
     * The window token comes from the focused view, so nothing happens when no view has focus.
     */
    public void hideSoftKeyboard() {
        if (getActivity().getCurrentFocus() != null) {
            InputMethodManager inputMethodManager =
                    (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(
                    getActivity().getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Both listeners return false, so normal touch handling such as focus and cursor placement
     * still runs; only the cursor is made visible.
     */
    private void setOnTouchEditTextListener() {
        etNoHp.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                etNoHp.setCursorVisible(true);
                return false;
            }
        });

        etCustomerID.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                etCustomerID.setCursorVisible(true);
                return false;
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Every click hides the keyboard and sets BeliTabsActivity.uiBeliNo to 1 before
        // dispatching on the view ID.
        int id = view.getId();
        hideSoftKeyboard();
        BeliTabsActivity.uiBeliNo = 1;
        switch (id) {
            case R.id.b_beli_pulsa:
                if (etNoHp.getText().toString().trim().length() != 0) {
                    // With an empty adapter the position is -1, so a number without loaded amounts
                    // shows error_empty_nominal instead of checking out.
                    if (spTopUpNominal.getSelectedItemPosition() >= 0) {
                        checkOutPulsaNew(typeID, typeName);
                    } else {
                        dialogManager.showAlert(false, getString(R.string.error_empty_nominal));
                    }
                } else {
                    dialogManager.showAlert(false, getString(R.string.error_empty_customer_id));
                }
                break;

            case R.id.b_clear:
                if (etNoHp.getText() != null && etNoHp.getText().toString().trim().length() > 0) {
                    // setText("") fires the number watcher at once when it is attached, which
                    // disables the buy button. The next line then enables it again, so the order
                    // matters.
                    AppController.cancelPendingRequests();
                    etNoHp.setText("");
                    bBeliPulsa.setEnabled(true);
                }
                break;

            case R.id.ib_contact:
                if (NetworkUtils.isDeviceOnline(getActivity())) {
                    // The label is reset and set to loading before the contact screen opens.
                    setDefaultBgColorAndLabelProvider();
                    tvProviderName.setText(getString(R.string.alert_message_loading));
                    startContactActivity();
                } else {
                    dialogManager.showAlert(false, getString(R.string.no_connection));
                }

                break;

            case R.id.ib_fav_pulsa:
                // This case shares its checks with lin_lay_pulsa_fav: an amount must be selected,
                // then a number must be present.
                if (spTopUpNominal.getSelectedItemPosition() >= 0) {
                    if (etNoHp.getText().toString().trim().length() > 0) {
                        addOrRemoveFavourite(typeID);
                    } else {
                        dialogManager.showAlert(true, getString(R.string.error_empty_customer_id));
                    }
                } else {
                    dialogManager.showAlert(true, getString(R.string.alert_message_choose_product));
                }
                break;

            case R.id.b_beli_pln:
                // After initControls this reference is set, so in practice only the customer ID
                // check decides the outcome.
                if (spProductName != null) {
                    if (etCustomerID.getText().toString().trim().length() > 0) {
                        checkOutBeliNew();
                    } else {
                        dialogManager.showAlert(true, getString(R.string.error_empty_customer_id));
                    }
                } else {
                    dialogManager.showAlert(true, getString(R.string.alert_message_choose_product));
                }
                break;

            case R.id.ib_fav_pln:
                // Shares its check with lin_lay_beli_default_fav. A missing product is caught
                // inside addOrRemoveFavouritePln.
                if (etCustomerID.getText().toString().trim().length() > 0) {
                    addOrRemoveFavouritePln();
                } else {
                    dialogManager.showAlert(true, getString(R.string.error_empty_customer_id));

                }
                break;

            case R.id.lin_lay_pulsa_fav:
                if (spTopUpNominal.getSelectedItemPosition() >= 0) {
                    if (etNoHp.getText().toString().trim().length() > 0) {
                        addOrRemoveFavourite(typeID);
                    } else {
                        dialogManager.showAlert(true, getString(R.string.error_empty_customer_id));
                    }
                } else {
                    dialogManager.showAlert(true, getString(R.string.alert_message_choose_product));
                }
                break;

            case R.id.lin_lay_beli_default_fav:
                if (etCustomerID.getText().toString().trim().length() > 0) {
                    addOrRemoveFavouritePln();
                } else {
                    dialogManager.showAlert(true, getString(R.string.error_empty_customer_id));
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onStart() {
        // onStart runs every time the fragment becomes visible, so the isRegistered check prevents
        // a second registration. Unregistering happens only in onDestroy, so events also arrive
        // while the fragment is stopped.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        super.onStart();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * greenrobot EventBus finds this handler by its onEvent name and PostItem parameter. setText
     * fires the number watcher, if attached, before the lookup reads targetMSISDN.
     */
    public void onEvent(PostItem postItem) {
        if (postItem != null) {
            etNoHp.setText(postItem.getPhoneNumber());
            getProductPulsaList(typeNo_pulsa_net);
        }
    }

    /**
     * Static, so it can be called before the fragment exists. onCreateView reads the stored value.
     */
    public static void onMenuBeliSelected(int noMenuBeli) {
        _noMenuBeli = noMenuBeli;
    }

    /**
     * The field is reset after use, but the intent extra stays. A recreated view therefore opens
     * the same form again. Without the extra, the tab's menu number is set to 0.
     */
    private void isOpenFromUdin() {
        isUdinExtras = getActivity().getIntent().getBooleanExtra("isUdinExtras", false);
        if (isUdinExtras) {
            openMenuFromUdin(_noMenuBeli);
            isUdinExtras = false;
        } else {
            BeliTabsActivity.setNoMenuBeli(0);
        }
    }

    /**
     * 1 opens the number form as typeID 1 "PULSA", and 4 opens it as typeID 2 "Paket Data". 2 and
     * 3 open the product form for "PLN Prepaid" or "Top Up Wallet" without changing typeID or
     * typeName. Other values open nothing.
     */
    private void openMenuFromUdin(final int noMenuBeli) {
        switch (noMenuBeli) {
            case 1:
                typeID = 1;
                typeName = "PULSA";
                getDataNOpenLay1(typeID, noMenuBeli, typeName);
                break;
            case 2:
                getDataNOpenLay2(2, "PLN Prepaid");
                break;
            case 3:
                getDataNOpenLay2(3, "Top Up Wallet");
                break;
            case 4:
                typeID = 2;
                typeName = "Paket Data";
                getDataNOpenLay1(typeID, noMenuBeli, typeName);
                break;
            default:
                break;
        }
    }

    /**
     * Layout state is recorded and the form shown before the network check, so the form appears
     * and can be replayed even offline; only the product fetch needs a connection. Worked case:
     * (2, "PLN Prepaid") sets _noLay 2, _noBeli 2 and selectedInvoice "PLN Prepaid", then fetches
     * that invoice's products.
     */
    private void getDataNOpenLay2(final int noBeli, String invoice) {

        transactionActivity = BeliBayarConstantVar.chooseProductActivity;

        if (selectedProductModel != null) selectedProductModel.setInvoice(invoice);
        _noLay = 2;
        _noBeli = noBeli;
        _invoiceName = invoice;

        tvProductType.setText(invoice);
        showBeliPlnPrabayarLay();
        BeliTabsActivity.setNoMenuBeli(noBeli);

        if (NetworkUtils.isDeviceOnline(getActivity())) {
            Log.d(TAG, "Device Online");
            clearPreviousData();
            // A fresh model replaces any earlier pick, so the spinner listener fills it again from
            // the new list.
            selectedProductModel = new ProductModel();
            initBillTypes();
            final String tempSelectedIntent = invoice;
            // A blank invoice skips the fetch, and selectedInvoice keeps its previous value.
            if (tempSelectedIntent.trim().length() > 0) {
                selectedInvoice = tempSelectedIntent;
                initBillTypes();
                getProductList();
            }
        } else {
            dialogManager.showAlert(false, getString(R.string.no_connection));
        }
    }

    /**
     * Records the form state and clears the inputs. Only when online does it show the layout and
     * attach the number watcher; offline it just alerts, and typing then starts no lookups.
     */
    private void getDataNOpenLay1(final int typeNo, final int noBeli, String typeName) {

        transactionActivity = BeliBayarConstantVar.chooseProductActivity;
        typeNo_pulsa_net = typeNo;
        _noLay = 1;
        _typeNo = typeNo;
        _noBeli = noBeli;
        BeliTabsActivity.setNoMenuBeli(noBeli);
        clearPreviousData();

        if (NetworkUtils.isDeviceOnline(getActivity())) {
            Log.d(TAG, "Device Online");
            showBeliPulsaLay();
            etNoHp.setHint(getString(R.string.no_sample));
            bBeliPulsa.requestFocus();
            // This is the only place the number watcher is attached, so typing does nothing until
            // this form opens online.
            setTxtNSISDNListener();
        } else {
            dialogManager.showAlert(false, getString(R.string.no_connection));
        }
    }

    /**
     * Hides the dialog shown by getProductList, then rebuilds the product spinner from the new
     * list.
     */
    @Override
    public void onGetProductManagerSuccess(List<ProductModel> retrievedProductList) {
        dialogManager.hidePDialog();
        this.retrievedProductList = retrievedProductList;
        initBillNames();
    }

    @Override
    public void onGetProductManagerFailed(String errorMsg, int errorNo) {
        // Emptying the list makes the spinner and text listeners' size checks reject stale
        // positions. Code 3 shows a generic error, 12 says products are unavailable, and any other
        // code shows the manager's message.
        if (retrievedProductList != null && retrievedProductList.size() > 0) retrievedProductList.clear();
        dialogManager.hidePDialog();

        switch (errorNo) {
            case 3:
                dialogManager.showAlert(true, getString(R.string.error_unknown));
                break;
            case 12://products unavailable
                dialogManager.showAlert(true, getString(R.string.error_products_unavailable));
                break;
            default:
                dialogManager.showAlert(true, errorMsg);
        }
    }

    /**
     * The provider and list are stored before initStep1IsiPulsa, which reads both to fill the
     * spinner and label.
     */
    @Override
    public void onGetProductPulsaManagerSuccess(List<IsiPulsaProduct> isiPulsaProductList, boolean hasErrorShown, String provider) {
        dialogManager.hidePDialog();
        this.provider = provider;
        this.isiPulsaProductList = isiPulsaProductList;
        this.hasErrorShown = hasErrorShown;
        setNonErrorUI();
        initStep1IsiPulsa();
    }

    @Override
    public void onGetProductPulsaManagerFailed(String errorMsg, int errorNo) {
        if (isiPulsaProductList != null && isiPulsaProductList.size() > 0) isiPulsaProductList.clear();
        dialogManager.hidePDialog();
        // The default label is applied first, and setErrorUI overwrites it in most cases. For code
        // 12 the label stays "OPERATOR" and only the alert appears. Code 13 marks the label
        // without an alert; codes 4 and 15 do both.
        setDefaultBgColorAndLabelProvider();

        switch (errorNo) {
            case 4:
                // Every branch checks that the fragment is attached, because getString and
                // resources fail once it has left its activity.
                if (getActivity() != null && isAdded()) {
                    setErrorUI();
                    dialogManager.showAlert(true, getString(R.string.error_unknown));
                }
                break;
            case 12: //products unavailable
                if (getActivity() != null && isAdded()) {
                    dialogManager.showAlert(true, getString(R.string.error_products_unavailable));
                }

                break;
            case 13:
                if (getActivity() != null && isAdded()) {
                    setErrorUI();
                }
                break;
            case 15:
                if (getActivity() != null && isAdded()) {
                    setErrorUI();
                    dialogManager.showAlert(true, getString(R.string.error_unknown));
                }
                break;
            default:
                if (getActivity() != null && isAdded()) {
                    setErrorUI();
                    dialogManager.showAlert(true, errorMsg);
                }
        }
    }

    /**
     * The replay uses the current typeName field, not a saved copy, so a later change to typeName
     * changes what is reopened.
     */
    @Override
    public void onCallUdinManagerSuccess() {
        // Replays the layout chosen by _noLay: 1 reopens the phone-number layout, and any other
        // value reopens the product-list layout with _invoiceName, once one has been recorded.
        if (_noLay == 1)
            getDataNOpenLay1(_typeNo, _noBeli, typeName);
        else if (_invoiceName != null)
            getDataNOpenLay2(_noBeli, _invoiceName);
    }

    /**
     * Text and background are set every time; the text colour only while attached, because it
     * needs resources.
     */
    private void setDefaultBgColorAndLabelProvider() {
        tvProviderName.setText("OPERATOR");
        tvProviderName.setBackgroundResource(R.drawable.button_border);

        if (getActivity() != null && isAdded()) {
            tvProviderName.setTextColor(ResourcesCompat.getColor(getResources(), R.color.primary, null));
        }
    }

    /**
     * When the "isAttachBeliPulsa" extra is true, the number form opens as typeID 1 "PULSA" and
     * the fixed ket_beli_pulsa text is shown in the pulsa help panel. When the extra is absent it
     * reads as false.
     */
    private void checkAttachmentPulsa() {
        //Intent checker for beli pulsa
        Intent attachBeliPulsa = getActivity().getIntent();
        boolean isHideLay = false;
        String ketContent = getActivity().getString(R.string.ket_beli_pulsa);
        boolean isPulsaLay = true;
        if (attachBeliPulsa != null) {
            isAttachBeliPulsa = attachBeliPulsa.getBooleanExtra("isAttachBeliPulsa", false);
            if (isAttachBeliPulsa) {
                _noLay = 1;
                ngobrol2Pref.loadPrefsBool("IsDokuStatus", false);
                typeName = "PULSA";
                typeID = 1;
                getDataNOpenLay1(typeID, 1, typeName);
                setKeterangan(isHideLay, ketContent, isPulsaLay);
            }
        }

    }

    /**
     * From API 24 the flagged overload is used with FROM_HTML_MODE_LEGACY. Older versions use the
     * single-argument form, which parses the same way.
     */
    public Spanned fromHtml(String html) {
        Spanned result;
        if (Build.VERSION.SDK_INT >= 24) {
            result = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        } else {
            result = Html.fromHtml(html);
        }
        return result;
    }

    /**
     * isPulsaLay picks which of the two help panels to change, and isHideLayout hides it;
     * otherwise the panel is shown with its HTML rendered. Worked case: (false, text, true) makes
     * the pulsa panel visible with the text rendered.
     */
    private void setKeterangan(boolean isHideLayout, String ketContent, boolean isPulsaLay) {

        if (isPulsaLay) {
            if (isHideLayout) linLayKetPulsa.setVisibility(View.GONE);
            else {
                linLayKetPulsa.setVisibility(View.VISIBLE);
                tvKeteranganPulsa.setText(this.fromHtml(ketContent));

            }
        } else {
            if (isHideLayout) linLayKetPln.setVisibility(View.GONE);
            else {
                linLayKetPln.setVisibility(View.VISIBLE);
                tvKeteranganPln.setText(this.fromHtml(ketContent));

            }
        }
    }


    /**
     * Reads three intent extras. Content that is non-blank goes through setKeterangan. Missing or
     * blank content hides the panel chosen by isPulsaLay whatever isHideLay says, and since
     * isPulsaLay defaults to false, the PLN panel is the one hidden.
     */
    private void createKeterangan() {

        boolean isHideLay = getActivity().getIntent().getBooleanExtra("isHideLay", false);
        String ketContent = getActivity().getIntent().getStringExtra("ketContent");
        boolean isPulsaLay = getActivity().getIntent().getBooleanExtra("isPulsaLay", false);

        if (ketContent != null && ketContent.trim().length() > 0) {
            setKeterangan(isHideLay, ketContent, isPulsaLay);
        } else {
            if (isPulsaLay) linLayKetPulsa.setVisibility(View.GONE);
            else linLayKetPln.setVisibility(View.GONE);

        }

    }

    /**
     * Changes the soft-input mode of the whole host window, not just this fragment's views.
     */
    private void hideSoftKeyboard2() {

        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

    }

    /**
     * Fires on CutCopyPasteEditText updates. Here only lengths over 8 start a lookup, while the
     * text watcher starts one only at exactly 8. Worked case: a 12-character value such as
     * "081234567890" gets its lookup from this path, because the watcher ignores lengths above 8.
     */
    private void addPasteListener() {
        etNoHp.addListener(new CutCopyPasteEditTextListener() {
            @Override
            public void onUpdate() {
                // The raw text is sent without the 62 conversion, so the lookup gets the number
                // exactly as shown.
                targetMSISDN = etNoHp.getText().toString();

                if (etNoHp.getText().toString().trim().length() != 0) {

                    if (etNoHp.getText().toString().trim().length() > 8) {
                        tvProviderName.setText(getString(R.string.alert_message_loading));
                        getProductPulsaList(typeNo_pulsa_net);
                    } else if (etNoHp.getText().toString().trim().length() < 8) {
                        tvProviderName.setText(getString(R.string.alert_message_loading));
                    }
                } else {
                    setDefaultBgColorAndLabelProvider();
                    bBeliPulsa.setEnabled(false);
                    spTopUpNominal.setEnabled(false);
                }
            }
        });
    }
}
