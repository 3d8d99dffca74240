/*
 * Declares the Retrofit contract for the insurance backend: a base URL and path constants,
 * EndPoint methods that build calls for registration, image upload, and brand, series and policy
 * lists, and a Connector callback interface for each of those operations. Every EndPoint method
 * receives its address through @Url instead of a fixed path, so the caller chooses the URL on each
 * call. Each response body is parsed into InsuranceResponse, wrapping the payload type named in
 * the signature.
 */
package com.ralretra.insurance;

import com.ralretra.insurance.model.InsuranceResponse;
import com.ralretra.insurance.model.data.Brand;
import com.ralretra.insurance.model.data.Series;
import com.ralretra.insurance.model.request.RequestRegister;
import com.ralretra.insurance.model.request.RequestUpload;
import com.ralretra.insurance.model.response.DataImage;
import com.ralretra.insurance.model.response.DataPolis;
import com.ralretra.insurance.model.response.DataRegister;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Url;

public abstract class InsuranceApi {

	public static final String BASE_URL = "https://insurance-api.example";

	public static final String BRAND_URL = "/insurances/vehicle/brand/";
	public static final String SERIES_URL = "/insurances/vehicle/series/";

	public static final String POLIS_URL = "/insurances/subscribe/";

	public static final String REGISTER_URL = "/insurances/register/";
	public static final String UPLOAD_URL = "/insurances/register/image/";

	public interface EndPoint {

		@Headers("Content-Type: application/json")
		@POST
		Call<InsuranceResponse<DataRegister>> requestRegister(@Url String url, @Body RequestRegister body);

		/**
		 * Upload is sent as a PATCH with a JSON body, unlike registration, which is a POST.
		 */
		@Headers("Content-Type: application/json")
		@PATCH
		Call<InsuranceResponse<DataImage>> uploadImage(@Url String url, @Body RequestUpload body);

		@GET
		Call<InsuranceResponse<List<Brand>>> fetchBrand(@Url String url);

		@GET
		Call<InsuranceResponse<List<Series>>> fetchSeries(@Url String url);

		@GET
		Call<InsuranceResponse<List<DataPolis>>> fetchPolis(@Url String url);

	}

	public interface Connector {

		void onHItGetBrand(String url, String year);
		void onHItGetSeries(String url, String year, String brand);
		void onHItFetchPolis(String url, int insuranceId);
		void onHItRegisterPolis(String url, RequestRegister req);
		void onHItUploadImage(String url, RequestUpload req);
	}
}
