/*
 * Wires three layout views into the fields of a BTDeviceListActivity and releases them again; bind
 * must run before those fields are read.
 */
package com.draritor.ownNgobrol2.module.belibayarwebview.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.draritor.ownNgobrol2.R;

public class BTDeviceListActivity$$ViewBinder<T extends BTDeviceListActivity> implements ButterKnife.ViewBinder<T>{


	@Override
	public void bind(ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// A missing required id makes the lookup fail, and the quoted field description names the
		// field in that error.
		view = finder.findRequiredView(source, R.id.paired_devices, "field 'listPairedDevice'");
		target.listPairedDevice = finder.castView(view, R.id.paired_devices, "field 'listPairedDevice'");
		view = finder.findRequiredView(source, R.id.new_devices, "field 'listNewDevice'");
		target.listNewDevice = finder.castView(view, R.id.new_devices, "field 'listNewDevice'");
		view = finder.findRequiredView(source, R.id.button_scan, "field 'btnScan'");
		target.btnScan = finder.castView(view, R.id.button_scan, "field 'btnScan'");
	}

	@Override
	public void unbind(T target) {
		// Clearing the fields drops the activity's references to the views.
		target.listPairedDevice = null;
		target.listNewDevice = null;
		target.btnScan = null;
	}
}
