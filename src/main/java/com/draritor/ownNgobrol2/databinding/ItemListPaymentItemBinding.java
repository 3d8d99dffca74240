/*
 * Binds one payment option row in item_list_payment_item to the paymentType of an optional
 * VM_Payment. The icon is loaded from iconUrl and the title shows name. The status view is shown
 * only when the type is inactive, and DataBinder sets the whole row's alpha from isActive.
 * setVmPayment registers the model at slot 0 and marks 0x1, property events mark 0x1 or 0x2, and
 * invalidateAll marks 0x4. executeBindings takes and clears the mask under the lock, reads the
 * paymentType fields when they exist and otherwise falls back to null text, a null URL and false
 * activity, then writes all four views in one pass.
 */
package com.draritor.ownNgobrol2.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.mvvm.DataBinder;
import com.draritor.ownNgobrol2.mvvm.shop.VM_Payment;
import com.ralretra.shop.model.response.Checkout;

public class ItemListPaymentItemBinding extends ViewDataBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Lists views that have ids but no binding expressions, with their slots in the bindings
        // array: the description at 4 and the arrow at 5.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.item_desc, 4);
        sViewsWithIds.put(R.id.item_arrow, 5);
    }
    /**
     * All bits set, so the binding is pending from the start; the bits follow the flag map at the
     * end of the class.
     */
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    public final ImageView itemArrow;
    @NonNull
    public final TextView itemDesc;
    @NonNull
    public final ImageView itemIcon;
    @NonNull
    public final TextView itemStatus;
    @NonNull
    public final TextView itemTitle;
    @NonNull
    private final LinearLayout mboundView0;
    // variables
    @Nullable
    private VM_Payment mVmPayment;

    public ItemListPaymentItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // One observable slot, index 0, for the view model.
        super(bindingComponent, root, 1);
        // Six slots: 0 the root row, 1 the icon, 2 the title and 3 the status come from the
        // layout's bound views, and 4 and 5 come from sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        // itemArrow and itemDesc carry no bound expressions, so their tags are left as they are,
        // unlike the views below.
        this.itemArrow = (ImageView) bindings[5];
        this.itemDesc = (TextView) bindings[4];
        this.itemIcon = (ImageView) bindings[1];
        this.itemIcon.setTag(null);
        this.itemStatus = (TextView) bindings[3];
        this.itemStatus.setTag(null);
        this.itemTitle = (TextView) bindings[2];
        this.itemTitle.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x4 lies inside the 0x7 mask, so the next executeBindings rewrites all four bound
            // views.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True until executeBindings clears the mask.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 6 is accepted; other ids return false and leave the row unchanged.
        if (6 == variableId) {
            setVmPayment((VM_Payment) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setVmPayment(@Nullable VM_Payment VmPayment) {
        // Moves the observer to the new model, or drops it when null, so its property events reach
        // onFieldChange at slot 0.
        updateRegistration(0, VmPayment);
        this.mVmPayment = VmPayment;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells listeners on this binding that variable 6 changed.
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    @Nullable
    public VM_Payment getVmPayment() {
        return mVmPayment;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 is registered; any other slot returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeVmPayment((VM_Payment) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVmPayment(VM_Payment VmPayment, int fieldId) {
        // fieldId 0 covers all properties and 3 is the id the flag map ties to paymentType; both
        // return true so a rebind follows, and other ids are ignored.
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
            // Reads and clears the mask together under the lock, so changes made during binding
            // start a new pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int vmPaymentPaymentTypeIsActiveViewGONEViewVISIBLE = 0;
        // Defaults to false, so with no view model or no paymentType the row is treated as
        // inactive: the status view is shown and setAlpha receives false.
        boolean vmPaymentPaymentTypeIsActive = false;
        String vmPaymentPaymentTypeIconUrl = null;
        String vmPaymentPaymentTypeName = null;
        Checkout.PaymentType vmPaymentPaymentType = null;
        VM_Payment vmPayment = mVmPayment;

        // Any of 0x1, 0x2 or 0x4 passes this mask, so every change reads paymentType again.
        if ((dirtyFlags & 0x7L) != 0) {
                if (vmPayment != null) {
                    // read vmPayment.paymentType
                    vmPaymentPaymentType = vmPayment.getPaymentType();
                }

                // All three fields come from the same paymentType object, so icon, title and
                // activity always describe one type.
                if (vmPaymentPaymentType != null) {
                    // read vmPayment.paymentType.isActive
                    vmPaymentPaymentTypeIsActive = vmPaymentPaymentType.isActive;
                    // read vmPayment.paymentType.iconUrl
                    vmPaymentPaymentTypeIconUrl = vmPaymentPaymentType.iconUrl;
                    // read vmPayment.paymentType.name
                    vmPaymentPaymentTypeName = vmPaymentPaymentType.name;
                }
            if((dirtyFlags & 0x7L) != 0) {
                if(vmPaymentPaymentTypeIsActive) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }

                // read vmPayment.paymentType.isActive ? View.GONE : View.VISIBLE
                vmPaymentPaymentTypeIsActiveViewGONEViewVISIBLE = ((vmPaymentPaymentTypeIsActive) ? (View.GONE) : (View.VISIBLE));
        }
        // Example: isActive true gives View.GONE for the status view and true for setAlpha;
        // isActive false, or a missing paymentType, gives View.VISIBLE and false.
        if ((dirtyFlags & 0x7L) != 0) {
            // Loading the icon is handed to DataBinder.setImageUrl, which receives null when no
            // paymentType is present.
            DataBinder.setImageUrl(this.itemIcon, vmPaymentPaymentTypeIconUrl);
            this.itemStatus.setVisibility(vmPaymentPaymentTypeIsActiveViewGONEViewVISIBLE);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.itemTitle, vmPaymentPaymentTypeName);
            // The alpha goes on mboundView0, the root LinearLayout, so it covers the whole row,
            // including the id-only description and arrow.
            DataBinder.setAlpha(this.mboundView0, vmPaymentPaymentTypeIsActive);
        }
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public static ItemListPaymentItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component for this inflation.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @SuppressWarnings("unchecked")
    @NonNull
    public static ItemListPaymentItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates item_list_payment_item and builds its binding; the cast depends
        // on that layout mapping to this class.
        return (ItemListPaymentItemBinding)android.databinding.DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.item_list_payment_item, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ItemListPaymentItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemListPaymentItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and never attaches, then validates the view and binds it through
        // bind.
        return bind(inflater.inflate(R.layout.item_list_payment_item, null, false), bindingComponent);
    }
    @NonNull
    public static ItemListPaymentItemBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemListPaymentItemBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // A root without this layout's tag throws a RuntimeException that shows the tag it found,
        // instead of mapping the wrong views.
        if (!"layout/item_list_payment_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemListPaymentItemBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): vmPayment
        flag 1 (0x2L): vmPayment.paymentType
        flag 2 (0x4L): all
        flag 3 (0x8L): vmPayment.paymentType.isActive is false
        flag 4 (0x10L): vmPayment.paymentType.isActive is true
    flag mapping end*/
}
