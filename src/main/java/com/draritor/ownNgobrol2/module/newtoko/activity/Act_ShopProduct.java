/*
 * Runs a product-purchase screen for one category passed in the intent: a header where the user
 * enters a subscriber ID, a product list read from the local database and a list of numbers used
 * before. onCreate reads the category and prepares adapters and dialogs, then initHeader picks a
 * header variant by headerType; each variant starts loadShopProductPrepaid or
 * loadShopProductPostpaid, sometimes for a provider found from the first four characters of the
 * number. Text watchers keep the typed ID in inputText, and requestCheckout combines it with
 * periodeCount into a RequestCheckout for the shared presenter. The presenter answers through the
 * CheckoutView callbacks, which drive a loading dialog, a price-change confirmation that resends
 * the stored request, an error dialog, or a move to a payment or bill-preview screen.
 */
package com.draritor.ownNgobrol2.module.newtoko.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.signature.StringSignature;
import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.activity.Act_Base;
import com.draritor.ownNgobrol2.config.Key;
import com.draritor.ownNgobrol2.module.newtoko.adapter.ComplexListAdapter;
import com.draritor.ownNgobrol2.module.newtoko.adapter.HistoryNumberAdapter;
import com.draritor.ownNgobrol2.module.newtoko.utils.PhoneUtils;
import com.draritor.ownNgobrol2.module.newtoko.view.ProductHeaderView;
import com.draritor.ownNgobrol2.mvp.Shop_Presenter;
import com.ralretra.shop.ShopView;
import com.ralretra.shop.model.Analytic;
import com.ralretra.shop.model.request.RequestCheckout;
import com.ralretra.shop.model.response.Category;
import com.ralretra.shop.model.response.Checkout;
import com.ralretra.shop.model.response.HistoryNumber;
import com.ralretra.shop.model.response.Product;
import com.ralretra.shop.model.response.Provider;
import com.ralretra.shop.view.LoadingDialog;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class Act_ShopProduct extends Act_Base implements ShopView.CheckoutView {
    @SuppressLint("StaticFieldLeak")
    private static Act_ShopProduct instance;

    private final String TAG = Act_ShopProduct.class.getSimpleName();
    private Shop_Presenter shopPresenter;
    private LoadingDialog loadingDialog;
    private AlertDialog.Builder alertPriceChanged, alertCheckout;
    private HistoryNumberAdapter historyNumberAdapter;
    private ComplexListAdapter complexListAdapter;
    private Category.CategoryItem categoryItem;
    /**
     * Kept after sending so the price-change dialog can resend it once onCheckoutPriceChanged has
     * put the new price in it.
     */
    private RequestCheckout request;

    private Calendar cal;
    private ArrayList<String> periode, ddPeriode;
    /**
     * Sent as the checkout period. It stays 0 unless headerType3 sets up the period spinner, which
     * sets it to 1 and then to the selected position plus one.
     */
    private int periodeCount = 0;
    private String selectedProductIcon, defaultNumber;
    /**
     * Holds the latest trimmed subscriber ID, written by whichever text watcher the header variant
     * installs. requestCheckout only accepts it when it has more than five characters.
     */
    private String inputText = "", headerIconUrl = "";
    /**
     * Maximum length applied to the header input through a LengthFilter. Every header variant
     * installs this filter; headerType3 gets it through headerType1.
     */
    private int inputLength = 24;

    /**
     * These bound fields are assigned by the generated view binder during ButterKnife.bind in
     * onCreate and set to null by unbind in onDestroy.
     */
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.productHeader)
    ProductHeaderView productHeader;
    @Bind(R.id.list_number)
    RecyclerView listNumber;
    @Bind(R.id.list_data)
    RecyclerView listData;
    @Bind(R.id.layout_request_bill)
    FrameLayout requestBill;
    /**
     * Sub-views of productHeader, fetched once in initHeader before any header variant touches
     * them.
     */
    private CircleImageView headerIcon;
    private TextView headerTitle, headerSubtitle;
    private AppCompatEditText headerInput;
    private ImageView headerInputNotif, headerAddNumber;
    private LinearLayout headerPeriodeLayout;
    private Spinner headerPeriodeList;

    /**
     * Returns the most recently created instance, which is set in onCreate and cleared in onDestroy.
     */
    public static Act_ShopProduct getInstance() {
        return instance;
    }

    /**
     * Caches the header's sub-views, sets the title from headerHint, then picks the keyboard type
     * and the header variant. Both depend on categoryItem fields read in onCreate.
     */
    private void initHeader() {
        headerIcon = productHeader.getHeaderIcon();
        headerTitle = productHeader.getHeaderTitle();
        headerSubtitle = productHeader.getHeaderSubtitle();
        headerInput = productHeader.getHeaderInput();
        headerInputNotif = productHeader.getHeaderInputNotif();
        headerAddNumber = productHeader.getHeaderAddNumber();
        headerPeriodeLayout = productHeader.getHeaderPeriodLayout();
        headerPeriodeList = productHeader.getHeaderPeriodeList();

        headerTitle.setText(categoryItem.headerHint);

        // inputType 2 keeps whatever input type the layout gives the field, 3 switches to an
        // email-address text keyboard, and every other value gets a numeric keyboard.
        switch (categoryItem.inputType) {
            case 2:
                break;

            case 3:
                headerInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                break;

            default:
                headerInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
        }

        // Any headerType other than 2, 3 or 4 uses headerType1. The variants start loading
        // products straight away, so categoryItem, defaultNumber and complexListAdapter must
        // already be set.
        switch (categoryItem.headerType) {
            case 2:
                headerType2();
                break;

            case 3:
                headerType3();
                break;

            case 4:
                headerType4();
                break;

            default:
                headerType1();
                break;
        }
    }

    /**
     * Shows or hides the product list by listType and sets what the bill button checks out. For
     * listType 1 to 3 the user picks from a visible list; for any other listType the list is
     * hidden.
     */
    private void initList() {
        switch (categoryItem.listType) {
            case 1:
            case 2:
            case 3:
                listData.setVisibility(View.VISIBLE);
                requestBill.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Product.ProductItem data = complexListAdapter.getItemData();
                        // A null item means nothing is selected yet, so the click does nothing.
                        if (data != null) {
                            requestCheckout(complexListAdapter.getItemData());
                        }
                    }
                });
                break;

            default:
                listData.setVisibility(View.GONE);
                requestBill.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The list is hidden in this branch, so the user cannot pick, and the
                        // click always takes the adapter's first item.
                        requestCheckout(complexListAdapter.getItemData(0));
                    }
                });
                break;
        }
    }

    /**
     * Builds the billing-period spinner from twelve month labels. They start at the current month
     * of this year and wrap into next year. For example, in October (MONTH 9) the entries run from
     * Oktober to Desember of this year, then Januari to September of next year.
     */
    private void initPeriode() {
        cal = Calendar.getInstance();
        int currentMonth = cal.get(Calendar.MONTH);

        //inisialisai Arraylist
        periode = new ArrayList<>();
        ddPeriode = new ArrayList<>();

        //isi bulannya periode yg akan d jadikan spinner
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
        // Every case passes the month index unchanged to addDDPeriode, so the result is the same
        // as calling addDDPeriode(currentMonth).
        switch (currentMonth) {
            case 0:
                int currentMonthNo = 0;
                addDDPeriode(currentMonthNo);
                break;
            case 1:
                currentMonthNo = 1;
                addDDPeriode(currentMonthNo);
                break;
            case 2:
                currentMonthNo = 2;
                addDDPeriode(currentMonthNo);
                break;
            case 3:
                currentMonthNo = 3;
                addDDPeriode(currentMonthNo);
                break;
            case 4:
                currentMonthNo = 4;
                addDDPeriode(currentMonthNo);
                break;
            case 5:
                currentMonthNo = 5;
                addDDPeriode(currentMonthNo);
                break;
            case 6:
                currentMonthNo = 6;
                addDDPeriode(currentMonthNo);
                break;
            case 7:
                currentMonthNo = 7;
                addDDPeriode(currentMonthNo);
                break;
            case 8:
                currentMonthNo = 8;
                addDDPeriode(currentMonthNo);
                break;
            case 9:
                currentMonthNo = 9;
                addDDPeriode(currentMonthNo);
                break;
            case 10:
                currentMonthNo = 10;
                addDDPeriode(currentMonthNo);
                break;
            case 11:
                currentMonthNo = 11;
                addDDPeriode(currentMonthNo);
                break;
        }

        // When the loop finishes, monthSelection holds ddPeriode's first entry, the current month
        // of this year, so the spinner starts on that entry.
        String monthSelection = null;
        for (int i = 0; i < ddPeriode.size(); i++) {
            monthSelection = ddPeriode.get(0);
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.item_spinner, ddPeriode);
        if (adapter != null) {
            int monthPosition = adapter.getPosition(monthSelection);
            headerPeriodeList.setAdapter(adapter);
            headerPeriodeList.setSelection(monthPosition);

            headerPeriodeList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Position 0, the current month, gives a period of 1, and the next month gives
                    // 2, up to 12 for the last entry.
                    periodeCount = position + 1;
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        }
    }

    /**
     * Loads products without looking up a provider, then shows the category's default number as a
     * hint. Prepaid categories use provider id 0, which lets deliverResult take the header icon
     * from the first product. Postpaid categories use -1, so unless a row has provider id -1,
     * nothing is preselected and deliverResult marks the first active item instead.
     */
    private void headerType1() {
        if (categoryItem.type.equals("prepaid")) {
            loadShopProductPrepaid(0);
        } else {
            loadShopProductPostpaid(-1);
        }

        headerInput.setHint("ex: " + categoryItem.defaultNumber);
        headerInput.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(inputLength)
        });

        // inputType 2 gets a watcher that also forces upper case. Every other input type gets a
        // watcher that only tracks the text.
        switch (categoryItem.inputType) {
            case 2:
                //InputType TYPE_CLASS_TEXT
                headerInput.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        String text = s.toString();
                        // Replacing the text runs afterTextChanged again, but that second pass
                        // sees upper-case text and skips this block, so the update does not
                        // repeat. The cursor is then placed at the end.
                        if (!text.equals(text.toUpperCase())) {
                            text = text.toUpperCase();
                            headerInput.setText(text);
                            headerInput.setSelection(s.length());
                        }
                        // The first edit after an invalid-ID warning clears the highlighted
                        // background and the notice icon.
                        if (isInvalidSubscriberID()) {
                            productHeader.setBackgroundResource(R.color.transparent);
                            headerInputNotif.setVisibility(View.GONE);
                        }
                        // Reads the field rather than s, so the value includes any upper-casing
                        // done above.
                        inputText = headerInput.getText().toString().trim();
                    }
                });
                break;

            default:
                headerInput.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        if (isInvalidSubscriberID()) {
                            productHeader.setBackgroundResource(R.color.transparent);
                            headerInputNotif.setVisibility(View.GONE);
                        }
                        inputText = headerInput.getText().toString().trim();
                    }
                });
                break;
        }
    }

    /**
     * Starts with defaultNumber as inputText and loads products for the provider matching its
     * prefix. It reloads on every edit, so the list always follows either the typed number or the
     * default. It also shows the contact-picker button.
     */
    private void headerType2() {
        inputText = defaultNumber;
        loadProduct(getProvider());
        headerInput.setHint(defaultNumber);
        headerInput.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(inputLength)
        });
        headerInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (isInvalidSubscriberID()) {
                    productHeader.setBackgroundResource(R.color.transparent);
                    headerInputNotif.setVisibility(View.GONE);
                }
                // An emptied field falls back to defaultNumber. For example, typing 081234 looks
                // up prefix 0812, and clearing the field goes back to defaultNumber's prefix.
                // getProvider also uses defaultNumber while the input has three characters or
                // fewer.
                inputText = s.length() > 0 ? headerInput.getText().toString().trim() : defaultNumber;
                loadProduct(getProvider());
            }
        });
        // The picked contact comes back to onActivityResult under request code 123. That writes
        // the number into the input, which fires this watcher and reloads products.
        headerAddNumber.setVisibility(View.VISIBLE);
        headerAddNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Intent.ACTION_PICK);
                i.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
                startActivityForResult(i, 123);
            }
        });
    }

    /**
     * Reuses headerType1's loading and input handling, then adds the period spinner. periodeCount
     * is set to 1 here so that a checkout sent before any spinner callback still carries the first
     * period.
     */
    private void headerType3() {
        headerType1();
        initPeriode();
        periodeCount = 1;
        headerPeriodeLayout.setVisibility(View.VISIBLE);

    }

    /**
     * Loads products once for the provider of the current inputText. inputText is still empty at
     * that point, so getProvider falls back to defaultNumber. Unlike headerType2, edits only
     * update inputText and never reload the list.
     */
    private void headerType4() {
        loadProduct(getProvider());
        headerInput.setHint("ex: " + defaultNumber);
        headerInput.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(inputLength)
        });
        headerInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (isInvalidSubscriberID()) {
                    productHeader.setBackgroundResource(R.color.transparent);
                    headerInputNotif.setVisibility(View.GONE);
                }
                inputText = headerInput.getText().toString().trim();
            }
        });
        headerAddNumber.setVisibility(View.VISIBLE);
        headerAddNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Intent.ACTION_PICK);
                i.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
                startActivityForResult(i, 123);
            }
        });
    }

    /**
     * Adds months from currentMonthNo through December labelled with the current year. It then
     * moves cal forward one year and adds January up to the month before currentMonthNo with the
     * next year, which always gives twelve entries. For currentMonthNo 0 the second loop adds
     * nothing and all twelve entries carry this year. Because cal is changed in place, any later
     * read of cal sees next year.
     */
    private void addDDPeriode(int currentMonthNo) {
        //Get Future Month
        for (int i = currentMonthNo; i < 12; i++) {
            ddPeriode.add(periode.get(i) + " " + cal.get(Calendar.YEAR));
        }
        //insert tahun depan
        cal.add(Calendar.YEAR, 1);
        int nextYear = cal.get(Calendar.YEAR);

        //Get Futur Month to DropDown
        for (int i = 0; i < currentMonthNo; i++) {
            ddPeriode.add(periode.get(i) + " " + nextYear);
        }
    }

    /**
     * Reads prepaid products for the category, subcategory and provider from the local database on
     * a background thread, then hands them to complexListAdapter on the main thread. forceLoad
     * starts the loader at once without a LoaderManager, and an empty result clears the list.
     */
    @SuppressLint("StaticFieldLeak")
    private void loadShopProductPrepaid(final int provId) {
        new AsyncTaskLoader<List<Product.ProductItem>>(this) {
            @Override
            public List<Product.ProductItem> loadInBackground() {
                List<Product.ProductItem> productItemList = new ArrayList<>();
                Cursor c = shopPresenter.database.getProductPrepaid(categoryItem.id, categoryItem.subCatId, provId);
                if (c != null) {
                    while (c.moveToNext()) {
                        // Read the values from a row in the table
                        String catName = c.getString(c.getColumnIndex("cname"));
                        String prodId = c.getString(c.getColumnIndex("prodid"));
                        String prodName = c.getString(c.getColumnIndex("prodname"));
                        String prodTitle = c.getString(c.getColumnIndex("prodtitle"));
                        String prodSubtitle = c.getString(c.getColumnIndex("prodsubtitle"));
                        String prodDesc = c.getString(c.getColumnIndex("proddesc"));
                        String prodDescUrl = c.getString(c.getColumnIndex("proddescurl"));
                        String prodStatus = c.getString(c.getColumnIndex("prodstatus"));
                        String prodIconUrl = c.getString(c.getColumnIndex("prodicon"));
                        String prodPrice = c.getString(c.getColumnIndex("prodprice"));
                        String prodPromo = c.getString(c.getColumnIndex("prodpromo"));
                        int prodIsActive = c.getInt(c.getColumnIndex("prodisactive"));

                        Product.ProductItem productItem = new Product.ProductItem();
                        productItem.catId = categoryItem.id;
                        productItem.catName = catName;
                        productItem.id = prodId;
                        productItem.name = prodName;
                        productItem.title = prodTitle;
                        productItem.subtitle = prodSubtitle;
                        productItem.desc = prodDesc;
                        productItem.descUrl = prodDescUrl;
                        productItem.status = prodStatus;
                        productItem.iconUrl = prodIconUrl;
                        // Price and promo are stored as text and parsed here. A null or
                        // non-numeric value makes Long.parseLong throw NumberFormatException.
                        productItem.price = Long.parseLong(prodPrice);
                        productItem.promo = Long.parseLong(prodPromo);
                        // Only the value 1 marks a product active; any other value counts as
                        // inactive.
                        productItem.isActive = prodIsActive == 1;

                        productItemList.add(productItem);
                    }
                    c.close();
                }
                return productItemList;
            }

            @Override
            public void deliverResult(List<Product.ProductItem> result) {
                super.deliverResult(result);
                if (result.size() > 0) {
                    // headerType 5 takes the header icon from the category. Otherwise the first
                    // product's icon is used only when no provider was given (provId 0), because a
                    // provider-based load has already set the icon in loadProduct.
                    if (categoryItem.headerType == 5) {
                        updateHeaderView(categoryItem.iconCategoryUrl, "");
                    } else if (provId == 0) {
                        updateHeaderView(result.get(0).iconUrl, "");
                    }
                    complexListAdapter.setData(result);
                } else {
                    complexListAdapter.clearData();
                }
            }
        }.forceLoad();
    }

    /**
     * Reads every postpaid product of the category and subcategory, marking as selected each row
     * whose provider id equals provId. deliverResult then makes sure one item is selected before
     * filling the adapter, and an empty result clears the list.
     */
    @SuppressLint("StaticFieldLeak")
    private void loadShopProductPostpaid(final int provId) {
        new AsyncTaskLoader<List<Product.ProductItem>>(this) {
            @Override
            public List<Product.ProductItem> loadInBackground() {
                List<Product.ProductItem> productItemList = new ArrayList<>();
                Cursor c = shopPresenter.database.getProductPostpaid(categoryItem.id, categoryItem.subCatId);
                if (c != null) {
                    while (c.moveToNext()) {
                        // Read the values from a row in the table
                        String catName = c.getString(c.getColumnIndex("cname"));
                        int prodProviderId = c.getInt(c.getColumnIndex("provid"));
                        String prodId = c.getString(c.getColumnIndex("prodid"));
                        String prodName = c.getString(c.getColumnIndex("prodname"));
                        String prodTitle = c.getString(c.getColumnIndex("prodtitle"));
                        String prodSubtitle = c.getString(c.getColumnIndex("prodsubtitle"));
                        String prodDesc = c.getString(c.getColumnIndex("proddesc"));
                        String prodDescUrl = c.getString(c.getColumnIndex("proddescurl"));
                        String prodStatus = c.getString(c.getColumnIndex("prodstatus"));
                        String prodIconUrl = c.getString(c.getColumnIndex("prodicon"));
                        String prodPrice = c.getString(c.getColumnIndex("prodprice"));
                        String prodPromo = c.getString(c.getColumnIndex("prodpromo"));
                        int prodIsActive = c.getInt(c.getColumnIndex("prodisactive"));

                        Product.ProductItem productItem = new Product.ProductItem();
                        productItem.catName = catName;
                        productItem.id = prodId;
                        productItem.name = prodName;
                        productItem.title = prodTitle;
                        productItem.subtitle = prodSubtitle;
                        productItem.desc = prodDesc;
                        productItem.descUrl = prodDescUrl;
                        productItem.status = prodStatus;
                        productItem.iconUrl = prodIconUrl;
                        productItem.price = Long.parseLong(prodPrice);
                        productItem.promo = Long.parseLong(prodPromo);
                        productItem.isActive = prodIsActive == 1;
                        productItem.isSelected = prodProviderId == provId;

                        productItemList.add(productItem);
                    }
                    c.close();
                }
                return productItemList;
            }

            @Override
            public void deliverResult(List<Product.ProductItem> result) {
                super.deliverResult(result);
                if (result.size() > 0) {
                    // When no row matched provId, the first active product becomes the selection.
                    // If every product is inactive, nothing is selected.
                    if (isNoSelectedItem(result)) {
                        for (int i = 0; i < result.size(); i++) {
                            if (result.get(i).isActive) {
                                result.get(i).isSelected = true;
                                break;
                            }
                        }
                    }
                    // Only listType 0 shows the first product's icon in the header. It overwrites
                    // any provider icon that loadProduct set earlier.
                    if (categoryItem.listType == 0) {
                        updateHeaderView(result.get(0).iconUrl, "");
                    }
                    complexListAdapter.setData(result);
                } else {
                    complexListAdapter.clearData();
                }
            }
        }.forceLoad();
    }

    /**
     * Loads the numbers used before for this category and subcategory in the background. A
     * non-empty result goes to historyNumberAdapter, and then the list is shown or hidden by the
     * adapter's item count.
     */
    @SuppressLint("StaticFieldLeak")
    private void loadShopHistoryNumber() {
        new AsyncTaskLoader<List<HistoryNumber>>(this) {
            @Override
            public List<HistoryNumber> loadInBackground() {
                List<HistoryNumber> historyNumberList = new ArrayList<>();
                Cursor c = shopPresenter.database.getNumberHistories(categoryItem.id, categoryItem.subCatId);
                if (c != null) {
                    while (c.moveToNext()) {
                        // Read the values from a row in the table
                        int subCatId = c.getInt(c.getColumnIndex("subcid"));
                        String subscriberId = c.getString(c.getColumnIndex("scbid"));

                        HistoryNumber historyNumber = new HistoryNumber();
                        historyNumber.subCatId = subCatId;
                        historyNumber.subscriberId = subscriberId;

                        historyNumberList.add(historyNumber);
                    }
                    c.close();
                }
                return historyNumberList;
            }

            @Override
            public void deliverResult(List<HistoryNumber> result) {
                super.deliverResult(result);
                // An empty result leaves the adapter unchanged, so the visibility check uses
                // whatever the adapter already holds.
                if (result.size() > 0) {
                    historyNumberAdapter.setData(result);
                }
                showHideHistoryNumber();
            }
        }.forceLoad();
    }

    /**
     * With a provider, shows its icon and name in the header and loads products for its id.
     * Without one, it blanks the header and clears the list, so a prefix with no match shows no
     * products.
     */
    private void loadProduct(Provider.ProviderItem providerItem) {
        if (providerItem != null) {
            updateHeaderView(providerItem.iconUrl, providerItem.name);
            if (categoryItem.type.equals("prepaid")) {
                loadShopProductPrepaid(providerItem.id);
            } else {
                loadShopProductPostpaid(providerItem.id);
            }
        } else {
            updateHeaderView("", "");
            complexListAdapter.clearData();
        }
    }

    /**
     * Highlights the header and shows the notice icon only if they are not already shown. It
     * always shows the warning toast, focuses the input and opens the soft keyboard.
     */
    private void onInvalidSubscriberID() {
        if (!isInvalidSubscriberID()) {
            productHeader.setBackgroundResource(R.color.chat_soft);
            headerInputNotif.setVisibility(View.VISIBLE);
        }
        Toast.makeText(this, R.string.warning_input_id, Toast.LENGTH_LONG).show();
        headerInput.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(headerInput, 0);
    }

    /**
     * The invalid state lives only in the notice icon's visibility. onInvalidSubscriberID sets it,
     * and the text watchers clear it on the next edit.
     */
    private boolean isInvalidSubscriberID() {
        return headerInputNotif.getVisibility() == View.VISIBLE;
    }

    /**
     * Takes the first four characters of inputText, or of defaultNumber when inputText is null or
     * has three characters or fewer. For example, 081234 gives prefix 0812. It returns the
     * provider row matched for that prefix, or null when there is no row. A NullPointerException
     * inside, such as from a null cursor, is printed and also gives null, and the cursor is closed
     * on every path.
     */
    private Provider.ProviderItem getProvider() {
        String prefixCode = (inputText != null && inputText.length() > 3) ? inputText : defaultNumber;
        prefixCode = prefixCode.substring(0, 4);
        Cursor c = null;
        try {
            c = shopPresenter.database.getProvider(prefixCode);
            if (c.moveToFirst()) {
                // Read the values from a row in the table
                int provId = c.getInt(c.getColumnIndex("provid"));
                String provName = c.getString(c.getColumnIndex("provname"));
                String provIconUrl = c.getString(c.getColumnIndex("provicon"));

                Provider.ProviderItem item = new Provider.ProviderItem();
                item.id = provId;
                item.name = provName;
                item.iconUrl = provIconUrl;
                return item;
            }
        } catch (NullPointerException n) {
            n.printStackTrace();
        } finally {
            if (c != null) c.close();
        }
        return null;
    }

    /**
     * Loads the icon into the header with Glide. The categories version serves as the cache
     * signature, so a new version fetches fresh images while an unchanged one is read from the
     * disk cache. The subtitle is always made visible, and an empty name leaves it blank.
     */
    public void updateHeaderView(String iconUrl, String name) {
        Glide.with(this)
                .load(iconUrl)
                .signature(new StringSignature(shopPresenter.preference.getCategoriesVersion()))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()
                .into(headerIcon);

        headerSubtitle.setVisibility(View.VISIBLE);
        headerSubtitle.setText(name);
    }

    /**
     * For an inactive product, only shows a toast with the product's status text, or a fixed text
     * when the status is null or empty. For an active product, it records the icon for
     * onCheckoutResult, saves an analytic entry and then checks the subscriber ID.
     */
    public void requestCheckout(Product.ProductItem productItem) {
        if (!productItem.isActive) {
            String s = (productItem.status != null && productItem.status.length() > 0) ? productItem.status : "Product Tidak Tersedia.";
            Toast.makeText(this, "Mohon maaf, " + s, Toast.LENGTH_LONG).show();
        } else {
            selectedProductIcon = productItem.iconUrl;
            // One timestamp feeds both the formatted date and the raw time, so the two always
            // agree.
            long timestamp = System.currentTimeMillis();

            Analytic analytic = new Analytic();
            analytic.pageName = "product";
            analytic.itemName = productItem.name;
            analytic.dateAndTIme = Key.DATE_AND_TIME.format(timestamp);
            analytic.timestamp = timestamp;
            shopPresenter.database.saveAnalytic(analytic);

            // For example, 12345 (five characters) is rejected and 123456 is sent. The analytic
            // entry has already been saved even when the ID is rejected.
            if (inputText.length() > 5) {
                request = new RequestCheckout();
                request.subscriber_id = inputText;
                request.product_id = productItem.id;
                request.product_price = productItem.price;
                // The period is 0 for headers without the spinner, and 1 to 12 when the spinner is
                // shown.
                request.period = periodeCount;
                shopPresenter.onRequestCheckout(request);
            } else {
                onInvalidSubscriberID();
            }
        }
    }

    /**
     * Runs after the history loads and depends only on the adapter's current item count.
     */
    public void showHideHistoryNumber() {
        if (historyNumberAdapter.getItemCount() > 0) {
            listNumber.setVisibility(View.VISIBLE);
        } else {
            listNumber.setVisibility(View.GONE);
        }
    }

    /**
     * Setting the text fires the installed text watcher, so inputText updates and, for
     * headerType2, products reload.
     */
    public void setHeaderInputText(String value) {
        headerInput.setText(value);
    }

    /**
     * Also returns true for an empty list, because it then has no selected item.
     */
    public boolean isNoSelectedItem(List<Product.ProductItem> data) {
        for (Product.ProductItem item : data) {
            if (item.isSelected) {
                return false;
            }
        }
        return true;
    }

    /**
     * The toolbar's up arrow, turned on in onCreate, is handled like back and closes the activity.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_product);
        ButterKnife.bind(this);
        instance = this;
        shopPresenter = Shop_Presenter.getInstance(this);
        // Registers this activity to receive the presenter's checkout callbacks.
        shopPresenter.setCheckoutView(this);

        categoryItem = (Category.CategoryItem) getIntent().getSerializableExtra("catItem");
        // A missing extra gives an empty category with a blank title, and its other fields keep
        // their defaults.
        if (categoryItem == null) {
            categoryItem = new Category.CategoryItem();
            categoryItem.title = "";
        }

        defaultNumber = categoryItem.defaultNumber;
        // A null or empty default number falls back to the user's stored phone number, passed
        // through PhoneUtils.startWithZero.
        if (defaultNumber == null || defaultNumber.length() < 1) {
            defaultNumber = PhoneUtils.startWithZero(App.getContext().pref.getPhone());
        }

        //init toolbar
        toolbar.setTitle(categoryItem.title);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Only postpaid categories show the bill button. Prepaid and any other type hide it.
        switch (categoryItem.type) {
            case "postpaid":
                requestBill.setVisibility(View.VISIBLE);
                break;

            case "prepaid":
                requestBill.setVisibility(View.GONE);
                break;

            default:
                requestBill.setVisibility(View.GONE);
                break;
        }

        //init adapter product list
        complexListAdapter = new ComplexListAdapter(this, categoryItem.listType);
        listData.setHasFixedSize(true);
        listData.setAdapter(complexListAdapter);

        //init adapter history number
        historyNumberAdapter = new HistoryNumberAdapter(this);
        listNumber.setHasFixedSize(true);
        listNumber.setAdapter(historyNumberAdapter);

        //init loading dialog
        loadingDialog = new LoadingDialog(this);

        //warning dialog for price change
        alertPriceChanged = new AlertDialog.Builder(this)
                .setCancelable(false)
                .setIcon(R.drawable.ic_dialog_warning)
                .setTitle(R.string.info)
                .setMessage(R.string.perubahan_harga)
                .setPositiveButton(R.string.ya, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        shopPresenter.onRequestCheckout(request);
                    }
                })
                .setNegativeButton(R.string.batal, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        //error dialog for checkout
        alertCheckout = new AlertDialog.Builder(this)
                .setCancelable(true)
                .setIcon(R.drawable.ic_dialog_warning)
                .setTitle(R.string.info)
                .setPositiveButton(R.string.tutup, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        // Order matters: initHeader needs categoryItem, defaultNumber and the adapters and starts
        // product loading, initList then wires the bill button, and the history load runs last.
        initHeader();
        initList();
        loadShopHistoryNumber();
    }

    /**
     * Handles only the contact picker started with request code 123, and only for RESULT_OK (-1)
     * with data present. It reads the chosen phone number and writes it into the input, which
     * fires the text watcher.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 123:
                if (resultCode == -1) {
                    if (data != null) {
                        Uri phoneUri = data.getData();
                        String[] projection = {ContactsContract.CommonDataKinds.Phone.NUMBER};
                        Cursor cursor = getApplicationContext().getContentResolver().query(phoneUri, projection, null, null, null);
                        if (cursor != null) {
                            if (cursor.moveToFirst()) {
                                String number = cursor.getString(cursor.getColumnIndex(projection[0]));
                                // For example, +62 812-3456 becomes 628123456, which starts with
                                // 62 and so is passed to PhoneUtils.startWithZero.
                                number = number.replaceAll("[^\\d.]", "");    //hanya ambil angka
                                if (number.startsWith("62")) {
                                    number = PhoneUtils.startWithZero(number);
                                }
                                headerInput.setText(number);
                            }
                            // The cursor is closed whether or not a row was found.
                            cursor.close();
                        }
                    }
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Finishes directly instead of using the default back handling.
        finish();
    }

    @Override
    protected void onDestroy() {
        // Clears the static reference only if it still points at this activity, so a newer
        // instance created before this one is destroyed keeps its reference.
        if (instance == this) {
            instance = null;
        }
        // Unbinding nulls the bound view fields, so no code may use them after this point.
        ButterKnife.unbind(this);
        super.onDestroy();
    }

    /**
     * The presenter calls this when a checkout starts. The loading dialog stays up until the
     * result, price-changed or failure callback dismisses it.
     */
    @Override
    public void onRequestCheckout() {
        loadingDialog.show();
    }

    /**
     * Adds the icon saved in requestCheckout and records the subscriber number in history unless
     * it equals the user's own number. It then opens the payment screen for a prepaid checkout, or
     * bill preview for any other product type, passing the category id, header hint and checkout.
     */
    @Override
    public void onCheckoutResult(Checkout checkout) {
        loadingDialog.dismiss();
        checkout.productIcon = selectedProductIcon;

        String userNumber = PhoneUtils.startWithZero(shopPresenter.preference.getUserPhone());
        if (!checkout.subscriberId.equals(userNumber)) {
            HistoryNumber historyNumber = new HistoryNumber();
            historyNumber.catId = categoryItem.id;
            historyNumber.subCatId = categoryItem.subCatId;
            historyNumber.subscriberId = checkout.subscriberId;
            shopPresenter.database.newNumberHistory(historyNumber);
        }

        Intent i;
        if (checkout.productType.equalsIgnoreCase("prepaid")) {
            i = new Intent(this, Act_ShopPayment.class);
        } else {
            i = new Intent(this, Act_ShopBillPreview.class);
        }
        i.putExtra("catId", categoryItem.id);
        i.putExtra("subIdHint", categoryItem.headerHint);
        i.putExtra("checkout", checkout);
        startActivity(i);
    }

    /**
     * Needs request set by an earlier requestCheckout. It stores the new price in that request and
     * in the list, then asks the user to confirm. Confirming resends request carrying newPrice.
     */
    @Override
    public void onCheckoutPriceChanged(long newPrice) {
        loadingDialog.dismiss();
        request.product_price = newPrice;
        complexListAdapter.updatePrice(newPrice);
        alertPriceChanged.show();
    }

    /**
     * Shows the presenter's message in the reused error dialog after hiding the loading dialog.
     */
    @Override
    public void onCheckoutFailure(String message) {
        loadingDialog.dismiss();
        alertCheckout.setMessage(message).show();
    }
}
