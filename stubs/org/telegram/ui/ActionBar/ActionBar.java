// Stand-in for the host messenger's ActionBar: a plain bar, the back arrow before the title; a tap on it goes back.
package org.telegram.ui.ActionBar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

public class ActionBar extends TextView {

    private ActionBarMenuOnItemClick itemClick;

    public ActionBar(Context context) {
        super(context);
        // Any tap on the bar sends -1 in this stub, unlike the messenger's ActionBar, where only
        // the back button does.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                itemClick.onItemClick(-1);
            }
        });
    }

    public void setBackButtonImage(int resource) {
        setCompoundDrawablesWithIntrinsicBounds(resource, 0, 0, 0);
    }

    public void setBackButtonDrawable(Drawable drawable) {
        setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
    }

    public void setTitle(String value) {
        setText(value);
    }

    public void setTitleColor(int color) {
        setTextColor(color);
    }

    public void setItemsBackgroundColor(int color, boolean isActionMode) {
    }

    public void setAllowOverlayTitle(boolean value) {
    }

    public void setActionBarMenuOnItemClick(ActionBarMenuOnItemClick listener) {
        itemClick = listener;
    }

    public interface ActionBarMenuOnItemClick {
        void onItemClick(int id);
    }
}
