/*
 * Screen that fetches and shows the user's referral bonus summary: saldo, bonus, downline count
 * and transaction count. initControls wires the toolbar, an id-ID number format and a
 * SwipeRefreshLayout whose refresh gesture calls hitBonusApi. hitBonusApi POSTs a JSON "data"
 * parameter through the app's Volley queue, and its listeners stop the refresh spinner and either
 * fill the four TextViews or show a connection-error toast.
 */
package com.draritor.ownNgobrol2.module.udin.mvp.activity;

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
import com.draritor.ownNgobrol2.module.udin.mvp.Config;

import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BonusUdinActivity extends Act_Base {

	private Locale locale;
	/**
	 * Set up in initControls with exactly two fraction digits. It must exist before any response
	 * arrives, since onResponse uses it.
	 */
	private NumberFormat numberFormat;
	private SwipeRefreshLayout swipe;
	private ProgressBar progress;

	private TextView totalSaldo;
	private TextView totalBonus;
	private TextView totalDownline;
	private TextView totalTransaksi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bonus);

		initControls();

		// Along with the call posted in initControls, this sends the request twice as the screen
		// opens.
		hitBonusApi();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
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

		// Indonesian locale: '.' groups thousands and ',' marks decimals, so 1234.5 is formatted
		// as "1.234,50".
		locale = new Locale("id", "ID");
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
		// The separate ProgressBar stays hidden, and loading is shown only by the swipe spinner.
		progress.setVisibility(View.GONE);
		// Posting defers the work until the layout is attached, so setRefreshing(true) actually
		// shows the spinner before the request is made.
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

	private void hitBonusApi(){
		// The stored phone number is used as the userID, and it is also the input to the token.
		final String userId = App.getContext().pref.getPhone();

		JSONObject jo = new JSONObject();
		try {
			jo.put("userID", userId);
			jo.put("groupID", 1);
			jo.put("token", Config.getToken(userId));
		} catch (JSONException e) {
			e.printStackTrace();
			swipe.setRefreshing(false);
		}

		final Map<String, String> params = new HashMap<>();
		// The server receives one form field, "data", holding the whole JSON object as a string.
		params.put("data", jo.toString());

		StringRequest stringRequest = new StringRequest(Request.Method.POST, Config.BonusUdin,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						swipe.setRefreshing(false);
						try {
							JSONObject jsonObject = new JSONObject(response);
							// When STATUS is false, none of the four views are updated and no
							// message is shown.
							boolean status = jsonObject.getBoolean("STATUS");
							if (status) {
								JSONObject dataObject = jsonObject.getJSONObject("DATA");
								String total;
								// A JSON null comes back from getString as the text "null", so
								// that case shows "0". Any other value goes through getDouble,
								// which throws JSONException if it is not numeric.
								if (!dataObject.getString("totalSaldo").contains("null")) {
									double totalSaldo = dataObject.getDouble("totalSaldo");
									total = numberFormat.format(totalSaldo);
								} else total = "0";
								String bonus;
								if (!dataObject.getString("totalBonus").contains("null")) {
									double totalBonus = dataObject.getDouble("totalBonus");
									bonus = numberFormat.format(totalBonus);
								} else bonus = "0";
								// Counts are shown exactly as the server sends them, with no
								// number formatting.
								String downline = dataObject.getString("jumlahDownline");
								String transaksi = dataObject.getString("jumlahTransaksi");

								totalSaldo.setText("Rp " + total);
								totalBonus.setText("Rp " + bonus);
								totalDownline.setText(downline);
								totalTransaksi.setText(transaksi);
							}

						} catch (JSONException e) {
							e.printStackTrace();
							Toast.makeText(getApplicationContext(), R.string.error_connection, Toast.LENGTH_LONG).show();
						}
					}
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						swipe.setRefreshing(false);
						Toast.makeText(getApplicationContext(), R.string.error_connection, Toast.LENGTH_LONG).show();
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				return params;
			}
		};

		// Waits up to 60 seconds and makes zero retries, so a timeout goes straight to
		// onErrorResponse.
		RetryPolicy retryPolicy = new DefaultRetryPolicy(60000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
		stringRequest.setRetryPolicy(retryPolicy);

		App.appController.addToRequestQueue(stringRequest);
	}

	@Override
	public boolean onNavigateUp() {
		onBackPressed();
		return true;
	}
}
