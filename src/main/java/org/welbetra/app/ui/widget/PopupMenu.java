/*
 * A dialog used as a popup menu. The constructor positions the window, sets the content layout and
 * makes itself the click listener of each view whose id is listed in a typed-array resource. A
 * click passes the view's id to the registered OnMenuItemClickListener and then dismisses the
 * dialog.
 */
package org.welbetra.app.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import org.welbetra.app.R;
import org.welbetra.app.display.DisplayUtils;

public class PopupMenu extends Dialog implements View.OnClickListener {

    private OnMenuItemClickListener listener;

    /**
     * Parameter order is offsetY before offsetX. Each id in arrayId must exist in layoutId,
     * because findViewById is called on it directly.
     */
    public PopupMenu(Context context, int gravity, int animStyleId, int layoutId, int arrayId, int offsetY, int offsetX) {
        super(context, R.style.PopupMenu);

        setCancelable(false);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        window.setGravity(gravity);
        window.setWindowAnimations(animStyleId);
        setContentView(layoutId);

        // Offsets pass through DisplayUtils.dpToPx into the window's x and y; when both are zero,
        // only gravity places the window.
        if (offsetY != 0 || offsetX != 0) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.x = DisplayUtils.dpToPx(context, offsetX);
            params.y = DisplayUtils.dpToPx(context, offsetY);
            window.setAttributes(params);
        }

        TypedArray ids = context.getResources().obtainTypedArray(arrayId);
        for (int i = 0; i < ids.length(); i++) {
            findViewById(ids.getResourceId(i, -1)).setOnClickListener(this);
        }
        ids.recycle();
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        // The listener is notified before dismiss. With no listener set, a click still closes the
        // menu.
        if (listener != null) listener.onMenuItemClick(view.getId());
        dismiss();
    }

    public interface OnMenuItemClickListener {
        void onMenuItemClick(int id);
    }
}
