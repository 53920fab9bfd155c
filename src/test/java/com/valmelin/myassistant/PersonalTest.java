/*
 * Robolectric tests that drive the diary, notes and shopping-list screens from start to end,
 * checking both the widgets and the rows stored in the database. Each test builds an activity,
 * types into its fields and clicks its buttons. Each move to another screen reads the intent the
 * current activity just started and builds the target activity from it, so the click that starts a
 * screen must come before the follow, open or tap that builds it. Stored state is read back
 * through rows on the MYASSIDATA.db file. Dialogs are confirmed through yes, which idles the main
 * looper so that work posted by the click runs before the asserts.
 */
package com.valmelin.myassistant;

import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PersonalTest {

    @Test
    public void diaryEntryOfTodaySavesThenReopensAndUpdatesItsRow() {
        // setup() takes the activity through create, start and resume, so its views exist and
        // respond to clicks.
        DiaryFront front = Robolectric.buildActivity(DiaryFront.class).setup().get();
        front.findViewById(R.id.showDiaryEntry).performClick();
        Intent today = shadowOf(front).getNextStartedActivity();
        assertEquals(DiaryEntry.class.getName(), today.getComponent().getClassName());
        // The diary's shortcut for today must pass the current date in yyyy-MM-dd form as the
        // SelDat extra.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), today.getStringExtra("SelDat"));

        // The first save comes from a fresh screen, and the toast checked next comes from that
        // save.
        DiaryEntry e = diary(today, "it's sunny");
        assertEquals("Saved Successfully", ShadowToast.getTextOfLatestToast());
        set(e, R.id.DiaryText, "it's sunny still");
        e.findViewById(R.id.DiarySaveBtn).performClick();
        // Saving again from the same screen still leaves one row, so a second save must update the
        // row rather than insert a new one.
        assertEquals("[it's sunny still]", rows("Select DText from DiaryTbl"));
        // A new activity built from the same intent must load the updated text back from the
        // table.
        e = open(DiaryEntry.class, today);
        assertEquals("it's sunny still", text(e, R.id.DiaryText));
        set(e, R.id.DiaryText, "rain later");
        e.findViewById(R.id.DiarySaveBtn).performClick();
        // The row count stays at one after saving from the reopened screen too.
        assertEquals("[rain later]", rows("Select DText from DiaryTbl"));
    }

    @Test
    public void diaryStepsByDayLoadingEachDayAndDeletes() {
        // A fixed date is used so that the day steps and the leap day below do not depend on
        // today.
        diary(day("2024-03-01"), "first of march");
        DiaryEntry e = open(DiaryEntry.class, day("2024-03-01"));
        StartFlowTest.click(e, "Next");
        assertEquals("2024-03-02", text(e, R.id.diaryEntryDateTxt));
        // A day with no entry shows an empty text rather than the previous day's text.
        assertEquals("", text(e, R.id.DiaryText));
        set(e, R.id.DiaryText, "second");
        e.findViewById(R.id.DiarySaveBtn).performClick();
        StartFlowTest.click(e, "Prev");
        StartFlowTest.click(e, "Prev");
        // Two steps back from 2024-03-02 land on 2024-02-29 because 2024 is a leap year.
        assertEquals("2024-02-29", text(e, R.id.diaryEntryDateTxt));
        assertEquals("", text(e, R.id.DiaryText));
        StartFlowTest.click(e, "Next");
        assertEquals("first of march", text(e, R.id.DiaryText));
        // Each day keeps its own row, and the query orders them by DDate so the list has a fixed
        // order.
        assertEquals("[2024-03-01 first of march, 2024-03-02 second]",
                rows("Select DDate||' '||DText from DiaryTbl order by DDate"));

        // The screen is back on 2024-03-01, so only that day's row is deleted after the dialog is
        // confirmed.
        e.findViewById(R.id.DelDiaryEntry).performClick();
        yes();
        assertEquals(DiaryFront.class.getName(), shadowOf(e).getNextStartedActivity().getComponent().getClassName());
        assertEquals("[2024-03-02]", rows("Select DDate from DiaryTbl"));
    }

    @Test
    public void diarySearchListsMatchesNewestFirstAndOpensTheTappedOne() {
        // The entries are saved out of date order, so the search order must come from the dates.
        // "word" matches two of the three texts.
        diary(day("2024-01-05"), "a word in january");
        diary(day("2024-03-10"), "words in march");
        diary(day("2024-02-01"), "nothing here");
        SerchInDiary s = Robolectric.buildActivity(SerchInDiary.class).setup().get();
        set(s, R.id.DiarySearchTxt, "word");
        s.findViewById(R.id.DiarySearchBtn).performClick();
        RecyclerView rv = s.findViewById(R.id.DiaryList);
        // Without a measure and layout pass the RecyclerView has no child rows to count.
        layout(rv);
        assertEquals(2, rv.getChildCount());
        // The newest match comes first: 2024-03-10 before 2024-01-05.
        assertEquals("2024-03-10", text(rv.getChildAt(0), R.id.diaryLayDate));
        assertEquals("words in march", text(rv.getChildAt(0), R.id.diaryLayText));
        assertEquals("2024-01-05", text(rv.getChildAt(1), R.id.diaryLayDate));

        rv.getChildAt(1).performClick();
        Intent next = shadowOf(s).getNextStartedActivity();
        // The Did extra must be the January row's id. Wrapping it in brackets matches the list
        // form that rows returns for one row.
        assertEquals(rows("Select id from DiaryTbl where DDate='2024-01-05'"), "[" + next.getStringExtra("Did") + "]");
        DiaryEntry e = open(DiaryEntry.class, next);
        assertEquals("2024-01-05", text(e, R.id.diaryEntryDateTxt));
        assertEquals("a word in january", text(e, R.id.DiaryText));
    }

    @Test
    public void noteIsCreatedListedOpenedUpdatedAndDeleted() {
        // The controller is kept so that this first list can be paused and resumed later in the
        // test.
        ActivityController<notelist> first = Robolectric.buildActivity(notelist.class).setup();
        notelist list = first.get();
        list.findViewById(R.id.newnotebtn).performClick();
        importantNotes n = follow(list, importantNotes.class);
        set(n, R.id.TitleTxtIMNOTES, "Keys");
        set(n, R.id.notetxt, "under the mat");
        n.findViewById(R.id.SaveBtn).performClick();
        // Saving finishes the note screen and starts a new notelist, which follow checks on the
        // next line.
        assertTrue(n.isFinishing());
        follow(n, notelist.class);
        first.pause().resume(); // Back to the first list, which onResume refills
        // tap matches the adapter's items against "Keys", so the list's items must be the titles
        // themselves.
        n = tap(list, R.id.notelist, "Keys", importantNotes.class);
        assertEquals("under the mat", text(n, R.id.notetxt));
        ((EditText) n.findViewById(R.id.notetxt)).setSelection(5, 0); // selected backwards
        // The selection runs backwards from 5 to 0, yet the shared text must still be the first
        // five characters, "under".
        StartFlowTest.click(n, "Share Selected");
        Intent shared = shadowOf(n).getNextStartedActivity();
        // The text sits inside the intent held in EXTRA_INTENT, the way a chooser wraps the intent
        // it sends.
        assertEquals("under", shared.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));
        set(n, R.id.notetxt, "in the drawer");
        n.findViewById(R.id.SaveBtn).performClick();
        // Editing and saving an opened note updates its single row in ImpNotes.
        assertEquals("[Keys in the drawer]", rows("Select NoteTitle||' '||NoteDet from ImpNotes"));

        n = tap(follow(n, notelist.class), R.id.notelist, "Keys", importantNotes.class);
        n.findViewById(R.id.DelBtn).performClick();
        yes();
        // Once the delete is confirmed, the list that opens next is empty.
        assertEquals(0, ((ListView) follow(n, notelist.class).findViewById(R.id.notelist)).getCount());
    }

    @Test
    public void shopItemIsTotalledListedEditedInPlaceAndDeleted() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The handler is called directly with a null view instead of through a click.
        main.OpenShopList(null);
        ShopingList list = follow(main, ShopingList.class);
        list.findViewById(R.id.newshopbtn).performClick();
        Intent blank = shadowOf(list).getNextStartedActivity();
        // A new item is started with no extras at all, and that is how the item screen opens
        // blank.
        assertNull(blank.getExtras());
        CreteShopItem item = open(CreteShopItem.class, blank);
        set(item, R.id.shopeItemTXT, "Rice");
        set(item, R.id.qtyTXT, "2");
        set(item, R.id.RateTXT, "."); // numbers being typed
        set(item, R.id.qtyTXT, "-");
        set(item, R.id.RateTXT, "3.5");
        set(item, R.id.qtyTXT, "2");
        // The total is 2 × 3.5 and may show as "7.0" or "7.00". Typing "." and "-" in between must
        // not stop the total from being recomputed.
        assertTrue(text(item, R.id.TotalTXT), text(item, R.id.TotalTXT).matches("7\\.00?"));
        set(item, R.id.shopunitTXT, "kg");
        ((CheckBox) item.findViewById(R.id.PuchCHK)).setChecked(true);
        item.findViewById(R.id.ShopSaveBtn).performClick();

        item = tap(follow(item, ShopingList.class), R.id.shoplist, "Rice", CreteShopItem.class);
        // The Shpid extra passed on a tap must be the id of the only row in ShopList.
        assertEquals(rows("Select id from ShopList"), "[" + item.getIntent().getStringExtra("Shpid") + "]");
        assertEquals(List.of("Rice", "kg"), List.of(text(item, R.id.shopeItemTXT), text(item, R.id.shopunitTXT)));
        // The values are parsed as doubles so the check does not depend on how the screen formats
        // its numbers.
        assertEquals(List.of(2.0, 3.5, 7.0), List.of(Double.valueOf(text(item, R.id.qtyTXT)),
                Double.valueOf(text(item, R.id.RateTXT)), Double.valueOf(text(item, R.id.TotalTXT))));
        assertTrue(((CheckBox) item.findViewById(R.id.PuchCHK)).isChecked());
        set(item, R.id.qtyTXT, "3");
        item.findViewById(R.id.ShopSaveBtn).performClick();
        // Changing the quantity to 3 gives a stored total of 3 × 3.5 = 10.5. Both numbers come
        // back in their REAL text form.
        assertEquals("[Rice 3.0 10.5]", rows("Select ItemName||' '||ItemQty||' '||ItemTotal from ShopList"));

        item = tap(follow(item, ShopingList.class), R.id.shoplist, "Rice", CreteShopItem.class);
        // Unlike a note, a shop item is deleted without a confirmation dialog.
        item.findViewById(R.id.ShopDelBtn).performClick();
        assertEquals(0, ((ListView) follow(item, ShopingList.class).findViewById(R.id.shoplist)).getCount());
    }

    /**
     * Works only when the latest dialog is an androidx AlertDialog. Idling the looper lets the
     * work queued by the positive button run before the caller checks anything.
     */
    private static void yes() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the screen that is still open, so a caller can edit and save again on it.
     */
    private static DiaryEntry diary(Intent in, String text) {
        DiaryEntry e = open(DiaryEntry.class, in);
        set(e, R.id.DiaryText, text);
        e.findViewById(R.id.DiarySaveBtn).performClick();
        return e;
    }

    /**
     * Builds a DiaryEntry intent for a given SelDat, the same extra that DiaryFront sends for
     * today.
     */
    private static Intent day(String d) {
        return new Intent(RuntimeEnvironment.getApplication(), DiaryEntry.class).putExtra("SelDat", d);
    }

    private static <T extends Activity> T open(Class<T> cls, Intent in) {
        return Robolectric.buildActivity(cls, in).setup().get();
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each started screen can be followed
     * only once.
     */
    private static <T extends Activity> T follow(Activity from, Class<T> cls) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return open(cls, next);
    }

    /** Taps the row showing this text in the list and opens the screen it starts. */
    private static <T extends Activity> T tap(Activity a, int listId, String row, Class<T> cls) {
        ListView lv = a.findViewById(listId);
        layout(lv);
        Adapter ad = lv.getAdapter();
        for (int i = 0; i < ad.getCount(); i++) {
            if (row.equals(ad.getItem(i))) {
                // Clicks the child at position i. This assumes the 4000-pixel layout has created a
                // row for every item before position i.
                lv.performItemClick(lv.getChildAt(i), i, ad.getItemId(i));
                return follow(a, cls);
            }
        }
        // Fails the test when no adapter item equals the row text.
        throw new AssertionError(row + " not listed");
    }

    private static void layout(ViewGroup v) {
        // A fixed 1000×4000 size lets a list with no window create and place its child views.
        v.measure(makeMeasureSpec(1000, EXACTLY), makeMeasureSpec(4000, EXACTLY));
        v.layout(0, 0, 1000, 4000);
    }

    private static void set(Activity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }

    /**
     * Accepts an Activity or a View, so the same helper reads both screen fields and RecyclerView
     * rows.
     */
    private static String text(Object a, int id) {
        View v = a instanceof Activity ? ((Activity) a).findViewById(id) : ((View) a).findViewById(id);
        return ((TextView) v).getText().toString();
    }

    /** The first column of every row of the query, in a list's string form. */
    private static String rows(String sql) {
        List<String> out = new ArrayList<>();
        // Each call opens its own DBHelper on MYASSIDATA.db, and the try block closes the cursor.
        try (Cursor c = new DBHelper(RuntimeEnvironment.getApplication(), "MYASSIDATA.db").CreateRs(sql)) {
            while (c.moveToNext()) out.add(c.getString(0));
        }
        // For example, two rows "a" and "b" give "[a, b]", and no rows give "[]".
        return out.toString();
    }
}
