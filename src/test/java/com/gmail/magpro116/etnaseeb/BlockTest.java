/*
 * Checks blocking from a profile. In the first test the block icon toggles a block, and each
 * toggle is checked on the icon and in the server's block count; the block is also checked in the
 * news text. While the block holds, chat is refused. In the second test, chat is refused when the
 * other member has blocked the signed-in one. On one's own profile, chat, favourite and block are
 * all refused.
 */
package com.gmail.magpro116.etnaseeb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;

import com.gmail.magpro116.etnaseeb.Users.OneUser;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Blocking from OneUser, and the chats and actions OneUser refuses. */
public class BlockTest extends AppTest {

    @Test
    public void blockIsAddedWithANewsEntryStopsTheChatAndIsRemoved() throws Exception {
        String zain = member("Zain", "1");
        String me = member("Mai", "2");
        signIn(me, "Mai", "2");
        OneUser profile = profile(zain);
        ImageView block = profile.findViewById(R.id.imgBlock);
        // Each click is followed by settle so the server and the icon are checked only after the
        // reply is handled.
        block.performClick();
        settle();
        assertTrue(shows(block, R.drawable.blocked));
        assertEquals("1", get("checkBlockCount.php?myId=" + me + "&otherId=" + zain));
        assertTrue(get("newsJson.php?val=Mai").contains("Mai has blocked Zain"));
        // Blocked chat shows the refusal toast and starts no screen.
        profile.chat(null);
        settle();
        assertEquals("You can't do that", toast());
        assertNull(shadowOf(app()).getNextStartedActivity());
        // A second click lifts the block, restoring the plain icon and a count of 0.
        block.performClick();
        settle();
        assertTrue(shows(block, R.drawable.block));
        assertEquals("0", get("checkBlockCount.php?myId=" + me + "&otherId=" + zain));
    }

    @Test
    public void noChatWithAMemberWhoBlockedMeAndNoActionOnMyOwnProfile() throws Exception {
        String badr = member("Badr", "1");
        String me = member("Nada", "2");
        signIn(me, "Nada", "2");
        // A type "1" record with Badr first and Nada last, which the test treats as Badr having
        // blocked Nada.
        adds("1", badr + ",Badr,img," + me);
        profile(badr).chat(null);
        settle();
        assertEquals("You can't do that", toast());
        assertNull(shadowOf(app()).getNextStartedActivity());

        OneUser mine = profile(me);
        // Clears earlier toasts so the count covers only the three actions below, each of which
        // must toast the refusal.
        ShadowToast.reset();
        mine.chat(null);
        mine.fav(null);
        mine.block(null);
        settle();
        assertEquals(3, ShadowToast.shownToastCount());
        assertEquals("You can't do that", toast());
        assertNull(shadowOf(app()).getNextStartedActivity());
        // Refused actions must leave no favourite or block of the member with itself on the
        // server.
        assertEquals("0", get("checkFavCount.php?myId=" + me + "&otherId=" + me));
        assertEquals("0", get("checkBlockCount.php?myId=" + me + "&otherId=" + me));
    }
}
