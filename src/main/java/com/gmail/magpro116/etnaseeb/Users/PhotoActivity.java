/*
 * Lets the signed-in member pick one image and upload it to the album. onCreate opens the system
 * picker at once. onActivityResult decodes the chosen image into bitmap and calls uploadImage,
 * which encodes it as Base64 JPEG and posts it on a background task while a non-cancelable dialog
 * covers the screen. On a non-empty reply the task records the photo through invTable and aMego.
 * The back key only reopens the picker.
 */
package com.gmail.magpro116.etnaseeb.Users;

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
import android.util.Base64;
import android.view.KeyEvent;
import android.widget.Toast;

import com.gmail.magpro116.etnaseeb.Classes.AMego;
import com.gmail.magpro116.etnaseeb.Classes.RequestHandler;
import com.gmail.magpro116.etnaseeb.DataBase.InvTable;
import com.gmail.magpro116.etnaseeb.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class PhotoActivity extends AppCompatActivity {
    /**
     * Set by onActivityResult; uploadImage refuses to send anything while it is false.
     */
    boolean hasPhoto;
    /**
     * Matched in onActivityResult, so results from other requests are ignored.
     */
    int PICK_IMAGE_REQUEST = 1200;
    Bitmap bitmap;
    AMego aMego;
    InvTable invTable;
    /**
     * Date stamp of the current upload, written by the background task and read after it to build
     * the photo URL.
     */
    String mDate;
    Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo);
        aMego = new AMego(this);
        invTable = new InvTable(this);
        dialog = new Dialog(this);
        dialog.setContentView(R.layout.pop_dialog);
        dialog.setTitle("");
        // Neither back nor outside taps close the dialog; only onPostExecute dismisses it.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        selectPhoto();
    }

    public void selectPhoto() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        // The chooser has an empty title, and its result comes back to onActivityResult tagged
        // with PICK_IMAGE_REQUEST.
        startActivityForResult(Intent.createChooser(intent, ""), PICK_IMAGE_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All four checks must pass. A cancelled picker leaves hasPhoto false and nothing is sent,
        // with this activity still on screen.
        if (requestCode == PICK_IMAGE_REQUEST && resultCode == RESULT_OK && data != null && data.getData() != null) {
            Uri filePath = data.getData();
            hasPhoto = true;
            try {
                // Loads the full image into memory. An IOException shows the img toast and sends
                // nothing.
                bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), filePath);
                uploadImage();
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(PhotoActivity.this, getString(R.string.img), Toast.LENGTH_SHORT).show();
            }
        } else {
            hasPhoto = false;
        }
    }

    public String getStringImage(Bitmap bmp) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // Quality 100 keeps the JPEG at full quality, and Base64.DEFAULT inserts line breaks into
        // the encoded text.
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
        return Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT);
    }

    public void uploadImage() {
        // Minute-level stamp with colons. The album id sent is the user id followed by this stamp.
        String date = new SimpleDateFormat("yyyy:MM:dd:HH:mm", Locale.US).format(new Date());
        if (hasPhoto) {
            // Encoding runs here on the UI thread, before the task starts.
            final String image = getStringImage(bitmap);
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
                    // An empty reply means the upload failed: no photo is recorded.
                    if (s.isEmpty()) {
                        Toast.makeText(PhotoActivity.this, getString(R.string.error), Toast.LENGTH_SHORT).show();
                    } else {
                        invTable.addOne("1");
                        // The URL is rebuilt from returnId and mDate, the same parts as the id
                        // sent in doInBackground.
                        aMego.upPhoto(aMego.motherURL + "/photos/" + aMego.returnId() + mDate + ".png");
                        aMego.checkPhoto();
                    }
                    dialog.dismiss();
                }

                @Override
                protected String doInBackground(Void... params) {
                    RequestHandler rh = new RequestHandler();
                    HashMap<String, String> data = new HashMap<>();
                    // Set before the post, so onPostExecute, which runs after this method returns,
                    // sees the same stamp.
                    mDate = date;
                    data.put("user_id", aMego.returnId());
                    data.put("id", aMego.returnId() + date);
                    data.put("image", image);
                    // The reply string from sendPostRequest is what onPostExecute tests for
                    // emptiness.
                    return rh.sendPostRequest(aMego.motherURL + "addAlbum.php", data);
                }
            }
            new UploadImage().execute();
        } else {
            Toast.makeText(PhotoActivity.this, getString(R.string.img), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back can't leave without a photo: it opens the picker again.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes the key, so the default finish never runs.
            selectPhoto();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
