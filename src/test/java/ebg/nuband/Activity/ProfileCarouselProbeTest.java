package ebg.nuband.Activity;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ebg.nuband.AppConfig;
import ebg.nuband.R;
import ebg.nuband.standin.Host;

@RunWith(RobolectricTestRunner.class)
public class ProfileCarouselProbeTest {
    @Test
    public void probe() throws Exception {
        AppConfig.preferencePutBoolean("IS_LOGGED_IN", true);
        Host host = new Host();
        host.launch();
        Activity track = host.next(5000);
        track.findViewById(R.id.rbDevice).performClick();
        track.findViewById(R.id.rpvNext).performClick();
        Host.idle(400);
        DeviceModelSelectionActivity m = (DeviceModelSelectionActivity) host.next(2000);
        RecyclerView rv = (RecyclerView) m.findViewById(R.id.rvActivities);
        System.out.println("PROBE fw=" + m.finalWidth + " w=" + m.viewItemWidth + " pad=" + m.paddingItemWidth + " all=" + m.allPixels
          + " range=" + rv.computeHorizontalScrollRange() + " ext=" + rv.computeHorizontalScrollExtent() + " rvW=" + rv.getWidth() + " sel=" + m.selectedBandType);
        for (int i = 0; i < 4; i++) System.out.println("PROBE child " + i + " " + (rv.getChildAt(i) == null ? "-" : rv.getChildAt(i).getWidth()));
    }
}
