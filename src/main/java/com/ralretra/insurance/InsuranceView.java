/*
 * Groups the screen callbacks for vehicle lookup, registration, image upload and policy lists.
 * Each interface pairs start callbacks with result callbacks and with failure callbacks that carry
 * a message. PolisView receives the bare policy list and has a separate onPolisEmpty callback.
 */
package com.ralretra.insurance;

import com.ralretra.insurance.model.data.Brand;
import com.ralretra.insurance.model.data.Series;
import com.ralretra.insurance.model.response.DataPolis;

import java.util.List;

public abstract class InsuranceView {

	public interface VehicleView {
		void onFetchBrand();
		void onFetchSeries();
		void onBrandResult(List<Brand> brand);
		void onSeriesResult(List<Series> series);
		void onBrandFailure(String message);
		void onSeriesFailure(String message);
	}

	public interface RegisterView {
		void onRequestRegister();
		void onRegisterResult();
		void onRegisterFailure(String message);
	}

	public interface UploadView {
		void onUploadImage();
		void onUploadResult(boolean isSuccess);
		void onUploadFailure(String message);
	}

	public interface PolisView {
		void onFetchPolis();
		void onPolisResult(List<DataPolis> result);
		void onPolisFailure(String message);
        void onPolisEmpty();
    }

}
