/*
 * Checks Login against members registered through adds. A right password must open MainActivity
 * and store the member's id, location and photo in the NASEEB preferences. A wrong password must
 * show a toast once the server replies. An empty password must show a toast straight away, and
 * neither attempt may start a screen or store an id.
 */
package com.gmail.magpro116.etnaseeb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.gmail.magpro116.etnaseeb.Activities.MainActivity;
import com.gmail.magpro116.etnaseeb.Users.Login;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

/** Login. */
public class LoginTest extends AppTest {

    /**
     * Fills both fields and calls login directly, returning without waiting, so each test waits as
     * its case needs.
     */
    private Login logIn(String mobile, String pass) {
        Login login = Robolectric.setupActivity(Login.class);
        ((EditText) login.findViewById(R.id.edtLoginMobile)).setText(mobile);
        ((EditText) login.findViewById(R.id.edtLoginPass)).setText(pass);
        login.login(null);
        return login;
    }


    @Test
    public void rightPasswordStoresTheMemberAndOpensTheMainWindow() throws Exception {
        // A nanoTime suffix keeps the mobile unique across tests and runs.
        String mobile = "0133" + System.nanoTime() % 1000000;
        // Giza is the location field; upPhoto then gives the member a photo URL that login must
        // copy into NASEEB_PIC.
        adds("5", "Rami," + mobile + ",pw9,33,Giza,1,About,dev,000,2,Friendship,2");
        String id = new JSONObject(get("userData.php?mobile=" + mobile)).getJSONArray("result")
                .getJSONObject(0).getString("id");
        get("upPhoto.php?id=" + id + "&img=" + base + "photos/rami.png");
        logIn(mobile, "pw9");
        next(MainActivity.class);
        SharedPreferences prefs = app().getSharedPreferences("NASEEB", Context.MODE_PRIVATE);
        assertEquals(id, prefs.getString("NASEEB_ID", ""));
        assertEquals("Giza", prefs.getString("NASEEB_LOCATION", ""));
        assertEquals(base + "photos/rami.png", prefs.getString("NASEEB_PIC", ""));
    }

    @Test
    public void wrongOrEmptyPasswordStays() throws Exception {
        String mobile = "0144" + System.nanoTime() % 1000000;
        adds("5", "Samy," + mobile + ",right,40,Giza,1,About,dev,000,2,Friendship,2");
        logIn(mobile, "wrong");
        // The wrong password is known only from the server's reply, so the toast is waited for.
        waitFor(() -> "Wrong mobile or password".equals(toast()));
        logIn(mobile, "");
        // The empty password toast is checked without waiting, so it is shown before any reply.
        assertEquals("Password empty", toast());
        // Lets any queued reply run before checking that no screen started and no id was stored.
        waitFor(() -> true);
        assertNull(shadowOf(app()).getNextStartedActivity());
        assertEquals("", app().getSharedPreferences("NASEEB", Context.MODE_PRIVATE).getString("NASEEB_ID", ""));
    }
}
