package com.draritor.ownNgobrol2.module.belibayarwebview.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * Jackson-mapped reply of the status-by-date call when "status" is true: the transactions come
 * under "info".
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResponRiwayatTransaksiModel {

    @JsonProperty("status")
    boolean status;

    @JsonProperty("info")
    List<InfoRiwayatTransaksiModel> infoRiwayatTransaksiModelList;

    public boolean isStatus() {
        return status;
    }

    /**
     * Never null: a reply without "info" gives an empty list.
     */
    public List<InfoRiwayatTransaksiModel> getInfoRiwayatTransaksiModelList() {
        return (infoRiwayatTransaksiModelList != null) ? infoRiwayatTransaksiModelList : new ArrayList<InfoRiwayatTransaksiModel>();
    }
}
