/*
 * A single-field edit screen. It takes a "hint" extra as starting text and an int "type" extra
 * that sets the keyboard, and caps input at 240 characters. Done returns the trimmed entry as
 * "value" with RESULT_OK: a long for the number type, a String for all others. Cancel and back
 * finish with no result. onCreate must call init before initView, because initView reads type and
 * hint.
 */
package com.draritor.ownNgobrol2.module.newtoko.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.activity.Act_Base;

public class Act_ShopEditValue extends Act_Base {

    @Bind(R.id.inputText)
    EditText inputText;
    @Bind(R.id.btnCancel)
    Button btnCancel;
    @Bind(R.id.btnDone)
    Button btnDone;

    private String hint;
    private int type;

    /**
     * Returns a one-element filter array. setFilters replaces any filters the layout declared, so
     * only the 240-character cap remains.
     */
    private InputFilter[] setMaxLength(int maxSize)
    {
        InputFilter[] filterArray = new InputFilter[1];
        filterArray[0] = new InputFilter.LengthFilter(maxSize);
        return filterArray;
    }

    // Maps the requested "type" extra to an EditText input type
    private void init() {
        hint = getIntent().getStringExtra("hint");
        // A missing extra reads as 0 and falls to plain text. For example, 4 gives a phone keypad.
        switch (getIntent().getIntExtra("type", 0)) {
            case 2:
                type = InputType.TYPE_CLASS_NUMBER;
                break;
            case 3:
                type = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS;
                break;
            case 4:
                type = InputType.TYPE_CLASS_PHONE;
                break;
            case 5:
                type = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES;
                break;
            default:
                type = InputType.TYPE_CLASS_TEXT;
                break;
        }
    }

    private void initView() {
        inputText.setFilters(setMaxLength(240));
        inputText.setInputType(type);
        // The text is set before the watcher is attached, so the hint itself does not change
        // Done's enabled state.
        inputText.setText(hint);
        inputText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                // Done is enabled only while the field holds at least one character.
                if (s.length() > 0) {
                    btnDone.setEnabled(true);
                }
                else {
                    btnDone.setEnabled(false);
                }
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onUpdate();
            }
        });
    }

    private void onUpdate() {
        Intent i = new Intent();

        // Switches on the stored input type, not the raw extra. Types 3 and 5 combine flags and so
        // fall to the default, which means only type 2 returns a long.
        switch (type) {
            case InputType.TYPE_CLASS_NUMBER:
                long value;
                try {
                    value = Long.parseLong(inputText.getText().toString().trim());
                } catch (NumberFormatException e) {
                    return;
                }
                i.putExtra("value", value);
                break;
            default:
                String text = inputText.getText().toString().trim();
                i.putExtra("value", text);
                break;
        }

        setResult(Activity.RESULT_OK, i);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edittext);
        ButterKnife.bind(this);

        init();
        initView();
    }

    @Override
    public void onBackPressed() {
        // Finishes without setResult, so the caller receives RESULT_CANCELED.
        finish();
    }

    @Override
    protected void onDestroy() {
        // Unbinds before super.onDestroy so the bound fields are null once destruction completes.
        ButterKnife.unbind(this);
        super.onDestroy();
    }

}
