/*
 * Runs the shop tab: a header with the active wallet and shortcut icons, a four-column category
 * grid, a banner carousel, a two-column buy/pay grid and an official-store grid. onCreate builds
 * the adapters and registers the fragment with Shop_Presenter for six callback types. onCreateView
 * binds the views, wires every click handler, then fills the banners and categories from the local
 * database cache. Whenever the tab becomes visible, checkingShopAccount either registers the shop
 * account or asks the presenter for fresh data, and the banner and category callbacks refresh the
 * adapters and stop the pull-to-refresh spinner. A buy/pay click stores the chosen screen in
 * fields, then checks the payment-user status (a saved flag or a dokuManager call) before that
 * stored intent is launched.
 */
package com.draritor.ownNgobrol2.module.toko;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.activity.Act_Home;
import com.draritor.ownNgobrol2.activity.Act_WebView;
import com.draritor.ownNgobrol2.adapter.home.ListHorizontalAdapter;
import com.draritor.ownNgobrol2.config.ConfigCore;
import com.draritor.ownNgobrol2.config.Key;
import com.draritor.ownNgobrol2.fragment.home.Fragment_Contacts;
import com.draritor.ownNgobrol2.module.belibayarwebview.api_manager.DialogManager;
import com.draritor.ownNgobrol2.module.belibayarwebview.api_manager.DokuManager;
import com.draritor.ownNgobrol2.module.belibayarwebview.listener.OnCallDokuManagerListener;
import com.draritor.ownNgobrol2.module.belibayarwebview.tabs.BayarTabsActivity;
import com.draritor.ownNgobrol2.module.belibayarwebview.tabs.BeliTabsActivity;
import com.draritor.ownNgobrol2.module.belibayarwebview.utils.NetworkUtils;
import com.draritor.ownNgobrol2.module.general.localdata.Ngobrol2Pref;
import com.draritor.ownNgobrol2.module.newtoko.activity.Act_ShopFavourit;
import com.draritor.ownNgobrol2.module.newtoko.activity.Act_ShopHistory;
import com.draritor.ownNgobrol2.module.newtoko.activity.Act_ShopNotification;
import com.draritor.ownNgobrol2.module.newtoko.activity.Act_ShopProduct;
import com.draritor.ownNgobrol2.module.newtoko.activity.Act_ShopSubCategory;
import com.draritor.ownNgobrol2.module.newtoko.activity.Act_ShopWalletList;
import com.draritor.ownNgobrol2.module.newtoko.adapter.CategoriesAdapter;
import com.draritor.ownNgobrol2.module.newtoko.view.ShopHeaderView;
import com.draritor.ownNgobrol2.module.qrcode.Act_QrcodeReader;
import com.draritor.ownNgobrol2.module.udin.mvp.login.PasscodeActivity;
import com.draritor.ownNgobrol2.mvp.Shop_Presenter;
import com.draritor.ownNgobrol2.ui.ItemClickSupport;
import com.draritor.ownNgobrol2.ui.SnapRecyclerView;
import com.ralretra.shop.ShopData;
import com.ralretra.shop.ShopPreference;
import com.ralretra.shop.ShopView;
import com.ralretra.shop.model.Analytic;
import com.ralretra.shop.model.ShopHeader;
import com.ralretra.shop.model.request.RequestRegister;
import com.ralretra.shop.model.response.BannerAd;
import com.ralretra.shop.model.response.Category;
import com.thefinestartist.finestwebview.FinestWebView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the presenter's register, banner, category, product, provider and prefix view, and as
 * the dokuManager listener. Only onRegistered, onUpdateBanners, the three category result
 * callbacks and onCallDokuManagerSuccess have bodies.
 */
