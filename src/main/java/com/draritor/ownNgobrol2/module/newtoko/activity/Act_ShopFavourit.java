/*
 * Shows the user's saved favourite purchases from the local database in a paged list, and lets the
 * user rename, remove or rebuy each one. On first open it asks the presenter to sync all
 * favourites; after that loadFavourites reads the database in pages of 20. The scroll listener and
 * pull-to-refresh also call loadFavourites, and they share limit, hasFetchAllData and isFetching
 * so that only one load runs at a time. Rebuy and remove go through the presenter, and its view
 * callbacks drive the loading dialog, the price-change prompt and navigation to payment or bill
 * preview.
 */
package com.draritor.ownNgobrol2.module.newtoko.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.activity.Act_Base;
import com.draritor.ownNgobrol2.module.newtoko.adapter.FavouriteAdapter;
import com.draritor.ownNgobrol2.mvp.Shop_Presenter;
import com.ralretra.shop.ShopView;
import com.ralretra.shop.model.request.RequestCheckout;
import com.ralretra.shop.model.request.RequestFavourite;
import com.ralretra.shop.model.response.Checkout;
import com.ralretra.shop.model.response.Favourit;
import com.ralretra.shop.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class Act_ShopFavourit extends Act_Base implements ShopView.CheckoutView, ShopView.FavouriteView {

	@Bind(R.id.toolbar) Toolbar toolbar;
	@Bind(R.id.swipeRefreshLayout) SwipeRefreshLayout refreshLayout;
	@Bind(R.id.list_favourite) RecyclerView listFavourite;
	@Bind(R.id.noFavouriteLayout) LinearLayout noFavoriteView;

	private Shop_Presenter shopPresenter;
	private Handler handlerData;
	private Runnable runnableData;

	private LoadingDialog loadingDialog;
	/**
	 * Both builders are made once and shown again on each use; their positive buttons read request
	 * and requestFavourite at click time, so they send whatever values were last stored.
	 */
	private AlertDialog.Builder alertPriceChanged, alertRemoveFav;

	private RequestFavourite requestFavourite;
	private Favourit favourit;

	private List<Favourit> favouritList;
	private FavouriteAdapter favouriteAdapter;

	/**
	 * hasFetchAllData stops scroll loads until a refresh, and isFetching blocks overlapping loads
	 * until deliverResult clears it.
	 */
	private boolean hasFetchAllData;
	private boolean isFetching;

	/**
	 * isFetchMore adds 20 before querying, so a value of 0 makes the next load return the first 20
	 * rows.
	 */
	private int limit = 0;
	private RequestCheckout request;

	/**
	 * Set in onCreate and cleared in onDestroy, so getInstance returns null when no screen is alive.
	 */
	@SuppressLint("StaticFieldLeak")
	private static Act_ShopFavourit instance;

	/**
	 * A Handler built here uses the constructing thread's looper, which is the main thread for an
	 * activity, so runnableData runs on the UI thread.
	 */
	public Act_ShopFavourit() {
		handlerData = new Handler();
	}

	public static Act_ShopFavourit getInstance() {
		return instance;
	}

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_favourite);
		ButterKnife.bind(this);
		instance = this;

		shopPresenter = Shop_Presenter.getInstance(this);
		shopPresenter.setCheckoutView(this);
		shopPresenter.setFavouriteView(this);

		toolbar.setTitle(R.string.activity_favorite);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		loadingDialog = new LoadingDialog(this);

		// Confirming resends request, which onCheckoutPriceChanged has already updated with the
		// new price.
		alertPriceChanged = new AlertDialog.Builder(this).setCancelable(false)
			.setIcon(R.drawable.ic_dialog_warning)
			.setTitle(R.string.info)
			.setMessage(R.string.perubahan_harga)
			.setPositiveButton(R.string.ya, new DialogInterface.OnClickListener() {
				@Override public void onClick(DialogInterface dialog, int which) {
					shopPresenter.onRequestCheckout(request);
				}
			})
			.setNegativeButton(R.string.batal, new DialogInterface.OnClickListener() {
				@Override public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});

		alertRemoveFav = new AlertDialog.Builder(this).setCancelable(true)
			.setIcon(R.drawable.ic_dialog_warning)
			.setTitle(R.string.info)
			.setMessage(R.string.remove_favorite)
			.setPositiveButton(R.string.ya, new DialogInterface.OnClickListener() {
				@Override public void onClick(DialogInterface dialog, int which) {
					shopPresenter.onRemoveFavourite(requestFavourite);
				}
			})
			.setNegativeButton(R.string.batal, new DialogInterface.OnClickListener() {
				@Override public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});

		request = new RequestCheckout();
		requestFavourite = new RequestFavourite();

		runnableData = new Runnable() {
			@Override public void run() {
				loadFavourites();
			}
		};

		favourit = new Favourit();
		favouritList = new ArrayList<>();
		favouriteAdapter = new FavouriteAdapter(this);
		listFavourite.setHasFixedSize(true);
		listFavourite.setAdapter(favouriteAdapter);
		// A page loads only when the list can't scroll further down, rows remain and no load is
		// running; clearing any pending post gives one load per stop at the bottom.
		listFavourite.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				if (recyclerView.canScrollVertically(1)) return;
				if (hasFetchAllData || isFetching) return;
				isFetching = true;
				if (handlerData != null) handlerData.removeCallbacks(runnableData);
				handlerData.postDelayed(runnableData, 250);
			}
		});
		// A refresh during a load only stops the spinner; otherwise the reset makes isFetchMore
		// query the first 20 rows again.
		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override public void onRefresh() {
				if (isFetching) {
					refreshLayout.setRefreshing(false);
					return;
				}
				limit = 0;
				hasFetchAllData = false;
				loadFavourites();
			}
		});

		// Until one full sync succeeds, the presenter fetches first and the sync callbacks load
		// the list; after that the database is read directly.
		if (!shopPresenter.preference.isFetchAllFavourite()) {
			shopPresenter.fetchAllFavourite();
		}
		else {
			loadFavourites();
		}

		String[] nominals = {
			"10000",
			"10.000",
			"10,000",
			"10.000,0",
			"10.000,00",
			"10,000.0",
			"10,000.00",
			"10,000,0",
			"10,000,00",
			"10.000.0",
			"10.000.00"
		};
	}

	/**
	 * Request code 321 matches onEditFavourit; the adapter takes the new name first, and its
	 * current favourite then supplies the id and name written to the database.
	 */
	@Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case 321:
				if (resultCode == RESULT_OK) {
					favouriteAdapter.updateFavouritName(data.getStringExtra("value"));
					Favourit favourit = favouriteAdapter.getCurrentFavourit();
					shopPresenter.database.updateFavouritTitle(favourit.favId, favourit.favName);
				}
				break;
		}
	}

	@SuppressLint("StaticFieldLeak")
	public void loadFavourites() {
		// forceLoad starts this one-shot loader, which runs isFetchMore in the background;
		// deliverResult then updates the views on the main thread.
		new AsyncTaskLoader<Boolean>(this) {
			@Override public Boolean loadInBackground() {
				isFetching = true;
				return isFetchMore();
			}

			@Override public void deliverResult(Boolean isLoadMore) {
				super.deliverResult(isLoadMore);
				// Views are nulled by ButterKnife.unbind in onDestroy, so a result that arrives
				// after that is ignored.
				if (refreshLayout == null) return;
				if (refreshLayout.isRefreshing()) refreshLayout.setRefreshing(false);
				if (!isLoadMore) {
					limit = 0;
					hasFetchAllData = true;
				}
				// While rows remain, a listType 99 item is appended after the real rows; once
				// everything is loaded, a trailing 99 item is removed. With 45 favourites, limits
				// 20 and 40 append it, and limit 60 returns false.
				if (favouritList.size() > 0) {
					if (hasFetchAllData) {
						if (favouritList.get(favouritList.size() - 1).listType == 99) {
							favouritList.remove(favouritList.size() - 1);
						}
					}
					else {
						Favourit f = new Favourit();
						f.listType = 99;
						favouritList.add(f);
					}
					favouriteAdapter.setData(favouritList);
					listFavourite.setVisibility(View.VISIBLE);
					noFavoriteView.setVisibility(View.GONE);
				}
				else {
					listFavourite.setVisibility(View.GONE);
					noFavoriteView.setVisibility(View.VISIBLE);
				}
				isFetching = false;
			}
		}.forceLoad();
	}

	/**
	 * Grows limit by 20, rebuilds favouritList from the cursor, and returns whether limit is
	 * within the total count. With exactly 20 rows, 20 <= 20 is true, so one more load runs before
	 * loading stops.
	 */
	private boolean isFetchMore() {
		limit += 20;
		Cursor c = null;
		try {
			favouritList.clear();
			c = shopPresenter.database.getFavourites(String.valueOf(limit));
			while (c.moveToNext()) {
				int favId = c.getInt(c.getColumnIndex("favid"));
				String favName = c.getString(c.getColumnIndex("favname"));
				String prodId = c.getString(c.getColumnIndex("prodid"));
				String prodName = c.getString(c.getColumnIndex("prodname"));
				String prodIcon = c.getString(c.getColumnIndex("prodicon"));
				String subscriberIdHint = c.getString(c.getColumnIndex("scbidhint"));
				String subscriberId = c.getString(c.getColumnIndex("scbid"));
				int payPeriod = c.getInt(c.getColumnIndex("pmtperiod"));
				Favourit favourit = new Favourit();
				favourit.favId = favId;
				favourit.favName = favName;
				favourit.productId = prodId;
				favourit.productName = prodName;
				favourit.productIcon = prodIcon;
				favourit.subscriberIdHint = subscriberIdHint;
				favourit.subscriberId = subscriberId;
				favourit.period = payPeriod;
				favourit.listType = 0;
				favouritList.add(favourit);
			}
		}
		catch (NullPointerException e) {
			e.printStackTrace();
		}
		finally {
			if (c != null) c.close();
		}
		return (limit <= shopPresenter.database.getFavouritesCount());
	}

	public void onEditFavourit(Favourit favourit) {
		Intent i = new Intent(this, Act_ShopEditValue.class);
		i.putExtra("hint", String.valueOf(favourit.favName));
		i.putExtra("type", 3);
		startActivityForResult(i, 321);
	}

	/**
	 * The favourite is stored before the user answers the dialog; the confirm button sends its id,
	 * and onFavouriteRemoved uses the same object.
	 */
	public void onRemoveFavourit(Favourit favourit) {
		alertRemoveFav.show();
		this.favourit = favourit;
		requestFavourite.favId = favourit.favId;
	}

	/**
	 * Fills the shared request from the favourite, taking the price from the local product data;
	 * the checkout callbacks below handle the outcome.
	 */
	public void onRebuyProduct(Favourit favourit) {
		this.favourit = favourit;
		request.subscriber_id = favourit.subscriberId;
		request.product_id = favourit.productId;
		request.product_price = shopPresenter.database.getProductPrice(favourit.productId);
		request.period = favourit.period;
		shopPresenter.onRequestCheckout(request);
	}

	@Override public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				onBackPressed();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Override public void onBackPressed() {
		finish();
	}

	/**
	 * The static reference is cleared only if it still points here, so a newer screen keeps its
	 * own; pending page loads are cancelled before the views are unbound.
	 */
	@Override protected void onDestroy() {
		if (instance == this) {
			instance = null;
		}
		handlerData.removeCallbacks(runnableData);
		ButterKnife.unbind(this);
		super.onDestroy();
	}

	@Override public void onRequestCheckout() {
		loadingDialog.show();
	}

	/**
	 * A productType of "prepaid" opens payment and any other type opens bill preview; both use the
	 * hint and icon of the favourite stored by onRebuyProduct.
	 */
	@Override public void onCheckoutResult(Checkout checkout) {
		loadingDialog.dismiss();
		Intent i;
		if (checkout.productType.equalsIgnoreCase("prepaid")) {
			i = new Intent(this, Act_ShopPayment.class);
		}
		else {
			i = new Intent(this, Act_ShopBillPreview.class);
		}
		i.putExtra("subIdHint", favourit.subscriberIdHint);
		checkout.productIcon = favourit.productIcon;
		i.putExtra("checkout", checkout);
		startActivity(i);
	}

	/**
	 * Only the price changes, so confirming re-checks the same product at the new price.
	 */
	@Override public void onCheckoutPriceChanged(long newPrice) {
		loadingDialog.dismiss();
		request.product_price = newPrice;
		alertPriceChanged.show();
	}

	@Override public void onCheckoutFailure(String message) {
		loadingDialog.dismiss();
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}

	@Override public void onAddFavourite() {

	}

	@Override public void onFetchFavourites() {
		loadingDialog.show();
	}

	@Override public void onAllFavouritesResult() {
		loadingDialog.dismiss();
		shopPresenter.preference.setFetchAllFavourite(true);
		loadFavourites();
	}

	@Override public void onRemoveFavourite() {

	}

	@Override public void onFavouriteResult(Favourit favourit) {

	}

	/**
	 * Clears the favourite flag on the matching history entry, deletes the row, updates the
	 * adapter, then shows the list or the empty view depending on what is left.
	 */
	@Override public void onFavouriteRemoved() {
		shopPresenter.database.updateHistoryFav(
			favourit.productId,
			favourit.subscriberId,
			favourit.period,
			favourit.favId,
			false
		);
		shopPresenter.database.removeFavourite(favourit.favId);
		favouriteAdapter.removeFavourite();
		if (listFavourite == null) return;
		if (favouriteAdapter.getItemCount() > 0) {
			listFavourite.setVisibility(View.VISIBLE);
			noFavoriteView.setVisibility(View.GONE);
		}
		else {
			listFavourite.setVisibility(View.GONE);
			noFavoriteView.setVisibility(View.VISIBLE);
		}
	}

	@Override public void onFavouriteFailure(String message) {

	}

	/**
	 * A failed sync still shows the favourites stored locally, and the preference stays unset so
	 * the next opening syncs again.
	 */
	@Override public void onAllFavouritesFailure(String message) {
		loadingDialog.dismiss();
		loadFavourites();
	}
}
