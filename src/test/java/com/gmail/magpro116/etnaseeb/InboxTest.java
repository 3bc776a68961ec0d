/*
 * Checks MyInbox, with two conversations stored through adds. The newer conversation is expected
 * first, with a red read icon that turns green once the chat has been opened and the inbox
 * reloaded. The search box filters the rows, and an empty panel shows when nothing matches. The
 * back key returns to MainActivity, while other keys start nothing.
 */
package com.gmail.magpro116.etnaseeb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.gmail.magpro116.etnaseeb.Activities.MainActivity;
import com.gmail.magpro116.etnaseeb.Chat.Chat;
import com.gmail.magpro116.etnaseeb.ChatMessage.MyInbox;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The conversations in MyInbox. */
public class InboxTest extends AppTest {

    /**
     * Opens a fresh MyInbox each time and waits for the given row count, since rows load
     * asynchronously.
     */
    private RecyclerView inbox(int rows) {
        MyInbox inbox = Robolectric.setupActivity(MyInbox.class);
        RecyclerView list = inbox.findViewById(R.id.recyclerMessages);
        waitFor(() -> list.getAdapter().getItemCount() == rows);
        return list;
    }

    @Test
    public void conversationsAreSearchedMarkedReadAndOpenTheChat() throws Exception {
        String me = member("Aya", "2");
        String hany = member("Hany", "1");
        String wael = member("Wael", "1");
        // Type "12" records hold the conversation id, the sender's id, name and image, the
        // receiver's id, name and image, and a time; Hany's is later, so it is row 0.
        adds("12", hany + "0" + me + "," + hany + ",Hany,img," + me + ",Aya,img,2026/01/02 10:00:00");
        adds("12", me + "0" + wael + "," + me + ",Aya,img," + wael + ",Wael,img,2026/01/01 10:00:00");
        signIn(me, "Aya", "2");
        RecyclerView list = inbox(2);
        View row = row(list, 0);
        assertEquals("Hany", text(row, R.id.txtRowMessagesName));
        assertTrue(shows(row.findViewById(R.id.imgRead), R.drawable.done_red));
        assertEquals("Wael", text(row(list, 1), R.id.txtRowMessagesName));

        // Opening the row starts Chat for Hany; settle lets the chat's requests finish before the
        // inbox is reloaded.
        row.performClick();
        assertEquals(hany, next(Chat.class).getIntent().getStringExtra("X2_ID"));
        settle();
        RecyclerView again = inbox(2);
        assertTrue(shows(row(again, 0).findViewById(R.id.imgRead), R.drawable.done_green));

        // The helper returns only the list, so the search box is found through its parent.
        View screen = (View) again.getParent();
        EditText search = screen.findViewById(R.id.edtSearchInbox);
        // "wa" matches Wael but not Hany.
        search.setText("wa");
        waitFor(() -> again.getAdapter().getItemCount() == 1);
        assertEquals("Wael", text(row(again, 0), R.id.txtRowMessagesName));
        search.setText("nobody");
        waitFor(() -> screen.findViewById(R.id.linearCountMessages).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, again.getVisibility());

        MyInbox inbox = Robolectric.setupActivity(MyInbox.class);
        // Volume up is not handled as back and must start nothing.
        inbox.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertNull(shadowOf(app()).getNextStartedActivity());
        inbox.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        next(MainActivity.class);
    }
}
