/*
 * Holds the data for one receipt as plain fields with getters and setters, read by PdfManager. The
 * two constructors differ only in the extra data: one takes a JSONObject for mode 1 rows, the
 * other a HashMap for mode 2 rows. The field the chosen constructor does not set stays null, and
 * PdfManager uses that null to pick the short page and skip extra rows.
 */
package com.draritor.ownNgobrol2.module.pdf;

import java.util.HashMap;

import org.json.JSONObject;

public class StrukNatifModel {

	/**
	 * All values are kept as display strings; periode may be null to leave the period line out of
	 * the PDF.
	 */
	private String tglTransaksi, idTransaksi, accountNumber, periode, totalPembayaran, paymentStatus, billerStatus, informasi, pesanBiller;
	/**
	 * Extra rows for mode 1; null means no rows and a 500-point page.
	 */
	private JSONObject jsonObject;
	/**
	 * Extra rows for mode 2, keyed by label. Values of any type are printed through String.valueOf
	 * or string concatenation.
	 */
	private HashMap<String, Object> mapChartTable;

	/**
	 * Constructor for mode 1 receipts; the JSON object is stored as given and mapChartTable stays
	 * null.
	 */
	public StrukNatifModel(String tglTransaksi, String idTransaksi, String accountNumber, String periode, String totalPembayaran, String paymentStatus, String billerStatus, String informasi, String pesanBiller, JSONObject jsonObject) {
		this.tglTransaksi = tglTransaksi;
		this.idTransaksi = idTransaksi;
		this.accountNumber = accountNumber;
		this.periode = periode;
		this.totalPembayaran = totalPembayaran;
		this.paymentStatus = paymentStatus;
		this.billerStatus = billerStatus;
		this.informasi = informasi;
		this.pesanBiller = pesanBiller;
		this.jsonObject = jsonObject;
	}

	/**
	 * Constructor for mode 2 receipts; the map is stored as given and jsonObject stays null.
	 */
	public StrukNatifModel(String tglTransaksi, String idTransaksi, String accountNumber, String periode, String totalPembayaran, String paymentStatus, String billerStatus, String informasi, String pesanBiller, HashMap<String, Object> mapChartTable) {
		this.tglTransaksi = tglTransaksi;
		this.idTransaksi = idTransaksi;
		this.accountNumber = accountNumber;
		this.periode = periode;
		this.totalPembayaran = totalPembayaran;
		this.paymentStatus = paymentStatus;
		this.billerStatus = billerStatus;
		this.informasi = informasi;
		this.pesanBiller = pesanBiller;
		this.mapChartTable = mapChartTable;
	}

	public String getTglTransaksi() {
		return tglTransaksi;
	}

	public void setTglTransaksi(String tglTransaksi) {
		this.tglTransaksi = tglTransaksi;
	}

	public String getIdTransaksi() {
		return idTransaksi;
	}

	public void setIdTransaksi(String idTransaksi) {
		this.idTransaksi = idTransaksi;
	}

	public String getAccountNumber() {
		return accountNumber;
	}

	public void setAccountNumber(String accountNumber) {
		this.accountNumber = accountNumber;
	}

	public String getTotalPembayaran() {
		return totalPembayaran;
	}

	public void setTotalPembayaran(String totalPembayaran) {
		this.totalPembayaran = totalPembayaran;
	}

	public String getPaymentStatus() {
		return paymentStatus;
	}

	public void setPaymentStatus(String paymentStatus) {
		this.paymentStatus = paymentStatus;
	}

	public String getBillerStatus() {
		return billerStatus;
	}

	public void setBillerStatus(String billerStatus) {
		this.billerStatus = billerStatus;
	}

	public String getPeriode() {
		return periode;
	}

	public void setPeriode(String periode) {
		this.periode = periode;
	}

	public String getInformasi() {
		return informasi;
	}

	public void setInformasi(String informasi) {
		this.informasi = informasi;
	}

	public String getPesanBiller() {
		return pesanBiller;
	}

	public void setPesanBiller(String pesanBiller) {
		this.pesanBiller = pesanBiller;
	}

	public JSONObject getJsonObject() {
		return jsonObject;
	}

	/**
	 * Setting both extras is allowed; PdfManager reads only the one that matches its mode.
	 */
	public void setJsonObject(JSONObject jsonObject) {
		this.jsonObject = jsonObject;
	}

	public HashMap<String, Object> getMapChartTable() {
		return mapChartTable;
	}

	public void setMapChartTable(HashMap<String, Object> mapChartTable) {
		this.mapChartTable = mapChartTable;
	}
}
