/*
 * Checks the stored member id first. With none, it opens Login and finishes, so the tabbed layout
 * is never built. Otherwise it gives four fragments, Tab1 to Tab4, to a ViewPager through a
 * FragmentPagerAdapter, takes their titles from string resources at matching indexes, and links a
 * TabLayout to the pager. Three click handlers open the album, inbox and favourites screens
 * through AMego.goActivity.
 */
package com.gmail.magpro116.etnaseeb.Activities;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.gmail.magpro116.etnaseeb.Album.MyAlbum;
import com.gmail.magpro116.etnaseeb.ChatMessage.MyInbox;
import com.gmail.magpro116.etnaseeb.Classes.AMego;
import com.gmail.magpro116.etnaseeb.Favorite.MyFavorites;
import com.gmail.magpro116.etnaseeb.R;
import com.gmail.magpro116.etnaseeb.Users.Login;

/**
 * The main window: the four tabs and the ways into the album, the inbox and the favourites. A
 * member who hasn't signed in is sent to Login.
 */
public class MainActivity extends AppCompatActivity {
    AMego aMego;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        aMego = new AMego(this);
        // returnId yields "" when the NASEEB_ID preference is absent, so an empty id means nobody
        // has signed in.
        if (aMego.returnId().isEmpty()) {
            aMego.goActivity(Login.class);
            // finish removes this activity from the back stack, and return skips setContentView,
            // so nothing below runs for a member who hasn't signed in.
            finish();
            return;
        }
        setContentView(R.layout.activity_main);
        // tabs and titles are matched by index, so both arrays must grow together; a missing title
        // makes getPageTitle throw ArrayIndexOutOfBoundsException.
        final Fragment[] tabs = {new Tab1(), new Tab2(), new Tab3(), new Tab4()};
        final int[] titles = {R.string.members, R.string.search, R.string.news, R.string.asks};
        ViewPager pager = findViewById(R.id.pager);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // The same instances are handed out each time; FragmentPagerAdapter asks for a
                // position only when its fragment manager holds no fragment for it yet.
                return tabs[position];
            }

            @Override
            public int getCount() {
                return tabs.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(titles[position]);
            }
        });
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(pager);
    }

    public void goAlbum(View view) {
        aMego.goActivity(MyAlbum.class);
    }

    public void goInbox(View view) {
        aMego.goActivity(MyInbox.class);
    }

    public void goFavorites(View view) {
        aMego.goActivity(MyFavorites.class);
    }
}
