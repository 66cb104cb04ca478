package io.lanvator;

import me.ixrarix.betternextbus.R;

/**
 * The styleable arrays and indexes that the font widgets read, from the declare-styleables in
 * res/values/attrs.xml.
 */
public final class PlaidIds {
    public static final int[] FontTextView = R.styleable.FontTextView;
    public static final int FontTextView_android_textAppearance = R.styleable.FontTextView_android_textAppearance;
    public static final int FontTextView_font = R.styleable.FontTextView_font;
    public static final int[] FontTextAppearance = R.styleable.FontTextAppearance;
    public static final int FontTextAppearance_font = R.styleable.FontTextAppearance_font;
    public static final int[] BaselineGridTextView = R.styleable.BaselineGridTextView;
    public static final int BaselineGridTextView_lineHeightMultiplierHint = R.styleable.BaselineGridTextView_lineHeightMultiplierHint;
    public static final int BaselineGridTextView_lineHeightHint = R.styleable.BaselineGridTextView_lineHeightHint;
    public static final int BaselineGridTextView_topPaddingHint = R.styleable.BaselineGridTextView_topPaddingHint;
}
