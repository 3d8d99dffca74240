/*
 * Shows a grid of buy and pay tiles and sends each tap to a tab screen for that service. Inflating
 * the layout binds the eight tiles, attaches badge views to three of them and routes every click
 * to one onClick switch. Each case fills shared fields (transaction kind, hide flag, info text,
 * pulsa flag), sets a menu number through a static setter on the target activity and builds an
 * intent. After the switch, those fields become intent extras. The lainnya tile opens a dialog
 * whose tiles feed the same switch, and a launch from that dialog closes it first.
 */
package com.draritor.ownNgobrol2.module.udin.mvp.v3.home;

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
import com.draritor.ownNgobrol2.module.udin.mvp.v3.BadgeView;

public class HomeUdinBeliBayarFragment extends Fragment implements View.OnClickListener {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_home_udin_belibayar, container, false);
        initControlsMenuBeliBayar(view);
        return view;
    }

    ImageView ivPulsa, ivPdam, ivPaketData, ivTvKabel, ivListrik, ivBpjs, ivTopupSaldo, ivLainnya;
    ImageView dialogAngsuran, dialogPln, dialogTelepon, dialogBpjs, dialogPdam, dialogTv, dialogListrik, dialogPaket, dialogPulsa, dialogGame, dialogTopup;
    /**
     * Per-click state: the switch cases overwrite these and the code after the switch copies them
     * into intent extras, so a new case must set each one it relies on or the value from an
     * earlier tap is sent.
     */
    private String ketContent;
    private boolean isHideLay, isPulsaLay;
    /**
     * 1 marks a buy flow, which is always opened in BeliTabsActivity; 2 marks a pay flow, which is
     * always opened in BayarTabsActivity.
     */
    private int transactionNo;
    /**
     * Kept so that a tap on one of the dialog's tiles can close the dialog before the next screen
     * opens; it is replaced each time the dialog is built.
     */
    private Dialog dialogTransaksi;

    private void initControlsMenuBeliBayar(View view) {
        ivPulsa = (ImageView) view.findViewById(R.id.iv_pulsa);
        ivPdam = (ImageView) view.findViewById(R.id.iv_pdam);
        ivPaketData = (ImageView) view.findViewById(R.id.iv_paket_data);
        ivTvKabel = (ImageView) view.findViewById(R.id.iv_tv_kabel);
        ivListrik = (ImageView) view.findViewById(R.id.iv_listrik);
        ivTopupSaldo = (ImageView) view.findViewById(R.id.iv_topup_saldo);
        ivBpjs = (ImageView) view.findViewById(R.id.iv_bpjs);
        ivLainnya = (ImageView) view.findViewById(R.id.lainnya);

        // Each badge is hooked to its tile through setTargetView and kept only as a local
        // variable, not as a field.
        BadgeView badgePaket = new BadgeView(getActivity());
        BadgeView badgeTopup = new BadgeView(getActivity());
        BadgeView badgeBpjs = new BadgeView(getActivity());

        badgePaket.setTargetView(ivPaketData);
        badgeTopup.setTargetView(ivTopupSaldo);
        badgeBpjs.setTargetView(ivBpjs);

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
        // Stays null for the lainnya tile and for any id with no case, so the block after the
        // switch launches nothing.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.iv_pulsa:
                transactionNo = 1;
                isHideLay = false;
                ketContent = getActivity().getString(R.string.ket_beli_pulsa);
                isPulsaLay = true;
                // The tab screen gets its menu number through this static setter, not through the
                // intent, so the setter has to run before startActivity. Per the cases, 1 is
                // pulsa, 4 paket data, 3 top-up saldo and 2 listrik.
                BeliTabsActivity.setNoMenuBeli(1);
                intent = new Intent(getActivity(), BeliTabsActivity.class);
                break;
            case R.id.iv_paket_data:
                transactionNo = 1;
                isHideLay = true;
                ketContent = null;
                isPulsaLay = true;
                BeliTabsActivity.setNoMenuBeli(4);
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
            case R.id.iv_listrik:
                transactionNo = 1;
                isHideLay = false;
                ketContent = getActivity().getString(R.string.ket_beli_token_listrik);
                isPulsaLay = false;
                BeliTabsActivity.setNoMenuBeli(2);
                intent = new Intent(getActivity(), BeliTabsActivity.class);
                break;
            case R.id.iv_bpjs:
                transactionNo = 2;
                isHideLay = false;
                ketContent = getActivity().getString(R.string.ket_bayar_bpjs);
                isPulsaLay = false;
                // Pay screens follow the same static pattern. Per the cases, 6 is BPJS, 1 PDAM, 5
                // TV kabel, 3 angsuran, 4 telepon and 2 the PLN bill.
                BayarTabsActivity.setNoMenuBayar(6);
                intent = new Intent(getActivity(), BayarTabsActivity.class);
                break;
            case R.id.iv_pdam:
                isHideLay = true;
                ketContent = null;
                transactionNo = 2;
                BayarTabsActivity.setNoMenuBayar(1);
                intent = new Intent(getActivity(), BayarTabsActivity.class);
                break;
            case R.id.iv_tv_kabel:
                isHideLay = true;
                ketContent = null;
                transactionNo = 2;
                BayarTabsActivity.setNoMenuBayar(5);
                intent = new Intent(getActivity(), BayarTabsActivity.class);
                break;
            case R.id.lainnya:
                // Only opens the dialog; intent stays null, so nothing is launched on this tap.
                showDialogTransaksi();
                break;

            // Cases for the dialog's tiles. Their clicks reach this method because
            // setDialogClickListener registers this fragment as their listener.
            case R.id.dialog_angsuran:
                isHideLay = true;
                ketContent = null;
                transactionNo = 2;
                BayarTabsActivity.setNoMenuBayar(3);
                intent = new Intent(getActivity(), BayarTabsActivity.class);
                break;

            case R.id.dialog_telepon:
                isHideLay = true;
                ketContent = null;
                transactionNo = 2;
                BayarTabsActivity.setNoMenuBayar(4);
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
        }

        // Runs only when a case built an intent. It first closes the more-services dialog if this
        // tap came from it, then copies the shared state into extras.
        if (intent != null) {
            if (dialogTransaksi != null && dialogTransaksi.isShowing()) {
                dialogTransaksi.dismiss();
            }
            // Set to true on every launch from this fragment.
            intent.putExtra("isUdinExtras", true);
            intent.putExtra("isHideLay", isHideLay);
            intent.putExtra("ketContent", ketContent);
            // isPulsaLay is sent only for buy flows (transactionNo 1); every buy case sets it.
            if (transactionNo == 1) {
                intent.putExtra("isPulsaLay", isPulsaLay);
            }
            startActivity(intent);
        }


    }

    //    MENU LAINNYA
    private void showDialogTransaksi() {
        // A new Dialog is built on every tap of lainnya, and dialogTransaksi always points at the
        // latest one.
        Dialog dialog = new Dialog(getActivity());
        dialogTransaksi = dialog;
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        // The content view has to be set before setDialogClickListener looks up the tiles in it
        // with findViewById.
        dialog.setContentView(R.layout.dialog_all_transaksi);
        setDialogClickListener(dialog);
        dialog.show();
    }

    /**
     * Binds the telepon, angsuran and PLN tiles and routes their clicks into onClick above, where
     * their ids have cases.
     */
    private void setDialogClickListener(Dialog dialog) {
        dialogTelepon = (ImageView) dialog.findViewById(R.id.dialog_telepon);
        dialogAngsuran = (ImageView) dialog.findViewById(R.id.dialog_angsuran);
        dialogPln = (ImageView) dialog.findViewById(R.id.dialog_pln);
        BadgeView badgeDialogPaket = new BadgeView(getActivity());
        BadgeView badgeDialogTopup = new BadgeView(getActivity());
        BadgeView badgeDialogBpjs = new BadgeView(getActivity());

        badgeDialogPaket.setTargetView(dialogPaket);
        badgeDialogTopup.setTargetView(dialogTopup);
        badgeDialogBpjs.setTargetView(dialogBpjs);

        dialogAngsuran.setOnClickListener(this);
        dialogTelepon.setOnClickListener(this);
        dialogPln.setOnClickListener(this);
    }
}
