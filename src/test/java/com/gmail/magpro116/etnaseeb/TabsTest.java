/*
 * Opens the main window as a signed-in "Viewer" on one pager tab, then checks what that tab's list
 * shows and what its rows open. Members and news are created before the window opens. Search
 * fields are driven by setting text and waiting until the adapter count reaches the expected size.
 */
package com.gmail.magpro116.etnaseeb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.gmail.magpro116.etnaseeb.Activities.Ando;
import com.gmail.magpro116.etnaseeb.Activities.MainActivity;
import com.gmail.magpro116.etnaseeb.Users.OneUser;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The main window's tabs: members, member search, news, and the app's page. */
public class TabsTest extends AppTest {

    /**
     * tab is the pager index: 0 for members, 1 for member search, 2 for news, as the three tests
     * use it.
     */
    private MainActivity main(int tab) throws Exception {
        signIn(member("Viewer", "1"), "Viewer", "1");
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(tab);
        waitFor(() -> true);
        return main;
    }

    @Test
    public void membersListOpensTheAppPageFromTheBannerAndAMemberFromItsRow() throws Exception {
        String id = member("Laila", "2");
        MainActivity main = main(0);
        RecyclerView list = main.findViewById(R.id.recyclerViewUsers);
        // Row 0 is the app's own account, which usersJson.php sorts ahead of everyone. The rest
        // run newest first by id, so Viewer, created inside main(0) after Laila, is row 1 and
        // Laila is row 2.
        View banner = row(list, 0);
        assertEquals("Partners", text(banner, R.id.txtMe));
        assertEquals("Viewer", text(row(list, 1), R.id.txtRowUsersName));
        View laila = row(list, 2);
        assertEquals("Laila", text(laila, R.id.txtRowUsersName));
        assertEquals("30 years", text(laila, R.id.txtRowUsersAge));
        banner.performClick();
        Ando ando = next(Ando.class);
        ando.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        next(MainActivity.class);
        laila.performClick();
        assertEquals(id, next(OneUser.class).getIntent().getStringExtra("ONE_USER_ID"));
    }

    @Test
    public void searchReloadsByNameAsTheTextChanges() throws Exception {
        String name = "Yas" + System.nanoTime();
        member(name + "min", "2");
        member(name + "ser", "1");
        MainActivity main = main(1);
        RecyclerView list = main.findViewById(R.id.recyclerViewSearch);
        EditText search = main.findViewById(R.id.edtSearchTab2);
        search.setText(name);
        // The server matches names as case-blind substrings, so the bare prefix finds both
        // members. Adding "s" leaves only the name ending in "ser".
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        search.setText(name + "s");
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(name + "ser", text(row(list, 0), R.id.txtRowUsersName));
    }

    @Test
    public void newsRowsOpenTheirMembersButNotTheAppAndTheSearchFilters() throws Exception {
        String id = member("Karim", "1");
        String tag = "party" + System.nanoTime();
        adds("10", id + ",Karim,img,1,Partners,img2,2026/01/01 10:00:00,Karim joined the " + tag);
        // The description holds a comma of its own. It stays whole because the news table's
        // free-text column takes the leftover commas.
        adds("10", id + ",Karim,img,1,Partners,img2,2026/01/02 10:00:00,Karim likes the " + tag + ", a lot");
        MainActivity main = main(2);
        RecyclerView list = main.findViewById(R.id.recyclerViewNews);
        ((EditText) main.findViewById(R.id.edtSearchTab3)).setText(tag);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        // Both rows match the tag. The one added later has the larger id, so newest-first ordering
        // puts it at row 0.
        View news = row(list, 0);
        assertEquals("Karim likes the " + tag + ", a lot", text(news, R.id.txtRowNewsDesc));
        assertEquals("Partners", text(news, R.id.txtRowNewsSecondName));
        // The second image belongs to the app's own account, so tapping it must start nothing,
        // while tapping the member's image opens his OneUser page.
        news.findViewById(R.id.imgRowNewSecondImg).performClick();
        waitFor(() -> true);
        assertNull(shadowOf(app()).getNextStartedActivity());
        news.findViewById(R.id.imgRowNewUserImg).performClick();
        assertEquals(id, next(OneUser.class).getIntent().getStringExtra("ONE_USER_ID"));
        ((EditText) main.findViewById(R.id.edtSearchTab3)).setText(tag + "none");
        settle();
        assertEquals(0, list.getChildCount());
    }
}
