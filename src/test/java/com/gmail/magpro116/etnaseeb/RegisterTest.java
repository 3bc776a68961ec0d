/*
 * Drives the sign-up form, opened from Login through goRegister, and checks both outcomes of
 * submitting it. fill types the four text fields and may tap the girl image. Each test then
 * submits and expects either PhotoActivity with a stored member, or a toast with nothing stored.
 */
package com.gmail.magpro116.etnaseeb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.gmail.magpro116.etnaseeb.Users.Login;
import com.gmail.magpro116.etnaseeb.Users.PhotoActivity;
import com.gmail.magpro116.etnaseeb.Users.Register;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Register, reached from Login. */
public class RegisterTest extends AppTest {

    private Register fill(String name, String mobile, String pass, String age, boolean girl) {
        Robolectric.setupActivity(Login.class).goRegister(null);
        Register register = next(Register.class);
        ((EditText) register.findViewById(R.id.edtRegisterName)).setText(name);
        ((EditText) register.findViewById(R.id.edtRegisterMobile)).setText(mobile);
        ((EditText) register.findViewById(R.id.edtRegisterPass)).setText(pass);
        ((EditText) register.findViewById(R.id.edtRegisterAge)).setText(age);
        if (girl) {
            register.findViewById(R.id.imgGirl).performClick();
        }
        return register;
    }

    @Test
    public void fullFormCreatesTheMemberAndAsksForAPhoto() throws Exception {
        // A nanoTime suffix gives each run a mobile that no earlier row holds, so earlier members
        // cannot satisfy the lookups.
        String mobile = "0111" + System.nanoTime() % 1000000;
        fill("Huda", mobile, "pw1", "27", true).register(null);
        next(PhotoActivity.class);
        SharedPreferences prefs = app().getSharedPreferences("NASEEB", Context.MODE_PRIVATE);
        assertEquals("Huda", prefs.getString("NASEEB_NAME", ""));
        // Gender "2" comes from tapping the girl image; "Cairo" and "mInfo" were never typed, so
        // the app supplies them itself.
        assertEquals("2", prefs.getString("NASEEB_GENDER", ""));
        assertEquals("Cairo", prefs.getString("NASEEB_LOCATION", ""));
        String id = prefs.getString("NASEEB_ID", "");
        assertEquals("{\"result\":[{\"name\":\"Huda\",\"age\":\"27\",\"des\":\"mInfo\",\"location\":\"Cairo\","
                + "\"relation\":\"Marriage\",\"img\":\"\"}]}", get("oneUser.php?id=" + id));
    }

    @Test
    public void eachEmptyFieldIsNamedInOrderAndNothingIsSent() throws Exception {
        String mobile = "0122" + System.nanoTime() % 1000000;
        // The forms blank their first field in the order name, mobile, password, age, gender. The
        // second form blanks three fields yet expects only "Mobile empty", so just the first gap
        // is named. The last form fills every text field but taps no gender image.
        String[][] forms = {{"", mobile, "pw", "30", "Name empty"}, {"Ola", "", "", "", "Mobile empty"},
                {"Ola", mobile, "", "", "Password empty"}, {"Ola", mobile, "pw", "", "Age empty"},
                {"Ola", mobile, "pw", "30", "Gender empty"}};
        for (String[] form : forms) {
            fill(form[0], form[1], form[2], form[3], false).register(null);
            waitFor(() -> true);
            assertEquals(form[4], toast());
        }
        waitFor(() -> true);
        // After all five refusals, no activity was started and the server holds no member with
        // this mobile.
        assertNull(shadowOf(app()).getNextStartedActivity());
        assertEquals("{\"result\":[]}", get("userData.php?mobile=" + mobile));
    }
}
