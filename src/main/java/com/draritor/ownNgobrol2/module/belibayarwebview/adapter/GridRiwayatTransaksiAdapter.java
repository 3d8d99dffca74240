/*
 * Shows past transactions as expandable cards and lets the user repeat a purchase, toggle a
 * favourite, print, or save a receipt as an image and a PDF. onBindViewHolder fills each card from
 * its InfoRiwayatTransaksiModel and wires the buttons, whose handlers call hitCheckoutApi,
 * addOrRemoveFavourite, createPdfContent with createPdfFile, takeScreenshot, or start
 * PrintStrukActivity. Several adapter fields are shared by all rows and overwritten on each bind
 * or click, notably viewHolder, mapChartTable, chartTableStr and strukNatifModel. Saving a receipt
 * depends on the details panel having been expanded, because that toggle is what runs
 * getHeightAndWidth to record the card size used for the screenshot.
 */
package com.draritor.ownNgobrol2.module.belibayarwebview.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.module.belibayarwebview.activity.PrintStrukActivity;
import com.draritor.ownNgobrol2.module.belibayarwebview.api_manager.CheckoutManager;
import com.draritor.ownNgobrol2.module.belibayarwebview.api_manager.DialogManager;
import com.draritor.ownNgobrol2.module.belibayarwebview.model.BayarFavouriteModel;
import com.draritor.ownNgobrol2.module.belibayarwebview.model.BeliBayarFavModel;
import com.draritor.ownNgobrol2.module.belibayarwebview.model.CheckoutModel;
import com.draritor.ownNgobrol2.module.belibayarwebview.model.InfoRiwayatTransaksiModel;
import com.draritor.ownNgobrol2.module.belibayarwebview.utils.NetworkUtils;
import com.draritor.ownNgobrol2.module.general.utils.ScreenshotUtils;
import com.draritor.ownNgobrol2.module.pdf.PdfManager;
import com.draritor.ownNgobrol2.module.pdf.StrukNatifModel;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GridRiwayatTransaksiAdapter extends RecyclerView.Adapter<GridRiwayatTransaksiAdapter.ViewHolder>{

    /**
     * Holder bound most recently; parsingChartTable adds its views to this holder, so it must be
     * set before that method runs.
     */
    private ViewHolder viewHolder;
    private CheckoutManager checkoutManager;
    private DialogManager dialogManager;
    private ProgressDialog pDialog;
    private List<HashMap<String, Object>> items;
    private boolean isFavourite = false;
    private boolean isInfoDetjailHidden = true;
    /**
     * Chart table map of the row bound last or prepared last for a PDF; onBindViewHolder and
     * createPdfContent both overwrite it, so it holds whichever ran most recently.
     */
    private HashMap<String,Object> mapChartTable;
    /**
     * Map form of the chart table for the row whose print button was pressed last; null when that
     * row's table is a String or any other type.
     */
    private HashMap<String,Object> ob_ChartTable;
    private LinkedHashMap<String, Object> map;
    private Context context;
    List<InfoRiwayatTransaksiModel> infoRiwayatTransaksiModelList;
    private Activity activity;
    private String productSubGroup;
    private String tglTransaksiPdf;
    private String idTransaksiPdf;
    private String accountNumberPdf;
    private String totalPembayaranPdf;
    private String paymentStatusPdf;
    private String billerStatusPdf;
    private String periodePdf;
    private String informasiPdf;
    private String pesanBillerPdf;
    private FrameLayout layoutScreenshot;
    private ImageView ivScreenshot;
    /**
     * Size of the card measured last by getHeightAndWidth, shared by all rows; each holder keeps
     * its own copy for its screenshot.
     */
    int viewHeightCardView, viewWidthCardView;
    /**
     * Set from the platform short animation time each time showScreenshot runs, and read by both
     * the fade-in and the delayed fade-out.
     */
    private int animationDuration;
    /**
     * String form of the chart table, overwritten both by onBindViewHolder and by the print
     * handler.
     */
    String chartTableStr = "";
    private String periode;
    /**
     * Receipt data built by createPdfContent and read by createPdfFile in the save handler; it
     * keeps the previous value when createPdfContent finds an empty list.
     */
    StrukNatifModel strukNatifModel;


    /**
     * activity is used for dialogs, strings, intents and the PDF; context supplies drawables and
     * sends broadcasts; layoutScreenshot and ivScreenshot form the overlay that previews a saved
     * image.
     */
    public GridRiwayatTransaksiAdapter(Activity activity
                                        , List<InfoRiwayatTransaksiModel> infoRiwayatTransaksiModelList
                                        , Context context
                                        , FrameLayout layoutScreenshot
                                        , ImageView ivScreenshot) {
        this.activity = activity;
        this.context = context;
        this.infoRiwayatTransaksiModelList = infoRiwayatTransaksiModelList;
        this.layoutScreenshot = layoutScreenshot;
        this.ivScreenshot = ivScreenshot;
    }

    @Override
    public GridRiwayatTransaksiAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Each holder creation replaces the adapter-wide progress dialog, CheckoutManager and
        // DialogManager, so all rows end up using the ones made for the holder created last.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card_view_riwayat_transaksi,viewGroup,false);
        ViewHolder viewHolder = new ViewHolder(v);
        checkoutManager  = new CheckoutManager(activity, pDialog);
        pDialog = new ProgressDialog(activity);
        dialogManager = new DialogManager(activity, false, pDialog);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        // With recycling off, each holder stays tied to one row, so views added to layChartTable
        // stay with that row; the removeAllViews below still clears them if the same holder is
        // bound again.
        viewHolder.setIsRecyclable(false);
        this.viewHolder = viewHolder;
        // The chart table arrives either as a ready String shown in tvChartTable or as a HashMap
        // of title to text that parsingChartTable turns into TextView pairs; any other type leaves
        // both untouched.
        if (infoRiwayatTransaksiModelList.get(position).getDetailRiwayatTransaksiModelList().getChart_table() instanceof String) {
            chartTableStr = (String) infoRiwayatTransaksiModelList.get(position).getDetailRiwayatTransaksiModelList().getChart_table();
            viewHolder.tvChartTable.setText(chartTableStr);
        }
        else if(infoRiwayatTransaksiModelList.get(position).getDetailRiwayatTransaksiModelList().getChart_table() instanceof HashMap) {
            if(viewHolder.layChartTable.getChildCount() > 0) {
                viewHolder.layChartTable.removeAllViews();
            }
            mapChartTable = (HashMap<String,Object>) infoRiwayatTransaksiModelList.get(position).getDetailRiwayatTransaksiModelList().getChart_table();
            // parsingChartTable writes into the viewHolder field, which was set to this holder
            // just above.
            parsingChartTable(mapChartTable);
        }

        // Every bind starts collapsed; this also hides layChartTable again after parsingChartTable
        // made it visible.
        viewHolder.layChartTable.setVisibility(View.GONE);
        viewHolder.tvPesanBiller.setVisibility(View.GONE);
        viewHolder.ivArrowDetilPembayaran.setImageResource(R.drawable.arrow_down);

        // Integer.valueOf throws NumberFormatException if the subgroup ID is not a decimal
        // integer, which stops the bind.
        int productSubgroupID = Integer.valueOf(infoRiwayatTransaksiModelList.get(position).getProductSubgroupID());

        // Subgroup 10 gets no repeat button; subgroups 1, 2, 3 and 15 label it "Beli Lagi", and
        // every other subgroup gets "Bayar Lagi".
        if (productSubgroupID == 10) {
            viewHolder.btnBeliLagi.setVisibility(View.GONE);
        }
        else {
            viewHolder.btnBeliLagi.setVisibility(View.VISIBLE);
        }

        if (productSubgroupID == 1
                || productSubgroupID == 2
                || productSubgroupID == 3
                || productSubgroupID == 15) {
            viewHolder.btnBeliLagi.setText("Beli Lagi");
        }
        else {
            viewHolder.btnBeliLagi.setText("Bayar Lagi");
        }
        viewHolder.tvTrxID.setText(infoRiwayatTransaksiModelList.get(position).getTrxID());
        viewHolder.tvDate.setText(infoRiwayatTransaksiModelList.get(position).getDate());
        viewHolder.tvDetailProduct.setText(infoRiwayatTransaksiModelList.get(position).getProduct());
        viewHolder.tvAccountNo.setText(infoRiwayatTransaksiModelList.get(position).getAccount_number());
        viewHolder.tvTotalPayment.setText(infoRiwayatTransaksiModelList.get(position).getTotal_payment());

        // Exact matching: only "SUCCESS" and "PENDING" get their own labels, and any other value,
        // including the same words in lowercase, is shown as failed.
        String statusTransaction = infoRiwayatTransaksiModelList.get(position).getStatus_transaction();
        if(statusTransaction.equals("SUCCESS"))
            viewHolder.tvStatus.setText(activity.getString(R.string.transaksi_berhasil));
        else if(statusTransaction.equals("PENDING"))
            viewHolder.tvStatus.setText(activity.getString(R.string.transaksi_pending));
        else
            viewHolder.tvStatus.setText(activity.getString(R.string.transaksi_gagal));

        // Printing is enabled only for successful transactions, and the background drawable is
        // swapped to match the enabled state.
        if(!statusTransaction.equals("SUCCESS")){
            viewHolder.btnprint.setEnabled(false);
            viewHolder.btnprint.setBackground(ContextCompat.getDrawable(context,R.drawable.custom_disabled_button));
        }else{
            viewHolder.btnprint.setEnabled(true);
            viewHolder.btnprint.setBackground(ContextCompat.getDrawable(context,R.drawable.custom_button));
        }

        viewHolder.tvPesanBiller.setText(infoRiwayatTransaksiModelList.get(position).getDetailRiwayatTransaksiModelList().getPesan_biller());

        // The favourite lookup key is the account number, the product subgroup stored as invoice,
        // and the product name; deletion uses the same three fields.
        BeliBayarFavModel beliBayarFavModel = new BeliBayarFavModel();
        beliBayarFavModel.setAccountNo(infoRiwayatTransaksiModelList.get(position).getAccount_number());
        beliBayarFavModel.setInvoice(infoRiwayatTransaksiModelList.get(position).getProductSubgroup());
        beliBayarFavModel.setProductName(infoRiwayatTransaksiModelList.get(position).getProduct());

        // The query may return null as well as a list, and checkIfFavourite treats both null and
        // an empty list as not a favourite.
        List<BayarFavouriteModel> temp = App.getContext().dbBeliBayarFavQuery.getAllFavouriteWithCondition(beliBayarFavModel);
        checkIfFavourite(viewHolder.btnFav, temp);

        // Each handler captures the position from bind time, and the holder stays with that row
        // because recycling is off; the size check guards only against an emptied list.
        viewHolder.btnBeliLagi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (infoRiwayatTransaksiModelList.size() > 0) {
                    String accountNumber = infoRiwayatTransaksiModelList.get(position).getAccount_number();
                    String productSubGroupID = infoRiwayatTransaksiModelList.get(position).getProductSubgroupID();
                    String productSubGroup = infoRiwayatTransaksiModelList.get(position).getProductSubgroup();
                    String itemType = infoRiwayatTransaksiModelList.get(position).getItemtype();

                    // parseInt throws on a non-numeric subgroup ID, just as the bind above does.
                    hitCheckoutApi(accountNumber, Integer.parseInt(productSubGroupID), productSubGroup, itemType);
                }
            }
        });

        viewHolder.btnFav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (infoRiwayatTransaksiModelList.size() > 0) {
                    // Unlike the lookup model built during bind, this one also carries the product
                    // code, subgroup and IDs that insertFavItem stores when the row is not yet a
                    // favourite; the subgroup ID fills both the subgroup ID and the product ID.
                    BeliBayarFavModel beliBayarFavModel = new BeliBayarFavModel();
                    beliBayarFavModel.setAccountNo(infoRiwayatTransaksiModelList.get(position).getAccount_number());
                    beliBayarFavModel.setInvoice(infoRiwayatTransaksiModelList.get(position).getProductSubgroup());
                    beliBayarFavModel.setProductName(infoRiwayatTransaksiModelList.get(position).getProduct());
                    beliBayarFavModel.setProductCode(infoRiwayatTransaksiModelList.get(position).getItemtype());
                    beliBayarFavModel.setProductSubGroup(infoRiwayatTransaksiModelList.get(position).getProductSubgroup());
                    beliBayarFavModel.setProductSubGroupID(Integer.parseInt(infoRiwayatTransaksiModelList.get(position).getProductSubgroupID()));
                    beliBayarFavModel.setProductID(Integer.parseInt(infoRiwayatTransaksiModelList.get(position).getProductSubgroupID()));

                    addOrRemoveFavourite(beliBayarFavModel, viewHolder.btnFav);
                }
            }
        });

        viewHolder.layDetilPembayaran.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (infoRiwayatTransaksiModelList.size() > 0) {
                    // tvChartTable's visibility serves as the expanded flag, and the save handler
                    // reads the same flag. layChartTable is toggled only for map tables, because a
                    // String table is shown in tvChartTable alone.
                    if (viewHolder.tvChartTable.getVisibility() == View.GONE) {
                        viewHolder.tvPesanBiller.setVisibility(View.VISIBLE);
                        viewHolder.tvChartTableTitle.setVisibility(View.VISIBLE);
                        viewHolder.tvChartTable.setVisibility(View.VISIBLE);
                        if (!(infoRiwayatTransaksiModelList.get(position).getDetailRiwayatTransaksiModelList().getChart_table() instanceof String))
                            viewHolder.layChartTable.setVisibility(View.VISIBLE);
                        viewHolder.ivArrowDetilPembayaran.setImageResource(R.drawable.arrow_up);
                    } else {
                        viewHolder.tvPesanBiller.setVisibility(View.GONE);
                        viewHolder.tvChartTableTitle.setVisibility(View.GONE);
                        viewHolder.tvChartTable.setVisibility(View.GONE);
                        if (!(infoRiwayatTransaksiModelList.get(position).getDetailRiwayatTransaksiModelList().getChart_table() instanceof String))
                            viewHolder.layChartTable.setVisibility(View.GONE);
                        viewHolder.ivArrowDetilPembayaran.setImageResource(R.drawable.arrow_down);
                    }
                    // Measuring again after every toggle means the stored screenshot size matches
                    // the card's current expanded or collapsed height, taken on the next layout
                    // pass.
                    getHeightAndWidth(viewHolder.itemView, viewHolder);

                }
            }
        });

        viewHolder.btnSaveStruk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Receipt data is prepared before the branch, so strukNatifModel belongs to this
                // row when createPdfFile reads it.
                createPdfContent(position);
                // Expanding the details is what starts getHeightAndWidth for this holder, so a
                // collapsed card gets an alert instead of an image and a PDF.
                if(viewHolder.tvChartTable.getVisibility() == View.GONE){
                    dialogManager.showAlert(false,activity.getString(R.string.no_width_heigth));
                }else {
                    takeScreenshot(viewHolder,viewHolder.measuredHeight,viewHolder.measuredWidth);
                    createPdfFile(strukNatifModel);
                }
            }
        });
        viewHolder.btnprint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (infoRiwayatTransaksiModelList.size() > 0) {
                    // The print screen receives plain string extras. The status is matched with
                    // contains, not equals, and sent as the localized label, with the card's
                    // status text refreshed to the same label. The chart table goes as "tvchart"
                    // only when it is a String, and always as "chartTable_object", which is null
                    // unless the table is a HashMap.
                    final String trxID = infoRiwayatTransaksiModelList.get(position).getTrxID();
                    final String tvDate = infoRiwayatTransaksiModelList.get(position).getDate();
                    final String tvDetail = infoRiwayatTransaksiModelList.get(position).getProduct();
                    final String tvAccountmeter = infoRiwayatTransaksiModelList.get(position).getAccount_number();
                    String tvTotalPayment = infoRiwayatTransaksiModelList.get(position).getTotal_payment();
                    String tvStatus = infoRiwayatTransaksiModelList.get(position).getStatus_transaction();
                    // chartTableStr and ob_ChartTable are adapter fields. Both are cleared here and
                    // only the one that matches this row's table type is filled again.
                    chartTableStr = null;
                    ob_ChartTable = null;
                    if(infoRiwayatTransaksiModelList.get(position).getDetailRiwayatTransaksiModelList().getChart_table() instanceof String){
                        chartTableStr = (String) infoRiwayatTransaksiModelList.get(position).getDetailRiwayatTransaksiModelList().getChart_table();
                    }else if(infoRiwayatTransaksiModelList.get(position).getDetailRiwayatTransaksiModelList().getChart_table() instanceof HashMap){
                        ob_ChartTable = (HashMap<String,Object>) infoRiwayatTransaksiModelList.get(position).getDetailRiwayatTransaksiModelList().getChart_table();
                    }
                    // update status
                    if(tvStatus.contains("SUCCESS")){
                        tvStatus = activity.getString(R.string.transaksi_berhasil);
                        viewHolder.tvStatus.setText(activity.getString(R.string.transaksi_berhasil));
                    }
                    else if(tvStatus.contains("PENDING")){
                        tvStatus = activity.getString(R.string.transaksi_pending);
                        viewHolder.tvStatus.setText(activity.getString(R.string.transaksi_pending));
                    }else{
                        tvStatus = activity.getString(R.string.transaksi_gagal);
                        viewHolder.tvStatus.setText(activity.getString(R.string.transaksi_gagal));
                    }
                    Intent intent = new Intent(activity, PrintStrukActivity.class);
                    intent.putExtra("trxid",trxID);
                    intent.putExtra("tvdate",tvDate);
                    intent.putExtra("tvDetail",tvDetail);
                    intent.putExtra("tvAccount",tvAccountmeter);
                    intent.putExtra("tvTotalPayment",tvTotalPayment);
                    intent.putExtra("tvStatus",tvStatus);
                    if(chartTableStr != null)
                        intent.putExtra("tvchart",chartTableStr);
                    intent.putExtra("chartTable_object",ob_ChartTable);
                    activity.startActivity(intent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return infoRiwayatTransaksiModelList.size();
    }

    /**
     * Sends a checkout request built from the phone number in preferences and the row's account,
     * subgroup and item type; when offline it only shows the no-connection alert and sends
     * nothing.
     */
    private void hitCheckoutApi(String accountno, int productgroupid, String productgroup, String itemtype){
        if(NetworkUtils.isDeviceOnline(activity))
        {
            CheckoutModel checkoutModel = new CheckoutModel(App.getContext().pref.getPhone(), accountno, productgroupid
                    ,productgroup, itemtype, null, "1","1",null);
            checkoutManager.hitCheckoutApi(checkoutModel);
        }
        else
            dialogManager.showAlert(false, activity.getString(R.string.no_connection));
    }

    /**
     * Decides from the database rather than the button. A null query result inserts the item and
     * repaints. Otherwise, a button text containing "Hapus" asks for confirmation before deleting,
     * and any other text only repaints from the current result, so a non-null empty list neither
     * inserts nor deletes.
     */
    private void addOrRemoveFavourite(final BeliBayarFavModel beliBayarFavModel, final Button btnFav) {
        List<BayarFavouriteModel> temp = App.getContext().dbBeliBayarFavQuery.getAllFavouriteWithCondition(beliBayarFavModel);

        if (temp == null) {
            App.getContext().dbBeliBayarFavQuery.insertFavItem(beliBayarFavModel);
            temp = App.getContext().dbBeliBayarFavQuery.getAllFavouriteWithCondition(beliBayarFavModel);
            checkIfFavourite(btnFav, temp);
        } else {
            if (btnFav.getText().toString().contains("Hapus")) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(activity.getString(R.string.alert_header_warning));
                builder.setMessage(activity.getString(R.string.alert_message_confirm_delete_favourite));
                builder.setCancelable(false);
                builder.setPositiveButton(activity.getString(R.string.button_yes), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface arg0, int arg1) {
                        // Deletes by the three key fields; the button is reset only if the
                        // follow-up query returns null, so a non-null result leaves the "Hapus
                        // Favorit" look in place.
                        App.getContext().dbBeliBayarFavQuery.deleteFavItem( beliBayarFavModel.getAccountNo(), beliBayarFavModel.getInvoice(), beliBayarFavModel.getProductName());

                        List<BayarFavouriteModel> tempAfterDelete = App.getContext().dbBeliBayarFavQuery.getAllFavouriteWithCondition(beliBayarFavModel);
                        if (tempAfterDelete == null) {
                            btnFav.setBackgroundResource(R.drawable.custom_button_bg_with_border);
                            btnFav.setTextColor(activity.getBaseContext().getResources().getColor(R.color.black));
                            btnFav.setText("Jadikan Favorit");
                        }
                        arg0.dismiss();
                    }
                });
                builder.setNegativeButton(activity.getString(R.string.button_no), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface arg0, int arg1) {
                        arg0.dismiss();
                    }
                });
                builder.show();
            }
            else {
                checkIfFavourite(btnFav, temp);
            }
        }
    }

    /**
     * A null or empty list gives "Jadikan Favorit" with a bordered background and black text; one
     * or more matches gives "Hapus Favorit" with white text. addOrRemoveFavourite later checks for
     * that "Hapus" text.
     */
    private void checkIfFavourite(Button btnFav, List<BayarFavouriteModel> temp) {
        if(temp != null){
            if(temp.size() > 0){
                btnFav.setBackgroundResource(R.drawable.custom_fav_button);
                btnFav.setTextColor(activity.getBaseContext().getResources().getColor(R.color.white));
                btnFav.setText("Hapus Favorit");
            }else{
                btnFav.setBackgroundResource(R.drawable.custom_button_bg_with_border);
                btnFav.setTextColor(activity.getBaseContext().getResources().getColor(R.color.black));
                btnFav.setText("Jadikan Favorit");
            }
        }else{
            btnFav.setBackgroundResource(R.drawable.custom_button_bg_with_border);
            btnFav.setTextColor(activity.getBaseContext().getResources().getColor(R.color.black));
            btnFav.setText("Jadikan Favorit");
        }
    }

    /**
     * Adds a title TextView and an info TextView to the bound holder's layChartTable for each
     * entry, in the HashMap's iteration order, which need not follow insertion order. Every key
     * and value must be a String, or the casts throw ClassCastException.
     */
    private void parsingChartTable(HashMap<String,Object> map){
        LinkedHashMap<String, Object> map2 = new LinkedHashMap();
        Iterator chartTable = map.entrySet().iterator();

        while(chartTable.hasNext()) {
            Map.Entry entry = (Map.Entry)chartTable.next();
            String title = (String) entry.getKey();
            String info = (String) entry.getValue();

            TextView tvTitle = new TextView(activity);
            TextView tvInfo = new TextView(activity);

            tvTitle.setText(title);
            tvInfo.setText(info);

            tvTitle.setTextSize((float) 12);
            tvInfo.setTextSize((float) 12);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Both layout parameter sets indent their view by 30 pixels on the left only.
            params.setMargins(30, 0, 0, 0);

            LinearLayout.LayoutParams paramsTitle = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            paramsTitle.setMargins(30, 0, 0, 0);


            // Keys starting with "noTitle" still add both views but hide them, so they take up no
            // space in the LinearLayout; the 14-pixel vertical margins on the info view therefore
            // do not show while it is GONE.
            if(title.startsWith("noTitle")){
                LinearLayout.LayoutParams paramsInfo = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                paramsInfo.setMargins(0,14,0,14);

                tvTitle.setVisibility(View.GONE);
                tvInfo.setVisibility(View.GONE);
                tvInfo.setLayoutParams(paramsInfo);
            }else {
                tvTitle.setLayoutParams(paramsTitle);
                tvInfo.setLayoutParams(params);
            }

            viewHolder.layChartTable.addView(tvTitle);
            viewHolder.layChartTable.addView(tvInfo);
            // Set inside the loop, so an empty map leaves the panel's visibility unchanged.
            viewHolder.layChartTable.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Captures the card root at the given size and stores a JPEG in the public Pictures folder,
     * named from the transaction ID. On success it shows the preview and scans the file. When the
     * scan completes it broadcasts a scan intent: a file scan of the saved image on API 19 and
     * above, and a media-mounted broadcast for the whole external storage below that.
     */
    private void saveStruk(ViewHolder viewHolder, int viewHeightCardView, int viewWidthCardView){
        final Bitmap b = ScreenshotUtils.getScreenShotCustomSize(viewHolder.rootLayoutCardViewRiwayatTransaksi,viewHeightCardView,viewWidthCardView);
        // Save screenshot
        if (b != null) {
            File f = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString());
            final File file = ScreenshotUtils.store(b, "ngobrol_trxid_" + viewHolder.tvTrxID.getText() + " .jpg", f);

            // The success flag held by ScreenshotUtils is reset after it is read, so the next save
            // starts from false.
            if (ScreenshotUtils.getStatus()) {
                Toast.makeText(activity, R.string.screenshot_success, Toast.LENGTH_LONG).show();
                ScreenshotUtils.setStatus(false);
                showScreenshot(file);

                MediaScannerConnection.scanFile(activity, new String[]{file.getAbsolutePath()}, new String[]{"image/jpeg"},
                        new MediaScannerConnection.OnScanCompletedListener() {
                            public void onScanCompleted(String path, Uri uri) {

                                // Tell the media scanner about the new file so that it is
                                // immediately available to the user.
                                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse(file.getAbsolutePath())));

                                if (Build.VERSION.SDK_INT >= 19) {
                                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                    Uri contentUri = Uri.fromFile(file.getAbsoluteFile());
                                    intent.setData(contentUri);
                                    context.sendBroadcast(intent);
                                } else {
                                    Intent intent = new Intent(Intent.ACTION_MEDIA_MOUNTED,
                                            Uri.parse("file://" + Environment.getExternalStorageDirectory()));
                                    context.sendBroadcast(intent);
                                }
                            }
                        });
                // Recycled after showScreenshot, which loads the preview from the file URI and not
                // from this bitmap.
                b.recycle();
            } else
                Toast.makeText(activity, R.string.failed_screenshot, Toast.LENGTH_SHORT).show();
        } else
            Toast.makeText(activity, R.string.failed_screenshot, Toast.LENGTH_SHORT).show();
    }

    /**
     * Performs the same capture and store as saveStruk, but the media scan runs without a
     * completion listener and sends no broadcasts. The size passed in comes from the holder's
     * measured values.
     */
    private void takeScreenshot(ViewHolder viewHolder,int viewHeightCardView, int viewWidthCardView){

        final Bitmap b = ScreenshotUtils.getScreenShotCustomSize(viewHolder.rootLayoutCardViewRiwayatTransaksi,viewHeightCardView,viewWidthCardView);

        // Save screenshot
        if (b != null) {
            File f = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString());
            final File file = ScreenshotUtils.store(b, "ngobrol_trxid_" + viewHolder.tvTrxID.getText() + " .jpg", f);

            if (ScreenshotUtils.getStatus()) {
                Toast.makeText(activity, R.string.screenshot_success, Toast.LENGTH_LONG).show();
                ScreenshotUtils.setStatus(false);
                showScreenshot(file);

                MediaScannerConnection.scanFile(activity, new String[]{file.getAbsolutePath()}, new String[]{"image/jpeg"}, null);
                b.recycle();
            } else
                Toast.makeText(activity, R.string.failed_screenshot, Toast.LENGTH_SHORT).show();
        } else
            Toast.makeText(activity, R.string.failed_screenshot, Toast.LENGTH_SHORT).show();
    }

    private void showScreenshot(File file) {
        Uri fileUri = null;
        if (file != null) {
            fileUri = Uri.fromFile(file);
        }
        // Reading the duration on every call keeps it in step with the current resources.
        animationDuration = activity.getResources().getInteger(android.R.integer.config_shortAnimTime);

        if (fileUri != null)
            ivScreenshot.setImageURI(fileUri);

        // The overlay is made visible while fully transparent and then faded in; 2000 ms after
        // this call a second animation fades it out, and it is set to GONE only when that fade
        // ends.
        layoutScreenshot.setAlpha(0f);
        layoutScreenshot.setVisibility(View.VISIBLE);
        layoutScreenshot.animate()
                .alpha(1f)
                .setDuration(animationDuration)
                .setListener(null);

        // A Handler created without a looper binds to the calling thread's looper, which here is
        // the main thread running the click handler.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                layoutScreenshot.animate()
                        .alpha(0f)
                        .setDuration(animationDuration)
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                layoutScreenshot.setVisibility(View.GONE);
                            }
                        });
            }
        }, 2000);
    }

    /**
     * Looks up the card's views once per holder; measuredHeight and measuredWidth start at 0 and
     * are filled by getHeightAndWidth for this card's screenshot.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvNoDetail, tvTrxID, tvDate, tvDetailProduct, tvAccountNo, tvTotalPayment, tvStatus;
        Button btnBeliLagi, btnFav, btnprint, btnSaveStruk;
        LinearLayout layDetilPembayaran;
        ImageView ivArrowDetilPembayaran;
        LinearLayout layChartTable;
        TextView tvPesanBiller;
        TextView tvChartTable,tvChartTableTitle;
        LinearLayout rootLayoutCardViewRiwayatTransaksi,layoutButtonSavePrintStruk,layoutFavTransaksiLagi;
        LinearLayout.LayoutParams params;
        int measuredHeight, measuredWidth;

        public ViewHolder(View itemView) {
            super(itemView);
            tvTrxID = (TextView) itemView.findViewById(R.id.tv_trx_id);
            tvDate = (TextView) itemView.findViewById(R.id.tv_date);
            tvDetailProduct = (TextView) itemView.findViewById(R.id.tv_detail_product);
            tvAccountNo = (TextView) itemView.findViewById(R.id.tv_account_no);
            tvTotalPayment = (TextView) itemView.findViewById(R.id.tv_total_payment);
            tvStatus = (TextView) itemView.findViewById(R.id.tv_status_transaction);
            btnBeliLagi = (Button) itemView.findViewById(R.id.b_beli_lagi);
            btnFav = (Button) itemView.findViewById(R.id.b_jadikan_fav);
            layDetilPembayaran = (LinearLayout) itemView.findViewById(R.id.lay_detil_pembayaran);
            ivArrowDetilPembayaran = (ImageView) itemView.findViewById(R.id.iv_arrow_detil_pebayaran);
            layChartTable = (LinearLayout) itemView.findViewById(R.id.lay_detail_chart_table);
            tvPesanBiller = (TextView) itemView.findViewById(R.id.tv_pesan_biller);
            tvChartTable = (TextView) itemView.findViewById(R.id.tv_chart_table);
            rootLayoutCardViewRiwayatTransaksi = (LinearLayout)itemView.findViewById(R.id.root_layout_card_view_riwayat_transaksi);
            btnSaveStruk = (Button)itemView.findViewById(R.id.btn_save_struk);
            btnprint = (Button)itemView.findViewById(R.id.btn_print_struk);
            layoutButtonSavePrintStruk = (LinearLayout) itemView.findViewById(R.id.lay_print_struk);
            layoutFavTransaksiLagi = (LinearLayout) itemView.findViewById(R.id.lay_fav_transaksi_lagi);
            tvChartTableTitle = (TextView)itemView.findViewById(R.id.tv_chart_table_title);
        }

    }

    /**
     * Records the card's width, and its height minus the button rows, in the holder for that
     * card's own screenshot.
     */
    private void getHeightAndWidth(final View view, final ViewHolder viewHolder) {
        // The listener waits for the next layout pass, because width and height read straight
        // after a visibility change can still hold the old size.
        ViewTreeObserver viewTreeObserver = view.getViewTreeObserver();
        if (viewTreeObserver.isAlive()) {
            viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Removed on its first call, so each toggle measures once instead of on every
                    // later layout pass.
                    view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    // The adapter fields hold the card measured last; the holder keeps its own copy
                    // below for its screenshot.
                    viewWidthCardView = view.getWidth();
                    viewHeightCardView = view.getHeight();

                    int heightButtonFavBeliLagi = viewHolder.layoutFavTransaksiLagi.getHeight();
                    View view_ll = view.findViewById(R.id.lay_fav_transaksi_lagi);
                    // These casts assume the parent of each row hands it margin layout parameters;
                    // otherwise they throw ClassCastException.
                    ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view_ll.getLayoutParams();
                    int marginTopView1 = lp.topMargin;

                    int heightButtonSavePrintStruk = viewHolder.layoutButtonSavePrintStruk.getHeight();
                    View view_ll2 = view.findViewById(R.id.lay_print_struk);
                    ViewGroup.MarginLayoutParams lp2 = (ViewGroup.MarginLayoutParams) view_ll2.getLayoutParams();
                    int marginTopView2 = lp2.topMargin;

                    int heightRootLayoutCardViewRiwayatTransaksi = viewHolder.rootLayoutCardViewRiwayatTransaksi.getHeight();
                    View view_ll3 = view.findViewById(R.id.root_layout_card_view_riwayat_transaksi);
                    ViewGroup.MarginLayoutParams lp3 = (ViewGroup.MarginLayoutParams) view_ll3.getLayoutParams();
                    int marginTopView3 = lp3.topMargin;

                    // Subtracts both button rows and three top margins. For example, a card 800 px
                    // high with a 100 px favourite row, a 90 px print row and top margins of 12,
                    // 12 and 0 gives 800 − 214 = 586.
                    viewHeightCardView = viewHeightCardView
                            - (heightButtonFavBeliLagi + heightButtonSavePrintStruk + marginTopView1 + marginTopView2 + marginTopView3);
                    // The holder keeps its own card's size for its screenshot.
                    viewHolder.measuredHeight = viewHeightCardView;
                    viewHolder.measuredWidth = viewWidthCardView;
                }
            });
        }
    }

    /**
     * Passes the model, a fixed title and the subgroup saved by the last createPdfContent call to
     * PdfManager, so createPdfContent must run first.
     */
    private void createPdfFile(StrukNatifModel strukNatifModel){
        PdfManager pdfManager = new PdfManager();
        pdfManager.createPdfFile(activity, "STRUK PEMBELIAN",strukNatifModel,productSubGroup,2);
    }

    /**
     * Copies the row's date, ID, account, total, statuses and biller message into the adapter's
     * PDF fields and builds strukNatifModel. Information is always empty, and the chart table map
     * is null unless the table is a HashMap. With an empty list it does nothing and leaves the
     * previous model in place.
     */
    private void createPdfContent(final int position){
        if (infoRiwayatTransaksiModelList.size() > 0) {
            productSubGroup = infoRiwayatTransaksiModelList.get(position).getProductSubgroup();
            tglTransaksiPdf = infoRiwayatTransaksiModelList.get(position).getDate();
            idTransaksiPdf = infoRiwayatTransaksiModelList.get(position).getTrxID();
            accountNumberPdf = infoRiwayatTransaksiModelList.get(position).getAccount_number();
            totalPembayaranPdf = infoRiwayatTransaksiModelList.get(position).getTotal_payment();
            paymentStatusPdf = infoRiwayatTransaksiModelList.get(position).getDetailRiwayatTransaksiModelList().getPayment_status();
            billerStatusPdf = infoRiwayatTransaksiModelList.get(position).getDetailRiwayatTransaksiModelList().getBiller_status();
            informasiPdf = "";
            Object chartTable = infoRiwayatTransaksiModelList.get(position).getDetailRiwayatTransaksiModelList().getChart_table();
            if(chartTable instanceof String)
                mapChartTable = null;
            else if(chartTable instanceof HashMap)
                mapChartTable = (HashMap<String,Object>) infoRiwayatTransaksiModelList.get(position).getDetailRiwayatTransaksiModelList().getChart_table();
            else
                mapChartTable = null;
            pesanBillerPdf = infoRiwayatTransaksiModelList.get(position).getDetailRiwayatTransaksiModelList().getPesan_biller();


            strukNatifModel = new StrukNatifModel(tglTransaksiPdf,idTransaksiPdf,accountNumberPdf,periodePdf,totalPembayaranPdf
                    ,paymentStatusPdf,billerStatusPdf,informasiPdf,pesanBillerPdf,mapChartTable);

        }
    }
}
