/*
 * Connects each view in the registration layout to its field on an Act_InsurancePolisRegister, and
 * later clears those fields. bind finds every id in source through ButterKnife.Finder, casts the
 * view to the field's declared type and assigns it. unbind sets the same fields back to null.
 * ButterKnife.bind(this) in the activity's onCreate reaches this binder before init or initView
 * touch any field. ButterKnife.unbind in onDestroy reaches it again, and the activity's callbacks
 * then treat a null inputSeri as the sign that this has run.
 */
package com.draritor.ownNgobrol2.module.insurance.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.draritor.ownNgobrol2.R;

// Generated code from Butter Knife. Do not modify!
public class Act_InsurancePolisRegister$$ViewBinder<T extends com.draritor.ownNgobrol2.module.insurance.activity.Act_InsurancePolisRegister> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required. findRequiredView fails with the quoted field description if an id is
   * missing from the layout, so the layout must contain all of these ids. When an activity is
   * bound, source is the activity itself and the views are searched in its content view.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One scratch variable holds each found view only until it is cast into its field. Then the
    // next lookup reuses it.
    View view;
    // castView converts the found view to the field's declared type, Toolbar here. A view of
    // another type under this id makes binding fail with the same field description.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    // headerTitle receives the insurance name in initView. Like every other lookup, it must
    // already be bound before init runs.
    view = finder.findRequiredView(source, R.id.header_title, "field 'headerTitle'");
    target.headerTitle = finder.castView(view, R.id.header_title, "field 'headerTitle'");
    view = finder.findRequiredView(source, R.id.input_nama, "field 'inputNama'");
    target.inputNama = finder.castView(view, R.id.input_nama, "field 'inputNama'");
    view = finder.findRequiredView(source, R.id.input_email, "field 'inputEmail'");
    target.inputEmail = finder.castView(view, R.id.input_email, "field 'inputEmail'");
    // The description names the Java field inputTelepon, not the id input_mobilephone. A binding
    // error therefore points at the field to look at rather than the layout id.
    view = finder.findRequiredView(source, R.id.input_mobilephone, "field 'inputTelepon'");
    target.inputTelepon = finder.castView(view, R.id.input_mobilephone, "field 'inputTelepon'");
    view = finder.findRequiredView(source, R.id.input_ttl, "field 'inputTtl'");
    target.inputTtl = finder.castView(view, R.id.input_ttl, "field 'inputTtl'");
    view = finder.findRequiredView(source, R.id.input_job, "field 'inputPekerjaan'");
    target.inputPekerjaan = finder.castView(view, R.id.input_job, "field 'inputPekerjaan'");
    view = finder.findRequiredView(source, R.id.input_city, "field 'inputKota'");
    target.inputKota = finder.castView(view, R.id.input_city, "field 'inputKota'");
    view = finder.findRequiredView(source, R.id.input_alamat, "field 'inputAlamat'");
    target.inputAlamat = finder.castView(view, R.id.input_alamat, "field 'inputAlamat'");
    view = finder.findRequiredView(source, R.id.input_identitas_nomor, "field 'inputIdentitasNo'");
    target.inputIdentitasNo = finder.castView(view, R.id.input_identitas_nomor, "field 'inputIdentitasNo'");
    // inputIdentitas is bound as a FrameLayout, the tappable photo slot. It is not one of the
    // TextView inputs above it, and the activity opens the image picker from its click.
    view = finder.findRequiredView(source, R.id.input_identitas, "field 'inputIdentitas'");
    target.inputIdentitas = finder.castView(view, R.id.input_identitas, "field 'inputIdentitas'");
    // inputNoKen is bound like the other inputs, but the activity only writes the registration
    // plate into it. It gets no click listener.
    view = finder.findRequiredView(source, R.id.input_noken, "field 'inputNoKen'");
    target.inputNoKen = finder.castView(view, R.id.input_noken, "field 'inputNoKen'");
    view = finder.findRequiredView(source, R.id.input_tahun, "field 'inputTahun'");
    target.inputTahun = finder.castView(view, R.id.input_tahun, "field 'inputTahun'");
    view = finder.findRequiredView(source, R.id.input_merk, "field 'inputMerk'");
    target.inputMerk = finder.castView(view, R.id.input_merk, "field 'inputMerk'");
    view = finder.findRequiredView(source, R.id.input_seri, "field 'inputSeri'");
    target.inputSeri = finder.castView(view, R.id.input_seri, "field 'inputSeri'");
    view = finder.findRequiredView(source, R.id.input_warna, "field 'inputWarna'");
    target.inputWarna = finder.castView(view, R.id.input_warna, "field 'inputWarna'");
    view = finder.findRequiredView(source, R.id.input_norangka, "field 'inputNoRangka'");
    target.inputNoRangka = finder.castView(view, R.id.input_norangka, "field 'inputNoRangka'");
    view = finder.findRequiredView(source, R.id.input_nomesin, "field 'inputNoMesin'");
    target.inputNoMesin = finder.castView(view, R.id.input_nomesin, "field 'inputNoMesin'");
    view = finder.findRequiredView(source, R.id.input_stnk, "field 'inputStnk'");
    target.inputStnk = finder.castView(view, R.id.input_stnk, "field 'inputStnk'");
    view = finder.findRequiredView(source, R.id.input_norangka_img, "field 'inputImgNoRangka'");
    target.inputImgNoRangka = finder.castView(view, R.id.input_norangka_img, "field 'inputImgNoRangka'");
    view = finder.findRequiredView(source, R.id.input_kendaraan, "field 'inputKendaraan'");
    target.inputKendaraan = finder.castView(view, R.id.input_kendaraan, "field 'inputKendaraan'");
    // The four radio buttons choose the identity type and the transmission. The activity sets
    // their checked state and click listeners only after this binding.
    view = finder.findRequiredView(source, R.id.rbKtp, "field 'rbKtp'");
    target.rbKtp = finder.castView(view, R.id.rbKtp, "field 'rbKtp'");
    view = finder.findRequiredView(source, R.id.rbSim, "field 'rbSim'");
    target.rbSim = finder.castView(view, R.id.rbSim, "field 'rbSim'");
    view = finder.findRequiredView(source, R.id.rbAuto, "field 'rbAuto'");
    target.rbAuto = finder.castView(view, R.id.rbAuto, "field 'rbAuto'");
    view = finder.findRequiredView(source, R.id.rbManual, "field 'rbManual'");
    target.rbManual = finder.castView(view, R.id.rbManual, "field 'rbManual'");
    // Each of the four photo slots binds the same seven views in the same order: image, error row,
    // retry, change, edit row, view and remove. A new slot would need all seven here and in
    // unbind.
    view = finder.findRequiredView(source, R.id.image_identitas, "field 'imgIdentitas'");
    target.imgIdentitas = finder.castView(view, R.id.image_identitas, "field 'imgIdentitas'");
    view = finder.findRequiredView(source, R.id.error_identitas, "field 'errorIdentitas'");
    target.errorIdentitas = finder.castView(view, R.id.error_identitas, "field 'errorIdentitas'");
    view = finder.findRequiredView(source, R.id.identitas_retry, "field 'retryIdentitas'");
    target.retryIdentitas = finder.castView(view, R.id.identitas_retry, "field 'retryIdentitas'");
    view = finder.findRequiredView(source, R.id.identitas_change, "field 'changeIdentitas'");
    target.changeIdentitas = finder.castView(view, R.id.identitas_change, "field 'changeIdentitas'");
    view = finder.findRequiredView(source, R.id.edit_identitas, "field 'editIdentitas'");
    target.editIdentitas = finder.castView(view, R.id.edit_identitas, "field 'editIdentitas'");
    view = finder.findRequiredView(source, R.id.view_identitas, "field 'viewIdentitas'");
    target.viewIdentitas = finder.castView(view, R.id.view_identitas, "field 'viewIdentitas'");
    view = finder.findRequiredView(source, R.id.remove_identitas, "field 'removeIdentitas'");
    target.removeIdentitas = finder.castView(view, R.id.remove_identitas, "field 'removeIdentitas'");
    // The STNK slot repeats the identity slot's pattern with its own ids. The same holds for the
    // frame number and vehicle slots that follow.
    view = finder.findRequiredView(source, R.id.image_stnk, "field 'imgStnk'");
    target.imgStnk = finder.castView(view, R.id.image_stnk, "field 'imgStnk'");
    view = finder.findRequiredView(source, R.id.error_stnk, "field 'errorStnk'");
    target.errorStnk = finder.castView(view, R.id.error_stnk, "field 'errorStnk'");
    view = finder.findRequiredView(source, R.id.stnk_retry, "field 'retryStnk'");
    target.retryStnk = finder.castView(view, R.id.stnk_retry, "field 'retryStnk'");
    view = finder.findRequiredView(source, R.id.stnk_change, "field 'changeStnk'");
    target.changeStnk = finder.castView(view, R.id.stnk_change, "field 'changeStnk'");
    view = finder.findRequiredView(source, R.id.edit_stnk, "field 'editStnk'");
    target.editStnk = finder.castView(view, R.id.edit_stnk, "field 'editStnk'");
    view = finder.findRequiredView(source, R.id.view_stnk, "field 'viewStnk'");
    target.viewStnk = finder.castView(view, R.id.view_stnk, "field 'viewStnk'");
    view = finder.findRequiredView(source, R.id.remove_stnk, "field 'removeStnk'");
    target.removeStnk = finder.castView(view, R.id.remove_stnk, "field 'removeStnk'");
    view = finder.findRequiredView(source, R.id.image_norangka, "field 'imgNoRangka'");
    target.imgNoRangka = finder.castView(view, R.id.image_norangka, "field 'imgNoRangka'");
    view = finder.findRequiredView(source, R.id.error_norangka, "field 'errorNoRangka'");
    target.errorNoRangka = finder.castView(view, R.id.error_norangka, "field 'errorNoRangka'");
    view = finder.findRequiredView(source, R.id.norangka_retry, "field 'retryNoRangka'");
    target.retryNoRangka = finder.castView(view, R.id.norangka_retry, "field 'retryNoRangka'");
    view = finder.findRequiredView(source, R.id.norangka_change, "field 'changeNoRangka'");
    target.changeNoRangka = finder.castView(view, R.id.norangka_change, "field 'changeNoRangka'");
    view = finder.findRequiredView(source, R.id.edit_norangka, "field 'editNoRangka'");
    target.editNoRangka = finder.castView(view, R.id.edit_norangka, "field 'editNoRangka'");
    view = finder.findRequiredView(source, R.id.view_norangka, "field 'viewNoRangka'");
    target.viewNoRangka = finder.castView(view, R.id.view_norangka, "field 'viewNoRangka'");
    view = finder.findRequiredView(source, R.id.remove_norangka, "field 'removeNoRangka'");
    target.removeNoRangka = finder.castView(view, R.id.remove_norangka, "field 'removeNoRangka'");
    view = finder.findRequiredView(source, R.id.image_kendaraan, "field 'imgKendaraan'");
    target.imgKendaraan = finder.castView(view, R.id.image_kendaraan, "field 'imgKendaraan'");
    view = finder.findRequiredView(source, R.id.error_kendaraan, "field 'errorKendaraan'");
    target.errorKendaraan = finder.castView(view, R.id.error_kendaraan, "field 'errorKendaraan'");
    view = finder.findRequiredView(source, R.id.kendaraan_retry, "field 'retryKendaraan'");
    target.retryKendaraan = finder.castView(view, R.id.kendaraan_retry, "field 'retryKendaraan'");
    view = finder.findRequiredView(source, R.id.kendaraan_change, "field 'changeKendaraan'");
    target.changeKendaraan = finder.castView(view, R.id.kendaraan_change, "field 'changeKendaraan'");
    view = finder.findRequiredView(source, R.id.edit_kendaraan, "field 'editKendaraan'");
    target.editKendaraan = finder.castView(view, R.id.edit_kendaraan, "field 'editKendaraan'");
    view = finder.findRequiredView(source, R.id.view_kendaraan, "field 'viewKendaraan'");
    target.viewKendaraan = finder.castView(view, R.id.view_kendaraan, "field 'viewKendaraan'");
    view = finder.findRequiredView(source, R.id.remove_kendaraan, "field 'removeKendaraan'");
    target.removeKendaraan = finder.castView(view, R.id.remove_kendaraan, "field 'removeKendaraan'");
    // The finish button is bound last. Its id btn_register and field name btnSelesai differ, which
    // matters only when matching an error message to the layout.
    view = finder.findRequiredView(source, R.id.btn_register, "field 'btnSelesai'");
    target.btnSelesai = finder.castView(view, R.id.btn_register, "field 'btnSelesai'");
  }

  /**
   * Sets back to null every field that bind assigned, in the same order. After this the activity
   * holds no view references, and its upload, brand and series callbacks check inputSeri for null
   * to return early.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.headerTitle = null;
    target.inputNama = null;
    target.inputEmail = null;
    target.inputTelepon = null;
    target.inputTtl = null;
    target.inputPekerjaan = null;
    target.inputKota = null;
    target.inputAlamat = null;
    target.inputIdentitasNo = null;
    target.inputIdentitas = null;
    target.inputNoKen = null;
    target.inputTahun = null;
    target.inputMerk = null;
    target.inputSeri = null;
    target.inputWarna = null;
    target.inputNoRangka = null;
    target.inputNoMesin = null;
    target.inputStnk = null;
    target.inputImgNoRangka = null;
    target.inputKendaraan = null;
    // The radio button fields are cleared in the order bind set them. Comparing the two methods
    // line by line shows a field missing from either side.
    target.rbKtp = null;
    target.rbSim = null;
    target.rbAuto = null;
    target.rbManual = null;
    target.imgIdentitas = null;
    target.errorIdentitas = null;
    target.retryIdentitas = null;
    target.changeIdentitas = null;
    target.editIdentitas = null;
    target.viewIdentitas = null;
    target.removeIdentitas = null;
    target.imgStnk = null;
    target.errorStnk = null;
    target.retryStnk = null;
    target.changeStnk = null;
    target.editStnk = null;
    target.viewStnk = null;
    target.removeStnk = null;
    target.imgNoRangka = null;
    target.errorNoRangka = null;
    target.retryNoRangka = null;
    target.changeNoRangka = null;
    target.editNoRangka = null;
    target.viewNoRangka = null;
    target.removeNoRangka = null;
    target.imgKendaraan = null;
    target.errorKendaraan = null;
    target.retryKendaraan = null;
    target.changeKendaraan = null;
    target.editKendaraan = null;
    target.viewKendaraan = null;
    target.removeKendaraan = null;
    // btnSelesai is the final field. Any new @Bind field needs a matching null assignment here as
    // well as a lookup in bind.
    target.btnSelesai = null;
  }
}
