/*
 * Checks PhotoActivity and AMego.checkPhoto. PhotoActivity opens an image picker as soon as it
 * starts. Answering the picker uploads the image, which becomes the profile photo on the server
 * and in the preferences and is added to the album; the app then moves to MainActivity. After a
 * cancelled pick, back reopens the chooser. checkPhoto is checked before and after a record is
 * added to InvTable.
 */
package com.gmail.magpro116.etnaseeb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.gmail.magpro116.etnaseeb.Activities.MainActivity;
import com.gmail.magpro116.etnaseeb.Classes.AMego;
import com.gmail.magpro116.etnaseeb.DataBase.InvTable;
import com.gmail.magpro116.etnaseeb.Users.PhotoActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

/** The profile photo, and the local record that checkPhoto reads. */
public class PhotoTest extends AppTest {

    @Test
    public void pickedPhotoIsUploadedAndBecomesTheProfilePhoto() throws Exception {
        String id = member("Nour", "2");
        signIn(id, "Nour", "2");
        // pick answers the picker that setup opened.
        PhotoActivity photo = Robolectric.setupActivity(PhotoActivity.class);
        pick(photo);
        next(MainActivity.class);
        String img = new JSONObject(get("oneUser.php?id=" + id)).getJSONArray("result").getJSONObject(0).getString("img");
        // The file name is expected to start with the member id, then the current date as
        // year:month:day: in that pattern.
        assertTrue(img, img.startsWith(base + "/photos/" + id + new SimpleDateFormat("yyyy:MM:dd:", Locale.US).format(new Date())));
        assertEquals(img, app().getSharedPreferences("NASEEB", Context.MODE_PRIVATE).getString("NASEEB_PIC", ""));
        // The upload also puts exactly one entry in the album.
        JSONArray album = new JSONArray(get("albumJson.php?id=" + id));
        assertEquals(1, album.length());
        // The stored URL must point at a file the server serves.
        assertTrue(get(img.substring(base.length())).length() > 0);
    }

    @Test
    public void backAfterACancelledPickOpensThePickerAgain() throws Exception {
        signIn(member("Hala", "2"), "Hala", "2");
        PhotoActivity photo = Robolectric.setupActivity(PhotoActivity.class);
        // Cancelling leaves the screen open; volume up is not handled, and back must start the
        // chooser again.
        shadowOf(photo).receiveResult(shadowOf(photo).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertFalse(photo.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        photo.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(photo).getNextStartedActivity().getAction());
    }

    @Test
    public void checkPhotoOpensThePhotoScreenUntilAPhotoIsRecorded() throws Exception {
        signIn(member("Reem", "2"), "Reem", "2");
        // AMego needs an activity, and this PhotoActivity serves only as its host.
        AMego aMego = new AMego(Robolectric.setupActivity(PhotoActivity.class));
        // With no InvTable record checkPhoto leads to PhotoActivity; after addOne("1") it leads to
        // MainActivity.
        aMego.checkPhoto();
        next(PhotoActivity.class);
        new InvTable(app()).addOne("1");
        aMego.checkPhoto();
        next(MainActivity.class);
    }
}
