/*
 * Wraps one Activity and gives the screens shared helpers: it reads the signed-in member from the
 * NASEEB preferences, starts screens with a slide-up transition, and sends requests to paths under
 * the motherURL string resource through Controller's queue. Writes go through send with no
 * listeners. count parses a numeric reply and hands it to a CountListener, and checkStatus,
 * checkBlockedMe and checkChatMessage are built on it. Sign-in state is split between preferences
 * (NASEEB_ID, NASEEB_PIC) and the local InvTable, which getPhoto writes and checkPhoto reads.
 */
package com.gmail.magpro116.etnaseeb.Classes;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.gmail.magpro116.etnaseeb.Activities.MainActivity;
import com.gmail.magpro116.etnaseeb.Album.GalleryAdapter;
import com.gmail.magpro116.etnaseeb.Album.GalleryData;
import com.gmail.magpro116.etnaseeb.Chat.Chat;
import com.gmail.magpro116.etnaseeb.DataBase.InvTable;
import com.gmail.magpro116.etnaseeb.R;
import com.gmail.magpro116.etnaseeb.Users.PhotoActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The screens' shared helper: the stored member, navigation, sounds, and the requests to the
 * back end under motherURL.
 */
public class AMego {

    /**
     * Read once from resources in the constructor. Every path below is appended to it directly, so
     * it must already end with the separator those paths expect.
     */
    public String motherURL;
    Activity activity;

    public AMego(Activity activity) {
        this.activity = activity;
        motherURL = activity.getString(R.string.motherURL);
    }

    /**
     * Every key this class reads or writes lives in the private "NASEEB" file, the same file Login
     * writes.
     */
    private SharedPreferences prefs() {
        return activity.getSharedPreferences("NASEEB", Context.MODE_PRIVATE);
    }

    private void send(String url) {
        // The request carries no listeners, so nothing here reacts to the reply or to a failure.
        Controller.getInstance().addToRequestQueue(new StringRequest(Request.Method.GET, motherURL + url, null, null));
    }

    public void goActivity(Class<?> screen) {
        // The current activity is not finished, so Back from the started screen returns to it.
        activity.startActivity(new Intent(activity, screen));
        activity.overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
    }

    public String returnId() {
        // Returns "" when nobody has signed in, which is the test MainActivity uses.
        return prefs().getString("NASEEB_ID", "");
    }

