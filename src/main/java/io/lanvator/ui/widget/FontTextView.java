/*
 * Text view that applies a custom font from the font attributes. On construction it reads a font
 * from the android:textAppearance style and then from the view's own font attribute. Either one
 * goes through setFont, which loads the typeface from FontCache.
 */
package io.lanvator.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.TextView;

import io.lanvator.font.FontCache;
import me.ixrarix.betternextbus.R;

public class FontTextView extends TextView {

    public FontTextView(Context context) {
        super(context);
        applyFontAttributes(context, null);
    }

    public FontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFontAttributes(context, attrs);
    }

    public FontTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyFontAttributes(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public FontTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        applyFontAttributes(context, attrs);
    }

    public void setFont(String font) {
        // Turns on anti-aliasing along with the custom typeface.
        setPaintFlags(getPaintFlags() | Paint.ANTI_ALIAS_FLAG);
        setTypeface(FontCache.getTypeface(getContext(), font));
    }

    private void applyFontAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FontTextView);

        // The appearance font is applied first, so a font attribute set directly on the view,
        // applied below, wins when both exist.
        if (a.hasValue(R.styleable.FontTextView_android_textAppearance)) {
            // If the reference can't be resolved, this falls back to the platform TextAppearance
            // style.
            int textAppearanceId = a.getResourceId(R.styleable.FontTextView_android_textAppearance,
                    android.R.style.TextAppearance);
            TypedArray appearance = getContext().obtainStyledAttributes(
                    textAppearanceId, R.styleable.FontTextAppearance);
            if (appearance.hasValue(R.styleable.FontTextAppearance_font)) {
                setFont(appearance.getString(R.styleable.FontTextAppearance_font));
            }
            appearance.recycle();
        }
        if (a.hasValue(R.styleable.FontTextView_font)) {
            setFont(a.getString(R.styleable.FontTextView_font));
        }
        // Both typed arrays are recycled after their values are read, because they come from a
        // shared pool.
        a.recycle();
    }
}
