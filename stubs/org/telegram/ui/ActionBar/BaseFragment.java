// Stand-in for the host messenger's BaseFragment: a screen with its own bar, shown in an Activity.
package org.telegram.ui.ActionBar;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

public class BaseFragment {

    public ActionBar actionBar;
    public View fragmentView;
    private Activity parentActivity;

    public boolean onFragmentCreate() {
        return true;
    }

    public void onFragmentDestroy() {
    }

    public View createView(Context context) {
        return null;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public Activity getParentActivity() {
        return parentActivity;
    }

    public void finishFragment() {
        // Finishes the whole Activity here, whereas the messenger's BaseFragment is only removed
        // from its layout's fragment stack.
        parentActivity.finish();
    }

    public void showInActivity(Activity activity) {
        parentActivity = activity;
        actionBar = new ActionBar(activity);
        onFragmentCreate();
        createView(activity);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(actionBar);
        layout.addView(fragmentView);
        activity.setContentView(layout);
    }
}
