/*
 * Shows the signed-in user's own album and lets them add a photo to it. onCreate reads NASEEB_ID,
 * prepares a progress dialog the user cannot cancel, and loads the gallery as owner through
 * AMego.Gallery. selectFromAlbum opens an image picker. onActivityResult decodes the chosen image
 * and calls uploadImage, which turns it into Base64 JPEG and posts it from an AsyncTask to
 * addAlbum.php before reloading the gallery. The hasPhoto flag set in onActivityResult decides
 * whether uploadImage sends anything.
 */
package com.gmail.magpro116.etnaseeb.Album;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.gmail.magpro116.etnaseeb.Activities.MainActivity;
import com.gmail.magpro116.etnaseeb.Classes.AMego;
import com.gmail.magpro116.etnaseeb.Classes.RequestHandler;
import com.gmail.magpro116.etnaseeb.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class MyAlbum extends AppCompatActivity {
    RecyclerView recyclerView;
    Bitmap bitmap;
    /**
     * True only after a pick that returned RESULT_OK with a non-null Uri.
     */
    boolean hasPhoto;
    /**
     * Not cancelable, so it stays up until onPostExecute dismisses it.
     */
    Dialog dialog;
    String id;
    AMego aMego;
    TextView txtCount;
    /**
     * Matched in onActivityResult to recognise the picker's result.
     */
    int PICK_IMAGE_REQUEST = 1200;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_album);
        aMego = new AMego(this);
        // Empty string if no id is stored; it is used both to load the gallery and in the upload
        // fields.
        id = getSharedPreferences("NASEEB", MODE_PRIVATE).getString("NASEEB_ID", "");
        dialog = new Dialog(this);
        dialog.setContentView(R.layout.pop_dialog);
        dialog.setTitle("");
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        txtCount=findViewById(R.id.txtAlbumCount);
        recyclerView = findViewById(R.id.recyclerMyAlbum);
        aMego.Gallery(recyclerView,true,id,txtCount);
    }
    /**
     * Takes a View so it can act as a click handler; the view argument is unused.
     */
    public void selectFromAlbum(View view){
        Intent intent=new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        // The chooser is shown with an empty title.
        startActivityForResult(Intent.createChooser(intent,""),PICK_IMAGE_REQUEST);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or missing data sets hasPhoto to false and uploads nothing.
        if (requestCode==PICK_IMAGE_REQUEST&&resultCode==RESULT_OK&&data!=null&&data.getData()!=null){
            Uri filePath=data.getData();
            hasPhoto=true;
            try {
                // If decoding fails with IOException, no upload is started and the user is told.
                bitmap= MediaStore.Images.Media.getBitmap(getContentResolver(),filePath);
                uploadImage();
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(this,getString(R.string.error),Toast.LENGTH_SHORT).show();
            }
        }
        else
            hasPhoto=false;

    }
    /**
     * Quality 100 gives the largest JPEG; Base64.DEFAULT adds line breaks every 76 characters.
     */
    public String getStringImage(Bitmap bmp) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        return Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
    }
    public void uploadImage(){

        // The stamp (month, 24-hour clock) is appended to the user id to form the row id.
        final String date = new SimpleDateFormat("yyyy:MM:dd:HH:mm:ss", Locale.US).format(new Date());
        if (hasPhoto) {
            // Encoding runs on the main thread before the task starts; the local class captures
            // image, date and id.
            final String image=getStringImage(bitmap);
            class UploadImage extends AsyncTask<Void, Void, String> {
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    dialog.show();
                }

                @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                @Override
                protected void onPostExecute(String s) {
                    super.onPostExecute(s);
                    dialog.dismiss();
                    // An empty reply means the upload failed.
                    Toast.makeText(MyAlbum.this, getString(s.isEmpty() ? R.string.error : R.string.done), Toast.LENGTH_SHORT).show();
                    // Reloads whether the upload succeeded or not.
                    aMego.Gallery(recyclerView,true,id,txtCount);
                }

                @Override
                protected String doInBackground(Void... params) {
                    RequestHandler handler=new RequestHandler();
                    HashMap<String,String>data=new HashMap<>();
                    data.put("user_id",id);
                    // For user id "42", the row id is "42" followed directly by the
                    // colon-separated stamp, with no separator between them.
                    data.put("id",id+date);
                    data.put("image",image);
                    return handler.sendPostRequest(aMego.motherURL+"addAlbum.php",data);
                }
            }
            new UploadImage().execute();
        }
        else
        {
            Toast.makeText(this,getString(R.string.img),Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens MainActivity; other keys keep their default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            aMego.goActivity(MainActivity.class);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Same navigation as Back, for use from a view click.
     */
    public void goHomeFromMyAlbum(View view){
        aMego.goActivity(MainActivity.class);
    }
}
