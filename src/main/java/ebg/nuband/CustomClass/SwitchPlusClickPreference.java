package ebg.nuband.CustomClass;

import android.content.Context;
import android.preference.SwitchPreference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;

/**
 * A switch row with two targets: a tap on the switch flips it and reports onCheckedChanged, a tap
 * anywhere else on the row reports onClick and leaves the switch as it is.
 */
public class SwitchPlusClickPreference extends SwitchPreference {

    public interface SwitchPlusClickListener {
        void onCheckedChanged(Switch buttonView, boolean isChecked);

        void onClick(View view);
    }

    private SwitchPlusClickListener listener;

    public SwitchPlusClickPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSwitchClickListener(SwitchPlusClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        // This is the first Switch found depth first in the row. A row without one still gets the
        // row click handler.
        Switch switchView = findSwitch(view);
        if (switchView != null) {
            // The preference layout makes its switch unclickable so that the whole row toggles
            // it; here the switch takes its own taps.
            switchView.setClickable(true);
            // The switch is not focusable so it doesn't take focus away from the row.
            switchView.setFocusable(false);
            switchView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The preference's checked state is updated before the listener is told, so
                    // the listener sees the new value.
                    setChecked(isChecked);
                    if (listener != null)
                        listener.onCheckedChanged((Switch) buttonView, isChecked);
                }
            });
        }
        // This replaces the row's own tap handling, so a tap outside the switch only calls onClick
        // and never toggles.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onClick(v);
            }
        });
    }

    /**
     * Searches depth first and returns the first Switch found, or null when there is none.
     */
    private Switch findSwitch(View view) {
        if (view instanceof Switch)
            return (Switch) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                Switch found = findSwitch(group.getChildAt(i));
                if (found != null)
                    return found;
            }
        }
        return null;
    }
}
