/*
 * Checks the chat between two members, and the single inbox row the server keeps for their
 * conversation. The send helper types a message, clicks send and settles, so later server queries
 * see the stored message. Messages from the other member are stored with adds and must arrive
 * through the open chat's polling. The tests cover sending and receiving from both sides, polling
 * after the chat returns to the front, and ignoring an empty message.
 */
package com.gmail.magpro116.etnaseeb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.gmail.magpro116.etnaseeb.Chat.Chat;

import java.time.Duration;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The chat between two members. */
public class ChatTest extends AppTest {

    /**
     * settle waits until the requests the send queued have been answered, so the asserts after it
     * can query the server directly.
     */
    private void send(Chat chat, String message) {
        ((EditText) chat.findViewById(R.id.edtChat)).setText(message);
        chat.findViewById(R.id.imgSend).performClick();
        settle();
    }

    /**
     * txtCheck starts empty and is filled once the chat has looked up its conversation; the tests
     * expect "no" before any message and "yes" after.
     */
    private Chat chatWith(String id, String name) {
        Chat chat = open(Chat.class, new Intent().putExtra("X2_ID", id).putExtra("X2_NAME", name).putExtra("X2_PIC", "img"));
        waitFor(() -> !text(chat, R.id.txtCheck).isEmpty());
        return chat;
    }

    @Test
    public void messagesAreSentAndReceivedWithOneInboxRow() throws Exception {
        String rana = member("Rana", "2");
        String me = member("Fady", "1");
        signIn(me, "Fady", "1");
        profile(rana).chat(null);
        Chat chat = next(Chat.class);
        assertEquals("Rana", chat.getIntent().getStringExtra("X2_NAME"));
        waitFor(() -> text(chat, R.id.txtCheck).equals("no"));
        send(chat, "Hello, Rana");
        send(chat, "How are you?");
        get("upInbox.php?id=" + me + "0" + rana + "&user_id=" + rana);
        send(chat, "Are you there?");
        assertEquals("0", new JSONArray(get("inboxJson_2.php?id=" + me + "&name=")).getJSONObject(0).getString("st"));
        RecyclerView list = chat.findViewById(R.id.chatRecycler);
        // Own messages fill the list in order and show on the linearMine side.
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("Hello, Rana", text(row(list, 0), R.id.txtChatMessageMine));
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.linearMine).getVisibility());
        // Looking up both id orders finds one row, so three messages still share one conversation.
        assertEquals("1", get("checkInbox.php?v1=" + me + "0" + rana + "&v2=" + rana + "0" + me));

        // A type "9" record stores a reply from Rana; the open chat must pick it up by polling as
        // a fourth row on the linearOther side.
        adds("9", rana + ",Rana,img," + me + ",Fine, thanks,2026/01/01 10:00:00");
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        View reply = row(list, 3);
        assertEquals(View.VISIBLE, reply.findViewById(R.id.linearOther).getVisibility());
        assertEquals("Fine, thanks", text(reply, R.id.txtChatMessageOther));

        // Rana is signed in on the same device, so her chat with Fady must find the existing
        // conversation.
        signIn(rana, "Rana", "2");
        Chat hers = chatWith(me, "Fady");
        assertEquals("yes", text(hers, R.id.txtCheck));
        // Waits for the inbox id before sending, so her message is added to the same conversation
        // row.
        waitFor(() -> !text(hers, R.id.txtInboxID).isEmpty());
        send(hers, "See you");
        JSONArray inbox = new JSONArray(get("inboxJson_2.php?id=" + me + "&name="));
        assertEquals(1, inbox.length());
        assertEquals("1", inbox.getJSONObject(0).getString("st"));
        // Five messages: three from Fady, the reply added with adds, and Rana's own.
        assertEquals("5", get("chatCount.php?x1=" + me + "&x2=" + rana));
    }

    @Test
    public void pollingGoesOnWhenTheChatComesBackToTheFront() throws Exception {
        String omar = member("Omar", "1");
        String me = member("Dina", "2");
        signIn(me, "Dina", "2");
        // An ActivityController lets the test pause, stop and restart the chat.
        ActivityController<Chat> screen = Robolectric.buildActivity(Chat.class, new Intent(app(), Chat.class)
                .putExtra("X2_ID", omar).putExtra("X2_NAME", "Omar").putExtra("X2_PIC", "img")).setup();
        settle();
        screen.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        screen.restart().start().resume();
        // The message is stored only after the chat is resumed, so reaching one row shows that
        // polling resumed.
        adds("9", omar + ",Omar,img," + me + ",Back again,2026/01/01 10:00:00");
        RecyclerView list = screen.get().findViewById(R.id.chatRecycler);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
    }

    @Test
    public void emptyMessageIsIgnored() throws Exception {
        String sami = member("Sami", "1");
        String me = member("Iman", "2");
        signIn(me, "Iman", "2");
        Chat chat = chatWith(sami, "Sami");
        // An empty message must store no message, no inbox row, and leave txtCheck at "no".
        send(chat, "");
        assertEquals("0", get("chatCount.php?x1=" + me + "&x2=" + sami));
        assertEquals("0", get("checkInbox.php?v1=" + me + "0" + sami + "&v2=" + sami + "0" + me));
        assertTrue(text(chat, R.id.txtCheck).equals("no"));
    }
}
