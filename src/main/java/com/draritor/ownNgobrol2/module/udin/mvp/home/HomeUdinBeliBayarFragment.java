/*
 * Holds the buy-and-pay menu: eight icons, each of which opens a buy screen or a pay screen, plus
 * a "lainnya" icon that opens a dialog with more transaction icons. Every icon, on the page and in
 * the dialog, shares one onClick. onClick sets a few flags in the fields, picks the menu number on
 * the target activity through a static setter, then adds the flags as intent extras and starts the
 * activity. Values set by one tap stay in the fields until a later tap overwrites them.
 */
package com.draritor.ownNgobrol2.module.udin.mvp.home;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.module.belibayarwebview.tabs.BayarTabsActivity;
import com.draritor.ownNgobrol2.module.belibayarwebview.tabs.BeliTabsActivity;
import com.draritor.ownNgobrol2.module.udin.mvp.BadgeView;

public class HomeUdinBeliBayarFragment extends Fragment implements View.OnClickListener {
    /**
     * Bound in initControlsMenuBeliBayar and null until onCreateView has run; every one of them
     * sends clicks to this fragment's onClick.
     */
    ImageView ivPulsa, ivPdam, ivPaketData, ivTvKabel, ivListrik, ivTopupSaldo, ivBpjs, ivLainnya;
    /**
     * Sent as an extra only for buy screens (transactionNo 1), and every buy branch sets it, so an
     * old value never reaches an intent.
     */
    private boolean isPulsaLay;
    /**
     * Every branch that builds an intent sets this flag; it is sent as the "isHideLay" extra.
     */
    private boolean isHideLay;
    /**
     * Explanatory text for the target screen, from a string resource; null for branches that set
     * isHideLay to true.
     */
    private String ketContent;
    /**
     * 1 in every branch that opens BeliTabsActivity and 2 in every branch that opens
     * BayarTabsActivity; it decides whether isPulsaLay is sent.
     */
    private int transactionNo;
    /**
     * Newest dialog made by showDialogTransaksi, kept so onClick can close it before leaving for
     * another screen.
     */
    private Dialog dialogTransaksi;
    ImageView dialogTelepon, dialogAngsuran, dialogPln, dialogPulsa, dialogPaket, dialogTopup,
            dialogBpjs, dialogTv, dialogListrik, dialogPdam, dialogGame;

