/*
 * Contract for the presenter between the InsuranceView screens and the insurance API. Views attach
 * through the four setters, the fetch and request methods start operations, and the result and
 * failure methods deliver outcomes. Brand and series results arrive as lists, registration as a
 * bare signal, upload as a success flag, and policies as the whole InsuranceResponse rather than
 * just its list.
 */
package com.ralretra.insurance;

import com.ralretra.insurance.model.InsuranceResponse;
import com.ralretra.insurance.model.data.Brand;
import com.ralretra.insurance.model.data.Series;
import com.ralretra.insurance.model.request.RequestRegister;
import com.ralretra.insurance.model.request.RequestUpload;
import com.ralretra.insurance.model.response.DataPolis;

import java.util.List;

public interface InsurancePresenter {

	void setVehicleView(InsuranceView.VehicleView vehicleView);
	void setRegisterView(InsuranceView.RegisterView registerView);
	void setUploadView(InsuranceView.UploadView uploadView);
	void setPolisView(InsuranceView.PolisView polisView);

	void onFetchBrand(String year);
	void onFetchSeries(String year, String brand);
    void onBrandResult(List<Brand> brand);
    void onSeriesResult(List<Series> series);
    void onBrandFailure(String message);
	void onSeriesFailure(String message);

	void onRequestRegister(RequestRegister req);
	void onRegisterResult();
	void onRegisterFailure(String message);

	void onUploadImage(RequestUpload req);
	void onUploadResult(boolean isSuccess);
	void onUploadFailure(String message);

	void onFetchPolis(int insuranceId);
	void onPolisResult(InsuranceResponse<List<DataPolis>> resultPolis);
    void onPolisFailure(String message);
}
