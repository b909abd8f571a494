/*
 * Maps a font choice, given as a layout attribute, an enum value or an int code, to a font file
 * under assets and loads it with Typeface.createFromAsset. Nothing here caches the loaded
 * typeface, so each call reads the asset again.
 */
package lanveto.just6weeks.lib.views;

import lanveto.just6weeks.lib.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/*
This class contains constants and static methods for applying the bundled typefaces to text views.
 */
public class Roboto 
{
    //Configuration
    public static final String ROBOTO_REGULAR = "fonts/Roboto-Regular.ttf";
    public static final String ROBOTO_THIN = "fonts/Roboto-Thin.ttf";
    public static final String ROBOTO_LIGHT = "fonts/Roboto-Light.ttf";
    public static final String ROBOTO_MONO_THIN = "fonts/HelveticaNeue-Thin.otf";

    /**
     * None has no font file: setRoboto(TextView, Type) leaves the view unchanged for it and
     * getTypeFace returns null.
     */
    public enum Type{
        None,
        Regular,
        Thin,
        Light,
        MonoThin,
    }

    public static void setRoboto(TextView textView, AttributeSet attrs){
        // Skipped in the layout editor preview, where isInEditMode is true.
        if(!textView.isInEditMode()){
            String typeFaceString;

            Context context = textView.getContext();

            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RobotoTextView, 0, 0);
            try {
                // Index 0 is the first attribute of RobotoTextView; when it is absent, the default
                // 0 selects Regular.
                int typeface = ta.getInt(0, 0);
                typeFaceString = getRobotoTypeFace(typeface);
                Typeface tf = Typeface.createFromAsset(textView.getContext().getAssets(), typeFaceString);
                textView.setTypeface(tf);
            } finally {
                // Recycled in finally so the typed array is released even if the font cannot be
                // loaded.
                ta.recycle();
            }
        }
    }

    public static void setRoboto(TextView textView, Type type){
        if(!textView.isInEditMode()){
            String typeFaceString;
            switch (type){
                case Regular:
                    typeFaceString = ROBOTO_REGULAR;
                    break;
                case Thin:
                    typeFaceString = ROBOTO_THIN;
                    break;
                case MonoThin:
                    typeFaceString = ROBOTO_MONO_THIN;
                    break;
                case Light:
                    typeFaceString = ROBOTO_LIGHT;
                    break;
                default:
                    return;
            }

            Typeface tf = Typeface.createFromAsset(textView.getContext().getAssets(), typeFaceString);
            textView.setTypeface(tf);
        }
    }

    /**
     * Same mapping as setRoboto(TextView, Type), but it returns the typeface, or null for None.
     */
    public static Typeface getTypeFace(Context context, Type type){
        String typeFaceString;
        switch (type){
            case Regular:
                typeFaceString = ROBOTO_REGULAR;
                break;
            case Thin:
                typeFaceString = ROBOTO_THIN;
                break;
            case MonoThin:
                typeFaceString = ROBOTO_MONO_THIN;
                break;
            case Light:
                typeFaceString = ROBOTO_LIGHT;
                break;
            default:
                return null;
        }

        return Typeface.createFromAsset(context.getAssets(), typeFaceString);
    }

    /**
     * Int codes differ from Type ordinals: 1 is Thin, 2 Light and 3 MonoThin, while Type.Thin has
     * ordinal 2. Zero, negatives and unknown codes such as 7 all give Regular.
     */
    public static String getRobotoTypeFace(int type){
        String typeFaceString;
        switch (type){
            case 1:
                typeFaceString = ROBOTO_THIN;
                break;
            case 2:
                typeFaceString = ROBOTO_LIGHT;
                break;
            case 3:
                typeFaceString = ROBOTO_MONO_THIN;
                break;
            case 0:
            default:
                typeFaceString = ROBOTO_REGULAR;
                break;
        }
        return typeFaceString;
    }
}
