/*
 * Checks MainActivity itself. Starting it must copy the database and fill the screen. The query
 * and target buttons must pass on the right extras, and bad input must stop at a toast. The About
 * screen must open from the menu and close again.
 */
package cn.dalrivik.nuclear.fissionyield;

import android.content.Intent;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTestBase {

    @Test
    public void startCopiesTheDatabaseAndShowsLibrariesTargetsAndSpinners() {
        MainActivity main = startMain();

        // fy.db in the app's database folder shows the database was copied there on start.
        assertTrue(main.getDatabasePath("fy.db").exists());
        assertTrue(((TextView) main.findViewById(R.id.intro)).getText().toString().contains("Cum_FY"));
        assertEquals(3, ((Spinner) main.findViewById(R.id.sp_ic)).getAdapter().getCount());
        assertEquals(6, ((Spinner) main.findViewById(R.id.sp_energy)).getAdapter().getCount());

        enter(main, "u235", "140", "", 0, 0);
        Intent query = click(main, R.id.bt_submit);
        // Libraries come in list order with ids 101 to 103, and by default only the first is
        // selected.
        assertEquals(Arrays.asList("CENDL-TMSR", "ENDF/B-VIII.0", "JENDL-5.0"), query.getStringArrayListExtra("libsName"));
        assertEquals(Arrays.asList(101, 102, 103), query.getIntegerArrayListExtra("libsID"));
        assertEquals(Arrays.asList(1, 0, 0), query.getIntegerArrayListExtra("isSelectedofLib"));
        // The typed u235 is passed on as U-235.
        assertEquals("U-235", query.getStringExtra("target"));

        Intent targets = click(main, R.id.bt_target);
        // Targets arrive in alphabetical order, isomer suffix kept.
        assertEquals(Arrays.asList("Am-242m", "Cf-252", "Pu-239", "U-235"), targets.getStringArrayListExtra("allTargets"));
    }

    @Test
    public void invalidInputShowsItsToastAndOpensNothing() {
        MainActivity main = startMain();
        // Each case is target, A, Z and the expected toast, and in each exactly one input is bad.
        String[][] cases = {
                {"", "140", "", "please set the target"},
                {"u235", "", "", "Please set the A or Z"},
                {"u235", "", "Qq", "Invalid Z/Element!"},
                {"u235", "1a", "", "Invalid A!"}};
        for (String[] c : cases) {
            enter(main, c[0], c[1], c[2], 0, 0);
            // The expected toast text doubles as the failure message.
            assertNull(c[3], click(main, R.id.bt_submit));
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void aboutOpensFromTheMenuAndClosesWithItsBackArrow() {
        MainActivity main = startMain();
        shadowOf(main).clickMenuItem(R.id.action_about);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), intent.getComponent().getClassName());

        AboutActivity about = start(AboutActivity.class, intent);
        // The text is R.string.version filled with the manifest's versionName.
        assertEquals("Version 1.0", ((TextView) about.findViewById(R.id.about_version)).getText().toString());
        clickBackArrow(about, R.id.about_toolbar);
        assertTrue(about.isFinishing());
    }
}
