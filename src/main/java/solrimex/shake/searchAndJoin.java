/*
 * Runs the shake search screen. It posts the current user's shake profile and location to a
 * server, then shows the other users it gets back as swipeable cards. When the view is created, a
 * `sendReq` task starts; the retry button can start another one. Each task does the network call
 * and parsing off the main thread and collects results in its own `found` list and `error` flag.
 * `onPostExecute` then either shows an error dialog or sorts the results by distance and hands
 * them to the card container. The static `active` flag, set in `onResume` and cleared in
 * `onPause`, stops a late result from touching the UI while the fragment is paused.
 */
package solrimex.shake;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Toast;

import solrimex.constant;
import solrimex.shake.SolrimexCardContainer.model.Orientations;
import solrimex.shake.SolrimexCardContainer.myCardAdapter;
import solrimex.shake.SolrimexCardContainer.view.CardContainer;
import solrimex.shake.SolrimexRipple.ShapeRipple;
import solrimex.shake.SolrimexRipple.model.Circle;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.commons.io.IOUtils;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.telegram.igram3.R;
import org.telegram.messenger.ApplicationLoader;
import org.telegram.messenger.LocaleController;
import org.telegram.ui.ActionBar.ActionBar;
import org.telegram.ui.ActionBar.BaseFragment;

public class searchAndJoin extends BaseFragment {

    /**
     * Mean earth radius in kilometres, so every distance from `calculateDistance` and every
     * min/max comparison is in kilometres.
     */
    private static final int earthRadius = 6371;
    /**
     * Static, so it is shared by all instances of this fragment; any paused instance clears it for
     * all of them.
     */
    private static boolean active = false;
    CardContainer mCardContainer;
    Button retry;
    /**
     * Replaced wholesale by each finished task's `found` list, and then sorted in place by
     * `refreshDisplay`.
     */
    List<shakeUsers> usersList = new ArrayList<shakeUsers>();
    ShapeRipple shape;
    SharedPreferences sp;
    /**
     * The searching user's own profile; the same object is sent on every request and used to drop
     * the user's own entry from the results.
     */
    shakeUsers shakeUsers;

    public searchAndJoin(shakeUsers shakeUsers) {
        this.shakeUsers = shakeUsers;

    }

    @Override
    public boolean onFragmentCreate() {
        super.onFragmentCreate();
        return true;
    }

    @Override
    public void onFragmentDestroy() {
        super.onFragmentDestroy();
    }

    @Override
    public View createView(Context context) {
        actionBar.setBackgroundColor(0xff333333);
        actionBar.setItemsBackgroundColor(0xff3d3d3d, false);

        actionBar.setBackButtonImage(R.drawable.ic_ab_back);
        actionBar.setAllowOverlayTitle(true);
        actionBar.setTitle(LocaleController.getString("ShakeTitle", R.string.ShakeTitle));
        actionBar.setActionBarMenuOnItemClick(new ActionBar.ActionBarMenuOnItemClick() {
            @Override
            public void onItemClick(int id) {
                if (id == -1) {
                    finishFragment();
                }
            }
        });

        fragmentView = new FrameLayout(context);
        fragmentView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        // The inflated layout replaces the `FrameLayout` built just above, so its layout params
        // are not carried over.
        fragmentView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.shake_search_dialog, null);
        sp = ApplicationLoader.applicationContext.getSharedPreferences("mainconfig", Context.MODE_PRIVATE);
        retry = fragmentView.findViewById(R.id.retry);
        shape = fragmentView.findViewById(R.id.shape);
        ShapeRipple ImageShape = fragmentView.findViewById(R.id.ImageShape);

        // `shape` is the ripple shown while searching; it is hidden only after a successful,
        // non-empty result.
        shape.setEnableRandomColor(true);
        shape.setRippleShape(new Circle());
        ImageShape.setEnableRandomColor(true);
        ImageShape.setEnableColorTransition(true);
        ImageShape.setRippleShape(new Circle());
        ImageShape.setEnableRandomPosition(true);
        ImageShape.setEnableSingleRipple(true);

