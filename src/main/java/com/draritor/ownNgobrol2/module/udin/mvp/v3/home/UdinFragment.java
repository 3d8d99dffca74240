/*
 * Udin home menu: inflates the layout and wires four entries to open the transfer, activity
 * history, top-up and bonus screens. It also registers a callback on the host HomeUdinActivity
 * that stores the sign-on value in dokuId. That callback is cleared again when the view is
 * destroyed.
 */
package com.draritor.ownNgobrol2.module.udin.mvp.v3.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.module.udin.mvp.v3.activity.AktivitasUdinActivity;
import com.draritor.ownNgobrol2.module.udin.mvp.v3.activity.BonusUdinActivity;
import com.draritor.ownNgobrol2.module.udin.mvp.v3.topup.TopupActivity;
import com.draritor.ownNgobrol2.module.udin.mvp.v3.transfer.TransferUdinActivity;

public class UdinFragment extends Fragment {

    private RelativeLayout menuBonus;
    private View view;

    /**
     * Set only by the host activity's sign-on callback; it stays null until that callback fires.
     */
    private String dokuId;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so the layout params on the layout's root element are not
        // resolved against a container.
        view = inflater.inflate(R.layout.fragment_home_udin, null);

        LinearLayout menuTransfer = (LinearLayout) view.findViewById(R.id.menu_transfer_balance);
        LinearLayout menuTopupBalance = (LinearLayout) view.findViewById(R.id.menu_topup_balance);
        RelativeLayout menuAktivitas = (RelativeLayout) view.findViewById(R.id.aktivitas_udin);
        menuBonus = (RelativeLayout) view.findViewById(R.id.bonus_udin);

        menuTransfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity().getApplicationContext(),
                        TransferUdinActivity.class);

                // Read at tap time, not at creation. It yields an empty string if the key is
                // missing, but getArguments() must not be null.
                String type = getArguments().getString("type", "");

                intent.putExtra("type", type);

                startActivity(intent);
            }
        });

        menuAktivitas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity().getApplicationContext(),
                        AktivitasUdinActivity.class);

                startActivity(intent);
            }
        });

        menuTopupBalance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(new Intent(getActivity(), TopupActivity.class));

            }
        });

        ((HomeUdinActivity) getActivity()).setmCallback(new HomeUdinActivity.signOnListener() {
            @Override
            public void onGetSignOn(String trxSignOn) {
                // The cast that registers this callback assumes the host is a HomeUdinActivity;
                // any other host throws ClassCastException when the view is created.
                dokuId = trxSignOn;
            }
        });

        menuBonus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), BonusUdinActivity.class));
            }
        });

        return view;
    }

    /**
     * Removes the callback so the activity no longer calls into this fragment once its view is
     * gone. The fragment must still be attached here for getActivity() to work.
     */
    @Override
    public void onDestroyView() {
        ((HomeUdinActivity) getActivity()).setmCallback(null);
        super.onDestroyView();
    }


}
