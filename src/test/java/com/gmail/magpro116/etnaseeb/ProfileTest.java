/*
 * Checks a member's profile in OneUser and UserDesc. The first test checks the profile fields, the
 * photo count and the favourite and block icons. It also checks the visit row recorded on the
 * server and the details UserDesc shows. The second test checks that the profile's music plays
 * while OneUser is in front. It then opens OneUser and UserDesc with the server held, pausing each
 * before any reply arrives, and expects no media player to be created. Private players are read by
 * reflection.
 */
package com.gmail.magpro116.etnaseeb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;

import com.gmail.magpro116.etnaseeb.Users.OneUser;
import com.gmail.magpro116.etnaseeb.Users.UserDesc;

import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** A member's profile, OneUser and UserDesc. */
public class ProfileTest extends AppTest {

    @Test
    public void showsTheMemberAlbumAndIconsAndRecordsTheVisit() throws Exception {
        // Dina gets two album photos, and Adel favourites her with a type "2" record before the
        // profile opens, so the icon should already show faved_1.
        String dina = member("Dina", "2");
        photo(dina);
        photo(dina);
        String me = member("Adel", "1");
        signIn(me, "Adel", "1");
        adds("2", me + ",Adel," + dina + ",Dina,img,2026/01/01 10:00:00");
        OneUser profile = profile(dina);
        assertEquals("Dina", text(profile, R.id.txtOneUserName));
        // Age, description and location come from the registration record that member sends.
        assertEquals("30", text(profile, R.id.txtOneUserAge));
        assertEquals("About Dina", text(profile, R.id.txtOneUserDesc));
        assertEquals("Cairo", text(profile, R.id.txtOneUserLocation));
        waitFor(() -> text(profile, R.id.txtPhotosCount).equals("2"));
        waitFor(() -> shows(profile.findViewById(R.id.imgFav), R.drawable.faved_1));
        assertTrue(shows(profile.findViewById(R.id.imgBlock), R.drawable.block));
        // The server's visits table must hold a row with Adel as visitor and Dina as the member
        // shown.
        assertTrue(server.table("visits").stream()
                .anyMatch(v -> v.get("visitor_id").equals(me) && v.get("user_id").equals(dina)));

        // info opens UserDesc, which loads its details from the server asynchronously.
        profile.info(null);
        UserDesc desc = next(UserDesc.class);
        waitFor(() -> text(desc, R.id.txtDesName).equals("Dina"));
        assertEquals("Marriage", text(desc, R.id.txtDesRelation));
        assertEquals("About Dina", text(desc, R.id.txtDescAbout));
    }

    @Test
    public void musicPlaysOnlyWhileTheProfileIsInFront() throws Exception {
        String hoda = member("Hoda", "2");
        signIn(member("Tarek", "1"), "Tarek", "1");
        // Registers a 60-second track at the member's music URL so the shadow media player can
        // play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(base + "music/" + hoda + ".mp3"), new ShadowMediaPlayer.MediaInfo(60000, 0));
        assertTrue(player(profile(hoda)).isPlaying());
        // Opened while paused, so replies arrive after onPause and the player field is expected to
        // stay null.
        OneUser one = paused(OneUser.class, new Intent().putExtra("ONE_USER_ID", hoda));
        waitFor(() -> one.findViewById(R.id.dialogOne).getVisibility() == View.GONE);
        assertNull(player(one));
        UserDesc desc = paused(UserDesc.class, new Intent().putExtra("X2_ID", hoda));
        waitFor(() -> desc.findViewById(R.id.dialogDesc).getVisibility() == View.GONE);
        assertNull(player(desc));
    }

    /** Opens the screen and pauses it before the server, held meanwhile, answers its requests. */
    private static <T extends Activity> T paused(Class<T> type, Intent intent) {
        // Holding the server's lock across setup and pause keeps its answers from being sent until
        // the screen is already paused.
        synchronized (server) {
            return Robolectric.buildActivity(type, intent.setClass(app(), type)).setup().pause().get();
        }
    }

    /**
     * getDeclaredField looks only in the screen's own class, so the field named mediaPlayer must
     * be declared there, not inherited.
     */
    private static MediaPlayer player(Activity screen) throws Exception {
        Field field = screen.getClass().getDeclaredField("mediaPlayer");
        field.setAccessible(true);
        return (MediaPlayer) field.get(screen);
    }
}
