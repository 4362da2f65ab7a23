// Stand-in for the RelativePopupWindow library, which no registry serves: written from the app's
// call. A PopupWindow shown beside its anchor: vertically 0 centred on it, 1 above, 2 below;
// horizontally 0 centred on it, 1 to its left, 2 to its right.
package com.labo.kaji.relativepopupwindow;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

public class RelativePopupWindow extends PopupWindow {

    public RelativePopupWindow(Context context) {
        super(context);
    }

    public void showOnAnchor(View anchor, int vertPos, int horizPos) {
        View content = getContentView();
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int w = content.getMeasuredWidth(), h = content.getMeasuredHeight();
        // Positions 3 and 4 fall through to centring here, while the library aligns to the
        // anchor's matching edges with them.
        int x = horizPos == 1 ? -w : horizPos == 2 ? anchor.getWidth() : (anchor.getWidth() - w) / 2;
        // showAsDropDown places the popup below the anchor's bottom edge; y moves it from there.
        int y = vertPos == 1 ? -anchor.getHeight() - h : vertPos == 2 ? 0 : -(anchor.getHeight() + h) / 2;
        showAsDropDown(anchor, x, y);
    }
}
