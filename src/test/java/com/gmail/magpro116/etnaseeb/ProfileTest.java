package com.gmail.magpro116.etnaseeb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import com.gmail.magpro116.etnaseeb.Users.OneUser;
import com.gmail.magpro116.etnaseeb.Users.UserDesc;

import org.junit.Test;

/** J9: a member's profile, OneUser and UserDesc. */
public class ProfileTest extends AppTest {

    @Test
    public void showsTheMemberAlbumAndIconsAndRecordsTheVisit() throws Exception {
        String dina = member("Dina", "2");
        photo(dina);
        photo(dina);
        String me = member("Adel", "1");
        signIn(me, "Adel", "1");
        adds("2", me + ",Adel," + dina + ",Dina,img,2026/01/01 10:00:00");
        OneUser profile = profile(dina);
        assertEquals("Dina", text(profile, R.id.txtOneUserName));
        assertEquals("30", text(profile, R.id.txtOneUserAge));
        assertEquals("About Dina", text(profile, R.id.txtOneUserDesc));
        assertEquals("Cairo", text(profile, R.id.txtOneUserLocation));
        waitFor(() -> text(profile, R.id.txtPhotosCount).equals("2"));
        waitFor(() -> shows(profile.findViewById(R.id.imgFav), R.drawable.faved_1));
        assertTrue(shows(profile.findViewById(R.id.imgBlock), R.drawable.block));
        assertTrue(server.table("visits").stream()
                .anyMatch(v -> v.get("visitor_id").equals(me) && v.get("user_id").equals(dina)));

        profile.info(null);
        UserDesc desc = next(UserDesc.class);
        waitFor(() -> text(desc, R.id.txtDesName).equals("Dina"));
        assertEquals("Marriage", text(desc, R.id.txtDesRelation));
        assertEquals("About Dina", text(desc, R.id.txtDescAbout));
    }
}
