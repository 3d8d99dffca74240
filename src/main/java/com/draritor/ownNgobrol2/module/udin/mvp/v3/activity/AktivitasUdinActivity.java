/*
 * Shows the user's transaction history in a pull-to-refresh list. onCreate reads accessToken and
 * systrace from the launching intent, then initControl sets up the toolbar, list, adapter and
 * refresh layout, and posts the first load. hitHistoryAPI posts a JSON string in form field DATA
 * to the history endpoint through the app-wide Volley queue. The response listener clears and
 * refills historyList, the list the adapter was built with, and switches the empty-state TextView
 * between the layout's text, a server message and a connection-error message. Each pull on the
 * refresh layout sends the same request again.
 */
package com.draritor.ownNgobrol2.module.udin.mvp.v3.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.activity.Act_Base;
import com.draritor.ownNgobrol2.module.udin.mvp.v3.Config;
import com.draritor.ownNgobrol2.module.udin.mvp.adapter.HistoryAdapter;
import com.draritor.ownNgobrol2.module.udin.mvp.model.History;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AktivitasUdinActivity extends Act_Base {

    private RecyclerView recyclerView;
    private ProgressDialog pDialog;
    private ArrayList<History> historyList;
    private HistoryAdapter mAdapter;
    private SwipeRefreshLayout swipe;
    /**
     * Both come from intent extras and are null if the extra is absent. JSONObject.put drops a key
     * whose value is null, so a missing extra leaves that key out of every request body.
     */
    private String accessToken, systrace;
    /**
     * The empty-state TextView's layout text, captured before any response overwrites it, so that
     * an empty but successful result can put it back.
     */
    private CharSequence emptyText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aktivitas_udin);

        accessToken = getIntent().getStringExtra("accessToken");
        systrace = getIntent().getStringExtra("systrace");

        initControl();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * The home button enabled here is handled by onOptionsItemSelected, which maps it to
     * onBackPressed.
     */
    private void initControl() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle(R.string.history_udin);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_history);
        emptyText = ((TextView) findViewById(R.id.history_empty_text)).getText();

        swipe = (SwipeRefreshLayout) findViewById(R.id.swipe);
        swipe.setColorSchemeColors(getResources().getColor(R.color.primary));
        // The runnable runs on a later pass of the main thread, after initControl has assigned
        // historyList and mAdapter further down. The response listener uses both fields, and the
        // spinner is turned on here because the request is started by code rather than by a pull.
        swipe.post(new Runnable() {
            @Override
            public void run() {
                swipe.setRefreshing(true);
                hitHistoryAPI();
            }
        });

        // A user pull already shows the spinner, so only the request is started here; both
        // listeners turn the spinner off.
        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                hitHistoryAPI();
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setBackgroundColor(getResources().getColor(R.color.secondarybackground));

        pDialog = new ProgressDialog(this);
        pDialog.setCancelable(false);
        pDialog.setMessage(getString(R.string.alert_message_loading));

        historyList = new ArrayList<>();
        mAdapter = new HistoryAdapter(this,historyList);
        mAdapter.notifyDataSetChanged();
        recyclerView.setAdapter(mAdapter);
    }

    /**
     * The stored phone number serves as userID and as the input to Config.getToken, together with
     * the accessToken and systrace captured in onCreate. Each call builds a fresh request and adds
     * it to the queue.
     */
    private void hitHistoryAPI() {
        final String phone = App.getContext().pref.getPhone();

        // Map string request parameter
        final Map<String,String> params = new HashMap<String,String>();

        JSONObject json = new JSONObject();
        try {
            json.put("accessToken",accessToken);
            json.put("userID",phone);
            json.put("systrace",systrace);
            // If getToken returns null, put removes the key, so the body is sent with no token
            // field.
            json.put("token",Config.getToken(phone));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The whole JSON object travels as the text of one form field; getParams returns this map,
        // so Volley form-encodes it into the POST body.
        params.put("DATA",json.toString());

        // Mapping result
        StringRequest req = new StringRequest(
                Request.Method.POST,
                Config.HistoryUdin,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The spinner is stopped and the list emptied before parsing, so old
                        // history never stays on screen after any server reply, including a failed
                        // or unparsable one.
                        swipe.setRefreshing(false);
                        historyList.clear();
                        mAdapter.notifyDataSetChanged();

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // A missing STATUS key throws JSONException, which ends in the catch
                            // below and shows the connection-error text.
                            boolean status = jsonObject.getBoolean("STATUS");

                            if (status){
                                // Any HISTORY value that is not an array is treated as having no
                                // entries, and the server's INFO text is shown instead.
                                Object inf = jsonObject.get("HISTORY");
                                if (inf instanceof JSONArray){
                                    String sDate, sTrxid, sNominal, sInfo, type;
                                    JSONObject obj;
                                    JSONArray info = jsonObject.getJSONArray("HISTORY");
                                    if (info != null){
                                        for (int i = 0; i < info.length(); i++){
                                            // Every entry must hold DATECREATED, AMOUNT,
                                            // TYPETRANSACTION and KETERANGAN. If one key is
                                            // missing, getString throws, the loop stops and the
                                            // catch shows the connection-error text.
                                            obj = (JSONObject) info.get(i);
                                            sDate = obj.getString("DATECREATED");
                                            sTrxid = "";
                                            sNominal = obj.getString("AMOUNT");
                                            type = obj.getString("TYPETRANSACTION");
                                            sInfo = obj.getString("KETERANGAN");
                                            // In the id-ID locale the currency format groups
                                            // thousands with "." and separates decimals with ",".
                                            // The formatted text starts with the Rp symbol.
                                            Locale locale = new Locale("id","ID");
                                            NumberFormat fmt = NumberFormat.getCurrencyInstance(locale);
                                            sNominal = fmt.format(Double.valueOf(sNominal));
                                            // Cuts the first two characters, the Rp symbol, so
                                            // History receives only the formatted number.
                                            sNominal = sNominal.substring(2,sNominal.length());
                                            sInfo = changeWording(sInfo);

                                            // Entries are appended in the order the server lists
                                            // them.
                                            historyList.add(new History(sInfo,sNominal,sTrxid,sDate,true,type));

                                        }

                                        // An empty array still takes this path. Here the layout's
                                        // saved text is restored rather than a server message,
                                        // because INFO is not read on this branch.
                                        TextView emptyHistory = (TextView) findViewById(R.id.history_empty_text);
                                        if (historyList.isEmpty()){
                                            emptyHistory.setVisibility(View.VISIBLE);
                                            emptyHistory.setText(emptyText);
                                        } else {
                                            emptyHistory.setVisibility(View.GONE);
                                        }

                                        // Discarding cached row views makes the list create and
                                        // bind fresh rows for the new data.
                                        recyclerView.getRecycledViewPool().clear();
                                        mAdapter.notifyDataSetChanged();
                                    }
                                } else {
                                    TextView emptyHistory = (TextView) findViewById(R.id.history_empty_text);
                                    emptyHistory.setVisibility(View.VISIBLE);
                                    emptyHistory.setText(jsonObject.getString("INFO"));
                                }


                            } else {
                                if (historyList.isEmpty() && jsonObject.getString("INFO") == null){
                                    TextView emptyHistory = (TextView) findViewById(R.id.history_empty_text);
                                    emptyHistory.setVisibility(View.VISIBLE);
                                } else {
                                    // When STATUS is false, the server's INFO text replaces the
                                    // empty-state message. A missing INFO throws, and the catch
                                    // shows the connection-error text instead.
                                    TextView emptyHistory = (TextView) findViewById(R.id.history_empty_text);
                                    emptyHistory.setVisibility(View.VISIBLE);
                                    emptyHistory.setText(jsonObject.getString("INFO"));
                                }
                            }
                        } catch (JSONException e) {
                            // Any parse failure or missing key in the response lands here. The
                            // list was already cleared, so only the error text remains visible.
                            e.printStackTrace();
                            TextView emptyHistory = (TextView) findViewById(R.id.history_empty_text);
                            emptyHistory.setVisibility(View.VISIBLE);
                            emptyHistory.setText(getString(R.string.wallet_connection_error_response));
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network failures and timeouts arrive here once the retries set below are
                        // used up. The list keeps its current rows, because clearing only happens
                        // in the success listener.
                        swipe.setRefreshing(false);
                        TextView emptyHistory = (TextView) findViewById(R.id.history_empty_text);
                        emptyHistory.setVisibility(View.VISIBLE);
                        emptyHistory.setText(getString(R.string.wallet_connection_error_response));
                    }
                }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley calls this to build the form body, and it returns the map filled above.
                return params;
            }
        };

        // Each attempt waits up to 30000 ms, and the retry count and backoff multiplier stay at
        // Volley's defaults.
        int socketTimeout = 30000;//30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        req.setRetryPolicy(policy);

        // The queue is shared across the app. Volley delivers both listeners on the main thread,
        // which is why they can touch the views directly.
        App.appController.addToRequestQueue(req);
    }

    /**
     * Maps four exact server descriptions to shorter display text; three of them map to the same
     * generic payment label. Matching is exact and case-sensitive, so any other text, even with
     * one differing space, is returned unchanged.
     */
    private String changeWording(String message) {
        if (message.equals("Menerima Transfer Tunai Wallet dari DOKUID 1448294703")) {
            message = "Menerima Transfer Tunai Wallet dari Ngobrol";
        } else if (message.equals("Pembayaran online pada merchant DRARITOR PULSA UNDER 10000")) {
            message = "Pembayaran/pembelian online";
        } else if (message.equals("Pembayaran online pada merchant DRARITOR PULSA ABOVE 10000")) {
            message = "Pembayaran/pembelian online";
        } else if (message.equals("Pembayaran online pada merchant DRARITOR TAGIHAN")) {
            message = "Pembayaran/pembelian online";
        }
        return message;
    }
}
