// Stand-in for SmartRefreshLayout 1.x header artifact (not served by any registry): a plain view used as the refresh header.
package com.scwang.smartrefresh.header;

import android.content.Context;
import android.view.View;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

public class MaterialHeader extends View implements RefreshHeader {

    public MaterialHeader(Context context) {
        super(context);
    }

    /** Styling only: accepted and dropped. */
    public MaterialHeader setColorSchemeColors(int... colors) {
        return this;
    }
}
