package lanveto.just6weeks.lib.views;

import android.content.Context;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;

/**
 * One-line text view that shrinks its text size until the text fits its width, never below a
 * small minimum. The size set from the layout or with setTextSize is the largest it uses.
 */
public class AutoResizeTextView extends RobotoTextView {
    private static final float MIN_TEXT_SIZE = 10.0f; // px

    private float mMaxTextSize;

    public AutoResizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mMaxTextSize = getTextSize();
    }

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        mMaxTextSize = getTextSize();
        resizeText(getWidth());
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        resizeText(getWidth());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw) {
            resizeText(w);
        }
    }

    /**
     * Does nothing before the view has a width; onSizeChanged fits the text once it has one.
     */
    private void resizeText(int width) {
        // Also reached from the super constructor, before mMaxTextSize is set.
        if (width <= 0 || mMaxTextSize <= 0) {
            return;
        }
        float available = width - getCompoundPaddingLeft() - getCompoundPaddingRight();
        String text = getText().toString();
        TextPaint paint = new TextPaint(getPaint());
        float size = mMaxTextSize;
        paint.setTextSize(size);
        while (size > MIN_TEXT_SIZE && paint.measureText(text) > available) {
            size = Math.max(size - 1.0f, MIN_TEXT_SIZE);
            paint.setTextSize(size);
        }
        if (size != getTextSize()) {
            super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }
}
