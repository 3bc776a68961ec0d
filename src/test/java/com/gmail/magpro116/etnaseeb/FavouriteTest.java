/*
 * Checks favourites. On a profile, clicking the favourite icon adds a favourite, which is checked
 * on the icon, in the server's count and in the news text; a second click removes it again.
 * MyFavorites is checked with two favourites stored through adds. Its search box filters the grid
 * and can open a member's profile. When nothing matches, the grid is hidden and an empty panel is
 * shown.
 */
package com.gmail.magpro116.etnaseeb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.gmail.magpro116.etnaseeb.Favorite.MyFavorites;
import com.gmail.magpro116.etnaseeb.Users.OneUser;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Favourites, from OneUser and in MyFavorites. */
public class FavouriteTest extends AppTest {

    @Test
    public void favouriteIsAddedWithANewsEntryAndRemoved() throws Exception {
        String farah = member("Farah", "2");
        String me = member("Omar", "1");
        signIn(me, "Omar", "1");
        OneUser profile = profile(farah);
        ImageView fav = profile.findViewById(R.id.imgFav);
        // Each toggle is followed by settle, so icon and server count are checked after the reply
        // is handled.
        fav.performClick();
        settle();
        assertTrue(shows(fav, R.drawable.faved_1));
        assertEquals("1", get("checkFavCount.php?myId=" + me + "&otherId=" + farah));
        assertTrue(get("newsJson.php?val=Omar").contains("Omar has added Farah to the favourites"));
        fav.performClick();
        settle();
        assertTrue(shows(fav, R.drawable.faved));
        assertEquals("0", get("checkFavCount.php?myId=" + me + "&otherId=" + farah));
    }

    @Test
    public void myFavoritesSearchesByNameShowsTheEmptyPanelAndOpensAMember() throws Exception {
        String me = member("Tarek", "1");
        String wafa = member("Wafa", "2");
        // Type "2" records list the member who favourites, their name, the favourite's id, name,
        // image and time; Tarek gets Hala and Wafa.
        adds("2", me + ",Tarek," + member("Hala", "2") + ",Hala,img,2026/01/01 10:00:00");
        adds("2", me + ",Tarek," + wafa + ",Wafa,img,2026/01/01 11:00:00");
        signIn(me, "Tarek", "1");
        MyFavorites favorites = Robolectric.setupActivity(MyFavorites.class);
        RecyclerView grid = favorites.findViewById(R.id.recyclerFav);
        waitFor(() -> grid.getAdapter().getItemCount() == 2);
        EditText search = favorites.findViewById(R.id.edtSearchFav);
        // Lowercase "waf" is expected to match "Wafa", so the filter does not depend on letter
        // case.
        search.setText("waf");
        waitFor(() -> grid.getAdapter().getItemCount() == 1);
        View cell = row(grid, 0);
        assertEquals("Wafa", text(cell, R.id.txtRowFavUserName));
        // Clicking a cell opens OneUser with that member's id in ONE_USER_ID.
        cell.performClick();
        assertEquals(wafa, next(OneUser.class).getIntent().getStringExtra("ONE_USER_ID"));
        // With no match, the empty panel is shown and the grid is hidden.
        search.setText("nobody");
        waitFor(() -> favorites.findViewById(R.id.linearCountFavorites).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, grid.getVisibility());
    }
}
