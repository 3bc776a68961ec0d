/*
 * Checks posting to the asks list. A new member opens Tab4 in MainActivity and goes through its
 * button to AddAsk. A long unique ask is expected at the top of Tab4's list after posting. An
 * empty ask and a 99-character ask are expected to be refused with a toast, with no screen started
 * and nothing stored on the server.
 */
package com.gmail.magpro116.etnaseeb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.gmail.magpro116.etnaseeb.Activities.MainActivity;
import com.gmail.magpro116.etnaseeb.Ask.AddAsk;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Asks in Tab4 and AddAsk. */
public class AskTest extends AppTest {

    /**
     * Page index 3 is Tab4; waitFor(() -> true) runs the looper once so the page's views exist
     * before fabTab4 is clicked.
     */
    private AddAsk addAsk() throws Exception {
        signIn(member("Salma", "2"), "Salma", "2");
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(3);
        waitFor(() -> true);
        main.findViewById(R.id.fabTab4).performClick();
        return next(AddAsk.class);
    }

    @Test
    public void postedAskShowsInTab4() throws Exception {
        // nanoTime makes the text unique, and it runs well past the 99 characters the other test
        // shows being refused.
        String ask = "I look for a kind, honest partner " + System.nanoTime() + " who loves books, long walks by the sea, good food and a quiet family life.";
        AddAsk addAsk = addAsk();
        ((EditText) addAsk.findViewById(R.id.edtAdd)).setText(ask);
        addAsk.post(null);
        // Posting returns to MainActivity; the new ask is expected as row 0.
        MainActivity main = next(MainActivity.class);
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(3);
        RecyclerView list = main.findViewById(R.id.recyclerViewAsk);
        assertEquals(ask, text(row(list, 0), R.id.txtRowAsk));
    }

    @Test
    public void emptyOrShortAskIsNotPosted() throws Exception {
        AddAsk addAsk = addAsk();
        String shortAsk = "Short " + System.nanoTime();
        // The short ask is padded with spaces and cut to exactly 99 characters, so it checks the
        // length limit rather than emptiness.
        for (String ask : new String[]{"", (shortAsk + " ".repeat(99)).substring(0, 99)}) {
            ((EditText) addAsk.findViewById(R.id.edtAdd)).setText(ask);
            addAsk.post(null);
        }
        // Gives any request a post might have queued time to run before the server is checked.
        waitFor(() -> true);
        assertEquals(app().getString(R.string.ask), toast());
        assertNull(shadowOf(app()).getNextStartedActivity());
        assertFalse(get("askJson.php?gender=2").contains(shortAsk));
    }
}
