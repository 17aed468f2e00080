/*
 * Attached as a TextWatcher to one EditText: beforeTextChanged snapshots the old text, and
 * afterTextChanged puts that snapshot back when the new text is rejected.
 */
package cn.melberix.android.sketch.utils;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Keeps a name field to what ValidateUtils.isName accepts: an edit that makes the text an invalid
 * name is undone.
 */
public class TextWatcherUtils implements TextWatcher {

    private final EditText editText;
    private String before = "";

    public TextWatcherUtils(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Taken on every change, so it holds the text as it was just before the edit now being
        // checked.
        before = s.toString();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        // Empty text is let through so the field can be cleared; the equals check skips restoring
        // when the text did not change.
        if (!TextUtils.isEmpty(text) && !ValidateUtils.isName(text) && !text.equals(before)) {
            // Detached while restoring, since setText would otherwise call this watcher again from
            // inside itself.
            editText.removeTextChangedListener(this);
            editText.setText(before);
            editText.setSelection(before.length());
            editText.addTextChangedListener(this);
        }
    }
}
