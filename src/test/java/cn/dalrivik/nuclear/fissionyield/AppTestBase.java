/*
 * Base for the Robolectric tests: resetStatics runs before each test and closeAll after it. The
 * start method builds an activity through its whole setup, records its controller for teardown and
 * drains the main looper. The static helpers drive screens as a user would: enter types into
 * MainActivity, click returns the next started intent, and chosen unwraps a chooser. Because
 * Robolectric never runs a started activity on its own, tests start it themselves with start and
 * hand its result back through receiveResult, as chooseLibraries does.
 */
package cn.dalrivik.nuclear.fissionyield;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Spinner;

import cn.dalrivik.nuclear.fissionyield.database.FYDBHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts each test from a clean app: FYDBHelper and MyAdapter keep static state that would carry
 * one test's database and selection into the next.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /**
     * Every activity started through start, kept so closeAll can take each one down.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void resetStatics() throws Exception {
        // The helper is closed here as well as after the test, so a database left open by a test
        // whose teardown failed does not reach the next one.
        closeHelper();
        FYDBHelper.LibsArray = null;
        FYDBHelper.allTargetsArray = null;
        FYDBHelper.LibsMap.clear();
        MyAdapter.isSelected = null;
    }

    @After
    public void closeAll() throws Exception {
        for (ActivityController<?> controller : controllers) {
            // Pause, stop, destroy is the lifecycle order that undoes the create, start and resume
            // that setup ran.
            controller.pause().stop().destroy();
        }
        controllers.clear();
        closeHelper();
    }

    private static void closeHelper() throws Exception {
        // mHelper is private, so reflection reads it; field.get(null) needs it to be static, and
        // if it is missing or renamed every test fails in setup.
        Field field = FYDBHelper.class.getDeclaredField("mHelper");
        field.setAccessible(true);
        FYDBHelper helper = (FYDBHelper) field.get(null);
        if (helper != null) {
            helper.close();
        }
        field.set(null, null);
    }

    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup runs create through resume, so the returned activity is already resumed and laid
        // out.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        // Idling runs what the lifecycle calls posted to the main looper before the test looks at
        // any view.
        idle();
        return controller.get();
    }

    protected MainActivity startMain() {
        return start(MainActivity.class, null);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Fills MainActivity's fields and spinners as a user would. */
    protected static void enter(MainActivity main, String target, String a, String z, int ic, int energy) {
        ((EditText) main.findViewById(R.id.targetText)).setText(target);
        ((EditText) main.findViewById(R.id.paText)).setText(a);
        ((EditText) main.findViewById(R.id.pzText)).setText(z);
        ((Spinner) main.findViewById(R.id.sp_ic)).setSelection(ic);
        ((Spinner) main.findViewById(R.id.sp_energy)).setSelection(energy);
        // Idle lets anything the text and selection changes posted run before the next click reads
        // the fields.
        idle();
    }

    /** Clicks a view and returns the intent of the screen it opens, or null. */
    protected static Intent click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
        // getNextStartedActivity also removes the intent from the queue, so each click sees only
        // what it started. Null means the click opened no screen, as when a toast rejected the
        // input.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The text shared or copied through a chooser that the activity started. */
    protected static Intent chosen(Activity activity) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /** Opens LibChoiceActivity from MainActivity, taps the given rows, accepts and hands the result back. */
    protected LibChoiceActivity chooseLibraries(MainActivity main, int... rows) {
        Intent intent = click(main, R.id.bt_libchoice);
        LibChoiceActivity choice = start(LibChoiceActivity.class, intent);
        ListView lv = choice.findViewById(R.id.lv);
        for (int row : rows) {
            // Each tap toggles its row rather than setting it: over the default of row 0 alone,
            // tapping 1 and 0 gives [0, 1, 0], as ChooserTest checks.
            lv.performItemClick(lv.getChildAt(row), row, row);
        }
        choice.findViewById(R.id.accept).performClick();
        // receiveResult looks up the request code MainActivity used for this intent, which is why
        // the clicked intent itself is handed back.
        shadowOf(main).receiveResult(intent, Activity.RESULT_OK, shadowOf(choice).getResultIntent());
        return choice;
    }

    protected static void clickBackArrow(Activity activity, int toolbarId) {
        Toolbar toolbar = activity.findViewById(toolbarId);
        // The navigation button has no id of its own, so every ImageButton child of the toolbar is
        // clicked.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View child = toolbar.getChildAt(i);
            if (child instanceof ImageButton) {
                child.performClick();
            }
        }
    }
}
