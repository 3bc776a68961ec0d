/*
 * Shows another member's profile, whose id comes in the ONE_USER_ID extra, next to the viewer's
 * own id, name and picture read from the NASEEB preferences. onCreate starts the gallery, a visit
 * record, two status checks for the block and favourite icons, and load. load's JSON reply fills
 * the text fields, hides the loading panel and starts the member's music. The icons on imgBlock
 * and imgFav hold the block and favourite state: block, fav and chat compare the shown drawable to
 * choose which request to send, then swap the icon. Music is stopped and released in onPause and
 * onDestroy.
 */
package com.gmail.magpro116.etnaseeb.Users;

import android.arch.lifecycle.Lifecycle;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.gmail.magpro116.etnaseeb.Activities.MainActivity;
import com.gmail.magpro116.etnaseeb.Classes.AMego;
import com.gmail.magpro116.etnaseeb.Classes.Controller;
import com.gmail.magpro116.etnaseeb.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OneUser extends AppCompatActivity {
    /**
     * user is the viewed member's id, while added_id, user_img and user_name describe the viewer.
     * faved_img stays null until load's reply sets it from the "img" field, and info, chat, block
     * and fav all pass it on.
     */
    String user, added_id, user_img, user_name, faved_img;
    TextView txtName, txtAge, txtDesc, txtLocation, txtCount;
    AMego aMego;
    LinearLayout dialogOne;
    RecyclerView recyclerView;
    /**
     * Null whenever nothing is playing; stopPlaying relies on that so that calling it again does
     * nothing.
     */
    MediaPlayer mediaPlayer;
    ImageView imgBlock, imgFav;
    RelativeLayout header;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, so the window setup comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // FLAG_SECURE keeps this screen out of screenshots and off non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_one_user);
        aMego = new AMego(this);
        // Missing keys read as empty strings rather than null, so the equals calls on added_id
        // below don't throw.
        added_id = getSharedPreferences("NASEEB", MODE_PRIVATE).getString("NASEEB_ID", "");
        user_img = getSharedPreferences("NASEEB", MODE_PRIVATE).getString("NASEEB_PIC", "");
        user_name = getSharedPreferences("NASEEB", MODE_PRIVATE).getString("NASEEB_NAME", "");
        // getExtras() is null when the starting intent carries no extras, so any caller must
        // supply ONE_USER_ID.
        user = getIntent().getExtras().getString("ONE_USER_ID");
        txtName = findViewById(R.id.txtOneUserName);
        txtAge = findViewById(R.id.txtOneUserAge);
        txtDesc = findViewById(R.id.txtOneUserDesc);
        txtLocation = findViewById(R.id.txtOneUserLocation);
        txtCount = findViewById(R.id.txtPhotosCount);
        header = findViewById(R.id.header);
        imgBlock = findViewById(R.id.imgBlock);
        imgFav = findViewById(R.id.imgFav);
        dialogOne = findViewById(R.id.dialogOne);
        // The loading panel stays up until load's success path, its JSON failure path or its
        // network error hides it.
        dialogOne.setVisibility(View.VISIBLE);
        recyclerView = findViewById(R.id.recyclerViewGallery);
        aMego.Gallery(recyclerView, false, user, txtCount);
        addVisitor();
        // Both checks query with the viewer as myId and the viewed member as otherId. The icon
        // pairs passed here are the ones block and fav later compare against.
        aMego.checkStatus(imgBlock, R.drawable.block, R.drawable.blocked, "checkBlockCount.php?myId=" + added_id + "&otherId=" + user);
        aMego.checkStatus(imgFav, R.drawable.faved, R.drawable.faved_1, "checkFavCount.php?myId=" + added_id + "&otherId=" + user);
        load();
    }

    public void play() {
        // The profile can arrive after onPause, when the screen is no longer in front: no music then.
        if (!getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
            return;
        }
        try {
            // prepareAsync fetches the stream off the main thread; it starts once prepared.
            mediaPlayer = new MediaPlayer();
            // Each member's track is looked up at music/<id>.mp3 under the server base, so user
            // "7" plays music/7.mp3.
            mediaPlayer.setDataSource(this, Uri.parse(aMego.motherURL + "music/" + user + ".mp3"));
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
            mediaPlayer.prepareAsync();
        } catch (Exception ex) {
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopPlaying();
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopPlaying();
    }

    private void stopPlaying() {
        if (mediaPlayer != null) {
            // stop then release frees the player. Nulling the field keeps a later call from
            // touching a released player.
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    private void addVisitor() {
        // 12-hour time with an AM/PM marker, in Locale.US so the text doesn't follow the device
        // language.
        String date = new SimpleDateFormat("yyyy/MM/dd hh:mm:ss a", Locale.US).format(new Date());
        String message;
        // No visit is recorded for the member with id "1", or when viewers open their own profile.
        if (user.equals("1")) {
            return;
        }
        if (user.equals(added_id)) {
            return;
        }
        // Five comma-joined fields: viewer id, viewer name, viewer picture, viewed id and time. A
        // viewer 42 opening member 7 gives "42,<name>,<img>,7,<time>", which is sent with the code
        // "8".
        message = added_id + "," + user_name + "," + user_img + "," + user + "," + date;
        aMego.adds("8", message);
    }

    private void load() {
        // Asks for the member as JSON with a "result" array whose entries carry name, age, des,
        // location, relation and img strings.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, aMego.motherURL + "oneUser.php?id=" + user, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONArray array = response.getJSONArray("result");
                    // Each entry overwrites the text fields and faved_img, so with several entries
                    // the last one's values stay.
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        String name = object.getString("name");
                        String age = object.getString("age");
                        String desc = object.getString("des");
                        String location = object.getString("location");
                        object.getString("relation");
                        faved_img = object.getString("img");
                        txtName.setText(name);
                        txtDesc.setText(desc);
                        txtAge.setText(age);
                        txtLocation.setText(location);
                        dialogOne.setVisibility(View.GONE);
                        // Music starts only after the profile text is shown.
                        play();
                    }

                } catch (JSONException e) {
                    // A malformed reply still hides the panel, keeping whichever text fields were
                    // set before the exception.
                    dialogOne.setVisibility(View.GONE);
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dialogOne.setVisibility(View.GONE);
            }
        });
        // Volley delivers the callbacks later on the main thread, so nothing right after load can
        // rely on faved_img or the text fields.
        Controller.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Opens MainActivity, and the key is still passed to super, so the default back
            // handling runs as well.
            aMego.goActivity(MainActivity.class);
        }
        return super.onKeyDown(keyCode, event);
    }

    public void info(View view) {
        aMego.playClick(this);
        // Hands the viewed id and its picture to UserDesc and slides the new screen up.
        Intent intent = new Intent(this, UserDesc.class);
        intent.putExtra("X2_ID", user);
        intent.putExtra("X2_PIC", faved_img);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
    }

    public void chat(View view) {
        aMego.playClick(this);
        // Chatting with oneself is refused.
        if (added_id.equals(user)) {
            Toast.makeText(OneUser.this, getString(R.string.uCant), Toast.LENGTH_SHORT).show();
        } else {
            // The block state is read from the icon. Comparing ConstantState tells whether
            // imgBlock currently shows the blocked drawable, so a change to that drawable resource
            // changes this test.
            if (imgBlock.getDrawable().getConstantState() == getResources().getDrawable(R.drawable.blocked).
                    getConstantState()) {
                Toast.makeText(this, getString(R.string.uCant), Toast.LENGTH_SHORT).show();
            } else {
                // The ids are swapped against onCreate's check, so this query asks about the
                // viewed member blocking the viewer.
                aMego.checkBlockedMe(imgBlock, "checkBlockCount.php?myId=" + user + "&otherId=" + added_id, user, faved_img, txtName.getText().toString());
            }
        }
    }

    public void block(View view) {
        // Same 12-hour AM/PM format as addVisitor.
        String date = new SimpleDateFormat("yyyy/MM/dd hh:mm:ss a", Locale.US).format(new Date());
        aMego.playClick(this);

        if (added_id.equals(user)) {
            Toast.makeText(OneUser.this, getString(R.string.uCant), Toast.LENGTH_SHORT).show();
        } else {
            // A blocked icon means this tap unblocks: it deletes the block row and shows the plain
            // icon.
            if (imgBlock.getDrawable().getConstantState() == getResources().getDrawable(R.drawable.blocked).
                    getConstantState()) {
                try {
                    aMego.delete("delBlock.php?added_id=" + added_id + "&blocked_id=" + user);
                    imgBlock.setImageResource(R.drawable.block);
                } catch (Exception ex) {
                    // If delete throws, the icon goes back to blocked so it still matches the last
                    // known state.
                    imgBlock.setImageResource(R.drawable.blocked);
                    Toast.makeText(this, getString(R.string.error), Toast.LENGTH_SHORT).show();

                }
            } else {
                // Two records are sent. message has four fields and goes with code "1". actionLog
                // holds both members, the viewed picture, the time and a readable sentence built
                // from hasBlocked, and goes with code "10".
                String message = added_id + "," + user_name + "," + user_img + "," + user;
                String logMessage = user_name + " " + getString(R.string.hasBlocked) + " " +
                        txtName.getText().toString();
                String actionLog = added_id + "," + user_name + "," + user_img + "," + user + "," +
                        txtName.getText().toString() + "," + faved_img + "," + date + "," + logMessage;
                try {
                    aMego.adds("1", message);
                    aMego.adds("10", actionLog);
                    // The icon changes only after both adds calls return without throwing.
                    imgBlock.setImageResource(R.drawable.blocked);
                } catch (Exception ex) {
                    imgBlock.setImageResource(R.drawable.block);
                    Toast.makeText(this, getString(R.string.error), Toast.LENGTH_SHORT).show();
                }

            }
        }
    }

    public void fav(View view) {
        // 24-hour time with no AM/PM marker, unlike block and addVisitor.
        String date = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.US).format(new Date());
        aMego.playClick(this);
        if (added_id.equals(user)) {
            Toast.makeText(OneUser.this, getString(R.string.uCant), Toast.LENGTH_SHORT).show();
        } else {
            // faved_1 on imgFav means the member is already favoured, so this tap removes them.
            if (imgFav.getDrawable().getConstantState() == getResources().getDrawable(R.drawable.faved_1).
                    getConstantState()) {
                try {
                    aMego.delete("delFav.php?added_id=" + added_id + "&faved_id=" + user);
                    imgFav.setImageResource(R.drawable.faved);
                } catch (Exception ex) {
                    imgFav.setImageResource(R.drawable.faved_1);
                    Toast.makeText(this, getString(R.string.error), Toast.LENGTH_SHORT).show();

                }
            } else {

                // message leaves out the viewer's picture but adds the viewed name, picture and
                // time, six fields sent with code "2". action adds a sentence from hasAdded and
                // toHisList and goes with code "10".
                String message = added_id + "," + user_name + "," + user + "," + txtName.getText().toString() + "," +
                        faved_img + "," + date;
                String action = added_id + "," + user_name + "," + user_img + "," + user + "," +
                        txtName.getText().toString() + "," + faved_img + "," + date + "," + user_name + " " +
                        getString(R.string.hasAdded) + " " + txtName.getText().toString() + " " +
                        getString(R.string.toHisList);
                try {
                    aMego.adds("2", message);
                    aMego.adds("10", action);
                    // As in block, the icon flips only when both calls return normally.
                    imgFav.setImageResource(R.drawable.faved_1);
                } catch (Exception ex) {
                    imgFav.setImageResource(R.drawable.faved);
                    Toast.makeText(this, getString(R.string.error), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    public void goHomeFromOneUse(View view) {
        aMego.goActivity(MainActivity.class);
    }
}
