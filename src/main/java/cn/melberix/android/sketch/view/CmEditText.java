/*
 * Text field that keeps its alignment in step with its line count: centered on one line,
 * start-aligned and vertically centered on several. It also trims text that begins with a space.
 * Both reactions live in its TextWatcher callbacks, so they run only while the instance is
 * registered as a watcher.
 */
package cn.melberix.android.sketch.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatEditText;

public class CmEditText extends AppCompatEditText implements TextWatcher {


    private static final String TAG = "CmEditText";

    public CmEditText(Context context) {
        super(context);
    }

    public CmEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CmEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);


    }

    /**
     * Appends s in 22-character pieces, each followed by a newline: 25 characters give 22, a
     * newline, 3, a newline; an empty string gives just a newline.
     */
    private void cutString(String s, StringBuilder result) {

        if (s.length() > 22) {
            result.append(s.substring(0, 22));
            result.append("\n");
            cutString(s.substring(22), result);
        } else {
            result.append(s);
            result.append("\n");
        }
    }

    public void adjust() {
        if (getLineCount() > 1) {
            setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        } else {
            setGravity(Gravity.CENTER);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        adjust();
    }

    @Override
    public void afterTextChanged(Editable editable) {
        //限制开头未英文空格的情况
        String s = editable.toString();
        // Text of one character, including a lone space, is kept. Longer text starting with a
        // space is trimmed at both ends, and the resulting setText reaches the watchers again;
        // that stops because the trimmed text no longer starts with a space.
        if (s.length() > 1) {
            if (s.startsWith(" ")) {
                setText(s.trim());
            }
        }
    }
}
