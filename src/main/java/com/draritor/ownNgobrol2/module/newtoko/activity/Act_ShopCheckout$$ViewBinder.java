/*
 * Binds each view field of Act_ShopCheckout to a view in its layout, and clears those fields
 * again. bind looks up every id in source with Finder.findRequiredView, which fails with the given
 * description if the id is absent. It then casts the view with castView to the field's declared
 * type and assigns it to the target. unbind sets the same fields back to null. The activity runs
 * bind through ButterKnife.bind(this) in onCreate and runs unbind through ButterKnife.unbind(this)
 * in onDestroy.
 */
package com.draritor.ownNgobrol2.module.newtoko.activity;

import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.draritor.ownNgobrol2.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class Act_ShopCheckout$$ViewBinder<T extends Act_ShopCheckout> implements ButterKnife.ViewBinder<T> {
    /**
     * Each lookup-and-cast pair is independent, so a missing id stops the method partway and
     * leaves the fields bound before it set. The quoted string names the target field, not the
     * layout id, which is why "field 'icon'" pairs with R.id.paymentIcon. The string only appears
     * in error messages.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
        view = finder.findRequiredView(source, R.id.nestedScrollView, "field 'nestedScrollView'");
        target.nestedScrollView = finder.castView(view, R.id.nestedScrollView, "field 'nestedScrollView'");
        view = finder.findRequiredView(source, R.id.paymentIcon, "field 'icon'");
        target.icon = finder.castView(view, R.id.paymentIcon, "field 'icon'");
        view = finder.findRequiredView(source, R.id.paymentTitle, "field 'title'");
        target.title = finder.castView(view, R.id.paymentTitle, "field 'title'");
        view = finder.findRequiredView(source, R.id.paymentSubscriberId, "field 'subscriberId'");
        target.subscriberId = finder.castView(view, R.id.paymentSubscriberId, "field 'subscriberId'");
        view = finder.findRequiredView(source, R.id.paymentSubtotal, "field 'subtotal'");
        target.subtotal = finder.castView(view, R.id.paymentSubtotal, "field 'subtotal'");
        view = finder.findRequiredView(source, R.id.paymentServiceFee, "field 'serviceFee'");
        target.serviceFee = finder.castView(view, R.id.paymentServiceFee, "field 'serviceFee'");
        view = finder.findRequiredView(source, R.id.paymentTransferCode, "field 'transferCode'");
        target.transferCode = finder.castView(view, R.id.paymentTransferCode, "field 'transferCode'");
        view = finder.findRequiredView(source, R.id.paymentTotalAmount, "field 'total'");
        target.total = finder.castView(view, R.id.paymentTotalAmount, "field 'total'");
        view = finder.findRequiredView(source, R.id.paymentTrxId, "field 'trxId'");
        target.trxId = finder.castView(view, R.id.paymentTrxId, "field 'trxId'");
        view = finder.findRequiredView(source, R.id.btnCopyTrxId, "field 'btnCopyTrxId'");
        target.btnCopyTrxId = finder.castView(view, R.id.btnCopyTrxId, "field 'btnCopyTrxId'");
        view = finder.findRequiredView(source, R.id.paymentInfoName, "field 'paymentInfoName'");
        target.paymentInfoName = finder.castView(view, R.id.paymentInfoName, "field 'paymentInfoName'");
        // The names cross here: field paymentInfoIcon takes R.id.paymentMethodIcon, while field
        // viewBankIcon takes R.id.paymentInfoIcon. Rename both sides together, and keep them
        // matching the @Bind annotations in the activity.
        view = finder.findRequiredView(source, R.id.paymentMethodIcon, "field 'paymentInfoIcon'");
        target.paymentInfoIcon = finder.castView(view, R.id.paymentMethodIcon, "field 'paymentInfoIcon'");
        view = finder.findRequiredView(source, R.id.paymentInfoHolderName, "field 'paymentInfoHolderName'");
        target.paymentInfoHolderName = finder.castView(view, R.id.paymentInfoHolderName, "field 'paymentInfoHolderName'");
        view = finder.findRequiredView(source, R.id.paymentInfoAccountNumber, "field 'paymentInfoAccountNumber'");
        target.paymentInfoAccountNumber = finder.castView(view, R.id.paymentInfoAccountNumber, "field 'paymentInfoAccountNumber'");
        view = finder.findRequiredView(source, R.id.paymentInfoBankCode, "field 'paymentInfoBankCode'");
        target.paymentInfoBankCode = finder.castView(view, R.id.paymentInfoBankCode, "field 'paymentInfoBankCode'");
        view = finder.findRequiredView(source, R.id.view_transfer_code, "field 'viewTransferCode'");
        target.viewTransferCode = finder.castView(view, R.id.view_transfer_code, "field 'viewTransferCode'");
        view = finder.findRequiredView(source, R.id.view_bank_transfer, "field 'viewBankTransfer'");
        target.viewBankTransfer = finder.castView(view, R.id.view_bank_transfer, "field 'viewBankTransfer'");
        view = finder.findRequiredView(source, R.id.paymentInfoIcon, "field 'viewBankIcon'");
        target.viewBankIcon = finder.castView(view, R.id.paymentInfoIcon, "field 'viewBankIcon'");
        view = finder.findRequiredView(source, R.id.viewAnnotation, "field 'viewInfo'");
        target.viewInfo = finder.castView(view, R.id.viewAnnotation, "field 'viewInfo'");
        view = finder.findRequiredView(source, R.id.listInfo, "field 'listInfo'");
        target.listInfo = finder.castView(view, R.id.listInfo, "field 'listInfo'");
        view = finder.findRequiredView(source, R.id.cancelRequest, "field 'cancelRequest'");
        target.cancelRequest = finder.castView(view, R.id.cancelRequest, "field 'cancelRequest'");
        view = finder.findRequiredView(source, R.id.termAndCondition, "field 'termAndCondition'");
        target.termAndCondition = finder.castView(view, R.id.termAndCondition, "field 'termAndCondition'");
        view = finder.findRequiredView(source, R.id.btnPay, "field 'btnPay'");
        target.btnPay = finder.castView(view, R.id.btnPay, "field 'btnPay'");
    }

    /**
     * Clears exactly the 24 fields that bind assigns. Any binding added to bind needs a matching
     * null here, or the activity keeps a view reference after teardown.
     */
    @Override public void unbind(T target) {
        target.toolbar = null;
        target.nestedScrollView = null;
        target.icon = null;
        target.title = null;
        target.subscriberId = null;
        target.subtotal = null;
        target.serviceFee = null;
        target.transferCode = null;
        target.total = null;
        target.trxId = null;
        target.btnCopyTrxId = null;
        target.paymentInfoName = null;
        target.paymentInfoIcon = null;
        target.paymentInfoHolderName = null;
        target.paymentInfoAccountNumber = null;
        target.paymentInfoBankCode = null;
        target.viewTransferCode = null;
        target.viewBankTransfer = null;
        target.viewBankIcon = null;
        target.viewInfo = null;
        target.listInfo = null;
        target.cancelRequest = null;
        target.termAndCondition = null;
        target.btnPay = null;
    }
}
