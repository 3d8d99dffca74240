/*
 * Turns focus changes and pre-IME key events into one open/closed callback on a single listener.
 * Taking focus reports the keyboard as open, and releasing Back reports it as closed. Each call to
 * setOnKeyboardListener replaces the listener held before, and while the listener is null nothing
 * is reported.
 */
package com.draritor.ownNgobrol2.ui;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.KeyEvent;

/**
 * EditText that tells its KeyboardListener when the soft keyboard opens (the field takes focus)
 * and when the user closes it with Back, which a plain EditText does not report.
 */
public class KeyboardEditText extends AppCompatEditText {

    /**
     * open is true when the field took focus and false when Back was released.
     */
    public interface KeyboardListener {
        void onStateChanged(KeyboardEditText keyboardEditText, boolean open);
    }

    private KeyboardListener listener;

    public KeyboardEditText(Context context) {
        super(context);
    }

    public KeyboardEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KeyboardEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnKeyboardListener(KeyboardListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        // Only gaining focus is reported. Losing focus sends nothing, so a closed state comes only
        // from Back.
        if (focused && listener != null) {
            listener.onStateChanged(this, true);
        }
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Back delivers both a down and an up event, so testing ACTION_UP gives one report per
        // press.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && listener != null) {
            listener.onStateChanged(this, false);
        }
        // The event is always passed on, so the input method still hides itself on Back.
        return super.onKeyPreIme(keyCode, event);
    }
}
