/*
 * Checks where the launcher goes. With no member stored it opens Login and finishes itself. After
 * signIn it shows four tabs, the third titled News, and its album, inbox and favorites buttons
 * open their own activities.
 */
package com.gmail.magpro116.etnaseeb;

import static org.junit.Assert.assertEquals;

import android.support.design.widget.TabLayout;

import com.gmail.magpro116.etnaseeb.Activities.MainActivity;
import com.gmail.magpro116.etnaseeb.Album.MyAlbum;
import com.gmail.magpro116.etnaseeb.ChatMessage.MyInbox;
import com.gmail.magpro116.etnaseeb.Favorite.MyFavorites;
import com.gmail.magpro116.etnaseeb.Users.Login;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The launcher. */
public class StartTest extends AppTest {

    @Test
    public void withNoMemberStoredOpensLogin() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        next(Login.class);
        assertEquals(true, main.isFinishing());
    }

    @Test
    public void showsTheFourTabsAndTheWaysIn() throws Exception {
        signIn(member("Mona", "2"), "Mona", "2");
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        TabLayout tabs = main.findViewById(R.id.tabs);
        assertEquals(4, tabs.getTabCount());
        // getTabAt is zero-based, so index 2 is the third tab.
        assertEquals("News", tabs.getTabAt(2).getText());
        main.goAlbum(null);
        next(MyAlbum.class);
        main.goInbox(null);
        next(MyInbox.class);
        main.goFavorites(null);
        next(MyFavorites.class);
    }
}
