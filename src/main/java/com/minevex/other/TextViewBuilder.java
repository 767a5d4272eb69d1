/*
 * Fluent builder around one TextView made in the constructor. Each setter applies to that view at
 * once and returns the builder. build returns the same instance every time, so two build calls
 * yield one shared view, and setters called afterwards still change it.
 */
package com.minevex.other;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

public class TextViewBuilder {

    private final TextView view;

    public TextViewBuilder(Context context) {
        view = new TextView(context);
    }

    /**
     * Sets only single-line mode; size, color and gravity keep the TextView defaults until they
     * are set.
     */
    public TextViewBuilder withDefaults() {
        view.setSingleLine(true);
        return this;
    }

    public TextViewBuilder setTextSize(float size) {
        view.setTextSize(size);
        return this;
    }

    public TextViewBuilder setTextColor(int color) {
        view.setTextColor(color);
        return this;
    }

    public TextViewBuilder setGravity(int gravity) {
        view.setGravity(gravity);
        return this;
    }

    public TextViewBuilder setEllipsize(TextUtils.TruncateAt where) {
        view.setEllipsize(where);
        return this;
    }

    public TextViewBuilder setLayoutParams(ViewGroup.LayoutParams params) {
        view.setLayoutParams(params);
        return this;
    }

    public TextView build() {
        return view;
    }
}
