/*
 * Turns each shakeUsers into a centred text card on opaque white for the card stack, showing name,
 * @username and distance on three lines.
 */
package solrimex.shake.SolrimexCardContainer;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import solrimex.shake.searchAndJoin;
import solrimex.shake.shakeUsers;

import java.util.List;

public class myCardAdapter extends ArrayAdapter<shakeUsers> {

    public myCardAdapter(List<shakeUsers> usersList, Context context, searchAndJoin fragment) {
        // Resource id 0 is never used, because getView builds its own views.
        super(context, 0, usersList);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        shakeUsers user = getItem(i);
        // A new TextView on every call; the recycled view argument is not reused.
        TextView card = new TextView(getContext());
        card.setGravity(Gravity.CENTER);
        card.setBackgroundColor(0xffffffff);
        // %.1f rounds to one decimal, e.g. a distance of 0.556 shows as "0.6 km".
        card.setText(user.getName() + "\n@" + user.getUsername() + "\n" + String.format("%.1f km", user.getDistance()));
        return card;
    }
}
