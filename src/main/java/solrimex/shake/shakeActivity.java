/*
 * Hosts the shake screen. It builds the current user from Intent extras, passes that user to
 * searchAndJoin, shows the fragment in this Activity and forwards resume and pause to it.
 */
package solrimex.shake;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class shakeActivity extends Activity {

    /**
     * Read by the tests to reach the screen's views.
     */
    searchAndJoin fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Missing extras become 0 or null; id and requests are passed as 0.
        shakeUsers user = new shakeUsers(0, intent.getIntExtra("tid", 0), intent.getIntExtra("sex", 0), intent.getStringExtra("phone"), intent.getIntExtra("isPhoneEnable", 0), intent.getIntExtra("access", 0), intent.getIntExtra("interest", 0), intent.getDoubleExtra("lat", 0), intent.getDoubleExtra("lon", 0), 0, intent.getStringExtra("username"), intent.getStringExtra("name"), intent.getStringExtra("image"), intent.getIntExtra("min", 0), intent.getIntExtra("max", 0));
        fragment = new searchAndJoin(user);
        fragment.showInActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        fragment.onResume();
    }

    @Override
    protected void onPause() {
        // The fragment pauses before the Activity, the reverse of the order used in onResume.
        fragment.onPause();
        super.onPause();
    }
}
