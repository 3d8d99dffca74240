/*
 * String keys for the vehicle, chassis number, registration number and customer ID fields.
 */
package com.ralretra.insurance;

public class InsuranceConfig {

	public static final String KEY_KENDARAAN = "Vehicle";
	public static final String KEY_NO_RANGKA = "ChassisNumber";
	public static final String KEY_STNK = "RegistrationNumber";
	public static final String KEY_IDENTITAS = "CustomerId";

}
