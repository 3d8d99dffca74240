package com.draritor.ownNgobrol2.module.udin.mvp.home.setting;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.module.udin.mvp.dokuListener;
import com.draritor.ownNgobrol2.module.udin.mvp.referral.ReferralUdinActivity;

/**
 * Wallet settings menu: change PIN, account detail and referral. The arguments it gets (name,
 * email, type, systrace, accessToken) are handed on to the account detail screen.
 */
public class UdinSettingFragment extends Fragment implements View.OnClickListener {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_udin_setting, container, false);
        view.findViewById(R.id.setting_change_pin).setOnClickListener(this);
        view.findViewById(R.id.setting_detail_akun).setOnClickListener(this);
        view.findViewById(R.id.setting_referral).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setting_change_pin:
                open(new UdinChangePinFragment());
                break;
            case R.id.setting_detail_akun:
                Fragment detail = new UdinDetailAkunFragment();
                detail.setArguments(new Bundle(getArguments()));
                open(detail);
                break;
            case R.id.setting_referral:
                startActivity(new Intent(getActivity(), ReferralUdinActivity.class));
                break;
        }
    }

    /**
     * Shows the screen in the host's container on the back stack; the host hides its menu items
     * until back returns here.
     */
    private void open(Fragment fragment) {
        FragmentTransaction trans = getFragmentManager().beginTransaction();
        trans.setCustomAnimations(R.anim.slide_up, R.anim.slide_down, R.anim.slide_down_out, R.anim.slide_up_out);
        trans.replace(R.id.container_udin, fragment);
        trans.addToBackStack(null);
        trans.commit();
        ((dokuListener) getActivity()).onHideOption();
    }
}
