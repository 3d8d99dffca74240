/*
 * Collects a four-digit passcode from an on-screen keypad and hands it back to the calling screen
 * as an activity result. onCreate binds the views and routes every key to onClick. onClick adds or
 * removes one digit, then redraws the dot bar from dotPosition. dotPosition and passCode are
 * changed together, so dotPosition always equals the length of passCode. When the fourth digit
 * arrives, the screen sets RESULT_OK with the "passcode" extra and finishes. Back finishes without
 * setting a result.
 */
package com.draritor.ownNgobrol2.module.newtoko.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.activity.Act_Base;

public class Act_ShopPasscode extends Act_Base implements View.OnClickListener {

    @Bind(R.id.dot_passcode_4d)            ImageView dotBarPasscode;
    @Bind(R.id.btn_passcode_0)             ImageView btnPasscode0;
    @Bind(R.id.btn_passcode_1)             ImageView btnPasscode1;
    @Bind(R.id.btn_passcode_2)             ImageView btnPasscode2;
    @Bind(R.id.btn_passcode_3)             ImageView btnPasscode3;
    @Bind(R.id.btn_passcode_4)             ImageView btnPasscode4;
    @Bind(R.id.btn_passcode_5)             ImageView btnPasscode5;
    @Bind(R.id.btn_passcode_6)             ImageView btnPasscode6;
    @Bind(R.id.btn_passcode_7)             ImageView btnPasscode7;
    @Bind(R.id.btn_passcode_8)             ImageView btnPasscode8;
    @Bind(R.id.btn_passcode_9)             ImageView btnPasscode9;
    @Bind(R.id.btn_passcode_clear)         ImageView btnPasscodeClear;

    /**
     * Number of digits a full passcode needs, and the upper bound of dotPosition.
     */
    private final int DIGIT_TYPE = 4;

    /**
     * Count of digits entered, from 0 to 4; it is kept equal to passCode.length().
     */
    private int dotPosition = 0;
    private String passCode = "";

    /**
     * Appends one digit unless four are already held, so presses after completion are ignored.
     * Example: with "123" entered, pressing 7 makes dotPosition 4 and passCode "1237", which is
     * returned at once.
     */
    private void onInsertPassCodeChar(String passCodeChar) {
        if (dotPosition < DIGIT_TYPE) {
            dotPosition++;
            passCode += passCodeChar;

            // Reaching the fourth digit ends the screen immediately; there is no confirm step.
            if (dotPosition == DIGIT_TYPE) {
                Intent i = new Intent();
                i.putExtra("passcode", passCode);
                setResult(RESULT_OK, i);
                finish();
            }
        }
    }

    /**
     * Drops the last digit. When nothing is entered the guard makes clear a no-op, so substring is
     * never called with an end index of -1.
     */
    private void onDeletePassCodeChar() {
        if (dotPosition > 0) {
            dotPosition--;
            passCode = passCode.substring(0, (passCode.length() - 1));
        }
    }

    @Override
    public void onClick(View v) {
        // Only keypad ids are handled; a click from any other view changes nothing before the
        // redraw.
        switch (v.getId()) {
        case R.id.btn_passcode_0:     onInsertPassCodeChar("0");    break;
        case R.id.btn_passcode_1:     onInsertPassCodeChar("1");    break;
        case R.id.btn_passcode_2:     onInsertPassCodeChar("2");    break;
        case R.id.btn_passcode_3:     onInsertPassCodeChar("3");    break;
        case R.id.btn_passcode_4:     onInsertPassCodeChar("4");    break;
        case R.id.btn_passcode_5:     onInsertPassCodeChar("5");    break;
        case R.id.btn_passcode_6:     onInsertPassCodeChar("6");    break;
        case R.id.btn_passcode_7:     onInsertPassCodeChar("7");    break;
        case R.id.btn_passcode_8:     onInsertPassCodeChar("8");    break;
        case R.id.btn_passcode_9:     onInsertPassCodeChar("9");    break;
        case R.id.btn_passcode_clear: onDeletePassCodeChar();       break;
        }

        // Runs after every click, including the one that finishes the screen, so the bar shows
        // four dots (case 4) at the end. Each value from 0 to 4 maps to its own image.
        switch (dotPosition) {
        case 0: dotBarPasscode.setImageResource(R.drawable.dot4_passcode_0);    break;
        case 1: dotBarPasscode.setImageResource(R.drawable.dot4_passcode_1);    break;
        case 2: dotBarPasscode.setImageResource(R.drawable.dot4_passcode_2);    break;
        case 3: dotBarPasscode.setImageResource(R.drawable.dot4_passcode_3);    break;
        case 4: dotBarPasscode.setImageResource(R.drawable.dot4_passcode_4);    break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_passcode);
        // Binding must follow setContentView so the views exist, and must come before the
        // listeners are set, since the fields are null until bound.
        ButterKnife.bind(this);

        btnPasscode0.setOnClickListener(this);
        btnPasscode1.setOnClickListener(this);
        btnPasscode2.setOnClickListener(this);
        btnPasscode3.setOnClickListener(this);
        btnPasscode4.setOnClickListener(this);
        btnPasscode5.setOnClickListener(this);
        btnPasscode6.setOnClickListener(this);
        btnPasscode7.setOnClickListener(this);
        btnPasscode8.setOnClickListener(this);
        btnPasscode9.setOnClickListener(this);
        btnPasscodeClear.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Releases the bound view fields before the activity is torn down.
        ButterKnife.unbind(this);
        super.onDestroy();
    }
}