public class Fragment_Toko extends Fragment implements OnCallDokuManagerListener, ShopView.RegisterView,
        ShopView.BannerView, ShopView.CategoryView, ShopView.ProductView, ShopView.ProviderView, ShopView.PrefixView {

    /**
     * Holds the most recently created view of this fragment, assigned in onCreateView through
     * setInstance. Nothing in this class sets it back to null.
     */
    @SuppressLint("StaticFieldLeak")
    public static Fragment_Toko instance = null;

    private RecyclerView rvList, rvListStore;
    public SwipeRefreshLayout swipeRefreshLayout;

    private GridLayoutManager gridBeliBayar, gridToko;
    private ListBeliBayarAdapter listBeliBayarAdapter;
    private ListTokoAdapter listTokoAdapter;
    private CategoriesAdapter categoriesAdapter;
    private List<TokoModel> listToko;
    private ListHorizontalAdapter adapterHorizontal;

    private ProgressDialog pDialog;
    private DialogManager dialogManager;
    private Dialog dialog;
    private Shop_Presenter shopPresenter;

    Intent intent = null;

    DokuManager dokuManager;
    Ngobrol2Pref ngobrol2Pref;

    /**
     * When an instance is already stored, App's isInstanceValidToDestroy flag is cleared before
     * the new one replaces it. The first call, made while instance is still null, leaves the flag
     * untouched.
     */
    public static void setInstance(Fragment_Toko newInstance) {
        if (instance != null) {
            App.getContext().isInstanceValidToDestroy = false;
        }

        instance = newInstance;
    }

    public static Fragment_Toko getInstance() {
        return instance;
    }

    @Bind(R.id.official_store_view)
    LinearLayout officialStoreView;
    @Bind(R.id.shop_header)
    ShopHeaderView shopHeaderView;
    @Bind(R.id.list_shop_categories)
    RecyclerView listShopCategories;
    @Bind(R.id.list_horizontal)
    SnapRecyclerView listHorizontal;

    /**
     * Reused by every header click and holds only the intent built for the last one.
     */
    private Intent headerIntent;

    /**
     * Builds the request from the app's main preferences: cobrandId 1, the user's name and phone,
     * and a resource of the form phone + "@" + SERVICE_NAME + "/" + BRAND_RESOURCE. The presenter
     * sends it, and success comes back through onRegistered, which then loads the shop data.
     */
    private void registerShopAccount() {
        RequestRegister requestRegister = new RequestRegister();
        requestRegister.cobrandId = Integer.valueOf("1");
        requestRegister.name = App.getContext().pref.getName();
        requestRegister.phone = App.getContext().pref.getPhone();
        requestRegister.resource = App.getContext().pref.getPhone() + "@" + ConfigCore.SERVICE_NAME + "/" + ConfigCore.BRAND_RESOURCE;
        shopPresenter.onRegisterUser(requestRegister);
    }

    /**
     * Runs on every tab show. An account the shop preference does not consider valid is registered
     * first, and the data fetch follows from onRegistered; a valid account fetches at once.
     */
    private void checkingShopAccount() {
        if (!shopPresenter.preference.isValidUser()) {
            registerShopAccount();
        } else {
            checkingShopData();
        }
    }

    /**
     * Stops the spinner, then asks the presenter for all six data sets. The results arrive through
     * the view callbacks below, and only banner and category results change this screen.
     */
    private void checkingShopData() {
        swipeRefreshLayout.setRefreshing(false);
        shopPresenter.onFetchBanners();
        shopPresenter.onFetchCategories();
        shopPresenter.onFetchSubCategories();
        shopPresenter.onFetchProducts();
        shopPresenter.onFetchProviders();
        shopPresenter.onFetchPrefixes();
    }

    /**
     * position indexes ShopData.WALLET_LIST(). It is saved in the shop preference, so it survives
     * and is read back in onCreateView and the wallet long-click, and is then shown in the header.
     * The view must be bound, and the position must lie inside the list or List.get throws.
     */
    public void setActiveWallet(int position) {
        shopPresenter.preference.setActiveWallet(position);
        shopHeaderView.setWallet(ShopData.WALLET_LIST().get(position));
    }

    /**
     * action_1 opens the shop history and action_2 the notifications. Every item, including
     * unknown ids, returns true and is reported as handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        int id = item.getItemId();
        switch (id) {
            case R.id.action_1:
                startActivity(new Intent(getContext(), Act_ShopHistory.class));
                break;
            case R.id.action_2:
                startActivity(new Intent(getContext(), Act_ShopNotification.class));
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Adapters and presenter wiring live here rather than in onCreateView, so they outlive view
     * recreation. Presenter callbacks can therefore arrive before the views exist, which is why
     * the category callbacks null-check swipeRefreshLayout.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        adapterHorizontal = new ListHorizontalAdapter(getActivity(), App.getContext().getScreenWidth(getContext()));
        categoriesAdapter = new CategoriesAdapter(getContext());
        shopPresenter = Shop_Presenter.getInstance(getContext());
        shopPresenter.setRegisterView(this);
        shopPresenter.setBannerView(this);
        shopPresenter.setCategoryView(this);
        shopPresenter.setProductView(this);
        shopPresenter.setProviderView(this);
        shopPresenter.setPrefixesView(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent. ButterKnife.bind must run before
        // initRecyclerView and the header and list setup below touch the @Bind fields.
        View view = inflater.inflate(R.layout.fragment_toko, null);
        ButterKnife.bind(this, view);
        initRecyclerView(view);
        initClickListener();
        setInstance(this);

        // init doku
        pDialog = new ProgressDialog(getActivity());
        // pDialog is shared by dokuManager and dialogManager. ngobrol2Pref holds the
        // "IsDokuStatus" flag that callCheckUserDokuApi reads, and passing this fragment as the
        // listener routes a successful check to onCallDokuManagerSuccess.
        ngobrol2Pref = new Ngobrol2Pref(getActivity());
        dokuManager = new DokuManager(getContext(), getActivity(), ngobrol2Pref, false, pDialog, this);
        dialog = new Dialog(getActivity());
        dialogManager = new DialogManager(getActivity(), false, pDialog);

        // The header items must be loaded first. The wallet shown is the WALLET_LIST entry at the
        // index saved in the shop preference.
        shopHeaderView.loadHeaderItem();
        shopHeaderView.setWallet(ShopData.WALLET_LIST().get(shopPresenter.preference.getActiveWallet()));
        // Header shortcuts by position: 0 opens PasscodeActivity, 1 the bonus page, 2 favourites,
        // and 3 the QR reader. Other positions do nothing.
        ItemClickSupport.addTo(shopHeaderView.getListHeader()).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                switch (position) {
                    case 0: // WALLET UDIN
                        switch(ShopPreference.getInstance(getContext()).getActiveWallet()) {
                            case 1:
                                headerIntent = new Intent(getContext(), PasscodeActivity.class);
                                break;
                            default:
                                headerIntent = new Intent(getContext(), PasscodeActivity.class);
                                break;
                        }
                        getActivity().startActivity(headerIntent);
                        break;
                    case 1: // BONUS NGOBROL
                        headerIntent = new Intent(getContext(), Act_WebView.class);
                        headerIntent.putExtra("title", getString(R.string.activity_bonus));
                        // The page address ends with the shop user id from ShopPreference, so the
                        // page is specific to the signed-in user.
                        headerIntent.putExtra("url", "https://bonus.messenger.example/bonus/" + ShopPreference.getInstance(getContext()).getUserId());
                        startActivity(headerIntent);
                        break;
                    case 2: // FAVOURIT
                        headerIntent = new Intent(getContext(), Act_ShopFavourit.class);
                        startActivity(headerIntent);
                        break;
                    case 3: // QR CODE
                        headerIntent = new Intent(getContext(), Act_QrcodeReader.class);
                        // Started from the activity, so the result reaches the hosting activity's
                        // onActivityResult with request code Act_Home.REQUEST_QR_READER, not this
                        // fragment.
                        getActivity().startActivityForResult(headerIntent, Act_Home.REQUEST_QR_READER);
                        break;
                    default:
                        break;
                }
            }
        });

        // Only position 0 reacts, opening the wallet list for a result. Every position returns
        // true, so a long press is always consumed and never also counts as a click.
        ItemClickSupport.addTo(shopHeaderView.getListHeader()).setOnItemLongClickListener(new ItemClickSupport.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClicked(RecyclerView recyclerView, int position, View v) {
                switch (position) {
                    case 0: // INFO SALDO
                        Intent i = new Intent(getContext(), Act_ShopWalletList.class);
                        i.putExtra("active", shopPresenter.preference.getActiveWallet());
                        // Also started from the activity, so request code
                        // Act_Home.REQUEST_WALLET_LIST must be handled there. The current active
                        // wallet index is passed so the list can show it.
                        getActivity().startActivityForResult(i, Act_Home.REQUEST_WALLET_LIST);
                        break;
                }
                return true;
            }
        });

        // Four columns of categories, filled either from the cache by loadShopCategories or by
        // onUpdateCategories.
        listShopCategories.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        listShopCategories.setHasFixedSize(true);
        listShopCategories.setAdapter(categoriesAdapter);
        ItemClickSupport.addTo(listShopCategories).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                // Category taps are ignored until the shop account is valid, meaning registration
                // has succeeded. A valid tap saves an analytic row, then opens the subcategory
                // screen when hasSubcategory is set and the product list otherwise, passing the
                // item as "catItem".
                if (shopPresenter.preference.isValidUser()) {
                    Category.CategoryItem categoryItem = categoriesAdapter.getMenuItem(position);
                    // The time is read once, so the formatted dateAndTIme and the raw timestamp in
                    // the saved row describe the same instant.
                    long timestamp = System.currentTimeMillis();
                    Analytic analytic = new Analytic();
                    analytic.pageName = "checkout";
                    analytic.itemName = categoryItem.name;
                    analytic.dateAndTIme = Key.DATE_AND_TIME.format(timestamp);
                    analytic.timestamp = timestamp;
                    shopPresenter.database.saveAnalytic(analytic);
                    Intent i;
                    if (categoryItem.hasSubcategory) {
                        i = new Intent(getContext(), Act_ShopSubCategory.class);
                    } else {
                        i = new Intent(getContext(), Act_ShopProduct.class);
                    }

                    i.putExtra("catItem", categoryItem);
                    startActivity(i);
                }
            }
        });

        listHorizontal.setHasFixedSize(true);
        listHorizontal.setAdapter(adapterHorizontal);
        ItemClickSupport.addTo(listHorizontal).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                // A banner opens only when its url is non-null, in Act_WebView titled with the app
                // name. Banners without a url are display-only.
                BannerAd.BannerAdItem bannerAdItem = adapterHorizontal.getBannerAdItem(position);
                if (bannerAdItem.url != null) {
                    Intent i = new Intent(getContext(), Act_WebView.class);
                    i.putExtra("title", getResources().getString(R.string.app_name));
                    i.putExtra("url", bannerAdItem.url);
                    startActivity(i);
                }
            }
        });

        // Showing the cached rows first fills the grid and carousel before any network fetch
        // started by checkingShopAccount returns.
        loadShopBanners();
        loadShopCategories();
        return view;
    }

    /**
     * The pager calls this as the page changes. isVisible() is true only once the fragment is
     * added and its view is attached, so a hint that arrives before onCreateView does nothing, and
     * onResume covers that case.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisible() && isVisibleToUser) {
            getActivity().invalidateOptionsMenu();
            checkingShopAccount();
        }
    }

    /**
     * The account check runs only when this page is the one the user sees. The menu is invalidated
     * either way, and twice when the hint is set.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (this.getUserVisibleHint()) {
            getActivity().invalidateOptionsMenu();
            checkingShopAccount();
        }
        getActivity().invalidateOptionsMenu();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    private void initRecyclerView(View view) {
        rvList = (RecyclerView) view.findViewById(R.id.rv_list_beli_bayar);
        rvListStore = (RecyclerView) view.findViewById(R.id.rv_list_store);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
        swipeRefreshLayout.setEnabled(true);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeRefreshLayout.setRefreshing(true);
                checkingShopData();
            }
        });

        gridBeliBayar = new GridLayoutManager(getActivity(), 2);
        gridToko = new GridLayoutManager(getActivity(), 2);

        rvList.setHasFixedSize(true);
        rvList.setLayoutManager(gridBeliBayar);
        rvList.setNestedScrollingEnabled(false);

        rvListStore.setHasFixedSize(true);
        rvListStore.setLayoutManager(gridToko);
        rvListStore.setNestedScrollingEnabled(false);

        listBeliBayarAdapter = new ListBeliBayarAdapter(getActivity());
        listToko = new ArrayList<>();
        // listToko is shared: the adapter renders it and the store click handler reads URLs from
        // it by position.
        listTokoAdapter = new ListTokoAdapter(listToko, this);

        rvList.setAdapter(listBeliBayarAdapter);
        rvListStore.setAdapter(listTokoAdapter);
    }

    /**
     * State chosen by the last buy/pay click and read later by startIntentActivity or
     * onCallDokuManagerSuccess. It must persist because the status check may finish
     * asynchronously.
     */
    private int transactionNo;
    private boolean isHideLay, isPulsaLay;
    private String ketContent;

    private void initClickListener() {
        ItemClickSupport.addTo(rvList).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                // Taps are ignored while the spinner is showing. Positions 0, 1 and 8 open
                // BeliTabsActivity with transactionNo 1; positions 2 to 7 and 9 open
                // BayarTabsActivity with transactionNo 2. The static menu number must be set
                // before the activity starts. Positions 0 to 3 show the description layout with a
                // text, and 4 to 9 hide it with ketContent null. isPulsaLay is set only in the
                // transactionNo 1 cases, the only ones that send it. Position 9 reuses menu 4 from
                // position 7 but adds "isMenuPostpaid".
                if (!swipeRefreshLayout.isRefreshing()) {
                    switch (position) {
                        case 0:
                            transactionNo = 1;
                            isHideLay = false;
                            ketContent = getActivity().getString(R.string.ket_beli_pulsa);
                            isPulsaLay = true;
                            BeliTabsActivity.setNoMenuBeli(1);
                            intent = new Intent(getActivity(), BeliTabsActivity.class);
                            break;
                        case 1:
                            transactionNo = 1;
                            isHideLay = false;
                            ketContent = getActivity().getString(R.string.ket_beli_token_listrik);
                            isPulsaLay = false;
                            BeliTabsActivity.setNoMenuBeli(2);
                            intent = new Intent(getActivity(), BeliTabsActivity.class);
                            break;
                        case 2:
                            transactionNo = 2;
                            isHideLay = false;
                            ketContent = getActivity().getString(R.string.ket_bayar_tagihan_listrik);
                            isPulsaLay = false;
                            BayarTabsActivity.setNoMenuBayar(2);
                            intent = new Intent(getActivity(), BayarTabsActivity.class);
                            break;
                        case 3:
                            transactionNo = 2;
                            isHideLay = false;
                            ketContent = getActivity().getString(R.string.ket_bayar_bpjs);
                            isPulsaLay = false;
                            BayarTabsActivity.setNoMenuBayar(6);
                            intent = new Intent(getActivity(), BayarTabsActivity.class);
                            break;
                        case 4:
                            isHideLay = true;
                            ketContent = null;
                            transactionNo = 2;
                            BayarTabsActivity.setNoMenuBayar(3);
                            intent = new Intent(getActivity(), BayarTabsActivity.class);
                            break;
                        case 5:
                            isHideLay = true;
                            ketContent = null;
                            transactionNo = 2;
                            BayarTabsActivity.setNoMenuBayar(5);
                            intent = new Intent(getActivity(), BayarTabsActivity.class);
                            break;
                        case 6:
                            isHideLay = true;
                            ketContent = null;
                            transactionNo = 2;
                            BayarTabsActivity.setNoMenuBayar(1);
                            intent = new Intent(getActivity(), BayarTabsActivity.class);
                            break;
                        case 7:
                            isHideLay = true;
                            ketContent = null;
                            transactionNo = 2;
                            BayarTabsActivity.setNoMenuBayar(4);
                            intent = new Intent(getActivity(), BayarTabsActivity.class);
                            break;
                        case 8:
                            isHideLay = true;
                            ketContent = null;
                            isPulsaLay = true;
                            transactionNo = 1;
                            BeliTabsActivity.setNoMenuBeli(4);
                            intent = new Intent(getActivity(), BeliTabsActivity.class);
                            break;
                        case 9:
                            isHideLay = true;
                            ketContent = null;
                            transactionNo = 2;
                            BayarTabsActivity.setNoMenuBayar(4);
                            intent = new Intent(getActivity(), BayarTabsActivity.class);
                            intent.putExtra("isMenuPostpaid", true);
                            break;
                    }

                    // When offline, only the no-connection alert is shown and the chosen screen is
                    // not started.
                    if (NetworkUtils.isDeviceOnline(getActivity())) {
                        callCheckUserDokuApi(true);
                    } else {
                        dialogManager.showAlert(false, getString(R.string.no_connection));
                    }
                }
            }
        });

        // Opens the tapped store's url in a FinestWebView with JavaScript enabled. Nothing happens
        // while listToko is empty.
        ItemClickSupport.addTo(rvListStore).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                if (listToko.size() > 0) {
                    new FinestWebView.Builder(getActivity())
                            .theme(R.style.AppTheme)
                            .statusBarColor(getResources().getColor(R.color.primarydark))
                            .toolbarColorRes(R.color.primary)
                            .swipeRefreshColorRes(R.color.primary)
                            .progressBarColorRes(R.color.white)
                            .titleDefault(getResources().getString(R.string.official_store))
                            .updateTitleFromHtml(false)
                            .titleColorRes(R.color.white)
                            .showUrl(false)
                            .showProgressBar(false)
                            .showMenuRefresh(false)
                            .showMenuFind(false)
                            .showMenuShareVia(false)
                            .showMenuCopyLink(false)
                            .showMenuOpenWith(false)
                            .showIconBack(true)
                            .showIconForward(true)
                            .menuColorRes(R.color.white)
                            .iconDefaultColorRes(R.color.white)
                            .webViewAllowContentAccess(true)
                            .webViewJavaScriptEnabled(true)
                            .webViewMediaPlaybackRequiresUserGesture(true)
                            .show(listToko.get(position).getUrl());
                }
            }
        });
    }

    private void getListToko() {
        JSONObject json = new JSONObject();
        try {
            json.put("groupID", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Map<String, String> params = new HashMap<>();
        params.put("data", json.toString());

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://admin.messenger.example/hit_c/get_shop",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (Fragment_Contacts.getInstance() != null) {
                            if (Fragment_Contacts.getInstance().swipeRefreshLayout != null) {
                                if (!Fragment_Contacts.getInstance().swipeRefreshLayout.isRefreshing()) {
                                    swipeRefreshLayout.setRefreshing(false);
                                }
                            }
                        }
                        listToko.clear();
                        listTokoAdapter.notifyDataSetChanged();
                        if (!response.equals("[]")) {
                            try {
                                JSONArray array = new JSONArray(response);
                                for (int i = 0; i < array.length(); i++) {
                                    TokoModel toko = new TokoModel();
                                    JSONObject object = (JSONObject) array.get(i);
                                    toko.setImage(object.getString("image"));
                                    toko.setUrl(object.getString("url"));
                                    listToko.add(toko);
                                }
                                rvListStore.getRecycledViewPool().clear();
                                listTokoAdapter.notifyDataSetChanged();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        if (listToko.size() > 0) {
                            officialStoreView.setVisibility(View.VISIBLE);
                        } else {
                            officialStoreView.setVisibility(View.GONE);
                        }
                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (listToko.size() > 0) {
                    officialStoreView.setVisibility(View.VISIBLE);
                } else {
                    officialStoreView.setVisibility(View.GONE);
                }
                if (Fragment_Contacts.getInstance() != null) {
                    if (Fragment_Contacts.getInstance().swipeRefreshLayout != null) {
                        if (!Fragment_Contacts.getInstance().swipeRefreshLayout.isRefreshing()) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }
                }
                Toast.makeText(getActivity(), R.string.connection_error_toast, Toast.LENGTH_LONG).show();
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return params;
            }
        };

        final int REQUEST_TIMEOUT = 30000;

        RetryPolicy policy = new DefaultRetryPolicy(REQUEST_TIMEOUT, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(policy);
        App.appController.addToRequestQueue(stringRequest);
    }

    /**
     * With the flag unset, dokuManager runs the remote check and, on success, calls back
     * onCallDokuManagerSuccess, which launches the same stored intent.
     */
    private void callCheckUserDokuApi(boolean enableCheckUserDoku) {
        // enableCheckUserDoku true = check user doku status from preference first
        // enableCheckUserDoku false = start the activity without checking user doku status
        if (enableCheckUserDoku) {
            boolean isDoku = ngobrol2Pref.loadPrefsBool("IsDokuStatus", false);

            if (isDoku) {
                startIntentActivity();
            } else {
                dokuManager.callCheckUserDokuApi();
            }
        } else {
            startIntentActivity();
        }
    }

    /**
     * Attaches the extras the target screens read: "isUdinExtras" is always true, and "isPulsaLay"
     * is added only when transactionNo is 1, for the Beli screen. A null intent, meaning no grid
     * item has been tapped yet, starts nothing.
     */
    private void startIntentActivity() {
        if (intent != null) {
            intent.putExtra("isUdinExtras", true);
            intent.putExtra("isHideLay", isHideLay);
            intent.putExtra("ketContent", ketContent);
            if (transactionNo == 1) {
                intent.putExtra("isPulsaLay", isPulsaLay);
            }
            startActivity(intent);
        }
    }

    /**
     * The loader is created anonymously and started with forceLoad, without a LoaderManager. The
     * query runs on a background thread and deliverResult runs on the main thread.
     */
    @SuppressLint("StaticFieldLeak")
    private void loadShopBanners() {
        new AsyncTaskLoader<List<BannerAd.BannerAdItem>>(getContext()) {

            @Override
            public List<BannerAd.BannerAdItem> loadInBackground() {
                List<BannerAd.BannerAdItem> bannerAdItemList = new ArrayList<>();
                Cursor c = shopPresenter.database.getShopBanners();
                // A null cursor yields an empty list. Columns are read by name, and a bisactive
                // value of 1 becomes isActive true while any other value becomes false.
                if (c != null) {
                    while (c.moveToNext()) {
                        int banId = c.getInt(c.getColumnIndex("bid"));
                        String banImageUrl = c.getString(c.getColumnIndex("bicon"));
                        String banUrl = c.getString(c.getColumnIndex("burl"));
                        int banIsActive = c.getInt(c.getColumnIndex("bisactive"));

                        BannerAd.BannerAdItem bannerAdItem = new BannerAd.BannerAdItem();
                        bannerAdItem.id = banId;
                        bannerAdItem.imageUrl = banImageUrl;
                        bannerAdItem.url = banUrl;
                        bannerAdItem.isActive = banIsActive == 1;

                        bannerAdItemList.add(bannerAdItem);
                    }
                    c.close();
                }
                return bannerAdItemList;
            }

            @Override
            public void deliverResult(List<BannerAd.BannerAdItem> result) {
                super.deliverResult(result);
                // An empty cache leaves the carousel as it is rather than clearing it.
                if (result.size() > 0) {
                    adapterHorizontal.setData(result);
                }
            }
        }.forceLoad();
    }

    /**
     * Same loader pattern as loadShopBanners. Each category row maps thirteen columns, and the
     * integer flags chassubcat and cisactive become true only when equal to 1. hasSubcategory
     * later decides which screen a category tap opens.
     */
    @SuppressLint("StaticFieldLeak")
    private void loadShopCategories() {
        new AsyncTaskLoader<List<Category.CategoryItem>>(getContext()) {

            @Override
            public List<Category.CategoryItem> loadInBackground() {
                List<Category.CategoryItem> categoryItemList = new ArrayList<>();
                Cursor c = shopPresenter.database.getShopCategories();
                if (c != null) {
                    while (c.moveToNext()) {
                        int catId = c.getInt(c.getColumnIndex("cid"));
                        String catName = c.getString(c.getColumnIndex("cname"));
                        String catTitle = c.getString(c.getColumnIndex("ctitle"));
                        String catType = c.getString(c.getColumnIndex("ctype"));
                        String catIconUrl = c.getString(c.getColumnIndex("cicon"));
                        int catHasSubcat = c.getInt(c.getColumnIndex("chassubcat"));
                        int catIsActive = c.getInt(c.getColumnIndex("cisactive"));
                        String catStatus = c.getString(c.getColumnIndex("cstatus"));
                        String catHeadHint = c.getString(c.getColumnIndex("hhint"));
                        int catHeadType = c.getInt(c.getColumnIndex("htype"));
                        int catListType = c.getInt(c.getColumnIndex("ltype"));
                        int catInputType = c.getInt(c.getColumnIndex("itype"));
                        String catDefNumber = c.getString(c.getColumnIndex("defnumber"));

                        Category.CategoryItem category = new Category.CategoryItem();
                        category.id = catId;
                        category.name = catName;
                        category.title = catTitle;
                        category.type = catType;
                        category.iconCategoryUrl = catIconUrl;
                        category.hasSubcategory = catHasSubcat == 1;
                        category.isActive = catIsActive == 1;
                        category.status = catStatus;
                        category.headerHint = catHeadHint;
                        category.headerType = catHeadType;
                        category.listType = catListType;
                        category.inputType = catInputType;
                        category.defaultNumber = catDefNumber;

                        categoryItemList.add(category);
                    }
                    c.close();
                }
                return categoryItemList;
            }

            @Override
            public void deliverResult(List<Category.CategoryItem> result) {
                super.deliverResult(result);
                // As with banners, an empty table leaves the grid's current items in place.
                if (result.size() > 0) {
                    categoriesAdapter.setMenuItem(result);
                }
            }
        }.forceLoad();
    }

    /**
     * Repeats the extras from startIntentActivity on the intent chosen by the latest grid tap,
     * because this path bypasses that method.
     */
    @Override
    public void onCallDokuManagerSuccess() {
        if (intent != null) {
            intent.putExtra("isUdinExtras", true);
            intent.putExtra("isHideLay", isHideLay);
            intent.putExtra("ketContent", ketContent);
            if (transactionNo == 1) {
                intent.putExtra("isPulsaLay", isPulsaLay);
            }
            startActivity(intent);
        }

    }

    @Override
    public void onRegister() {}

    /**
     * Copies the phone from the main preferences into the shop preference, then takes the same
     * data-fetch path that a valid account takes in checkingShopAccount.
     */
    @Override
    public void onRegistered() {
        shopPresenter.preference.setUserPhone(App.getContext().pref.getPhone());
        checkingShopData();
    }

    @Override
    public void onRegisterFailure(String message) {}

    @Override
    public void onFetchBanners() {}

    /**
     * Replaces the carousel data unconditionally, unlike the cache path, which skips empty lists.
     */
    @Override
    public void onUpdateBanners(List<BannerAd.BannerAdItem> bannerAdItemList) {
        adapterHorizontal.setData(bannerAdItemList);
    }

    @Override
    public void onBannersNoUpdate() {}

    @Override
    public void onBannersFailure(String message) {}

    @Override
    public void onFetchCategories() {}

    /**
     * The categories are the last data the spinner waits for here. Update, no-update and failure
     * all stop it, so a pull-to-refresh ends whichever result arrives.
     */
    @Override
    public void onUpdateCategories(List<Category.CategoryItem> categoryItemList) {
        categoriesAdapter.setMenuItem(categoryItemList);
        if (swipeRefreshLayout != null) {
            if (swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            }
        }
    }

    @Override
    public void onCategoriesNoUpdate() {
        if (swipeRefreshLayout != null) {
            if (swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            }
        }
    }

    @Override
    public void onCategoriesFailure(String message) {
        if (swipeRefreshLayout != null) {
            if (swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            }
        }
    }

    /**
     * Product, provider and prefix results change nothing on this screen, so their callbacks are
     * empty.
     */
    @Override
    public void onFetchProduct() {}

    @Override
    public void onUpdateProduct() {}

    @Override
    public void onProductNoUpdate() {}

    @Override
    public void onProductFailure(String message) {}

    @Override
    public void onFetchProvider() {}

    @Override
    public void onUpdateProvider() {}

    @Override
    public void onProviderNoUpdate() {}

    @Override
    public void onProviderFailure(String message) {}

    @Override
    public void onFetchPrefix() {}

    @Override
    public void onUpdatePrefix() {}

    @Override
    public void onPrefixNoUpdate() {}

    @Override
    public void onPrefixFailure(String message) {}
}
