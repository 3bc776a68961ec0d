/*
 * Drives the MyAlbum screen against the test server. Each test creates a member with a set number
 * of album photos, signs that member in, opens MyAlbum and waits for the count label before
 * clicking buttons in the list rows. After each click the test checks the count label, the toast
 * and the server's album and user JSON. The first test uploads, deletes, sets a profile photo and
 * then deletes that photo, following the profile photo on the server and in the NASEEB
 * preferences. The second test checks that deleting the only photo is refused.
 */
package com.gmail.magpro116.etnaseeb;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.gmail.magpro116.etnaseeb.Activities.MainActivity;
import com.gmail.magpro116.etnaseeb.Album.MyAlbum;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

/** My album. */
public class AlbumTest extends AppTest {

    /**
     * Posts the photos straight to the server before MyAlbum opens, so the screen's first load
     * already has them; a member with gender "2" is created and signed in with that gender.
     */
    private MyAlbum album(String name, int photos) throws Exception {
        String id = member(name, "2");
        for (int i = 0; i < photos; i++) {
            photo(id);
        }
        signIn(id, name, "2");
        MyAlbum album = Robolectric.setupActivity(MyAlbum.class);
        // The album loads asynchronously, so tests must not touch rows before the label matches;
        // with photos 0 this waits for "0".
        waitFor(() -> text(album, R.id.txtAlbumCount).equals(String.valueOf(photos)));
        return album;
    }

    @Test
    public void photosAreUploadedDeletedAndSetAsProfile() throws Exception {
        MyAlbum album = album("Lina", 2);
        // The id signIn stored, read back so server queries target this member.
        String id = app().getSharedPreferences("NASEEB", Context.MODE_PRIVATE).getString("NASEEB_ID", "");
        // Starts the image picker, which pick then answers with a PNG, taking the count from 2 to
        // 3.
        album.selectFromAlbum(null);
        pick(album);
        waitFor(() -> text(album, R.id.txtAlbumCount).equals("3"));
        assertEquals("Done", toast());
        RecyclerView list = album.findViewById(R.id.recyclerMyAlbum);
        row(list, 0).findViewById(R.id.imgDeleteAlbum).performClick();
        waitFor(() -> text(album, R.id.txtAlbumCount).equals("2"));
        assertEquals("Deleted", toast());
        assertEquals(2, new JSONArray(get("albumJson.php?id=" + id)).length());

        // The test relies on row 1 of the list and entry 1 of the server's album being the same
        // photo.
        String img = new JSONArray(get("albumJson.php?id=" + id)).getJSONObject(1).getString("img");
        row(list, 1).findViewById(R.id.imgProfileAlbum).performClick();
        // Setting a profile photo moves on to MainActivity; settle lets the queued update reach
        // the server before it is read.
        next(MainActivity.class);
        settle();
        assertEquals(img, new JSONObject(get("oneUser.php?id=" + id)).getJSONArray("result").getJSONObject(0).getString("img"));
        assertEquals(img, app().getSharedPreferences("NASEEB", Context.MODE_PRIVATE).getString("NASEEB_PIC", ""));

        String remaining = new JSONArray(get("albumJson.php?id=" + id)).getJSONObject(0).getString("img");
        // Deletes the row that is now the profile photo, so both the server and NASEEB_PIC are
        // expected to fall back to the remaining photo.
        row(list, 1).findViewById(R.id.imgDeleteAlbum).performClick();
        waitFor(() -> text(album, R.id.txtAlbumCount).equals("1"));
        settle();
        assertEquals(remaining, new JSONObject(get("oneUser.php?id=" + id)).getJSONArray("result").getJSONObject(0).getString("img"));
        assertEquals(remaining, app().getSharedPreferences("NASEEB", Context.MODE_PRIVATE).getString("NASEEB_PIC", ""));
    }

    @Test
    public void theLastPhotoIsNotDeleted() throws Exception {
        MyAlbum album = album("Sara", 1);
        row(album.findViewById(R.id.recyclerMyAlbum), 0).findViewById(R.id.imgDeleteAlbum).performClick();
        // Lets the app's replies arrive before the toast is read; the refusal leaves both the
        // label and the server at one photo.
        settle();
        assertEquals("Your profile needs at least one photo", toast());
        assertEquals("1", text(album, R.id.txtAlbumCount));
        assertEquals(1, new JSONArray(get("albumJson.php?id=" + album.getSharedPreferences("NASEEB", 0)
                .getString("NASEEB_ID", ""))).length());
    }
}
