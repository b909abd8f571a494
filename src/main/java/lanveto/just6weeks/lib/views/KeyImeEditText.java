/*
 * An edit text that hands key events to an optional listener before the input method sees them,
 * and that keeps the cursor at the end of the text.
 */
package lanveto.just6weeks.lib.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

public class KeyImeEditText extends RobotoEditText {

    private KeyImeChange keyImeChangeListener;

    public KeyImeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KeyImeEditText(Context context) {
        super(context);
    }

    public KeyImeEditText(Context context,
                          AttributeSet attrs,
                          int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setKeyImeChangeListener(KeyImeChange listener) {
        keyImeChangeListener = listener;
    }

    public interface KeyImeChange {
        public boolean onKeyIme(int keyCode, KeyEvent event);
    }

    /**
     * With a listener set, its return value decides whether the event counts as handled; without
     * one the default pre-IME handling applies.
     */
    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {

        return keyImeChangeListener != null ? keyImeChangeListener.onKeyIme(keyCode, event) : super.onKeyPreIme(keyCode, event);
    }

    /**
     * Every selection change, from a tap or anything else, is replaced by a caret after the last
     * character, so text can only be edited at its end; super is not called.
     */
    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        setSelection(length());
    }
}
