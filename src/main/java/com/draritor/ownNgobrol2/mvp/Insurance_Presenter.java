/*
 * Connects the insurance screens to a network connector. Each request method sends the user id
 * from the shop preferences plus its arguments through the connector, then tells the matching view
 * that a request has started. The connector calls back the result and failure methods, which pass
 * the outcome to that same view, so each view must be set before its requests or callbacks run.
 * Register, fetch-polis and upload allow only one request at a time through a busy flag; brand and
 * series requests have no such guard.
 */
package com.draritor.ownNgobrol2.mvp;

import android.annotation.SuppressLint;
import android.content.Context;

import com.draritor.ownNgobrol2.api.Insurance_API;
import com.ralretra.insurance.InsuranceApi;
import com.ralretra.insurance.InsuranceDatabase;
import com.ralretra.insurance.InsurancePreference;
import com.ralretra.insurance.InsurancePresenter;
import com.ralretra.insurance.InsuranceView;
import com.ralretra.insurance.model.InsuranceResponse;
import com.ralretra.insurance.model.data.Brand;
import com.ralretra.insurance.model.data.Series;
import com.ralretra.insurance.model.request.RequestRegister;
import com.ralretra.insurance.model.request.RequestUpload;
import com.ralretra.insurance.model.response.DataPolis;
import com.ralretra.shop.ShopPreference;

import java.util.List;

public class Insurance_Presenter implements InsurancePresenter {
    private static final String TAG = "ShopMVP";

    @SuppressLint("StaticFieldLeak")
    private static volatile Insurance_Presenter instance;
    public InsurancePreference preference;
    public InsuranceDatabase database;

    private Context context;
    private InsuranceApi.Connector connector;

    private InsuranceView.RegisterView viewRegister;
    private InsuranceView.PolisView viewPolis;
    private InsuranceView.VehicleView viewVehicle;
    private InsuranceView.UploadView viewUpload;

    /**
     * Busy flags, set when a request is sent and cleared only in its result or failure callback;
     * if neither callback arrives, later requests of that kind are silently ignored.
     */
    private boolean
            onHitRegister,
            onHitFetchPolis,
            onHitUpload;


    /**
     * Assigning instance here means a direct constructor call replaces the shared instance. The
     * brand and series tables are created before the connector exists, and the connector receives
     * this presenter as its callback target.
     */
    public Insurance_Presenter(Context context) {
        instance = this;
        this.context = context;

        database = InsuranceDatabase.getInstance(context);
        database.createListBrandTable();
        database.createListSeriesTable();

        preference = InsurancePreference.getInstance(context);

        connector = new Insurance_API(context, this);
    }

    /**
     * The context is used only when the first instance is created; later calls return the existing
     * instance and ignore their argument.
     */
    public static Insurance_Presenter getInstance(Context context) {
        if (instance == null) {
            synchronized (Insurance_Presenter.class) {
                if (instance == null) instance = new Insurance_Presenter(context);
            }
        }

        return instance;
    }

    //Register Polis
    @Override
    public void setRegisterView(InsuranceView.RegisterView view) {
        viewRegister = view;
    }

    @Override
    public void onRequestRegister(RequestRegister request) {
        if (!onHitRegister) {
            onHitRegister = true;

            // The user id is read from the preferences on every call, so a user id changed between
            // requests is picked up.
            connector.onHItRegisterPolis(ShopPreference.getInstance(context).getUserId(), request);
            viewRegister.onRequestRegister();
        }
    }

    @Override
    public void onRegisterResult() {
        onHitRegister = false;
        viewRegister.onRegisterResult();
    }

    @Override
    public void onRegisterFailure(String message) {
        onHitRegister = false;
        viewRegister.onRegisterFailure(message);
    }

    //Fetch Polis
    @Override
    public void setPolisView(InsuranceView.PolisView view) {
        viewPolis = view;
    }

    @Override
    public void onFetchPolis(int category) {
        if (!onHitFetchPolis) {
            onHitFetchPolis = true;

            connector.onHItFetchPolis(ShopPreference.getInstance(context).getUserId(), category);
            viewPolis.onFetchPolis();
        }
    }

    @Override
    public void onPolisResult(InsuranceResponse<List<DataPolis>> response) {
        onHitFetchPolis = false;
        // Only the inner list is handed on; the view never sees the response wrapper itself.
        viewPolis.onPolisResult(response.response);
    }

    @Override
    public void onPolisFailure(String message) {
        onHitFetchPolis = false;
        viewPolis.onPolisFailure(message);
    }

    //Vehicle (Merk & Serial)
    @Override
    public void setVehicleView(InsuranceView.VehicleView view) {
        viewVehicle = view;
    }

    @Override
    public void onFetchBrand(String productId) {
        // No busy flag here, so two quick calls send two requests, and their results reach the
        // view in whatever order they arrive.
        connector.onHItGetBrand(ShopPreference.getInstance(context).getUserId(), productId);
        viewVehicle.onFetchBrand();
    }

    @Override
    public void onBrandResult(List<Brand> listBrand) {
        viewVehicle.onBrandResult(listBrand);
    }

    @Override
    public void onBrandFailure(String message) {
        viewVehicle.onBrandFailure(message);
    }

    @Override
    public void onFetchSeries(String productId, String brandId) {
        connector.onHItGetSeries(ShopPreference.getInstance(context).getUserId(), productId, brandId);
        viewVehicle.onFetchSeries();
    }

    @Override
    public void onSeriesResult(List<Series> listSeries) {
        viewVehicle.onSeriesResult(listSeries);
    }

    @Override
    public void onSeriesFailure(String message) {
        viewVehicle.onSeriesFailure(message);
    }

    //Upload Image
    @Override
    public void setUploadView(InsuranceView.UploadView view) {
        viewUpload = view;
    }

    @Override
    public void onUploadImage(RequestUpload request) {
        if (!onHitUpload) {
            onHitUpload = true;

            connector.onHItUploadImage(ShopPreference.getInstance(context).getUserId(), request);
            viewUpload.onUploadImage();
        }
    }

    @Override
    public void onUploadResult(boolean uploaded) {
        // The flag is cleared before the view is notified, so the view can start another upload
        // from inside this callback.
        onHitUpload = false;
        viewUpload.onUploadResult(uploaded);
    }

    @Override
    public void onUploadFailure(String message) {
        onHitUpload = false;
        viewUpload.onUploadFailure(message);
    }
}
