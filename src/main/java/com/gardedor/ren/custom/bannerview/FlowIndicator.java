/*
 * Links a ViewFlow to its indicator: the flow hands itself over, then reports each settled page.
 */
package com.gardedor.ren.custom.bannerview;

import android.view.View;

/**
 * Indicator that follows the page shown by a ViewFlow.
 */
public interface FlowIndicator {
    /** Called when the ViewFlow settles on a new page (adapter position). */
    void onSwitched(View view, int position);

    void setViewFlow(ViewFlow view);
}
