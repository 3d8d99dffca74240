/*
 * Binds the shop transaction-detail screen's views to a VM_History view model. Construction maps
 * the inflated view tree into typed fields. setVmHistory, or a property change reported by the
 * observed model, sets bits in mDirtyFlags and requests a rebind; executeBindings later reads the
 * model's History record and writes its amounts, texts, icons and date into the views, and sets
 * the visibility and click listener of strukMenuLayout. The setter, the change callback and the
 * binding pass share mDirtyFlags under the instance lock. The static inflate and bind factories
 * are the entry points, and bind checks the root's layout tag before constructing.
 */
package com.draritor.ownNgobrol2.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.mvvm.DataBinder;
import com.draritor.ownNgobrol2.mvvm.shop.VM_History;
import com.ralretra.shop.model.response.History;

import de.hdodenhof.circleimageview.CircleImageView;

public class ActivityShopDetailHistoryBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Lists views that have ids but no bound expressions, with their slots 17 to 23 in the
     * bindings array; slots 0 to 16 hold the bound views, 24 slots in all.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbarLayout, 17);
        sViewsWithIds.put(R.id.struk_layout, 18);
        sViewsWithIds.put(R.id.headerFav, 19);
        sViewsWithIds.put(R.id.headerRepeat, 20);
        sViewsWithIds.put(R.id.trxInfoLayout, 21);
        sViewsWithIds.put(R.id.listInfo, 22);
        sViewsWithIds.put(R.id.btnChatCS, 23);
    }
    // views
    @NonNull
    public final LinearLayout btnChatCS;
    @NonNull
    public final TextView detailAdminFee;
    @NonNull
    public final TextView detailServiceFee;
    @NonNull
    public final TextView detailSubtotal;
    @NonNull
    public final TextView detailTotalAmount;
    @NonNull
    public final ImageButton headerFav;
    @NonNull
    public final ImageButton headerRepeat;
    @NonNull
    public final TextView infoProductName;
    @NonNull
    public final CircleImageView itemIcon;
    @NonNull
    public final TextView itemPrice;
    @NonNull
    public final TextView itemSubscriberId;
    @NonNull
    public final TextView itemTitle;
    @NonNull
    public final RecyclerView listInfo;
    @android.support.annotation.NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    public final ImageView paymentInfoIcon;
    @NonNull
    public final TextView paymentInfoName;
    @NonNull
    public final TextView paymentTitle;
    @NonNull
    public final LinearLayout strukLayout;
    @NonNull
    public final FrameLayout strukMenuLayout;
    @Nullable
    public final View toolbarLayout;
    @NonNull
    public final TextView trxDate;
    @NonNull
    public final TextView trxId;
    @NonNull
    public final LinearLayout trxInfoLayout;
    @NonNull
    public final TextView trxStatus;
    // variables
    @Nullable
    private VM_History mVmHistory;

    public ActivityShopDetailHistoryBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // mapBindings walks the root's view tree and fills a 24-slot array, using the layout tags
        // for bound views and sViewsWithIds for the id-only ones.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
    }
    private ActivityShopDetailHistoryBinding(android.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        // The 1 is the number of observable local fields this binding tracks; only local field id
        // 0, the view model, is registered.
        super(bindingComponent, root, 1
            );
        this.btnChatCS = (LinearLayout) bindings[23];
        this.detailAdminFee = (TextView) bindings[13];
        // Clearing the tag removes the layout marker used to find this bound view; id-only views
        // such as btnChatCS are not tagged this way and are left alone.
        this.detailAdminFee.setTag(null);
        this.detailServiceFee = (TextView) bindings[14];
        this.detailServiceFee.setTag(null);
        this.detailSubtotal = (TextView) bindings[12];
        this.detailSubtotal.setTag(null);
        this.detailTotalAmount = (TextView) bindings[15];
        this.detailTotalAmount.setTag(null);
        this.headerFav = (ImageButton) bindings[19];
        this.headerRepeat = (ImageButton) bindings[20];
        this.infoProductName = (TextView) bindings[11];
        this.infoProductName.setTag(null);
        this.itemIcon = (CircleImageView) bindings[1];
        this.itemIcon.setTag(null);
        this.itemPrice = (TextView) bindings[4];
        this.itemPrice.setTag(null);
        this.itemSubscriberId = (TextView) bindings[3];
        this.itemSubscriberId.setTag(null);
        this.itemTitle = (TextView) bindings[2];
        this.itemTitle.setTag(null);
        this.listInfo = (RecyclerView) bindings[22];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.paymentInfoIcon = (ImageView) bindings[9];
        this.paymentInfoIcon.setTag(null);
        this.paymentInfoName = (TextView) bindings[8];
        this.paymentInfoName.setTag(null);
        this.paymentTitle = (TextView) bindings[7];
        this.paymentTitle.setTag(null);
        this.strukLayout = (LinearLayout) bindings[18];
        this.strukMenuLayout = (FrameLayout) bindings[16];
        this.strukMenuLayout.setTag(null);
        this.toolbarLayout = (View) bindings[17];
        this.trxDate = (TextView) bindings[5];
        this.trxDate.setTag(null);
        this.trxId = (TextView) bindings[6];
        this.trxId.setTag(null);
        this.trxInfoLayout = (LinearLayout) bindings[21];
        this.trxStatus = (TextView) bindings[10];
        this.trxStatus.setTag(null);
        // Stores this binding on the root view so the binding can later be looked up from that
        // view.
        setRootTag(root);
        // Schedules a first full pass, so every view gets its default value even before a view
        // model is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, replacing the all-ones start value with bit 0x4 alone;
                // 0x4 passes both the 0x7 mask and the 0x5 mask, so a full pass sets every text
                // and the listener.
                mDirtyFlags = 0x4L;
        }
        // Does not bind at once; the rebind is scheduled, and executeBindings runs later.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any bit still set means a binding pass has not yet consumed a change.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @android.support.annotation.Nullable Object variable)  {
        boolean variableSet = true;
        // Only binding variable id 5 is accepted; any other id returns false and changes nothing.
        if (5 == variableId) {
            setVmHistory((VM_History) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setVmHistory(@Nullable VM_History VmHistory) {
        // Moves the property-change listener at local field 0 to the new model, detaching it from
        // the old one; a null model leaves nothing observed.
        updateRegistration(0, VmHistory);
        this.mVmHistory = VmHistory;
        synchronized(this) {
            // Bit 0x1 marks the view model as replaced, which later re-reads both its History and
            // its click listener.
            mDirtyFlags |= 0x1L;
        }
        // Tells listeners of this binding that variable 5 changed, then schedules the pass.
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    @Nullable
    public VM_History getVmHistory() {
        return mVmHistory;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the only registered observable; other ids return false, so no rebind
        // follows.
        switch (localFieldId) {
            case 0 :
                return onChangeVmHistory((VM_History) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVmHistory(VM_History VmHistory, int fieldId) {
        // Field id 0 is the notice that all of the model's properties changed and is treated like
        // a replacement; field id 2 sets bit 0x2. Returning true makes the base class schedule a
        // rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 2) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Takes the bits and clears them under the lock, so a change arriving during this pass
            // sets fresh bits and causes another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        History vmHistoryHistory = null;
        String vmHistoryHistoryTrxStatusName = null;
        View.OnClickListener vmHistoryOnClickStrukPreview = null;
        String vmHistoryHistoryPaymentName = null;
        String vmHistoryHistoryPaymentIcon = null;
        long vmHistoryHistoryTrxDate = 0;
        long vmHistoryHistoryServiceFee = 0;
        int vmHistoryHistoryTrxStatusTypeInt2ViewVISIBLEViewGONE = 0;
        String vmHistoryHistoryProductIcon = null;
        String vmHistoryHistoryProductName = null;
        String vmHistoryHistoryPaymentTitle = null;
        long vmHistoryHistoryAdminFee = 0;
        long vmHistoryHistoryTotalAmount = 0;
        String vmHistoryHistoryTrxId = null;
        int vmHistoryHistoryTrxStatusType = 0;
        VM_History vmHistory = mVmHistory;
        long vmHistoryHistoryProductPrice = 0;
        String vmHistoryHistorySubscriberId = null;

        // Any of vm, vm.history or a full invalidate re-reads History and rewrites all the detail
        // views. With a null model or History the defaults apply: null texts, zero amounts and
        // status type 0, which hides strukMenuLayout.
        if ((dirtyFlags & 0x7L) != 0) {

                if (vmHistory != null) {
                    // read vm.history
                    vmHistoryHistory = vmHistory.getHistory();
                }

                if (vmHistoryHistory != null) {
                    vmHistoryHistoryTrxStatusName = vmHistoryHistory.trxStatusName;
                    vmHistoryHistoryPaymentName = vmHistoryHistory.paymentName;
                    vmHistoryHistoryPaymentIcon = vmHistoryHistory.paymentIcon;
                    vmHistoryHistoryTrxDate = vmHistoryHistory.trxDate;
                    vmHistoryHistoryServiceFee = vmHistoryHistory.serviceFee;
                    vmHistoryHistoryProductIcon = vmHistoryHistory.productIcon;
                    vmHistoryHistoryProductName = vmHistoryHistory.productName;
                    vmHistoryHistoryPaymentTitle = vmHistoryHistory.paymentTitle;
                    vmHistoryHistoryAdminFee = vmHistoryHistory.adminFee;
                    vmHistoryHistoryTotalAmount = vmHistoryHistory.totalAmount;
                    vmHistoryHistoryTrxId = vmHistoryHistory.trxId;
                    vmHistoryHistoryTrxStatusType = vmHistoryHistory.trxStatusType;
                    vmHistoryHistoryProductPrice = vmHistoryHistory.productPrice;
                    vmHistoryHistorySubscriberId = vmHistoryHistory.subscriberId;
                }

                boolean vmHistoryHistoryTrxStatusTypeInt2 = vmHistoryHistoryTrxStatusType == 2;
            if((dirtyFlags & 0x7L) != 0) {
                if(vmHistoryHistoryTrxStatusTypeInt2) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }

                // the receipt menu is only shown for transactions of status type 2
                vmHistoryHistoryTrxStatusTypeInt2ViewVISIBLEViewGONE = ((vmHistoryHistoryTrxStatusTypeInt2) ? (View.VISIBLE) : (View.GONE));

            // The listener comes from the model itself, so it is fetched only on bits 0x1 or 0x4;
            // for example, a History-only change gives 0x2 & 0x5 = 0, which keeps the current
            // listener.
            if ((dirtyFlags & 0x5L) != 0) {
                if (vmHistory != null) {
                    // read vm::onClickStrukPreview
                    vmHistoryOnClickStrukPreview = vmHistory.onClickStrukPreview();
                }
            }
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // Amounts are long values formatted by DataBinder.setPrice; detailSubtotal and
            // itemPrice both show productPrice.
            DataBinder.setPrice(this.detailAdminFee, vmHistoryHistoryAdminFee);
            DataBinder.setPrice(this.detailServiceFee, vmHistoryHistoryServiceFee);
            DataBinder.setPrice(this.detailSubtotal, vmHistoryHistoryProductPrice);
            DataBinder.setPrice(this.detailTotalAmount, vmHistoryHistoryTotalAmount);
            TextViewBindingAdapter.setText(this.infoProductName, vmHistoryHistoryProductName);
            DataBinder.setImageUrl(this.itemIcon, vmHistoryHistoryProductIcon);
            DataBinder.setPrice(this.itemPrice, vmHistoryHistoryProductPrice);
            TextViewBindingAdapter.setText(this.itemSubscriberId, vmHistoryHistorySubscriberId);
            TextViewBindingAdapter.setText(this.itemTitle, vmHistoryHistoryProductName);
            DataBinder.setImageUrl(this.paymentInfoIcon, vmHistoryHistoryPaymentIcon);
            TextViewBindingAdapter.setText(this.paymentInfoName, vmHistoryHistoryPaymentName);
            TextViewBindingAdapter.setText(this.paymentTitle, vmHistoryHistoryPaymentTitle);
            this.strukMenuLayout.setVisibility(vmHistoryHistoryTrxStatusTypeInt2ViewVISIBLEViewGONE);
            // trxDate is a long, shown as date and time by DataBinder.setDateAndTime.
            DataBinder.setDateAndTime(this.trxDate, vmHistoryHistoryTrxDate);
            TextViewBindingAdapter.setText(this.trxId, vmHistoryHistoryTrxId);
            TextViewBindingAdapter.setText(this.trxStatus, vmHistoryHistoryTrxStatusName);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            // When the model is null the listener variable stays null, and that clears any earlier
            // listener on the view.
            this.strukMenuLayout.setOnClickListener(vmHistoryOnClickStrukPreview);
        }
    }

    @NonNull
    public static ActivityShopDetailHistoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component and lets DataBindingUtil inflate and bind in one
        // step.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityShopDetailHistoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ActivityShopDetailHistoryBinding>inflate(inflater, R.layout.activity_shop_detail_history, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityShopDetailHistoryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityShopDetailHistoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, then binds the detached root through bind.
        return bind(inflater.inflate(R.layout.activity_shop_detail_history, null, false), bindingComponent);
    }
    @NonNull
    public static ActivityShopDetailHistoryBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityShopDetailHistoryBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must carry the layout tag set when this layout is inflated for data binding;
        // any other view throws, and the message names the tag it found.
        if (!"layout/activity_shop_detail_history_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityShopDetailHistoryBinding(bindingComponent, view);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vm
        flag 1 (0x2L): vm.history
        flag 2 (0x4L): null
        flag 3 (0x8L): vm.history.trxStatusType == 2 ? VISIBLE : GONE
        flag 4 (0x10L): vm.history.trxStatusType == 2 ? VISIBLE : GONE
    flag mapping end*/
}
