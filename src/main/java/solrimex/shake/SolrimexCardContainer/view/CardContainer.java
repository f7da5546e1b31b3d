/*
 * A frame that holds one child view per adapter item, with the first item on top, and removes the
 * top child on any fling. setAdapter adds the views in reverse order, touch events feed a
 * GestureDetector, and the container claims touches only while cards remain.
 */
package solrimex.shake.SolrimexCardContainer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ListAdapter;

import solrimex.shake.SolrimexCardContainer.model.Orientations;

public class CardContainer extends FrameLayout {

    private final GestureDetector gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // The top card is the last child; a fling in any direction removes it.
            removeViewAt(getChildCount() - 1);
            return true;
        }
    });

    public CardContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOrientation(Orientations.Orientation orientation) {
        // Ordered, the only orientation, lays the cards straight, one on another
    }

    public void setAdapter(ListAdapter adapter) {
        // Reverse order makes item 0 the last child, drawn on top; with 2 items, item 1 is added
        // first and item 0 second.
        for (int i = adapter.getCount() - 1; i >= 0; i--) {
            // Passing null as the view makes the adapter build a fresh view for each item.
            addView(adapter.getView(i, null, this));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        // Returning true for ACTION_DOWN is what makes the later MOVE and UP events arrive so the
        // detector can see a fling; with no cards left the container declines them.
        return getChildCount() > 0;
    }
}
