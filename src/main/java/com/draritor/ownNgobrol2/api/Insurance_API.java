/*
 * Sends the app's insurance calls to one HTTP backend and reports each outcome to an
 * InsurancePresenter. The presenter-facing onHIt methods hand their arguments to private workers,
 * and each worker builds a path from them and queues a Retrofit call. Each callback ends in
 * exactly one presenter result or failure call, with the failure text taken from string resources
 * or from a 400 error body. A single endpoint, built once in the constructor, is shared by every
 * call, and nothing waits for a call to finish, so several calls can be in flight at once.
 */
package com.draritor.ownNgobrol2.api;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.draritor.ownNgobrol2.R;
import com.ralretra.insurance.InsuranceApi;
import com.ralretra.insurance.InsurancePresenter;
import com.ralretra.insurance.model.InsuranceResponse;
import com.ralretra.insurance.model.data.Brand;
import com.ralretra.insurance.model.data.Series;
import com.ralretra.insurance.model.request.RequestRegister;
import com.ralretra.insurance.model.request.RequestUpload;
import com.ralretra.insurance.model.response.DataImage;
import com.ralretra.insurance.model.response.DataPolis;
import com.ralretra.insurance.model.response.DataRegister;
import com.ralretra.shop.model.response.Errors;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Implements the presenter's Connector side: callers only see the onHIt methods, and all replies
 * come back through presenter callbacks rather than return values.
 */
public class Insurance_API implements InsuranceApi.Connector{

    /**
     * Gets every success and failure callback; it is never replaced after construction.
     */
    private InsurancePresenter presenter;
    /**
     * Used only to look up the no_data and connect_server_failure strings.
     */
    private Context context;
    /**
     * Built by initRetrofit and reused by every request method.
     */
    private InsuranceApi.EndPoint apiEndPoint;

