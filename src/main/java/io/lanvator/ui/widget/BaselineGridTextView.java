/*
 * Text view that snaps its top padding and line spacing to a 4dp grid. Each constructor reads the
 * three hint attributes and turns off font padding. applyBaselineGrid then recomputes padding and
 * spacing from the current paint metrics before every measure and whenever a line-height hint is
 * set.
 */
package io.lanvator.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;

import me.ixrarix.betternextbus.R;

public class BaselineGridTextView extends FontTextView {

    private float lineHeightMultiplierHint = 1f;
    private float lineHeightHint = 0f;
    private int topPaddingHint = 0;

    public BaselineGridTextView(Context context) {
        this(context, null);
    }

    public BaselineGridTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public BaselineGridTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BaselineGridTextView,
                defStyle, 0);

        lineHeightMultiplierHint = a.getFloat(R.styleable.BaselineGridTextView_lineHeightMultiplierHint, 1f);
        // Both dimension hints are stored in pixels; a line-height hint of 0 means the multiplier
        // decides the line height.
        lineHeightHint = a.getDimensionPixelSize(R.styleable.BaselineGridTextView_lineHeightHint, 0);
        topPaddingHint = a.getDimensionPixelSize(R.styleable.BaselineGridTextView_topPaddingHint, 0);
        a.recycle();

        // With font padding off, the line box matches the ascent and descent that the grid math
        // below works from.
        setIncludeFontPadding(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setElegantTextHeight(false);
        }
    }

    /**
     * Repeats the three-argument setup, but also passes defStyleRes so a style resource can supply
     * defaults.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public BaselineGridTextView(Context context, AttributeSet attrs, int defStyle,
                                int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BaselineGridTextView,
                defStyle, defStyleRes);

        lineHeightMultiplierHint = a.getFloat(R.styleable.BaselineGridTextView_lineHeightMultiplierHint, 1f);
        lineHeightHint = a.getDimensionPixelSize(R.styleable.BaselineGridTextView_lineHeightHint, 0);
        topPaddingHint = a.getDimensionPixelSize(R.styleable.BaselineGridTextView_topPaddingHint, 0);

        a.recycle();

        setIncludeFontPadding(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setElegantTextHeight(false);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Running before super.onMeasure makes the measured height include the padding and spacing
        // for the current text size.
        applyBaselineGrid();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public float getLineHeightHint() {
        return lineHeightHint;
    }

    public float getLineHeightMultiplierHint() {
        return lineHeightMultiplierHint;
    }

    /**
     * Any value of 0 or less makes applyBaselineGrid fall back to the multiplier.
     */
    public void setLineHeightHint(float lineHeightHint) {
        this.lineHeightHint = lineHeightHint;
        applyBaselineGrid();
    }

    public void setLineHeightMultiplierHint(float lineHeightMultiplierHint) {
        this.lineHeightMultiplierHint = lineHeightMultiplierHint;
        applyBaselineGrid();
    }

    private void applyBaselineGrid() {
        // 4dp converted to pixels, e.g. 8px at density 2.
        final float baselineGridUnit = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
                getResources().getDisplayMetrics());
        final Paint.FontMetricsInt textMetrics = getPaint().getFontMetricsInt();

        // align top
        final int topPadding = (int)((float) Math.ceil((topPaddingHint + Math.abs(textMetrics.ascent)) /
                baselineGridUnit) * baselineGridUnit - Math.ceil(Math.abs(textMetrics.ascent)));
        setPadding(getPaddingLeft(), topPadding, getPaddingRight(), getPaddingBottom());

        // align bottom
        final int textHeight = Math.abs(textMetrics.ascent - textMetrics.descent) + textMetrics.leading;
        // Adds extra spacing so each line spans whole grid units. With the 38px text, multiplier 1
        // and an 8px unit, 38/8 rounds up to 5 units, which is 40px, so 2px is added.
        setLineSpacing(
                (int) ((float) Math.ceil((lineHeightHint > 0 ? lineHeightHint : textHeight * lineHeightMultiplierHint)
                        / baselineGridUnit) * baselineGridUnit) - textHeight, 1f);
    }
}
