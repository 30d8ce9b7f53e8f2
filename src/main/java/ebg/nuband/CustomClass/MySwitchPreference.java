package ebg.nuband.CustomClass;

import android.content.Context;
import android.preference.SwitchPreference;
import android.util.AttributeSet;

/**
 * The app's on/off preference row, declared in the settings XML screens; it behaves as a plain
 * SwitchPreference.
 */
public class MySwitchPreference extends SwitchPreference {

    /**
     * Needs the two-argument constructor so the preference can be inflated from the settings XML.
     */
    public MySwitchPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
