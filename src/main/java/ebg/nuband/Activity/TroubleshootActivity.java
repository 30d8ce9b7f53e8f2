/*
 * Shows a troubleshooting screen inside the base activity's container, with an empty toolbar title
 * and a back arrow. Its single action, the retry ripple, only finishes the activity, so control
 * returns to whichever screen opened it.
 */
package ebg.nuband.Activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import ebg.nuband.CustomClass.RippleView;
import ebg.nuband.R;

public class TroubleshootActivity extends BaseActivity {

    View view;
    RippleView rvRetry;
    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        SetToolbarTitle("");
        showBackArrow(true);
        view = LayoutInflater.from(this).inflate(R.layout.activity_troubleshoot, container);
        rvRetry = (RippleView) view.findViewById(R.id.rpvRetry);

        rvRetry.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                // Finishing pops this activity off the stack and resumes the caller.
                finish();
            }
        });

    }

}
