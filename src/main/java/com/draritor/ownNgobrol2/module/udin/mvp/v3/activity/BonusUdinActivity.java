/*
 * Shows a bonus summary with four values: total balance, total bonus, downline count and
 * transaction count. onCreate calls initControls and then hitBonusApi, and the runnable posted in
 * initControls and every pull on the refresh layout call hitBonusApi as well. Each call posts a
 * JSON string in form field data to the bonus endpoint through the app-wide Volley queue. The
 * response listener formats the two amounts with the id-ID number format held in fields and fills
 * the four text views.
 */
package com.draritor.ownNgobrol2.module.udin.mvp.v3.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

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

import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BonusUdinActivity extends Act_Base {

    private TextView totalSaldo, totalBonus, totalDownline, totalTransaksi;
    private Locale locale;
    /**
     * Built once in initControls with exactly two fraction digits, so in the id-ID locale 1234.5
     * formats as 1.234,50.
     */
    private NumberFormat numberFormat;
    private SwipeRefreshLayout swipe;
    private ProgressBar progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bonus);
        initControls();
        hitBonusApi();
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

    private void initControls() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle(R.string.your_bonus);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        locale = new Locale("id","ID");
        numberFormat = NumberFormat.getNumberInstance(locale);
        numberFormat.setMinimumFractionDigits(2);
        numberFormat.setMaximumFractionDigits(2);

        totalSaldo = (TextView) findViewById(R.id.total_saldo);
        totalBonus = (TextView) findViewById(R.id.total_bonus);
        totalDownline = (TextView) findViewById(R.id.total_downline);
        totalTransaksi = (TextView) findViewById(R.id.total_transaksi);
        swipe = (SwipeRefreshLayout) findViewById(R.id.swipe);
        progress = (ProgressBar) findViewById(R.id.progress);
        swipe.setColorSchemeColors(getResources().getColor(R.color.primary));
        // The separate progress bar stays hidden; the refresh layout's spinner is the loading
        // indicator here.
        progress.setVisibility(View.GONE);
        // The posted runnable runs after onCreate returns, turns on the spinner, and sends a
        // request.
        swipe.post(new Runnable() {
            @Override
            public void run() {
                swipe.setRefreshing(true);
                hitBonusApi();
            }
        });

        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                hitBonusApi();
            }
        });
    }

    /**
     * Sends the stored phone number as userID, a fixed groupID of 1 and the token that
     * Config.getToken derives from the phone.
     */
    private void hitBonusApi() {
        final String userId = App.getContext().pref.getPhone();
        JSONObject json = new JSONObject();

        try {
            json.put("userID",userId);
            json.put("groupID",1);
            json.put("token",Config.getToken(userId));
        } catch (JSONException e) {
            e.printStackTrace();
            // If building the JSON fails, the spinner is stopped, but the method goes on and still
            // sends whatever fields were added before the failure.
            swipe.setRefreshing(false);

        }

        final Map<String,String> params = new HashMap<String, String>();
        // The form key is lowercase data here, while the history screen sends DATA.
        params.put("data",json.toString());

        StringRequest stringRequest = new StringRequest(
                Request.Method.POST,
                Config.BonusUdin,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        swipe.setRefreshing(false);
                        String _saldo, _bonus, _downline, _transaksi;

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // With STATUS false nothing is updated and no message appears, so the
                            // previous values stay on screen.
                            if (jsonObject.getBoolean("STATUS")){
                                JSONObject object = jsonObject.getJSONObject("DATA");
                                double saldo, bonus;
                                // If the field's text contains "null", the amount shows as a plain
                                // 0 with no decimals. Otherwise it is read as a double and
                                // formatted with two decimals.
                                if (!object.getString("totalSaldo").contains("null")){
                                    saldo = object.getDouble("totalSaldo");
                                    _saldo = numberFormat.format(saldo);
                                } else {
                                    _saldo = "0";
                                }
                                if (!object.getString("totalBonus").contains("null")) {
                                    bonus = object.getDouble("totalBonus");
                                    _bonus = numberFormat.format(bonus);
                                } else {
                                    _bonus = "0";
                                }

                                // The counts are shown as the raw strings the server sends, with
                                // no number formatting.
                                _downline = object.getString("jumlahDownline");
                                _transaksi = object.getString("jumlahTransaksi");

                                // Amounts get an "Rp " prefix, so 1234.5 appears as Rp 1.234,50
                                // and a null amount as Rp 0.
                                totalSaldo.setText("Rp "+_saldo);
                                totalBonus.setText("Rp "+_bonus);
                                totalDownline.setText(_downline);
                                totalTransaksi.setText(_transaksi);
                            }
                        } catch (JSONException e) {
                            // Parse failures and missing keys show the same connection-error toast
                            // as a network failure, and the old values stay in place.
                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(),R.string.error_connection,Toast.LENGTH_LONG).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        swipe.setRefreshing(false);
                        Toast.makeText(getApplicationContext(),R.string.error_connection,Toast.LENGTH_LONG).show();
                    }
                }
        ){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return params;
            }
        };

        // Each attempt waits up to 30000 ms, and the retry count and backoff multiplier stay at
        // Volley's defaults.
        int socketTimeout = 30000;//30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);

        stringRequest.setRetryPolicy(policy);

        App.appController.addToRequestQueue(stringRequest);
    }

    @Override
    public boolean onNavigateUp() {
        // Up navigation goes back through onBackPressed, matching the home-button case in
        // onOptionsItemSelected.
        onBackPressed();
        return true;
    }
}
