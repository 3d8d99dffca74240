/*
 * Shows the details of one insurance policy, passed in as a serializable DataPolis extra that
 * callers build through getStartIntent. The data is wrapped in a VM_Data view model and handed to
 * a data-binding layout. After that, a few fields the layout does not fill are set by hand: active
 * or expired status, vehicle year and customer date of birth. The running instance is kept in a
 * static field so that other code can reach it through getInstance while it exists.
 */
package com.draritor.ownNgobrol2.module.insurance.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.activity.Act_Base;
import com.draritor.ownNgobrol2.databinding.ActivityInsurancePolisDetailBinding;
import com.draritor.ownNgobrol2.mvvm.DataBinder;
import com.draritor.ownNgobrol2.mvvm.insurance.VM_Data;
import com.ralretra.insurance.model.data.Customer;
import com.ralretra.insurance.model.data.Insurance;
import com.ralretra.insurance.model.data.Register;
import com.ralretra.insurance.model.data.Vehicle;
import com.ralretra.insurance.model.response.DataPolis;

public class Act_InsurancePolisDetail extends Act_Base {

    @SuppressLint("StaticFieldLeak")
    private static Act_InsurancePolisDetail instance;

    private DataPolis data;
    private VM_Data vmData;
    private ActivityInsurancePolisDetailBinding binding;

    public static Act_InsurancePolisDetail getInstance() {
        return instance;
    }

    public static Intent getStartIntent(Context context, DataPolis data) {
        Intent intent = new Intent(context, Act_InsurancePolisDetail.class);
        intent.putExtra("data", data);
        return intent;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;

        data = (DataPolis) getIntent().getSerializableExtra("data");

        if (data == null) {
            // Without an extra, an empty DataPolis is used, with empty register, customer, vehicle
            // and insurance parts, so the part accesses below do not meet null parts.
            data = new DataPolis(); data.register = new Register(); data.customer = new Customer();
            data.vehicle = new Vehicle(); data.insurance = new Insurance();
        }

        vmData = new VM_Data(this, data);

        // Inflates the layout and sets it as content in one step. The binding object must exist
        // before the view model or any view below is set.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_insurance_polis_detail);
        binding.setVmData(vmData);

        // Only a status of "registered", in any letter case, shows the active label and check
        // icon; every other value shows expired.
        if (data.insurance.status.equalsIgnoreCase("registered")) {
            binding.dataStatus.setText("Aktif");
            binding.dataIconStatus.setImageResource(R.drawable.ic_checked);
        } else {
            binding.dataStatus.setText("Kadaluwarsa");
            binding.dataIconStatus.setImageResource(R.drawable.ic_close_red);
        }

        binding.dataTahun.setText(String.valueOf(data.vehicle.year));
        // dob is held as a string of digits and parsed to a long before formatting; a non-numeric
        // value throws NumberFormatException.
        DataBinder.setDateLocale(binding.dataDob, Long.parseLong(data.customer.dob));

        // The toolbar sits inside an included layout, so it is found by id within that view
        // instead of directly from the binding.
        Toolbar toolbar = (Toolbar) binding.toolbarLayout.findViewById(R.id.toolbar);
        toolbar.setTitle("Detil Polis Asuransi");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
}
