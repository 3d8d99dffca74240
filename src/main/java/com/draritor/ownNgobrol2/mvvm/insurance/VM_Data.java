/*
 * Binding model for one insurance policy row that holds a DataPolis and hands out click listeners.
 * They copy the policy number, open the policy file, or open the registration or detail screen.
 * The listeners read the data field when clicked, not when created, so a setData call also changes
 * what existing listeners act on.
 */
package com.draritor.ownNgobrol2.mvvm.insurance;

import android.content.Context;
import android.content.Intent;
import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.net.Uri;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.Toast;

import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.module.insurance.activity.Act_InsurancePolisDetail;
import com.draritor.ownNgobrol2.module.insurance.activity.Act_InsurancePolisRegister;
import com.ralretra.insurance.model.response.DataPolis;

public final class VM_Data extends BaseObservable {
    private Context context;
    private DataPolis data;

    public VM_Data(Context context, DataPolis data) {
        this.context = context;
        this.data = data;
    }

    public void setData(DataPolis data) {
        this.data = data;
        // Observers are notified only after the field is replaced, so they read the new policy.
        notifyPropertyChanged(1);
    }

    @Bindable
    public DataPolis getData() {
        return data;
    }

    public View.OnClickListener onClickData() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The status check ignores case, so any spelling of needtoregister goes to
                // registration; every other status opens the detail screen.
                if (data.insurance.status.equalsIgnoreCase("needtoregister")) {
                    context.startActivity(Act_InsurancePolisRegister.getStartIntent(context, data));
                } else {
                    context.startActivity(Act_InsurancePolisDetail.getStartIntent(context, data));
                }
            }
        };
    }

    public View.OnClickListener onClickCopy() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClipboardManager cb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                cb.setText(data.insurance.number);
                Toast.makeText(context, R.string.text_copied_clipboard, Toast.LENGTH_SHORT).show();
            }
        };
    }

    public View.OnClickListener onClickDownload() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                // ACTION_VIEW leaves the choice of app to the system, which decides by the URI
                // scheme and type.
                i.setData(Uri.parse(data.insurance.policy_file));
                context.startActivity(i);
            }
        };
    }
}
