/*
 * A single-field text editor that is opened for a result. The caller supplies a starting value, a
 * maximum length and a numeric input-type code as extras. init reads those extras, and initView
 * applies them to the field and wires the buttons. Done returns the trimmed text under "value"
 * with RESULT_OK, while Cancel and Back finish without setting a result. init must run before
 * initView, because initView reads the fields that init fills.
 */
package com.draritor.ownNgobrol2.module.insurance.activity;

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

public class Act_InsuranceInputText extends Act_Base {

    @Bind(R.id.inputText)
    EditText inputText;

    @Bind(R.id.btnCancel)
    Button btnCancel;

    @Bind(R.id.btnDone)
    Button btnDone;

    /**
     * Starting text from the "value" extra; it is placed in the field as content, not shown as a
     * hint.
     */
    private String hint;

    private int length;

    private int type;

    /**
     * Returns a single-element filter array; setFilters replaces any filters already on the field,
     * such as one set in the layout.
     */
    private InputFilter[] setMaxLength(int length){
        InputFilter[] filterArray = new InputFilter[1];
        filterArray[0] = new InputFilter.LengthFilter(length);
        return filterArray;
    }

    private void init() {
        hint = getIntent().getStringExtra("value");
        // Defaults to 240 characters when the caller sends no length.
        length = getIntent().getIntExtra("length", 240);
        // Maps the caller's code to an input type: 2 is number, 3 is capitalised words, 4 is
        // phone, 5 is capitalised sentences and 6 is email. Any other code, including the default
        // 0, gives plain text.
        switch ( getIntent().getIntExtra("type", 0) ) {
            case 5:
                type = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES;
                break;

            case 3:
                type = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS;
                break;

            case 4:
                type = InputType.TYPE_CLASS_PHONE;
                break;

            case 2:
                type = InputType.TYPE_CLASS_NUMBER;
                break;

            case 6:
                type = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;
                break;

            default:
                type = InputType.TYPE_CLASS_TEXT;
                break;
        }
    }

    private void initView() {
        inputText.setFilters( setMaxLength(length) );
        inputText.setInputType(type);
        // The text is set before the watcher is attached, so it does not toggle Done; the button
        // keeps whatever enabled state it already had until the user edits.
        inputText.setText(hint);
        inputText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Done is enabled only while the field holds at least one character. Spaces count
                // here, even though onUpdate trims them away.
                if (editable.length() > 0) {
                    btnDone.setEnabled(true);
                } else {
                    btnDone.setEnabled(false);
                }
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onUpdate();
            }
        });
    }

    private void onUpdate() {
        Intent i = new Intent();
        int type = this.type;
        // Trimming means "  abc " returns "abc", and a field of only spaces returns an empty
        // string.
        String text = inputText.getText().toString().trim();
        i.putExtra("value", text);
        setResult(Activity.RESULT_OK, i);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView( R.layout.activity_insurance_inputtext);
        ButterKnife.bind(this);

        init();
        initView();

    }

    @Override
    public void onBackPressed() {
        // Finishing without setResult leaves the caller with RESULT_CANCELED and no data.
        finish();
    }

    @Override
    protected void onDestroy() {
        ButterKnife.unbind(this);
        super.onDestroy();
    }
}
