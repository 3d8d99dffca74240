/*
 * Connects the activity_insurance_polis_detail layout to a VM_Data instance. It finds the layout's
 * views once, then copies insurance, customer and vehicle fields from vmData.getData() into text
 * and image views and attaches a download click listener. The bitmask mDirtyFlags is the shared
 * state. setVmData, invalidateAll and the observable callbacks set bits in it under a lock and ask
 * for a rebind; executeBindings later takes and clears those bits to decide which views to
 * refresh. Instances come from the static inflate and bind methods, which check the root view's
 * tag before calling the constructor.
 */
package com.draritor.ownNgobrol2.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.mvvm.insurance.VM_Data;

/**
 * Holds one field per view in the layout plus the current VM_Data, and observes that VM_Data
 * through local field slot 0.
 */
public class ActivityInsurancePolisDetailBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views that have ids but no binding expression, mapped to binding array slots 19 to 23 so
     * mapBindings can still place them in the array.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.toolbarLayout, 19);
        sViewsWithIds.put(R.id.data_status, 20);
        sViewsWithIds.put(R.id.data_icon_status, 21);
        sViewsWithIds.put(R.id.data_dob, 22);
        sViewsWithIds.put(R.id.data_tahun, 23);
    }
    // views
    @NonNull
    public final android.widget.TextView dataAlamat;
    @NonNull
    public final android.widget.TextView dataDesc;
    @NonNull
    public final android.widget.TextView dataDob;
    @NonNull
    public final android.widget.LinearLayout dataDownloadPolis;
    @NonNull
    public final android.widget.TextView dataEmail;
    @NonNull
    public final android.widget.TextView dataExpire;
    @NonNull
    public final de.hdodenhof.circleimageview.CircleImageView dataIcon;
    @NonNull
    public final android.widget.ImageView dataIconStatus;
    @NonNull
    public final android.widget.TextView dataMerk;
    @NonNull
    public final android.widget.TextView dataMobileNumber;
    @NonNull
    public final android.widget.TextView dataNama;
    @NonNull
    public final android.widget.TextView dataNoken;
    @NonNull
    public final android.widget.TextView dataNomesin;
    @NonNull
    public final android.widget.TextView dataNopolis;
    @NonNull
    public final android.widget.TextView dataNorangka;
    @NonNull
    public final android.widget.TextView dataOccupation;
    @NonNull
    public final android.widget.TextView dataSeri;
    @NonNull
    public final android.widget.TextView dataStatus;
    @NonNull
    public final android.widget.TextView dataTahun;
    @NonNull
    public final android.widget.TextView dataTitle;
    @NonNull
    public final android.widget.TextView dataTransmisi;
    @NonNull
    public final android.widget.TextView dataWarna;
    /**
     * Starts with every bit set; the constructor's invalidateAll then replaces it with 0x4 before
     * any binding pass runs.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * Nullable because slot 19 is filled from sViewsWithIds, and the cast keeps it as a plain
     * View.
     */
    @Nullable
    public final android.view.View toolbarLayout;
    // variables
    @Nullable
    private VM_Data mVmData;
    
    /**
     * The 1 passed to super is the number of observed local fields, matching the single
     * registration slot 0 used by setVmData.
     */
    public ActivityInsurancePolisDetailBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 1);
        // The array holds 24 entries, slots 0 to 23; slots 0 to 18 come from views the layout
        // marks for binding, and 19 to 23 from sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds);
        this.dataAlamat = (android.widget.TextView) bindings[9];
        // Clearing the tag removes the binding marker from a view that receives values; views in
        // slots 19 to 23 carry no such marker, so they skip this call.
        this.dataAlamat.setTag(null);
        this.dataDesc = (android.widget.TextView) bindings[3];
        this.dataDesc.setTag(null);
        this.dataDob = (android.widget.TextView) bindings[22];
        this.dataDownloadPolis = (android.widget.LinearLayout) bindings[18];
        this.dataDownloadPolis.setTag(null);
        this.dataEmail = (android.widget.TextView) bindings[7];
        this.dataEmail.setTag(null);
        this.dataExpire = (android.widget.TextView) bindings[5];
        this.dataExpire.setTag(null);
        this.dataIcon = (de.hdodenhof.circleimageview.CircleImageView) bindings[1];
        this.dataIcon.setTag(null);
        this.dataIconStatus = (android.widget.ImageView) bindings[21];
        this.dataMerk = (android.widget.TextView) bindings[12];
        this.dataMerk.setTag(null);
        this.dataMobileNumber = (android.widget.TextView) bindings[8];
        this.dataMobileNumber.setTag(null);
        this.dataNama = (android.widget.TextView) bindings[6];
        this.dataNama.setTag(null);
        this.dataNoken = (android.widget.TextView) bindings[11];
        this.dataNoken.setTag(null);
        this.dataNomesin = (android.widget.TextView) bindings[17];
        this.dataNomesin.setTag(null);
        this.dataNopolis = (android.widget.TextView) bindings[4];
        this.dataNopolis.setTag(null);
        this.dataNorangka = (android.widget.TextView) bindings[16];
        this.dataNorangka.setTag(null);
        this.dataOccupation = (android.widget.TextView) bindings[10];
        this.dataOccupation.setTag(null);
        this.dataSeri = (android.widget.TextView) bindings[13];
        this.dataSeri.setTag(null);
        this.dataStatus = (android.widget.TextView) bindings[20];
        this.dataTahun = (android.widget.TextView) bindings[23];
        this.dataTitle = (android.widget.TextView) bindings[2];
        this.dataTitle.setTag(null);
        this.dataTransmisi = (android.widget.TextView) bindings[14];
        this.dataTransmisi.setTag(null);
        this.dataWarna = (android.widget.TextView) bindings[15];
        this.dataWarna.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.toolbarLayout = (android.view.View) bindings[19];
        // Tags the root so the binding can later be found again from this view.
        setRootTag(root);
        // Schedules a first full binding pass, so even with no VM_Data set every text view is
        // written once with null and the listener is cleared.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigns rather than ORs. 0x4 alone passes both masks in executeBindings (0x4 & 0x7 =
            // 4, 0x4 & 0x5 = 4), so every view is rebound.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction until executeBindings clears the flags, and again after any
            // setter or change callback sets a bit.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 4 is accepted; any other id returns false, so a caller can tell that
        // this layout has no such variable.
        if (4 == variableId) {
            setVmData((VM_Data) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setVmData(@Nullable VM_Data VmData) {
        // Registers a change listener on the new VM_Data in slot 0, which is what routes its
        // property changes into onFieldChange with localFieldId 0; null is accepted.
        updateRegistration(0, VmData);
        this.mVmData = VmData;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of this binding itself that variable 4 changed, before the rebind is
        // requested.
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    @Nullable
    public VM_Data getVmData() {
        return mVmData;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only observed field; any other slot is ignored and returns false, so no
        // rebind is scheduled.
        switch (localFieldId) {
            case 0 :
                return onChangeVmData((VM_Data) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVmData(VM_Data VmData, int fieldId) {
        // Field id 0 marks the whole object as changed and sets 0x1, which later refreshes both
        // the views and the click listener.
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
        // Any other field id returns false, telling the base class that no rebind is needed.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the flags in one locked step, so a change that arrives during the pass
        // sets fresh bits and causes another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Every local starts as null or 0; when a link in vmData.data.insurance, customer or
        // vehicle is null, its values keep these defaults and the views are written with them.
        long vmDataDataInsuranceExpireDate = 0;
        java.lang.String vmDataDataCustomerAddress = null;
        java.lang.String vmDataDataInsuranceNumber = null;
        java.lang.String vmDataDataVehicleFrameNumber = null;
        com.draritor.ownNgobrol2.mvvm.insurance.VM_Data vmData = mVmData;
        java.lang.String vmDataDataVehicleTransmission = null;
        java.lang.String vmDataDataCustomerOccupation = null;
        java.lang.String vmDataDataInsuranceName = null;
        android.view.View.OnClickListener vmDataOnClickDownload = null;
        java.lang.String vmDataDataInsuranceIconUrl = null;
        java.lang.String vmDataDataInsuranceSubtitle = null;
        java.lang.String vmDataDataCustomerEmail = null;
        java.lang.String vmDataDataVehicleColor = null;
        java.lang.String vmDataDataCustomerMobileNumber = null;
        java.lang.String vmDataDataVehicleEngineNumber = null;
        java.lang.String vmDataDataVehicleRegistrationPlate = null;
        java.lang.String vmDataDataVehicleSeries = null;
        java.lang.String vmDataDataCustomerName = null;
        com.ralretra.insurance.model.response.DataPolis vmDataData = null;
        com.ralretra.insurance.model.data.Insurance vmDataDataInsurance = null;
        com.ralretra.insurance.model.data.Customer vmDataDataCustomer = null;
        com.ralretra.insurance.model.data.Vehicle vmDataDataVehicle = null;
        java.lang.String vmDataDataVehicleBrand = null;

        // Any of the three bits refreshes the values read from vmData.data; for example dirtyFlags
        // 0x2 gives 0x2 & 0x7 = 2 and enters this block.
        if ((dirtyFlags & 0x7L) != 0) {



                // Each level is read only when the one above it is non-null, so a missing VM_Data
                // or missing data object yields no exception, only empty values.
                if (vmData != null) {
                    // read vmData.data
                    vmDataData = vmData.getData();
                }


                if (vmDataData != null) {
                    // read vmData.data.insurance
                    vmDataDataInsurance = vmDataData.insurance;
                    // read vmData.data.customer
                    vmDataDataCustomer = vmDataData.customer;
                    // read vmData.data.vehicle
                    vmDataDataVehicle = vmDataData.vehicle;
                }


                // expireDate is a primitive long, so without an insurance object it stays 0 rather
                // than null.
                if (vmDataDataInsurance != null) {
                    // read vmData.data.insurance.expireDate
                    vmDataDataInsuranceExpireDate = vmDataDataInsurance.expireDate;
                    // read vmData.data.insurance.name
                    vmDataDataInsuranceName = vmDataDataInsurance.name;
                    // read vmData.data.insurance.iconUrl
                    vmDataDataInsuranceIconUrl = vmDataDataInsurance.iconUrl;
                    // read vmData.data.insurance.number
                    vmDataDataInsuranceNumber = vmDataDataInsurance.number;
                    // read vmData.data.insurance.subtitle
                    vmDataDataInsuranceSubtitle = vmDataDataInsurance.subtitle;
                }
                if (vmDataDataCustomer != null) {
                    // read vmData.data.customer.occupation
                    vmDataDataCustomerOccupation = vmDataDataCustomer.occupation;
                    // read vmData.data.customer.email
                    vmDataDataCustomerEmail = vmDataDataCustomer.email;
                    // read vmData.data.customer.name
                    vmDataDataCustomerName = vmDataDataCustomer.name;
                    // read vmData.data.customer.address
                    vmDataDataCustomerAddress = vmDataDataCustomer.address;
                    // read vmData.data.customer.mobileNumber
                    vmDataDataCustomerMobileNumber = vmDataDataCustomer.mobileNumber;
                }
                if (vmDataDataVehicle != null) {
                    // read vmData.data.vehicle.transmission
                    vmDataDataVehicleTransmission = vmDataDataVehicle.transmission;
                    // read vmData.data.vehicle.color
                    vmDataDataVehicleColor = vmDataDataVehicle.color;
                    // read vmData.data.vehicle.engineNumber
                    vmDataDataVehicleEngineNumber = vmDataDataVehicle.engineNumber;
                    // read vmData.data.vehicle.registration_plate
                    vmDataDataVehicleRegistrationPlate = vmDataDataVehicle.registration_plate;
                    // read vmData.data.vehicle.series
                    vmDataDataVehicleSeries = vmDataDataVehicle.series;
                    // read vmData.data.vehicle.frameNumber
                    vmDataDataVehicleFrameNumber = vmDataDataVehicle.frameNumber;
                    // read vmData.data.vehicle.brand
                    vmDataDataVehicleBrand = vmDataDataVehicle.brand;
                }
        }
        // The mask 0x5 leaves out 0x2. A change to vmData.data alone does not call onClickDownload
        // again, while a new VM_Data, a full property change or invalidateAll does.
        if ((dirtyFlags & 0x5L) != 0) {



                if (vmData != null) {
                    // read vmData.onClickDownload()
                    vmDataOnClickDownload = vmData.onClickDownload();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x7L) != 0) {

            // Every text and image view is written on each pass through this block, even if only
            // one source value changed; null strings clear the text.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.dataAlamat, vmDataDataCustomerAddress);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.dataDesc, vmDataDataInsuranceSubtitle);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.dataEmail, vmDataDataCustomerEmail);
            // The expiry date, icon URL and registration plate go through DataBinder helpers
            // instead of plain setText, and get a long, an image view and a text view.
            com.draritor.ownNgobrol2.mvvm.DataBinder.setDateLocale(this.dataExpire, vmDataDataInsuranceExpireDate);
            com.draritor.ownNgobrol2.mvvm.DataBinder.setImageUrl(this.dataIcon, vmDataDataInsuranceIconUrl);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.dataMerk, vmDataDataVehicleBrand);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.dataMobileNumber, vmDataDataCustomerMobileNumber);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.dataNama, vmDataDataCustomerName);
            com.draritor.ownNgobrol2.mvvm.DataBinder.setVehicleNumber(this.dataNoken, vmDataDataVehicleRegistrationPlate);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.dataNomesin, vmDataDataVehicleEngineNumber);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.dataNopolis, vmDataDataInsuranceNumber);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.dataNorangka, vmDataDataVehicleFrameNumber);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.dataOccupation, vmDataDataCustomerOccupation);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.dataSeri, vmDataDataVehicleSeries);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.dataTitle, vmDataDataInsuranceName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.dataTransmisi, vmDataDataVehicleTransmission);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.dataWarna, vmDataDataVehicleColor);
        }
        // batch finished
        if ((dirtyFlags & 0x5L) != 0) {

            // Receives null when vmData is null, which removes any listener set by an earlier
            // pass.
            this.dataDownloadPolis.setOnClickListener(vmDataOnClickDownload);
        }
    }
    @NonNull
    public static ActivityInsurancePolisDetailBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component; the overload below inflates the layout through
        // DataBindingUtil, attaching to root only when attachToRoot is true.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityInsurancePolisDetailBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<ActivityInsurancePolisDetailBinding>inflate(inflater, com.draritor.ownNgobrol2.R.layout.activity_insurance_polis_detail, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityInsurancePolisDetailBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        // Without a parent the layout is inflated detached and then passed through bind, so the
        // tag check below still applies.
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityInsurancePolisDetailBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.draritor.ownNgobrol2.R.layout.activity_insurance_polis_detail, null, false), bindingComponent);
    }
    @NonNull
    public static ActivityInsurancePolisDetailBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityInsurancePolisDetailBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry the tag this layout marks its root with; a view from another layout,
        // or one with no tag, throws and shows the tag it found.
        if (!"layout/activity_insurance_polis_detail_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        // Views are located and the first full pass is scheduled inside the constructor, so the
        // returned binding needs only setVmData.
        return new ActivityInsurancePolisDetailBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): vmData._all
        flag 1 (0x2L): vmData.data
        flag 2 (0x4L): null
    flag mapping end*/
}
