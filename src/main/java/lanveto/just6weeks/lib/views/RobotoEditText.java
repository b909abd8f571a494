package lanveto.just6weeks.lib.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Text field whose typeface comes from the typeface attribute of the RobotoTextView styleable.
 */
public class RobotoEditText extends EditText {

    public RobotoEditText(Context context) {
        super(context);
    }

    public RobotoEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        Roboto.setRoboto(this, attrs);
    }

    public RobotoEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Roboto.setRoboto(this, attrs);
    }
}
