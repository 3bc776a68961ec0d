/*
 * Shows one user's profile. onCreate reads the id passed under X2_ID, binds the views and shows a
 * loading panel, then load asks oneUser.php for that id through the shared Volley queue. The
 * response fills the text views, starts the photo load, hides the panel and calls play, which
 * streams that user's mp3 but only while the screen is resumed. onPause and onDestroy both go
 * through stopPlaying to release the player. The home button and Back both leave through
 * openOneUser, passing the same id on as ONE_USER_ID.
 */
package com.gmail.magpro116.etnaseeb.Users;

import android.arch.lifecycle.Lifecycle;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.gmail.magpro116.etnaseeb.Classes.AMego;
import com.gmail.magpro116.etnaseeb.Classes.Controller;
import com.gmail.magpro116.etnaseeb.R;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserDesc extends AppCompatActivity {

    /**
     * Created in play and released in stopPlaying. It is null whenever no track is held, which is
     * how stopPlaying tells whether there is anything to free.
     */
    MediaPlayer mediaPlayer;
    CircleImageView img;
    TextView txtWelcome,txtName,txtAge,txtLocation,txtRelation,txtAbout;
    AMego aMego;
    /**
     * Profile id from the launching intent. It picks both the JSON query and the music file, and
     * is passed on to OneUser.
     */
    String id;
    LinearLayout dialogDesc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_desc);

        aMego=new AMego(this);
        id=getIntent().getExtras().getString("X2_ID");

        txtWelcome=findViewById(R.id.txtWelcome);
        txtName=findViewById(R.id.txtDesName);
        txtAge=findViewById(R.id.txtDesAge);
        txtLocation=findViewById(R.id.txtDesLocation);
        txtRelation=findViewById(R.id.txtDesRelation);
        txtAbout=findViewById(R.id.txtDescAbout);
        img=findViewById(R.id.imgWelcome);

        dialogDesc=findViewById(R.id.dialogDesc);
        // The panel stays up until load's response or error listener hides it.
        dialogDesc.setVisibility(View.VISIBLE);

        aMego.setType(txtWelcome);

        load();
    }

    public void play(){

        // The profile can arrive after onPause, when the screen is no longer in front: no music then.
        if (!getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
            return;
        }
        try{

            // Example: id "7" plays motherURL + "music/7.mp3". prepareAsync fetches it off the main
            // thread and it starts once prepared; a source that can't be read leaves the screen silent.
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(this, Uri.parse(aMego.motherURL+"music/"+id+".mp3"));
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
            mediaPlayer.prepareAsync();

        }catch (Exception e){}
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        stopPlaying();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Leaving the screen stops and frees the track. Since play is called only from load's
        // response, coming back to the screen does not restart the music.
        stopPlaying();
    }

    private void stopPlaying() {

        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            // Clearing the field makes a later call skip the block, as when onDestroy follows
            // onPause.
            mediaPlayer = null;
        }

    }

    private void load() {

        // Example: id "7" requests motherURL + "oneUser.php?id=7". Volley delivers both listeners
        // on the main thread, so they can update the views directly.
        JsonObjectRequest oneUser=new JsonObjectRequest(Request.Method.GET, aMego.motherURL+"oneUser.php?id="+id, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {
                    JSONArray jsonArray=response.getJSONArray("result");

                    // Each entry in result writes the same views, so when there are several
                    // entries the last one's values are what stays on screen.
                    for (int i=0;i<jsonArray.length();i ++){

                        JSONObject object=jsonArray.getJSONObject(i);

                        String name=object.getString("name");
                        String age=object.getString("age");
                        String des=object.getString("des");
                        String loc=object.getString("location");
                        String relation=object.getString("relation");
                        String imgUrl=object.getString("img");

                        txtName.setText(name);
                        txtAge.setText(age);
                        txtAbout.setText(des);
                        txtLocation.setText(loc);
                        txtRelation.setText(relation);

                        try {
                            // Picasso fetches the photo asynchronously, so the panel is hidden as
                            // soon as the request is queued, not when the photo arrives. If this
                            // call throws, the catch still hides the panel but play is never
                            // reached.
                            Picasso.with(UserDesc.this).load(imgUrl).into(img);
                            dialogDesc.setVisibility(View.GONE);
                            play();

                        }catch (Exception e){
                            dialogDesc.setVisibility(View.GONE);
                        }
                    }

                } catch (JSONException e) {
                    // getString throws when a field is missing, which ends the parse here. Views
                    // already filled keep their text, and the panel is still hidden.
                    dialogDesc.setVisibility(View.GONE);
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or server failure the text views keep whatever the layout gave
                // them.
                dialogDesc.setVisibility(View.GONE);
            }
        });

        Controller.getInstance().addToRequestQueue(oneUser);
    }

    public void goHomeFromDesc(View view) {

        openOneUser();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back opens OneUser for this id before the default handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            openOneUser();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Plays the click through aMego, opens OneUser with this screen's id under ONE_USER_ID and
     * slides it in upward.
     */
    private void openOneUser() {

        aMego.playClick(this);
        Intent home=new Intent(this,OneUser.class);
        home.putExtra("ONE_USER_ID",id);
        startActivity(home);
        overridePendingTransition(R.anim.slide_in_up,R.anim.slide_out_up);
    }

}
