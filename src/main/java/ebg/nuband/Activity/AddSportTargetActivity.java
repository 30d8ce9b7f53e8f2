/*
 * Shows a list of selectable target values for one sport and returns the chosen value to the
 * caller as the "Sporttarget" result extra. The list depends on the "Sportcode" extra. A tap
 * returns the tapped value after a 200 ms delay, and back returns an empty string, both with
 * RESULT_OK.
 */
package ebg.nuband.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import ebg.nuband.Adapter.SportTargetListAdapter;
import ebg.nuband.CustomClass.DividerItemDecoration;
import ebg.nuband.Listener.RecyclerItemClickListener;
import ebg.nuband.R;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class AddSportTargetActivity extends BaseActivity {

    View view;
    RecyclerView rvSports;
    ArrayList<String> array_target = new ArrayList<>();
    SportTargetListAdapter adapter;
    String selectedSportCode;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be present, because setTargetArray switches on it and a switch on a null String
        // throws NullPointerException.
        selectedSportCode = getIntent().getStringExtra("Sportcode");
        init();
        setListener();
    }

    private void init() {

        setToolbar_title("Sport Target");
        showBackArrow(true);

        view = LayoutInflater.from(this).inflate(R.layout.activity_add_sport_target, container);
        rvSports = (RecyclerView) view.findViewById(R.id.rvSportstarget);
        rvSports.setHasFixedSize(true);
        rvSports.addItemDecoration(new DividerItemDecoration(this, null));
        rvSports.setLayoutManager(new LinearLayoutManager(this));

        // The list must be filled before the adapter is created with it.
        setTargetArray();

        adapter = new SportTargetListAdapter(this, array_target, selectedSportCode);
        rvSports.setAdapter(adapter);
    }

    private void setListener() {

        rvSports.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {

                // TimerTask runs on a background thread, so finishing the activity is posted back
                // to the UI thread with runOnUiThread.
                new Timer().schedule(new TimerTask() {

                    public void run() {

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // return the chosen target to the calling activity
                                passDataToback(array_target.get(position));
                            }
                        });
                    }
                }, 200);
            }
        }));
    }

    private void setTargetArray() {

        switch (selectedSportCode) {

            // Code "1" gives 49 values from "2000" to "50000" in steps of 1000, built by appending
            // "000" to 2..50.
            case "1":

                for (int i = 2; i <= 50; i++) {
                    array_target.add(i + "000");
                }
                break;

            case "4":
                // Only multiples of ten are kept, so code "4" gives 20, 30, ... 800, which is 79
                // values.
                for (int i = 20; i <= 800; i++) {
                    if (i % 10 == 0)
                        array_target.add("" + i);
                }
                break;

            default:
                // Any other code also starts at 10, giving 80 values up to 800.
                for (int i = 10; i <= 800; i++) {
                    if (i % 10 == 0)
                        array_target.add("" + i);
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {

        // Back returns RESULT_OK with an empty target instead of RESULT_CANCELED, so callers must
        // treat "" as no choice.
        passDataToback("");
    }

    private void passDataToback(String target) {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("Sporttarget", target);
        setResult(RESULT_OK, returnIntent);
        finish();
    }

}
