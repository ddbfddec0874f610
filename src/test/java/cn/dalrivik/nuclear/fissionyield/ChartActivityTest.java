/*
 * Drives MainActivity's chart buttons into ChartActivity and checks each chart by the text it
 * shares, since the chart stub draws nothing to compare. The chart helper fills the fields, clicks
 * a button and starts the screen it opened. The sharedData helper reads the series back through
 * the second share item, one line per point: library, x value and yield.
 */
package cn.dalrivik.nuclear.fissionyield;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ChartActivityTest extends AppTestBase {

    /**
     * Z is left empty and the type spinner at entry 0; if the button opens anything but
     * ChartActivity, the assertion fails before start.
     */
    private ChartActivity chart(MainActivity main, int button, String target, String a, int energy) {
        enter(main, target, a, "", 0, energy);
        Intent intent = click(main, button);
        assertEquals(ChartActivity.class.getName(), intent.getComponent().getClassName());
        return start(ChartActivity.class, intent);
    }

    private static String sharedData(ChartActivity chart) {
        shadowOf(chart).clickMenuItem(R.id.action_share2);
        return chosen(chart).getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void massChartHasOneSeriesPerLibraryAndEnergyWithTwoPoints() {
        MainActivity main = startMain();
        // Rows 1 and 2 are toggled on top of the default row 0, so all three libraries are
        // selected.
        chooseLibraries(main, 1, 2);
        ChartActivity chart = chart(main, R.id.bt_mass, "u235", "", 0);
        assertEquals("U-235 Mass Distribution", ((TextView) chart.findViewById(R.id.chart_title)).getText().toString());
        // Thermal: both libraries (JENDL-5.0 has one point and is dropped); 0.5 MeV, 14 MeV:
        // CENDL-TMSR; 2 MeV: ENDF/B-VIII.0.
        assertEquals(""
                + "  CENDL-TMSR  95  6.4800e-02\n"
                + "  CENDL-TMSR 133  6.7000e-02\n"
                + "  CENDL-TMSR 140  6.2100e-02\n"
                + "ENDF/B-VIII.0  95  6.5000e-02\n"
                + "ENDF/B-VIII.0 133  1.4000e-02\n"
                + "ENDF/B-VIII.0 140  3.5000e-02\n"
                + "  CENDL-TMSR  95  4.4100e-02\n"
                + "  CENDL-TMSR 140  3.4000e-02\n"
                + "ENDF/B-VIII.0  95  4.3000e-02\n"
                + "ENDF/B-VIII.0 140  3.3000e-02\n"
                + "  CENDL-TMSR  95  3.1000e-02\n"
                + "  CENDL-TMSR 140  2.2000e-02\n", sharedData(chart));
    }

    @Test
    public void chargeChartSumsIndependentYieldsPerZ() {
        // Only the default CENDL-TMSR library is selected, and energy entry 2 keeps the thermal
        // points. Z 52 is Te-133 plus Te-133m, 1.18e-02 + 2.70e-02 = 3.88e-02. Z 53 keeps only
        // I-133's independent 1.41e-02, leaving out its cumulative 6.70e-02.
        ChartActivity chart = chart(startMain(), R.id.bt_charge, "u235", "", 2);
        assertEquals(""
                + "  CENDL-TMSR  38  4.5500e-02\n"
                + "  CENDL-TMSR  39  1.6200e-02\n"
                + "  CENDL-TMSR  52  3.8800e-02\n"
                + "  CENDL-TMSR  53  1.4100e-02\n"
                + "  CENDL-TMSR  54  3.5200e-02\n"
                + "  CENDL-TMSR  55  2.4600e-02\n"
                + "  CENDL-TMSR  56  1.4100e-03\n", sharedData(chart));
    }

    @Test
    public void chargeChainOfOneMassSplitsIsomersAndNeedsA() {
        MainActivity main = startMain();
        enter(main, "u235", "", "", 0, 0);
        // Without A the button opens nothing and only the toast shows.
        assertNull(click(main, R.id.bt_charge1));
        assertEquals("Invalid A!", ShadowToast.getTextOfLatestToast());

        ChartActivity chart = chart(main, R.id.bt_charge1, "u235", "133", 0);
        assertEquals("U-235 Charge  Distribution of A=133", ((TextView) chart.findViewById(R.id.chart_title)).getText().toString());
        // Te-133m is plotted at 52.2 beside Te-133 at 52.0, so the isomer's independent yield
        // stays apart instead of being summed into Z 52.
        assertEquals(""
                + "  CENDL-TMSR 52.0  1.1800e-02\n"
                + "  CENDL-TMSR 52.2  2.7000e-02\n"
                + "  CENDL-TMSR 53.0  1.4100e-02\n", sharedData(chart));
    }

    @Test
    public void chartImageIsSavedAndShared() {
        ChartActivity chart = chart(startMain(), R.id.bt_mass, "u235", "", 0);
        ShadowContentResolver resolver = shadowOf(chart.getContentResolver());

        // Before Android 10 the gallery write needs the write permission: without it the save
        // asks for it and writes nothing.
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is changed by reflection for this one click and restored in finally, so later
        // code sees the real level even if the click throws.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.P);
        try {
            shadowOf(chart).clickMenuItem(R.id.action_copy);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        // No insert reached the content resolver: the save stopped at the permission request.
        assertEquals(0, resolver.getInsertStatements().size());
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(chart).getLastRequestedPermission().requestedPermissions[0]);

        // The second click runs at the configured SDK level, which must be Android 10 or later for
        // the save to go through without the permission.
        shadowOf(chart).clickMenuItem(R.id.action_copy);
        List<ShadowContentResolver.InsertStatement> inserts = resolver.getInsertStatements();
        assertEquals(1, inserts.size());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, inserts.get(0).getUri());
        assertTrue(inserts.get(0).getContentValues().getAsString(MediaStore.Images.Media.DISPLAY_NAME)
                .startsWith("U-235 Mass Distribution"));

        shadowOf(chart).clickMenuItem(R.id.action_share1);
        Intent send = chosen(chart);
        assertEquals("image/bmp", send.getType());
        // The image is shared as a content Uri rather than a file path.
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertNotNull(stream);
        assertEquals("content", stream.getScheme());
    }
}