    public HomeUdinBeliBayarFragment() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_home_udin_belibayar,container,false);
        initControlsMenuBeliBayar(view);
        return view;
    }

    private void initControlsMenuBeliBayar(View view) {

        ivPulsa = (ImageView) view.findViewById(R.id.iv_pulsa);
        ivPdam = (ImageView) view.findViewById(R.id.iv_pdam);
        ivPaketData = (ImageView) view.findViewById(R.id.iv_paket_data);
        ivTvKabel = (ImageView) view.findViewById(R.id.iv_tv_kabel);
        ivListrik = (ImageView) view.findViewById(R.id.iv_listrik);
        ivTopupSaldo = (ImageView) view.findViewById(R.id.iv_topup_saldo);
        ivBpjs = (ImageView) view.findViewById(R.id.iv_bpjs);
        ivLainnya = (ImageView) view.findViewById(R.id.lainnya);
        // Badges are set only on the data package, top-up and BPJS icons; the other icons get
        // none.
        BadgeView badgePaket =  new BadgeView(getActivity());
        BadgeView badgeTopup =  new BadgeView(getActivity());
        BadgeView badgeBpjs =  new BadgeView(getActivity());
        badgePaket.setTargetView(ivPaketData);
        badgeTopup.setTargetView(ivTopupSaldo);
        badgeBpjs.setTargetView(ivBpjs);

        // Has to run after the findViewById calls above, or the setOnClickListener calls would hit
        // null fields.
        setListenerBeliBayar();
    }

    private void setListenerBeliBayar() {
        ivPulsa.setOnClickListener(this);
        ivPdam.setOnClickListener(this);
        ivPaketData.setOnClickListener(this);
        ivTvKabel.setOnClickListener(this);
        ivListrik.setOnClickListener(this);
        ivTopupSaldo.setOnClickListener(this);
        ivBpjs.setOnClickListener(this);
        ivLainnya.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {

            // The dialog_ cases can only fire from the icons that setDialogClickListener wires,
            // and only while that dialog is open.
            case R.id.dialog_angsuran:
                isHideLay = true;
                ketContent = null;
                transactionNo = 2;
                BayarTabsActivity.setNoMenuBayar(3);
                intent = new Intent(getActivity(), BayarTabsActivity.class);
                break;
            case R.id.dialog_pln:
                transactionNo = 2;
                isHideLay = false;
                ketContent = getActivity().getString(R.string.ket_bayar_tagihan_listrik);
                isPulsaLay = false;
                BayarTabsActivity.setNoMenuBayar(2);
                intent = new Intent(getActivity(), BayarTabsActivity.class);
                break;
            case R.id.dialog_telepon:
                isHideLay = true;
                ketContent = null;
                transactionNo = 2;
                BayarTabsActivity.setNoMenuBayar(4);
                intent = new Intent(getActivity(), BayarTabsActivity.class);
                break;
            case R.id.iv_bpjs:
                transactionNo = 2;
                isHideLay = false;
                ketContent = getActivity().getString(R.string.ket_bayar_bpjs);
                isPulsaLay = false;
                BayarTabsActivity.setNoMenuBayar(6);
                intent = new Intent(getActivity(), BayarTabsActivity.class);
                break;
            case R.id.iv_listrik:
                transactionNo = 1;
                isHideLay = false;
                ketContent = getActivity().getString(R.string.ket_beli_token_listrik);
                isPulsaLay = false;
                BeliTabsActivity.setNoMenuBeli(2);
                intent = new Intent(getActivity(), BeliTabsActivity.class);
                break;
            // Tapping data package sets transactionNo 1, isHideLay true, ketContent null and
            // isPulsaLay true, selects buy menu 4 and opens BeliTabsActivity.
            case R.id.iv_paket_data:
                transactionNo = 1;
                isHideLay = true;
                ketContent = null;
                isPulsaLay = true;
                BeliTabsActivity.setNoMenuBeli(4);
                intent = new Intent(getActivity(), BeliTabsActivity.class);
                break;
            case R.id.iv_pdam:
                isHideLay = true;
                ketContent = null;
                transactionNo = 2;
                // The menu number is set on the activity class before startActivity, so the new
                // activity can read it when it starts.
                BayarTabsActivity.setNoMenuBayar(1);
                intent = new Intent(getActivity(), BayarTabsActivity.class);
                break;
            // Tapping pulsa gives extras isUdinExtras true, isHideLay false, ketContent set to the
            // pulsa text and isPulsaLay true, and selects buy menu 1.
            case R.id.iv_pulsa:
                transactionNo = 1;
                isHideLay = false;
                ketContent = getActivity().getString(R.string.ket_beli_pulsa);
                isPulsaLay = true;
                BeliTabsActivity.setNoMenuBeli(1);
                intent = new Intent(getActivity(), BeliTabsActivity.class);

                break;
            case R.id.iv_topup_saldo:
                isHideLay = true;
                ketContent = null;
                isPulsaLay = false;
                transactionNo = 1;
                BeliTabsActivity.setNoMenuBeli(3);
                intent = new Intent(getActivity(), BeliTabsActivity.class);
                break;
            case R.id.iv_tv_kabel:
                isHideLay = true;
                ketContent = null;
                transactionNo = 2;
                BayarTabsActivity.setNoMenuBayar(5);
                intent = new Intent(getActivity(), BayarTabsActivity.class);
                break;
            // Leaves intent null, so no activity is started; the dialog opens instead.
            case R.id.lainnya:
                showDialogTransaksi();
        }
        if (intent != null) {
            // Closes the dialog first, so a dialog tap leaves no dialog behind the new screen;
            // page icons can meet a dialog that is already closed or was never made.
            if (dialogTransaksi != null && dialogTransaksi.isShowing()) {
                dialogTransaksi.dismiss();
            }
            intent.putExtra("isUdinExtras", true);
            intent.putExtra("isHideLay", isHideLay);
            intent.putExtra("ketContent", ketContent);
            // Pay screens (transactionNo 2) get no isPulsaLay extra at all.
            if (transactionNo == 1) {
                intent.putExtra("isPulsaLay", isPulsaLay);
            }
            startActivity(intent);
        }

    }
    private void showDialogTransaksi() {
        Dialog dialog = new Dialog(getActivity());
        // Each "lainnya" tap makes a new dialog and replaces the reference to the last one.
        dialogTransaksi = dialog;
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Only a tap on an icon that launches something closes this dialog.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.dialog_all_transaksi);
        setDialogClickListener(dialog);
        dialog.show();
    }

    /**
     * Looks up six icons but sets click listeners on only three of them; the other three only get
     * badges.
     */
    private void setDialogClickListener(Dialog dialog) {

        dialogTelepon = (ImageView) dialog.findViewById(R.id.dialog_telepon);
        dialogAngsuran = (ImageView) dialog.findViewById(R.id.dialog_angsuran);
        dialogPln = (ImageView) dialog.findViewById(R.id.dialog_pln);
        dialogPaket = (ImageView) dialog.findViewById(R.id.dialog_paket);
        dialogTopup = (ImageView) dialog.findViewById(R.id.dialog_topup);
        dialogBpjs = (ImageView) dialog.findViewById(R.id.dialog_bpjs);
        BadgeView badgeDialogPaket =  new BadgeView(getActivity());
        BadgeView badgeDialogTopup =  new BadgeView(getActivity());
        BadgeView badgeDialogBpjs =  new BadgeView(getActivity());
        badgeDialogPaket.setTargetView(dialogPaket);
        badgeDialogTopup.setTargetView(dialogTopup);
        badgeDialogBpjs.setTargetView(dialogBpjs);

        dialogAngsuran.setOnClickListener(this);
        dialogTelepon.setOnClickListener(this);
        dialogPln.setOnClickListener(this);


    }
}