        mCardContainer = fragmentView.findViewById(R.id.layoutview);
        // The first search starts as soon as the view is built, before `onResume` sets `active`; a
        // result is applied only once `active` is true.
        mCardContainer.setOrientation(Orientations.Orientation.Ordered);
        new sendReq(shakeUsers, context).execute();

        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each click starts a fresh task with its own `found` list and its `error` flag
                // reset to true, so earlier results never leak into a retry.
                new sendReq(shakeUsers, context).execute();
            }
        });

        return fragmentView;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the theme header colour replaces the fixed grey set in
        // `createView`.
        updateTheme();
        active = true;
        if (constant.AnalyticInitialized)
            ApplicationLoader.getInstance().trackScreenView("Shake second Activity");

    }

    private void updateTheme() {
        SharedPreferences themePrefs = ApplicationLoader.applicationContext.getSharedPreferences("theme", Context.MODE_PRIVATE);

        int defColor = 0xff181849;
        int themeColor = themePrefs.getInt("prefHeaderColor", defColor);

        actionBar.setBackgroundColor(themeColor);
        actionBar.setTitleColor(0xffffffff);
        Drawable drawable = getParentActivity().getResources().getDrawable(R.drawable.ic_ab_back);
        // MULTIPLY with white keeps the icon's own colour channels, so this tint only has a
        // visible effect on an icon that is already light.
        drawable.setColorFilter(0xffffffff, PorterDuff.Mode.MULTIPLY);
        actionBar.setBackButtonDrawable(drawable);
    }

    /**
     * Haversine great-circle distance in kilometres. Example: from (0,0) to (1,0), dLat is about
     * 0.01745 rad, so a is about 7.6e-5 and c is about 0.01745, which gives about 111.2 km.
     * Identical points give a = 0 and a distance of 0. The intermediate values are floats, so
     * precision is limited to roughly seven digits.
     */
    public static float calculateDistance(Double myLat, Double myLon, Double pasLat, Double pasLon) {
        float dLat = (float) Math.toRadians((pasLat - myLat));
        float dLng = (float) Math.toRadians((pasLon - myLon));

        float a = (float) (Math.sin(dLat / 2) * Math.sin(dLat / 2) +
                Math.cos(Math.toRadians(myLat)) *
                        Math.cos(Math.toRadians(pasLat)) *
                        Math.sin(dLng / 2) * Math.sin(dLng / 2));
        float c = (float) (2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)));

        return earthRadius * c;
    }

    public void refreshDisplay(Context context) {
        // The list is sorted before the adapter is built, so cards appear in ascending distance
        // order.
        sortDefault(usersList);
        myCardAdapter adapter = new myCardAdapter(usersList, context, this);
        mCardContainer.setAdapter(adapter);
    }

    private void sortDefault(List<shakeUsers> usersList) {
        Collections.sort(usersList, new Comparator<shakeUsers>() {
            @Override
            public int compare(shakeUsers shakeUser, shakeUsers other) {
                // Orders by ascending distance; for example, distances 3.2 and 1.5 compare as 1,
                // so the user at 1.5 km comes first. Equal distances return 0, so the sort keeps
                // their server order.
                return shakeUser.getDistance() == other.getDistance() ? 0 : shakeUser.getDistance() > other.getDistance() ? 1 : -1;
            }
        });
    }

    @Override
    public void onPause() {
        // This is cleared before the superclass pause, so any task that finishes from now on skips
        // its UI work.
        active = false;
        super.onPause();
    }



    /**
     * Raw `AsyncTask`: `doInBackground` always returns null, and results reach `onPostExecute`
     * only through the `found` and `error` fields.
     */
    public class sendReq extends AsyncTask {
        Context context;
        /**
         * Starts true, so a network failure, or a response that is never parsed, is reported as a
         * connection error.
         */
        boolean error = true;
        shakeUsers shakeUser;
        List<shakeUsers> found = new ArrayList<shakeUsers>();

        public sendReq(shakeUsers shakeUser, Context context) {
            this.shakeUser = shakeUser;
            this.context = context;
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // shake this user to server and finally get other users from server
            Toast.makeText(context, context.getResources().getString(R.string.Loading), Toast.LENGTH_LONG).show();
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            // send a shake user
            List<NameValuePair> nameValuePairs = new ArrayList<>();
            // Form fields are built from the user's profile; `min` and `max` are the distance
            // bounds in kilometres that the results are later filtered by.
            nameValuePairs.add(new BasicNameValuePair("tid", String.valueOf(shakeUser.getTid())));
            nameValuePairs.add(new BasicNameValuePair("username", shakeUser.getUsername()));
            nameValuePairs.add(new BasicNameValuePair("name", shakeUser.getName()));
            nameValuePairs.add(new BasicNameValuePair("image", shakeUser.getImage()));
            nameValuePairs.add(new BasicNameValuePair("sex", String.valueOf(shakeUser.getSex())));
            nameValuePairs.add(new BasicNameValuePair("phone", shakeUser.getPhone()));
            nameValuePairs.add(new BasicNameValuePair("isPhoneEnable", String.valueOf(shakeUser.getIsPhoneEnable())));
            nameValuePairs.add(new BasicNameValuePair("aceess", String.valueOf(shakeUser.getAccess())));
            nameValuePairs.add(new BasicNameValuePair("interest", String.valueOf(shakeUser.getInterest())));
            nameValuePairs.add(new BasicNameValuePair("lat", String.valueOf(shakeUser.getLat())));
            nameValuePairs.add(new BasicNameValuePair("lon", String.valueOf(shakeUser.getLon())));
            nameValuePairs.add(new BasicNameValuePair("min", String.valueOf(shakeUser.getMin())));
            nameValuePairs.add(new BasicNameValuePair("max", String.valueOf(shakeUser.getMax())));

            try {
                HttpClient httpClient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost(constant.shakeUrl);
                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "utf-8"));
                org.apache.http.HttpResponse response = httpClient.execute(httppost);
                org.apache.http.HttpEntity entity = response.getEntity();
                String responseBody = IOUtils.toString(entity.getContent(), "utf-8");
                // The connection manager is shut down only after the body has been fully read into
                // a string; an exception before this line skips the shutdown.
                httpClient.getConnectionManager().shutdown();
                shakeUsers item;
                try {
                    JSONObject jsonObject = new JSONObject(responseBody);
                    // The server's `error` value overrides the default. If `users` is then missing
                    // or malformed, the `JSONException` leaves `error` as the server sent it, with
                    // `found` possibly only partly filled.
                    error = jsonObject.getBoolean("error");
                    JSONArray users = jsonObject.getJSONArray("users");

                    for (int i = 0; i < users.length(); i++) {
                        JSONObject user = users.getJSONObject(i);
                        // This is the outer fragment's `shakeUsers` field, not the type; both
                        // places that create a task pass that same object, so the user's own entry
                        // is skipped.
                        if (user.getInt("tid") != shakeUsers.getTid()) {
                            item = new shakeUsers(user.getInt("id"), user.getInt("tid"), user.getInt("sex"), user.getString("phone"), user.getInt("isPhoneEnable"), user.getInt("access"), user.getInt("interest"), user.getDouble("lat"), user.getDouble("lon"), user.getInt("requests"), user.getString("username"), user.getString("name"), user.getString("image"), user.getInt("min"), user.getInt("max"));
                            float distance = calculateDistance(shakeUser.getLat(), shakeUser.getLon(), item.getLat(), item.getLon());

                            item.setDistance(distance);
                            // Bounds are inclusive and in kilometres. With min 0 and max 10, users
                            // at 0.0 and 10.0 km are kept, and a user at 10.01 km is dropped.
                            if (shakeUsers.getMin() <= distance && distance <= shakeUsers.getMax()) {
                                found.add(item);
                            }
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } catch (IOException e) {
                // Returns at once, leaving `error` true, so the connection error dialog is shown.
                return null;
            } catch (Exception e) {
                e.printStackTrace();
            }


            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);

            // Quits if the fragment is paused, so dialogs and view changes are not applied to a
            // hidden screen; the results of such a run are dropped.
            if (!active) return;
            if (context == null) return;
            // This assignment happens even on error, so a failed run replaces any earlier list
            // with this task's own partial or empty list.
            usersList = found;


            // Connection or server error: the user can close the screen from the dialog, or
            // dismiss it and press the now-visible retry button.
            if (error) {
                if (context != null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle(context.getResources().getString(R.string.connectError));
                    builder.setMessage(context.getResources().getString(R.string.pleaseTryAgain));
                    builder.setNegativeButton(context.getResources().getString(R.string.Close), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            finishFragment();
                        }
                    });
                    builder.show();
                    retry.setVisibility(View.VISIBLE);
                }

            } else {

                // Success with nobody inside the distance range after filtering, which includes a
                // server list that held only the user themselves.
                if (usersList == null || usersList.size() < 1) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle(context.getResources().getString(R.string.countError));
                    builder.setMessage(context.getResources().getString(R.string.pleaseTryAgain));
                    builder.setNegativeButton(context.getResources().getString(R.string.Close), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            finishFragment();
                        }
                    });
                    builder.show();
                    retry.setVisibility(View.VISIBLE);
                } else {
                    // The searching ripple is hidden and the retry button removed only on this
                    // path; both error paths leave the ripple running.
                    shape.setVisibility(View.GONE);
                    refreshDisplay(context);
                    retry.setVisibility(View.GONE);
                }
            }
        }
    }


}
