/*
 * Binds one policy row in item_list_polis to an optional VM_Data. The title and round icon come
 * from data.insurance, and the plate text comes from data.vehicle through
 * DataBinder.setVehicleNumber. Three views get click listeners returned by the view model. The
 * view model is observed at slot 0: replacing it or a whole-object event sets 0x1, a property
 * event with id 1 sets 0x2, and invalidateAll sets 0x4. executeBindings takes and clears the mask,
 * fetches the listeners again only when 0x1 or 0x4 is present, and on any flag walks vmData to
 * data to insurance and vehicle, with each missing link giving null.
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
import com.draritor.ownNgobrol2.mvvm.insurance.VM_Data;
import com.ralretra.insurance.model.data.Insurance;
import com.ralretra.insurance.model.data.Vehicle;
import com.ralretra.insurance.model.response.DataPolis;

import de.hdodenhof.circleimageview.CircleImageView;

public class ItemListPolisBinding extends ViewDataBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Id-only views and their slots in the bindings array: the policy number at 6, the expiry
        // date at 7 and the status icon at 8.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.item_no_polis, 6);
        sViewsWithIds.put(R.id.item_exp_date, 7);
        sViewsWithIds.put(R.id.item_icon_status, 8);
    }
    /**
     * Every bit is set at first, so the row counts as pending; the bits follow the flag map at the
     * end of the class.
     */
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    public final ImageView itemCopy;
    @NonNull
    public final LinearLayout itemData;
    @NonNull
    public final TextView itemExpDate;
    @NonNull
    public final ImageView itemIconStatus;
    @NonNull
    public final TextView itemNoPolis;
    @NonNull
    public final TextView itemNoken;
    @NonNull
    public final TextView itemRegister;
    @NonNull
    public final TextView itemTitle;
    @NonNull
    public final CircleImageView itemTrxIcon;
    // variables
    @Nullable
    private VM_Data mVmData;

    public ItemListPolisBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // One observable slot, index 0, for the view model.
        super(bindingComponent, root, 1);
        // Nine slots: bound views 0 to 5 (row, icon, title, plate, copy button, register) and
        // id-only views 6 to 8.
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.itemCopy = (ImageView) bindings[4];
        this.itemCopy.setTag(null);
        this.itemData = (LinearLayout) bindings[0];
        this.itemData.setTag(null);
        this.itemExpDate = (TextView) bindings[7];
        // These id-only views are never written by executeBindings, so their tags are left as they
        // are.
        this.itemIconStatus = (ImageView) bindings[8];
        this.itemNoPolis = (TextView) bindings[6];
        this.itemNoken = (TextView) bindings[3];
        this.itemNoken.setTag(null);
        this.itemRegister = (TextView) bindings[5];
        this.itemRegister.setTag(null);
        this.itemTitle = (TextView) bindings[2];
        this.itemTitle.setTag(null);
        this.itemTrxIcon = (CircleImageView) bindings[1];
        this.itemTrxIcon.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x4 passes both the 0x5 and 0x7 masks, so a full invalidation also rebuilds the
            // click listeners.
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
        // Variable id 4 is the only one this binding accepts; any other id returns false.
        if (4 == variableId) {
            setVmData((VM_Data) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setVmData(@Nullable VM_Data VmData) {
        // Moves the observer from any previous VM_Data to this one, or removes it when null, so
        // its property events reach onFieldChange at slot 0.
        updateRegistration(0, VmData);
        this.mVmData = VmData;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells listeners on this binding that variable 4 changed.
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    @Nullable
    public VM_Data getVmData() {
        return mVmData;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only registered slot; other slots return false and cause no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeVmData((VM_Data) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVmData(VM_Data VmData, int fieldId) {
        // fieldId 0 is handled like a replacement (0x1), which also refreshes the listeners;
        // fieldId 1, the id the flag map ties to data, sets only 0x2, which reads the data fields
        // again but keeps the listeners.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 1) {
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
            // Reads and clears the mask in one locked step, so a change that arrives while views
            // are being written starts another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String vmDataDataInsuranceName = null;
        VM_Data vmData = mVmData;
        Vehicle vmDataDataVehicle = null;
        String vmDataDataVehicleRegistrationPlate = null;
        DataPolis vmDataData = null;
        String vmDataDataInsuranceIconUrl = null;
        Insurance vmDataDataInsurance = null;
        android.view.View.OnClickListener vmDataOnClickCopy = null;
        android.view.View.OnClickListener vmDataOnClickData = null;

        if ((dirtyFlags & 0x7L) != 0) {
                // 0x5 means the view model was replaced or everything was invalidated; the
                // listeners come from vmData itself, so a change to data alone skips this step,
                // for example 0x2 & 0x5 = 0, and onClickCopy and onClickData are not called again.
                if ((dirtyFlags & 0x5L) != 0) {
                        if (vmData != null) {
                            // read vmData.onClickCopy
                            vmDataOnClickCopy = vmData.onClickCopy();
                            // read vmData.onClickData
                            vmDataOnClickData = vmData.onClickData();
                        }
                }
                // data is read again on any flag, since a replacement, a data event and a full
                // invalidation can each change it.
                if (vmData != null) {
                    // read vmData.data
                    vmDataData = vmData.getData();
                }

                // Insurance and vehicle are read separately, so a missing vehicle still lets the
                // insurance name and icon show, and a missing insurance still lets the plate show.
                if (vmDataData != null) {
                    // read vmData.data.insurance
                    vmDataDataInsurance = vmDataData.insurance;
                    // read vmData.data.vehicle
                    vmDataDataVehicle = vmDataData.vehicle;
                }

                if (vmDataDataInsurance != null) {
                    // read vmData.data.insurance.name
                    vmDataDataInsuranceName = vmDataDataInsurance.name;
                    // read vmData.data.insurance.iconUrl
                    vmDataDataInsuranceIconUrl = vmDataDataInsurance.iconUrl;
                }

                if (vmDataDataVehicle != null) {
                    // read vmData.data.vehicle.registration_plate
                    vmDataDataVehicleRegistrationPlate = vmDataDataVehicle.registration_plate;
                }
        }
        // Uses the same 0x5 test as the fetch above, so listeners are only replaced together with
        // a fresh fetch; with no view model they are set to null, which removes any earlier
        // listeners.
        if ((dirtyFlags & 0x5L) != 0) {
            this.itemCopy.setOnClickListener(vmDataOnClickCopy);
            // itemData and itemRegister share the single onClickData listener, so a tap on either
            // one runs the same handler.
            this.itemData.setOnClickListener(vmDataOnClickData);
            this.itemRegister.setOnClickListener(vmDataOnClickData);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // Text and icon are written on any flag; the plate goes through
            // DataBinder.setVehicleNumber rather than plain setText and receives null when the
            // vehicle or the plate is missing.
            DataBinder.setVehicleNumber(this.itemNoken, vmDataDataVehicleRegistrationPlate);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.itemTitle, vmDataDataInsuranceName);
            DataBinder.setImageUrl(this.itemTrxIcon, vmDataDataInsuranceIconUrl);
        }
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public static ItemListPolisBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component for this inflation.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @SuppressWarnings("unchecked")
    @NonNull
    public static ItemListPolisBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates item_list_polis and builds its binding; the cast depends on
        // that layout mapping to this class.
        return (ItemListPolisBinding)android.databinding.DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.item_list_polis, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ItemListPolisBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemListPolisBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and never attaches, then checks and binds the view through bind.
        return bind(inflater.inflate(R.layout.item_list_polis, null, false), bindingComponent);
    }
    @NonNull
    public static ItemListPolisBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemListPolisBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // A root without this layout's tag, including an untagged one, throws a RuntimeException
        // that shows the tag it found.
        if (!"layout/item_list_polis_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemListPolisBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): vmData
        flag 1 (0x2L): vmData.data
        flag 2 (0x4L): all
    flag mapping end*/
}
