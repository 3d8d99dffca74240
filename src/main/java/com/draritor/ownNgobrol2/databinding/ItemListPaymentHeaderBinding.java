/*
 * Binds one TextView in the item_list_payment_header layout to the name of the payment type held
 * by an optional VM_Payment. Setting the view model registers it as an observable at local slot 0,
 * marks dirty bit 0x1 and asks for a rebind. Later property events from that model arrive through
 * onFieldChange and set bit 0x1 or 0x2. executeBindings takes and clears the dirty mask under the
 * instance lock, follows vmPayment to paymentType to name, stops at the first null, and writes the
 * result into itemTitle. The static inflate and bind methods all end in the constructor, which
 * requests the first full binding.
 */
package com.draritor.ownNgobrol2.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

public class ItemListPaymentHeaderBinding extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    /**
     * Starts with every bit set, so the binding already counts as pending before the constructor
     * calls invalidateAll; the bits follow the flag map at the end of the class.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    public final android.widget.TextView itemTitle;
    // variables
    @Nullable
    private com.draritor.ownNgobrol2.mvvm.shop.VM_Payment mVmPayment;

    public ItemListPaymentHeaderBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 1 reserves one observable slot in the base class, used at index 0 for the view
        // model.
        super(bindingComponent, root, 1);
        // Only one view is collected, the title at index 0, with no included layouts and no
        // id-only views.
        final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.itemTitle = (android.widget.TextView) bindings[0];
        this.itemTitle.setTag(null);
        // Stores this binding on the root view so DataBindingUtil can find it again from that
        // view.
        setRootTag(root);
        // Schedules the first executeBindings, so itemTitle is written even before any view model
        // is set, with null in that case.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigns rather than ORs: 0x4 alone falls inside the 0x7 mask that executeBindings
            // tests, so every view is rebound.
            mDirtyFlags = 0x4L;
        }
        // Posts a deferred rebind rather than writing the views inline.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any change waits for executeBindings; it turns false once executeBindings
            // clears the mask.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 6, the id that setVmPayment announces, is accepted; any other id
        // returns false so the caller can tell it was ignored, and an object of the wrong type for
        // id 6 throws ClassCastException.
        if (6 == variableId) {
            setVmPayment((com.draritor.ownNgobrol2.mvvm.shop.VM_Payment) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setVmPayment(@Nullable com.draritor.ownNgobrol2.mvvm.shop.VM_Payment VmPayment) {
        // Moves the observer from any previous view model to this one, or removes it when null, so
        // later property changes arrive in onFieldChange with local id 0.
        updateRegistration(0, VmPayment);
        this.mVmPayment = VmPayment;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    @Nullable
    public com.draritor.ownNgobrol2.mvvm.shop.VM_Payment getVmPayment() {
        return mVmPayment;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only registered slot, so events from any other slot return false and cause
        // no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeVmPayment((com.draritor.ownNgobrol2.mvvm.shop.VM_Payment) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVmPayment(com.draritor.ownNgobrol2.mvvm.shop.VM_Payment VmPayment, int fieldId) {
        // fieldId 0 stands for every property of the model, and 3 is the id that the flag map ties
        // to paymentType; returning true asks the base class to rebind, and any other property id
        // is ignored.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 3) {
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
            // Reads and clears the mask in one locked step, so a change that arrives while the
            // views are being written sets fresh bits and triggers another pass instead of being
            // lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String vmPaymentPaymentTypeName = null;
        com.ralretra.shop.model.response.Checkout.PaymentType vmPaymentPaymentType = null;
        com.draritor.ownNgobrol2.mvvm.shop.VM_Payment vmPayment = mVmPayment;

        // Each flag, 0x1, 0x2 or 0x4, falls inside 0x7, so any recorded change reads the whole
        // chain again; for example a paymentType event sets 0x2, and 0x2 & 0x7 = 0x2 passes.
        if ((dirtyFlags & 0x7L) != 0) {
                if (vmPayment != null) {
                    // read vmPayment.paymentType
                    vmPaymentPaymentType = vmPayment.getPaymentType();
                }

                if (vmPaymentPaymentType != null) {
                    // read vmPayment.paymentType.name
                    vmPaymentPaymentTypeName = vmPaymentPaymentType.name;
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // Passes null when the view model or its paymentType is missing, so the title is
            // emptied instead of keeping an old name.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.itemTitle, vmPaymentPaymentTypeName);
        }
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public static ItemListPaymentHeaderBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component for this inflation.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @SuppressWarnings("unchecked")
    @NonNull
    public static ItemListPaymentHeaderBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout and builds the binding registered for it; the cast
        // depends on that layout mapping to this class.
        return (ItemListPaymentHeaderBinding)android.databinding.DataBindingUtil.<ViewDataBinding>inflate(inflater, com.draritor.ownNgobrol2.R.layout.item_list_payment_header, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ItemListPaymentHeaderBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemListPaymentHeaderBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and never attaches, then checks and binds the new view through
        // bind.
        return bind(inflater.inflate(com.draritor.ownNgobrol2.R.layout.item_list_payment_header, null, false), bindingComponent);
    }
    @NonNull
    public static ItemListPaymentHeaderBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemListPaymentHeaderBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag; any other view, including one with no tag, fails
        // at once with a RuntimeException that shows the tag it found.
        if (!"layout/item_list_payment_header_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemListPaymentHeaderBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): vmPayment
        flag 1 (0x2L): vmPayment.paymentType
        flag 2 (0x4L): all
    flag mapping end*/
}