    /**
     * Stores one record on the server: data holds its fields, comma-separated, in the order the
     * type takes them.
     */
    public void adds(final String type, final String data) {
        Controller.getInstance().addToRequestQueue(new StringRequest(Request.Method.POST, motherURL + "adds.php", null, null) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("type", type);
                params.put("data", data);
                return params;
            }
        });
    }

    /**
     * The caller supplies the whole path and query that follow motherURL.
     */
    public void delete(String url) {
        send(url);
    }

    /**
     * Joins the two with no separator, so url must end where the id belongs: "path?id=" plus "7"
     * gives "path?id=7".
     */
    public void delete(String url, String id) {
        send(url + id);
    }

    public void upPhoto(String img) {
        // img is percent-escaped so that characters such as & stay inside its parameter, and the
        // local copy is stored at once, without waiting for the server.
        send("upPhoto.php?id=" + returnId() + "&img=" + Uri.encode(img));
        setImageUser(img);
    }

    public void setImageUser(String img) {
        // apply updates the in-memory preferences at once, so a prefs() read right after this
        // already sees the new image.
        prefs().edit().putString("NASEEB_PIC", img).apply();
    }

    /**
     * After sign-in: a member who has a photo on the server gets it stored, and the local record
     * that checkPhoto reads.
     */
    public void getPhoto(String id) {
        Controller.getInstance().addToRequestQueue(new JsonObjectRequest(Request.Method.GET, motherURL + "oneUser.php?id=" + id, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Only the first row of result is read. An empty array or a missing
                            // key throws JSONException, which is logged and leaves nothing stored,
                            // so checkPhoto will then choose PhotoActivity.
                            String img = response.getJSONArray("result").getJSONObject(0).getString("img");
                            // An empty img counts as no photo, and neither preferences nor
                            // InvTable is touched.
                            if (!img.isEmpty()) {
                                setImageUser(img);
                                // The row added here is what checkPhoto counts; any row at all
                                // means the member has a photo.
                                new InvTable(activity).addOne("1");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, null));
    }

    public void checkPhoto() {
        // Any row in InvTable leads to MainActivity and none leads to PhotoActivity, whatever the
        // rows contain.
        InvTable invTable = new InvTable(activity);
        Cursor cursor = invTable.getAll();
        // The count is read before the cursor and the table are closed, and both are closed before
        // navigating.
        boolean hasPhoto = cursor.getCount() > 0;
        cursor.close();
        invTable.Close();
        goActivity(hasPhoto ? MainActivity.class : PhotoActivity.class);
    }

    public void Gallery(final RecyclerView recyclerView, final boolean owner, final String user, final TextView txtCount) {
        Controller.getInstance().addToRequestQueue(new JsonArrayRequest(motherURL + "albumJson.php?id=" + user,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        // Each reply builds a fresh list and a new GalleryAdapter instead of
                        // updating an old one; owner, user and txtCount are passed on to the
                        // adapter.
                        List<GalleryData> list = new ArrayList<>();
                        for (int i = 0; i < response.length(); i++) {
                            try {
                                JSONObject object = response.getJSONObject(i);
                                GalleryData data = new GalleryData();
                                data.setId(object.getString("id"));
                                data.setImg(object.getString("img"));
                                list.add(data);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // The photos are laid out in a grid of two columns.
                        recyclerView.setLayoutManager(new GridLayoutManager(activity, 2));
                        recyclerView.setAdapter(new GalleryAdapter(list, activity, owner, recyclerView, user, txtCount));
                        txtCount.setText(String.valueOf(list.size()));
                    }
                }, null));
    }

    /** What to do with the count that a url answers with. */
    private interface CountListener {
        void onCount(int count);
    }

    /**
     * Asks url for a count; a reply that isn't a number is logged and goes no further.
     */
    private void count(String url, final CountListener listener) {
        Controller.getInstance().addToRequestQueue(new StringRequest(Request.Method.GET, motherURL + url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        int count;
                        try {
                            // trim removes spaces and a trailing newline, so " 3\n" parses as 3;
                            // "" or "abc" throws, and the listener never runs.
                            count = Integer.parseInt(response.trim());
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                            return;
                        }
                        // Called outside the try so that the catch covers only the parse.
                        listener.onCount(count);
                    }
                }, null));
    }

    /**
     * url answers with a count: more than 0 shows the on drawable, else the off one.
     */
    public void checkStatus(final ImageView img, final int off, final int on, String url) {
        count(url, new CountListener() {
            @Override
            public void onCount(int count) {
                // A count of 2 shows on; 0 or a negative count shows off.
                img.setImageResource(count > 0 ? on : off);
            }
        });
    }

    /**
     * url counts the blocks of the other member on me: with one, no chat; else the chat opens.
     */
    public void checkBlockedMe(ImageView imgBlock, String url, final String user, final String img, final String name) {
        count(url, new CountListener() {
            @Override
            public void onCount(int blocks) {
                // Any positive count blocks, not only one: a count of 2 also shows the uCant
                // toast.
                if (blocks > 0) {
                    Toast.makeText(activity, activity.getString(R.string.uCant), Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(activity, Chat.class);
                    // The extras carry the other member's id, picture and name under the X2_ keys.
                    intent.putExtra("X2_ID", user);
                    intent.putExtra("X2_PIC", img);
                    intent.putExtra("X2_NAME", name);
                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
                }
            }
        });
    }

    /**
     * txtCheck reads "no" while no inbox row has either id, else "yes".
     */
    public void checkChatMessage(String v1, String v2, final TextView txtCheck) {
        count("checkInbox.php?v1=" + v1 + "&v2=" + v2, new CountListener() {
            @Override
            public void onCount(int count) {
                // Any positive count sets "yes", and zero or below sets "no"; after a non-numeric
                // reply the label keeps its old text.
                txtCheck.setText(count > 0 ? "yes" : "no");
            }
        });
    }

    public void upInbox(String id, String userId) {
        send("upInbox.php?id=" + id + "&user_id=" + userId);
    }

    public void upChatMsg(String x2) {
        send("upChatMsg.php?x1=" + returnId() + "&x2=" + x2);
    }

    public void playClick(Context context) {
        ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).playSoundEffect(AudioManager.FX_KEY_CLICK);
    }

    public void playMessage(Context context) {
        // getRingtone returns null when the default notification sound can't be resolved, and the
        // check avoids calling play on null.
        Ringtone ringtone = RingtoneManager.getRingtone(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        if (ringtone != null) {
            ringtone.play();
        }
    }

    public void setType(TextView textView) {
        textView.setTypeface(Typeface.create(Typeface.SERIF, Typeface.BOLD));
    }

    /**
     * Both spinner helpers return the selected index as text: "0" for the first item and "-1" when
     * nothing is selected.
     */
    public String checkSpinnerLocation(Spinner spinner) {
        return String.valueOf(spinner.getSelectedItemPosition());
    }

    public String checkSpinnerRelation(Spinner spinner) {
        return String.valueOf(spinner.getSelectedItemPosition());
    }
}
