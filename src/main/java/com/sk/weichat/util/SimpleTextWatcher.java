/*
 * Collapses the three TextWatcher callbacks into one onTextEdited call after each change.
 */
package com.sk.weichat.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * A TextWatcher that reports only that the text of its EditText changed.
 */
public abstract class SimpleTextWatcher implements TextWatcher {
    /**
     * Held so subclasses can read the current text.
     */
    protected final EditText editText;

    public SimpleTextWatcher(EditText editText) {
        this.editText = editText;
    }

    public abstract void onTextEdited();

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs after every change. Changing the same EditText's text inside onTextEdited triggers
        // this again.
        onTextEdited();
    }
}
