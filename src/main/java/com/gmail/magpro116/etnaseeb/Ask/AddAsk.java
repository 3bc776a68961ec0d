/*
 * Lets the user write a post and submit it. onCreate reads the user's mobile, id, gender and
 * picture from the "NASEEB" preferences and shows the picture. post joins id, text, picture and
 * gender into one comma-separated string, hands it to aMego.adds and returns to MainActivity. The
 * cancel button and the back key also return there.
 */
package com.gmail.magpro116.etnaseeb.Ask;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.gmail.magpro116.etnaseeb.Activities.MainActivity;
import com.gmail.magpro116.etnaseeb.Classes.AMego;
import com.gmail.magpro116.etnaseeb.R;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

public class AddAsk extends AppCompatActivity {

    String mobile, id, gender, post, pic;
    EditText editText;
    AMego aMego;
    CircleImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_ask);

        aMego = new AMego(this);

        // All four values come from the same private preferences file. A missing key yields an
        // empty string.
        mobile = this.getSharedPreferences("NASEEB",
                Context.MODE_PRIVATE).getString("NASEEB_MOBILE", "");
        id = this.getSharedPreferences("NASEEB",
                Context.MODE_PRIVATE).getString("NASEEB_ID", "");
        gender = this.getSharedPreferences("NASEEB",
                Context.MODE_PRIVATE).getString("NASEEB_GENDER", "");
        pic = this.getSharedPreferences("NASEEB",
                Context.MODE_PRIVATE).getString("NASEEB_PIC", "");

        imageView = findViewById(R.id.imgAdd);
        editText = findViewById(R.id.edtAdd);
        Picasso.with(this).load(pic).into(imageView);
    }

    public void post(View view) {

        post = editText.getText().toString();

        // Empty text returns silently. Text of 1 to 99 characters shows the R.string.ask toast and
        // is not sent, so a 99-character post is rejected and a 100-character one goes through.
        if (post.isEmpty()) {
            return;
        }
        if (post.length() < 100) {
            Toast.makeText(this, getString(R.string.ask), Toast.LENGTH_SHORT).show();
            return;
        }

        try {
            // Fields go in the order id, post, pic, gender and are sent with the "7" code. If adds
            // or goActivity throws, nothing is shown and the screen stays open.
            String data = id + "," + post + "," + pic + "," + gender;
            aMego.adds("7", data);
            aMego.goActivity(MainActivity.class);
        } catch (Exception e) {
        }
    }

    public void cancelAdd(View view) {
        aMego.goActivity(MainActivity.class);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key opens MainActivity and still passes the event on to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            aMego.goActivity(MainActivity.class);
        }
        return super.onKeyDown(keyCode, event);
    }
}
