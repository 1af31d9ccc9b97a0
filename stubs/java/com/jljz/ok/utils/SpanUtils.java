// Stand-in for com.jljz.ok.utils.SpanUtils (the maker's utilities): hands on to utilcode's SpanUtils,
// which builds the styled text and sets it on the TextView at create().
package com.jljz.ok.utils;

import android.text.SpannableStringBuilder;
import android.widget.TextView;

public final class SpanUtils {
    private final com.blankj.utilcode.util.SpanUtils span;

    private SpanUtils(com.blankj.utilcode.util.SpanUtils span) {
        this.span = span;
    }

    public static SpanUtils with(TextView textView) {
        return new SpanUtils(com.blankj.utilcode.util.SpanUtils.with(textView));
    }

    public SpanUtils append(CharSequence text) {
        span.append(text);
        return this;
    }

    public SpanUtils setForegroundColor(int color) {
        span.setForegroundColor(color);
        return this;
    }

    public SpanUtils setFontSize(int size, boolean isSp) {
        span.setFontSize(size, isSp);
        return this;
    }

    public SpannableStringBuilder create() {
        return span.create();
    }
}
