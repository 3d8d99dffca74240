/*
 * Gson model of the insured vehicle, sent inside RequestRegister and read back inside DataPolis.
 * It is Serializable so a policy can be passed between screens.
 */
package com.ralretra.insurance.model.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Vehicle implements Serializable {

    @SerializedName("registration_plate")
    public String registration_plate;

    @SerializedName("brand")
    public String brand;

    @SerializedName("series")
    public String series;

    /**
     * A missing year parses to 0.
     */
    @SerializedName("year")
    public int year;

    /**
     * "AT" or "MT".
     */
    @SerializedName("transmission")
    public String transmission;

    @SerializedName("color")
    public String color;

    @SerializedName("frame_number")
    public String frameNumber;

    @SerializedName("engine_number")
    public String engineNumber;

}