    private void initRetrofit() {

        Interceptor interceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request originalRequest = chain.request();

                Request.Builder builder = originalRequest.newBuilder();

                Request newRequest = builder.build();
                return chain.proceed(newRequest);
            }
        };

        OkHttpClient.Builder httpBuilder = new OkHttpClient.Builder();
        httpBuilder.interceptors().add(interceptor);

        // A slow reply is allowed up to 110 seconds, while failing to connect gives up after 10,
        // and either case ends in the call's onFailure.
        OkHttpClient httpClient = httpBuilder
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(110, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .build();

        // The request methods pass only paths beginning with a slash, so the host part comes from
        // this base address.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://api.backend.example")
                .addConverterFactory(GsonConverterFactory.create())
                .client(httpClient)
                .build();
        apiEndPoint = retrofit.create(InsuranceApi.EndPoint.class);
    }

    public Insurance_API(Context context, InsurancePresenter presenter) {
        // Runs before the fields are set, which works because building the client reads neither
        // the presenter nor the context.
        initRetrofit();
        this.presenter = presenter;
        this.context = context;
    }

    /**
     * On success the presenter is told only that registration worked; the DataRegister body is
     * checked for null but not passed on.
     */
    private void registerPolis(String account, RequestRegister request){
        String url = "/insurances/register/account/" + account;
        Call<InsuranceResponse<DataRegister>> call = apiEndPoint.requestRegister(url, request);
        call.enqueue(new Callback<InsuranceResponse<DataRegister>>() {
            @Override
            public void onResponse(Call<InsuranceResponse<DataRegister>> call, retrofit2.Response<InsuranceResponse<DataRegister>> response) {
                // Retrofit delivers these callbacks on Android's main thread by default, so
                // presenter methods here can touch views.
                if (response.isSuccessful()){
                    if (response.body() != null){
                        presenter.onRegisterResult();
                    } else {
                        // A 2xx reply with no parsable body is treated as missing data, not as a
                        // server failure.
                        presenter.onRegisterFailure(context.getString(R.string.no_data));
                    }
                } else {
                    // Only 400 gets a server-supplied message; any other status, for example 500
                    // or 404, gets the generic connect_server_failure text.
                    switch (response.code()){
                        case 400 :
                            presenter.onRegisterFailure(errorMessage(response));
                            break;
                        default:
                            presenter.onRegisterFailure(context.getString(R.string.connect_server_failure));
                            break;
                    }
                }
            }

            @Override
            public void onFailure(Call<InsuranceResponse<DataRegister>> call, Throwable t) {
                // Reached when no HTTP reply arrives at all, such as a timeout or no network.
                presenter.onRegisterFailure(context.getString(R.string.connect_server_failure));
            }
        });
    }

    /**
     * The category is formatted as a decimal number in the path, so category 3 with account "A1"
     * requests "/insurances/subscribe/category/3/account/A1".
     */
    private void getPolis(String account, int category){
        String url = "/insurances/subscribe/category/" + String.valueOf(category) + "/account/" + account;
        Call<InsuranceResponse<List<DataPolis>>> call = apiEndPoint.fetchPolis(url);
        call.enqueue(new Callback<InsuranceResponse<List<DataPolis>>>() {
            @Override
            public void onResponse(Call<InsuranceResponse<List<DataPolis>>> call, retrofit2.Response<InsuranceResponse<List<DataPolis>>> response) {
                if (response.isSuccessful()){
                    if (response.body() != null){
                        // Unlike brand and series, the whole wrapper is passed on, so the
                        // presenter must read its code and response fields itself.
                        presenter.onPolisResult(response.body());
                    } else {
                        presenter.onPolisFailure(context.getString(R.string.no_data));
                    }
                } else {
                    switch (response.code()){
                        case 400 :
                            presenter.onPolisFailure(errorMessage(response));
                            break;
                        default:
                            presenter.onPolisFailure(context.getString(R.string.connect_server_failure));
                            break;
                    }
                }
            }

            @Override
            public void onFailure(Call<InsuranceResponse<List<DataPolis>>> call, Throwable t) {
                presenter.onPolisFailure(context.getString(R.string.connect_server_failure));
            }
        });
    }

    /**
     * The product and account are placed into the path as given, so the caller supplies values
     * already fit for a URL.
     */
    private void fetchBrand(String account, String productId){
        String url = "/insurances/vehicle/brand/product/" + productId + "/account/" + account;
        Call<InsuranceResponse<List<Brand>>> call = apiEndPoint.fetchBrand(url);
        call.enqueue(new Callback<InsuranceResponse<List<Brand>>>() {
            @Override
            public void onResponse(Call<InsuranceResponse<List<Brand>>> call, retrofit2.Response<InsuranceResponse<List<Brand>>> response) {
                if (response.isSuccessful()){
                    if (response.body() != null){
                        // Besides a 2xx HTTP status, the wrapper's own code field must read "200";
                        // any other value, for example "404", is reported as no data.
                        if(response.body().code.equalsIgnoreCase("200")){
                            presenter.onBrandResult(response.body().response);
                        } else {
                            // The wrapper's own code and any message it carries are dropped here;
                            // the presenter only gets the no_data string.
                            presenter.onBrandFailure(context.getString(R.string.no_data));
                        }
                    } else {
                        presenter.onBrandFailure(context.getString(R.string.no_data));
                    }
                } else {
                    switch (response.code()){
                        case 400 :
                            presenter.onBrandFailure(errorMessage(response));
                            break;
                        default:
                            presenter.onBrandFailure(context.getString(R.string.connect_server_failure));
                            break;
                    }
                }
            }

            @Override
            public void onFailure(Call<InsuranceResponse<List<Brand>>> call, Throwable t) {
                presenter.onBrandFailure(context.getString(R.string.connect_server_failure));
            }
        });
    }

    /**
     * Needs the brand chosen from an earlier brand fetch, for example product "P1" and brand "B2"
     * give a path ending in "/brand/B2/account/" plus the account.
     */
    private void fetchSeries(String account, String productId, String brandId){
        String url = "/insurances/vehicle/series/product/" + productId + "/brand/" + brandId + "/account/" + account;
        Call<InsuranceResponse<List<Series>>> call = apiEndPoint.fetchSeries(url);
        call.enqueue(new Callback<InsuranceResponse<List<Series>>>() {
            @Override
            public void onResponse(Call<InsuranceResponse<List<Series>>> call, retrofit2.Response<InsuranceResponse<List<Series>>> response) {
                if (response.isSuccessful()){
                    if (response.body() != null){
                        // Same wrapper check as the brand fetch, so only a body whose code reads
                        // "200" reaches onSeriesResult.
                        if(response.body().code.equalsIgnoreCase("200")){
                            presenter.onSeriesResult(response.body().response);
                        } else {
                            presenter.onSeriesFailure(context.getString(R.string.no_data));
                        }
                    } else {
                        presenter.onSeriesFailure(context.getString(R.string.no_data));
                    }
                } else {
                    switch (response.code()){
                        case 400 :
                            presenter.onSeriesFailure(errorMessage(response));
                            break;
                        default:
                            presenter.onSeriesFailure(context.getString(R.string.connect_server_failure));
                            break;
                    }
                }
            }

            @Override
            public void onFailure(Call<InsuranceResponse<List<Series>>> call, Throwable t) {
                presenter.onSeriesFailure(context.getString(R.string.connect_server_failure));
            }
        });
    }

    /**
     * The request object is sent as the call body, and success is judged by HTTP status alone.
     */
    private void uploadImage(String account, RequestUpload request){
        String url = "/insurances/register/image/account/" + account;
        Call<InsuranceResponse<DataImage>> call = apiEndPoint.uploadImage(url, request);
        call.enqueue(new Callback<InsuranceResponse<DataImage>>() {
            @Override
            public void onResponse(Call<InsuranceResponse<DataImage>> call, retrofit2.Response<InsuranceResponse<DataImage>> response) {
                // The DataImage body is neither checked for null nor passed on; any 2xx status
                // counts as a finished upload.
                if (response.isSuccessful()){
                    presenter.onUploadResult(response.isSuccessful());
                } else {
                    switch (response.code()){
                        case 400 :
                            presenter.onUploadFailure(errorMessage(response));
                            break;
                        default:
                            presenter.onUploadFailure(context.getString(R.string.connect_server_failure));
                            break;
                    }
                }
            }

            @Override
            public void onFailure(Call<InsuranceResponse<DataImage>> call, Throwable t) {
                presenter.onUploadFailure(context.getString(R.string.connect_server_failure));
            }
        });
    }

    /**
     * Each onHIt method only forwards to its private worker, so the presenter can start a request
     * without seeing any Retrofit types.
     */
    @Override
    public void onHItRegisterPolis(String account, RequestRegister request) {
        registerPolis(account, request);
    }

    @Override
    public void onHItFetchPolis(String account, int category) {
        getPolis(account, category);
    }

    @Override
    public void onHItGetBrand(String account, String productId) {
        fetchBrand(account, productId);
    }

    @Override
    public void onHItGetSeries(String account, String productId, String brandId) {
        fetchSeries(account, productId, brandId);
    }

    @Override
    public void onHItUploadImage(String account, RequestUpload request) {
        uploadImage(account, request);
    }

    // Only the first entry in errors reaches the presenter. Its code is not passed on.
    private String errorMessage(retrofit2.Response<?> response) {
        try {
            // Reads the error body as a stream and maps it onto the shop module's Errors shape, so
            // insurance 400 replies are expected in that same format.
            Errors errorResoponse = new Gson().fromJson(response.errorBody().charStream(), Errors.class);
            // The first entry is read only after Shop_API.hasErrors accepts the parsed object.
            if (Shop_API.hasErrors(errorResoponse))
                return errorResoponse.errors.get(0).message;
        } catch (JsonParseException e) {
            // Unreadable body: keep the generic message.
        }
        // Reached when parsing fails or the check above rejects the parsed errors, so the
        // presenter always gets some text.
        return context.getString(R.string.connect_server_failure);
    }
}
