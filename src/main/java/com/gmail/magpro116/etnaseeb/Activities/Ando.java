/*
 * Shows a static page and styles its txtAndo title with AMego.setType's bold serif face; a key
 * press starts MainActivity with the slide-up transition.
 */
package com.gmail.magpro116.etnaseeb.Activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;

import com.gmail.magpro116.etnaseeb.Classes.AMego;
import com.gmail.magpro116.etnaseeb.R;

/**
 * The app's own page, opened from its banner row.
 */
public class Ando extends AppCompatActivity {
    AMego aMego;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ando);
        aMego = new AMego(this);
        aMego.setType(findViewById(R.id.txtAndo));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // This runs for every key code, not only Back, and the key still goes on to the default
        // handling after MainActivity has been started.
        aMego.goActivity(MainActivity.class);
        return super.onKeyDown(keyCode, event);
    }
}
