package cn.dalrivik.nuclear.fissionyield;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class FYActivityTest extends AppTestBase {

    /**
     * Dashed rule printed above and below the rows.
     */
    private static final String LINE = "------------------------------------------------------------------\n";

    private FYActivity query(String target, String a, String z, int ic, int energy) {
        MainActivity main = startMain();
        enter(main, target, a, z, ic, energy);
        Intent intent = click(main, R.id.bt_submit);
        assertEquals(FYActivity.class.getName(), intent.getComponent().getClassName());
        return start(FYActivity.class, intent);
    }

    private static String rows(FYActivity fy) {
        return ((TextView) fy.findViewById(R.id.tv_fy)).getText().toString();
    }

    @Test
    public void tableListsTheSelectedLibrarysRowsWithProductAndType() {
        FYActivity fy = query("u235", "133", "", 0, 2);
        assertEquals("U-235", ((TextView) fy.findViewById(R.id.tv_target)).getText().toString());
        assertEquals(LINE
                + "CENDL-TMSR     U-235 52-Te-133    I 2.530e-02    1.18e-02 7.1e-04      \n"
                + "CENDL-TMSR     U-235 52-Te-133m   I 2.530e-02    2.70e-02 1.6e-03      \n"
                + "CENDL-TMSR     U-235 53-I -133    I 2.530e-02    1.41e-02 9.9e-04      \n"
                + "CENDL-TMSR     U-235 53-I -133    C 2.530e-02    6.70e-02 4.0e-04      \n"
                + LINE, rows(fy));
    }

    @Test
    public void elementSymbolInZGivesTheSameRowsAsItsNumber() {
        // Z takes a number or a symbol in any case: 54 and xe give the same text.
        assertEquals(rows(query("u235", "", "54", 0, 0)), rows(query("u235", "", "xe", 0, 0)));
        assertEquals(LINE
                + "CENDL-TMSR     U-235 54-Xe-140    I 2.530e-02    3.52e-02 1.1e-03      \n"
                + LINE, rows(query("u235", "", "XE", 0, 2)));
    }

    @Test
    public void typeAndEnergySpinnersNarrowTheRows() {
        // Type entry 2 keeps only cumulative rows.
        String cumulative = rows(query("u235", "140", "", 2, 0));
        assertEquals(LINE
                + "CENDL-TMSR     U-235 56-Ba-140    C 2.530e-02    6.21e-02 4.3e-04      \n"
                + LINE, cumulative);
        // A target typed as U-235 works like u235, and energy entry 3 gives the 5.000e+05 row.
        String fast = rows(query("U-235", "140", "", 0, 3));
        assertEquals(LINE
                + "CENDL-TMSR     U-235 54-Xe-140    I 5.000e+05    3.40e-02 1.2e-03      \n"
                + LINE, fast);
    }

    @Test
    public void headerAndRowsScrollTogether() {
        FYActivity fy = query("u235", "140", "", 0, 0);
        ObservableScrollView sv1 = fy.findViewById(R.id.sv1);
        ObservableScrollView sv2 = fy.findViewById(R.id.sv2);
        // Robolectric's text measure is narrow: widen the header and rows as a real screen's font does.
        ((TextView) fy.findViewById(R.id.tv_title)).setMinWidth(1000);
        ((TextView) fy.findViewById(R.id.tv_fy)).setMinWidth(1000);
        // Running the looper for a while lets layout finish, so both views know their content
        // width before they scroll.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Scrolling either view moves the other to the same x, in both directions.
        sv2.scrollTo(40, 0);
        assertEquals(40, sv1.getScrollX());
        sv1.scrollTo(10, 0);
        assertEquals(10, sv2.getScrollX());
    }

    @Test
    public void copyAndSharePassOnTheRows() {
        FYActivity fy = query("u235", "140", "", 0, 0);
        String rows = rows(fy);

        // Copy puts exactly the table text on the primary clip.
        shadowOf(fy).clickMenuItem(R.id.action_copy);
        ClipboardManager clipboard = (ClipboardManager) fy.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(rows, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Share sends the same text as EXTRA_TEXT of an ACTION_SEND wrapped in a chooser.
        shadowOf(fy).clickMenuItem(R.id.action_share1);
        Intent send = chosen(fy);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(rows, send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
