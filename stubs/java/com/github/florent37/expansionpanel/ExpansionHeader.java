// Stand-in for the expansion panel's ExpansionHeader (com.github.florent37.expansionpanel; library not served here): a header that expands and collapses its ExpansionLayout and turns its indicator.
package com.github.florent37.expansionpanel;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The layout (expansion_layout) is looked up among the header's siblings once the header is
 * attached; the indicator (expansion_headerIndicator) points down collapsed and up expanded.
 */
public class ExpansionHeader extends FrameLayout {
    private final int layoutId;
    private final int indicatorId;
    private final boolean toggleOnClick;
    private ExpansionLayout expansionLayout;

    public ExpansionHeader(Context context) {
        this(context, null);
    }

    public ExpansionHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpansionHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ExpansionHeader, defStyleAttr, 0);
        layoutId = a.getResourceId(R.styleable.ExpansionHeader_expansion_layout, View.NO_ID);
        indicatorId = a.getResourceId(R.styleable.ExpansionHeader_expansion_headerIndicator, View.NO_ID);
        toggleOnClick = a.getBoolean(R.styleable.ExpansionHeader_expansion_toggleOnClick, true);
        a.recycle();
        setOnClickListener(v -> {
            if (this.toggleOnClick && expansionLayout != null) expansionLayout.toggle(true);
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (expansionLayout == null && layoutId != View.NO_ID && getParent() instanceof ViewGroup) {
            View layout = ((ViewGroup) getParent()).findViewById(layoutId);
            if (layout instanceof ExpansionLayout) {
                expansionLayout = (ExpansionLayout) layout;
                expansionLayout.addListener((l, expanded) -> turnIndicator(expanded));
            }
        }
        if (expansionLayout != null) turnIndicator(expansionLayout.isExpanded());
    }

    private void turnIndicator(boolean expanded) {
        View indicator = indicatorId != View.NO_ID ? findViewById(indicatorId) : null;
        if (indicator != null) indicator.animate().rotation(expanded ? 180f : 0f);
    }
}
