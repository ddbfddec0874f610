/*
 * Checks the two pickers MainActivity opens, one for libraries and one for the target. Each pick
 * is handed back to MainActivity by hand through receiveResult. The test then checks what the pick
 * changed: the libraries used by the next query, or the text of the target field.
 */
package cn.dalrivik.nuclear.fissionyield;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ChooserTest extends AppTestBase {

    private static boolean checked(LibChoiceActivity choice, int row) {
        // Reads the checkbox of a laid-out child, so the row must be on screen.
        return ((CheckBox) ((ListView) choice.findViewById(R.id.lv)).getChildAt(row).findViewById(R.id.item_cb)).isChecked();
    }

    @Test
    public void chosenLibrariesAreUsedByTheNextQuery() {
        MainActivity main = startMain();
        shadowOf(main).clickMenuItem(R.id.action_choice);
        LibChoiceActivity fromMenu = start(LibChoiceActivity.class, shadowOf(main).getNextStartedActivity());
        // Opened from the menu, the list shows the default: only row 0 checked.
        assertTrue(checked(fromMenu, 0));
        assertFalse(checked(fromMenu, 1));

        // Tapping 1 then 0 toggles both, turning [1, 0, 0] into [0, 1, 0].
        LibChoiceActivity choice = chooseLibraries(main, 1, 0);
        assertFalse(checked(choice, 0));
        assertTrue(checked(choice, 1));
        assertEquals(Arrays.asList(0, 1, 0), shadowOf(choice).getResultIntent().getIntegerArrayListExtra("isSelected"));

        enter(main, "u235", "140", "55", 0, 0);
        Intent query = click(main, R.id.bt_submit);
        // The selection reaches the query intent unchanged, so only ENDF/B-VIII.0 rows appear; A
        // 140 with Z 55 gives the one Cs-140 line.
        assertEquals(Arrays.asList(0, 1, 0), query.getIntegerArrayListExtra("isSelectedofLib"));
        FYActivity fy = start(FYActivity.class, query);
        assertEquals("------------------------------------------------------------------\n"
                        + "ENDF/B-VIII.0  U-235 55-Cs-140    I 2.530e-02    2.50e-02 1.0e-03      \n"
                        + "------------------------------------------------------------------\n",
                ((TextView) fy.findViewById(R.id.tv_fy)).getText().toString());
    }

    private Select_Target openTargets(MainActivity main, String typed) {
        enter(main, typed, "", "", 0, 0);
        return start(Select_Target.class, click(main, R.id.bt_target));
    }

    private void confirm(MainActivity main, Select_Target select) {
        select.findViewById(R.id.bt_confirm).performClick();
        // Intent matching ignores extras, so an intent naming only Select_Target finds the request
        // MainActivity made when it opened that screen.
        Intent request = new Intent(main, Select_Target.class);
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, shadowOf(select).getResultIntent());
    }

    @Test
    public void chosenTargetFillsTheTargetField() {
        MainActivity main = startMain();
        Select_Target select = openTargets(main, "pu239");
        ListView list = select.findViewById(R.id.id_myList);
        // Typed pu239 is shown as Pu-239, and its radio button is third in the sorted list
        // Am-242m, Cf-252, Pu-239, U-235.
        assertEquals("Target:Pu-239", ((TextView) select.findViewById(R.id.target)).getText().toString());
        assertTrue(((RadioButton) list.getChildAt(2).findViewById(R.id.id_select)).isChecked());

        // Row 3 is U-235.
        list.performItemClick(list.getChildAt(3), 3, 3);
        confirm(main, select);
        EditText field = main.findViewById(R.id.targetText);
        assertEquals("U-235", field.getText().toString());

        // th232 matches no listed target, and confirming without picking a row leaves the field
        // empty.
        confirm(main, openTargets(main, "th232"));
        assertEquals("", field.getText().toString());
    }
}
