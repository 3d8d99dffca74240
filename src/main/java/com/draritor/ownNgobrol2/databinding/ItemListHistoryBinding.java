/*
 * Binds a history list row's views to a VM_History view model. Construction maps the row's eleven
 * views into fields. setVmHistory or a reported model change sets dirty bits and schedules a
 * rebind; executeBindings then reads the History record into the texts, icon, price, date and
 * time, sets the favourite badge's visibility, and sets the row's click listener. The setter, the
 * change callback and the binding pass share mDirtyFlags under the instance lock. Rows are created
 * through the static inflate and bind factories, and bind checks the root's layout tag first.
 */
package com.draritor.ownNgobrol2.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.mvvm.shop.VM_History;

public class ItemListHistoryBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Null because every view in this layout is reached through its binding tag; no id-only
        // views exist.
        sViewsWithIds = null;
    }
    // views
    @android.support.annotation.NonNull
    public final android.widget.ImageView badgeFavourite;
    @android.support.annotation.NonNull
    public final android.widget.LinearLayout itemHistory;
    @android.support.annotation.NonNull
    public final TextView itemSubscriberId;
    @android.support.annotation.NonNull
    public final TextView itemSubscriberIdHint;
    @android.support.annotation.NonNull
    public final TextView itemTrxDate;
    @android.support.annotation.NonNull
    public final de.hdodenhof.circleimageview.CircleImageView itemTrxIcon;
    @android.support.annotation.NonNull
    public final TextView itemTrxId;
    @android.support.annotation.NonNull
    public final TextView itemTrxName;
    @android.support.annotation.NonNull
    public final TextView itemTrxPrice;
    @android.support.annotation.NonNull
    public final TextView itemTrxStatus;
    @android.support.annotation.NonNull
    public final TextView itemTrxTime;
    // variables
    @Nullable
    private VM_History mVmHistory;

    public ItemListHistoryBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // mapBindings fills 11 slots, 0 being the root row and 1 to 10 the bound child views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private ItemListHistoryBinding(android.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        // One observable local field is tracked: the view model at local field id 0.
        super(bindingComponent, root, 1
            );
        this.badgeFavourite = (android.widget.ImageView) bindings[3];
        this.badgeFavourite.setTag(null);
        // The root LinearLayout is slot 0, and it is also the view that later receives the row
        // click listener.
        this.itemHistory = (android.widget.LinearLayout) bindings[0];
        this.itemHistory.setTag(null);
        this.itemSubscriberId = (TextView) bindings[6];
        this.itemSubscriberId.setTag(null);
        this.itemSubscriberIdHint = (TextView) bindings[5];
        this.itemSubscriberIdHint.setTag(null);
        this.itemTrxDate = (TextView) bindings[8];
        this.itemTrxDate.setTag(null);
        this.itemTrxIcon = (de.hdodenhof.circleimageview.CircleImageView) bindings[1];
        this.itemTrxIcon.setTag(null);
        this.itemTrxId = (TextView) bindings[7];
        this.itemTrxId.setTag(null);
        this.itemTrxName = (TextView) bindings[2];
        this.itemTrxName.setTag(null);
        this.itemTrxPrice = (TextView) bindings[4];
        this.itemTrxPrice.setTag(null);
        this.itemTrxStatus = (TextView) bindings[10];
        this.itemTrxStatus.setTag(null);
        this.itemTrxTime = (TextView) bindings[9];
        this.itemTrxTime.setTag(null);
        setRootTag(root);
        // Runs one full pass, so a fresh or recycled row shows defaults until a model is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the initial all-ones value with 0x4, which satisfies both the 0x7 and
                // the 0x5 masks in executeBindings.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // A nonzero value means a change has not yet been consumed by a binding pass.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @android.support.annotation.Nullable Object variable)  {
        boolean variableSet = true;
        // Only binding variable id 5 is handled; other ids return false.
        if (5 == variableId) {
            setVmHistory((VM_History) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setVmHistory(@Nullable VM_History VmHistory) {
        // Re-registers the change listener on the new model at local field 0; passing null drops
        // observation.
        updateRegistration(0, VmHistory);
        this.mVmHistory = VmHistory;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Reports variable 5 as changed, then schedules the pass.
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    @Nullable
    public VM_History getVmHistory() {
        return mVmHistory;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0 exists; any other id returns false, so no rebind is requested.
        switch (localFieldId) {
            case 0 :
                return onChangeVmHistory((VM_History) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVmHistory(VM_History VmHistory, int fieldId) {
        // Field id 0 means the whole model changed and sets 0x1; field id 2 sets 0x2. A true
        // result lets the base class schedule a rebind.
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
        java.lang.String vmHistoryHistoryTrxStatusName = null;
        long vmHistoryHistoryTrxDate = 0;
        int androidDatabindingTernaryStateIsFavourite0 = 0;
        android.view.View.OnClickListener vmOnClickHistory = null;
        com.draritor.ownNgobrol2.mvvm.shop.VM_History vmHistory = null;
        java.lang.String vmHistoryHistorySubscriberIdHint = null;
        java.lang.String vmHistoryHistoryProductIcon = null;
        java.lang.String vmHistoryHistoryProductName = null;
        boolean vmHistoryHistoryIsFavourite = false;
        java.lang.String vmHistoryHistoryTrxId = null;
        long vmHistoryHistoryProductPrice = 0;
        com.ralretra.shop.model.response.History vmHistoryHistory = null;
        java.lang.String vmHistoryHistorySubscriberId = null;

        synchronized(this) {
            // Snapshot and clear under the lock; changes arriving after this point set new bits
            // and schedule another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        vmHistory = mVmHistory;

        // Bits 0x1, 0x2 or 0x4 all refresh every row view. With a null model or History, texts
        // stay null, price and date stay 0, and isFavourite stays false.
        if ((dirtyFlags & 0x7L) != 0) {

                if (vmHistory != null) {
                    // read vm.history
                    vmHistoryHistory = vmHistory.getHistory();
                }

                if (vmHistoryHistory != null) {
                    // read vm.history.trxStatusName
                    vmHistoryHistoryTrxStatusName = vmHistoryHistory.trxStatusName;
                    // read vm.history.trxDate
                    vmHistoryHistoryTrxDate = vmHistoryHistory.trxDate;
                    // read vm.history.subscriberIdHint
                    vmHistoryHistorySubscriberIdHint = vmHistoryHistory.subscriberIdHint;
                    // read vm.history.productIcon
                    vmHistoryHistoryProductIcon = vmHistoryHistory.productIcon;
                    // read vm.history.productName
                    vmHistoryHistoryProductName = vmHistoryHistory.productName;
                    // read vm.history.isFavourite
                    vmHistoryHistoryIsFavourite = vmHistoryHistory.isFavourite;
                    // read vm.history.trxId
                    vmHistoryHistoryTrxId = vmHistoryHistory.trxId;
                    // read vm.history.productPrice
                    vmHistoryHistoryProductPrice = vmHistoryHistory.productPrice;
                    // read vm.history.subscriberId
                    vmHistoryHistorySubscriberId = vmHistoryHistory.subscriberId;
                }
            if((dirtyFlags & 0x7L) != 0) {
                if(vmHistoryHistoryIsFavourite) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }

                // read vm.history.isFavourite ? VISIBLE : INVISIBLE
                androidDatabindingTernaryStateIsFavourite0 = ((vmHistoryHistoryIsFavourite) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));

            // The click listener depends only on the model, so it is re-read only on 0x1 or 0x4; a
            // History-only change (0x2 & 0x5 = 0) keeps the existing listener.
            if ((dirtyFlags & 0x5L) != 0) {
                if (vmHistory != null) {
                    // read vm::onClickHistory
                    vmOnClickHistory = vmHistory.onClickHistory();
                }
            }
        }
        if ((dirtyFlags & 0x7L) != 0) {
            this.badgeFavourite.setVisibility(androidDatabindingTernaryStateIsFavourite0);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.itemSubscriberId, vmHistoryHistorySubscriberId);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.itemSubscriberIdHint, vmHistoryHistorySubscriberIdHint);
            // The same trxDate long feeds two views: setDate writes it to itemTrxDate and setTime
            // writes it to itemTrxTime.
            com.draritor.ownNgobrol2.mvvm.DataBinder.setDate(this.itemTrxDate, vmHistoryHistoryTrxDate);
            com.draritor.ownNgobrol2.mvvm.DataBinder.setImageUrl(this.itemTrxIcon, vmHistoryHistoryProductIcon);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.itemTrxId, vmHistoryHistoryTrxId);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.itemTrxName, vmHistoryHistoryProductName);
            com.draritor.ownNgobrol2.mvvm.DataBinder.setPrice(this.itemTrxPrice, vmHistoryHistoryProductPrice);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.itemTrxStatus, vmHistoryHistoryTrxStatusName);
            com.draritor.ownNgobrol2.mvvm.DataBinder.setTime(this.itemTrxTime, vmHistoryHistoryTrxDate);
        }
        if ((dirtyFlags & 0x5L) != 0) {
                // The listener goes on the whole row; a null model sets a null listener, which
                // clears the click handling left by a previously bound model.
                this.itemHistory.setOnClickListener(vmOnClickHistory);
        }
    }

    @NonNull
    public static ItemListHistoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component; DataBindingUtil inflates item_list_history and creates the
        // binding in one call.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemListHistoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ItemListHistoryBinding>inflate(inflater, R.layout.item_list_history, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ItemListHistoryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemListHistoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates the row detached from any parent and then binds it through bind.
        return bind(inflater.inflate(R.layout.item_list_history, null, false), bindingComponent);
    }
    @NonNull
    public static ItemListHistoryBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemListHistoryBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Rejects any view without this layout's binding tag, naming the tag it found in the
        // exception.
        if (!"layout/item_list_history_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemListHistoryBinding(bindingComponent, view);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vm
        flag 1 (0x2L): vm.history
        flag 2 (0x4L): null
        flag 3 (0x8L): vm.history.isFavourite ? VISIBLE : INVISIBLE
        flag 4 (0x10L): vm.history.isFavourite ? VISIBLE : INVISIBLE
    flag mapping end*/
}
