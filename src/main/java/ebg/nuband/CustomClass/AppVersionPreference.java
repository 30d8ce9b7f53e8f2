/*
 * A preference row whose summary text is replaced, each time its view is built, with the installed
 * app's version name read from the package manager. The last view built is kept so that
 * `getLayout` can return it.
 */
package ebg.nuband.CustomClass;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.Preference;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ebg.nuband.R;

public class AppVersionPreference extends Preference {
    private View v;

    public AppVersionPreference(Context context) {
        super(context);
    }

    public AppVersionPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AppVersionPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public View getView(View convertView, ViewGroup parent) {
        // The view built by the base class must contain a `TextView` with the app's own
        // `R.id.summary` id; otherwise `txt` is null and `setText` fails.
        this.v = super.getView(convertView, parent);
        TextView txt = (TextView) this.v.findViewById(R.id.summary);
        txt.setText(getAppVersion());
        return this.v;
    }

    /**
     * Returns null until `getView` has run at least once.
     */
    public View getLayout() {
        return this.v;
    }

    /**
     * Looks up this app's own package info by package name. If the lookup fails, the error is
     * logged and an empty string is returned, so the summary shows blank.
     */
    private String getAppVersion() {
        String version = "";
        String pkg = getContext().getPackageName();
        try {
            PackageInfo pInfo = getContext().getPackageManager().getPackageInfo(pkg, 0);
            version = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(this.getClass().getName(), e.getMessage(), e);
        }
        return version;
    }
}
