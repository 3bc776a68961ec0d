/*
 * Runs a two-person chat screen that polls the server. onCreate takes x1 from aMego.returnId() and
 * x2 with its name and picture from the intent, then loads messages and asks checkMsg and getID
 * about the inbox row. The activity is itself the Runnable: while aMagy.chatStatus is true, run
 * fires every 500 ms. Each time, stRef compares the server message count with the shown count and
 * then either reloads the list or shows the fab. sendChat creates or updates the inbox row through
 * upInbox, posts the message, then schedules a reload.
 */
package com.gmail.magpro116.etnaseeb.Chat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.gmail.magpro116.etnaseeb.Activities.MainActivity;
import com.gmail.magpro116.etnaseeb.Classes.AMego;
import com.gmail.magpro116.etnaseeb.Classes.Controller;
import com.gmail.magpro116.etnaseeb.Notifications.AMagy;
import com.gmail.magpro116.etnaseeb.R;
import com.gmail.magpro116.etnaseeb.Users.OneUser;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Chat extends AppCompatActivity implements Runnable {

    /**
     * Adapter and activity share one List object; loadChat rewrites it in place and notifies the
     * adapter.
     */
    private ChatAdapter adapter;
    private List<ChatData> list;
    /**
     * One Handler drives the 500 ms polling; run reposts itself on it while chatStatus is true.
     */
    private Handler handler = new Handler();
    AMego aMego;
    RecyclerView recyclerView;
    FloatingActionButton fab;
    CircleImageView imgChatActivity;
    TextView txtCheck;
    TextView txtInboxId;
    /**
     * Set by the scroll listener when the user scrolls up and cleared on scrolling down or after
     * stRef handles new messages. It decides whether new messages reload at once or wait behind
     * the fab.
     */
    boolean scrolledUp;
    AMagy aMagy;
    String x1, x2;
    /**
     * newCount comes from chatCount or from the adapter size in ref, and lastCount is the count
     * last shown. stRef acts only when newCount exceeds lastCount.
     */
    int newCount, lastCount;
    LinearLayoutManager layoutManager;
    String x2_name, x2_img, sender_name, sender_img;
    EditText edtChat;
    ImageView imgSend;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);

        aMego = new AMego(this);
        aMagy = new AMagy(this);

        aMagy.chatStatus = true;

        x1 = aMego.returnId();

        sender_name = this.getSharedPreferences("NASEEB",
                Context.MODE_PRIVATE).getString("NASEEB_NAME", "");

        sender_img = this.getSharedPreferences("NASEEB",
                Context.MODE_PRIVATE).getString("NASEEB_PIC", "");

        // getExtras() is used without a check, so the starting intent must carry X2_ID, X2_NAME
        // and X2_PIC.
        x2 = getIntent().getExtras().getString("X2_ID");
        x2_name = getIntent().getExtras().getString("X2_NAME");
        x2_img = getIntent().getExtras().getString("X2_PIC");

        // getLocality looks up imgSend, so it must run after setContentView.
        getLocality();

        list = new ArrayList<>();
        // Volley delivers the response later on the main thread. onCreate finishes first, so the
        // adapter created below already exists when the callback notifies it.
        loadChat();

        adapter = new ChatAdapter(list, this);


        imgChatActivity = findViewById(R.id.imgChatActivity);
        txtCheck = findViewById(R.id.txtCheck);
        txtInboxId = findViewById(R.id.txtInboxID);

        recyclerView = findViewById(R.id.chatRecycler);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // Stacking from the end keeps messages aligned to the bottom of the view when they do not
        // fill it.
        layoutManager.setStackFromEnd(true);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);

        scrolledUp = false;

        // Scrolling down past the listener's threshold clears scrolledUp, and scrolling up past it
        // sets it.
        recyclerView.addOnScrollListener(new HideShowScrollListener() {
            @Override
            public void onHide() {
                scrolledUp = false;
            }

            @Override
            public void onShow() {
                scrolledUp = true;
            }
        });


        fab = findViewById(R.id.fabChat);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadChat();
                fab.setVisibility(View.GONE);
            }
        });

        // checkMsg fills txtCheck through aMego, and getID fills txtInboxId when its response
        // arrives. upInbox reads both texts when a message is sent.
        checkMsg();
        getID();
        getImg();

    }

    private void checkMsg() {

        // Both orders are built with a "0" between the ids. For example, x1 "5" and x2 "12" give
        // "5012" and "1250".
        String v1 = x1 + "0" + x2;
        String v2 = x2 + "0" + x1;

        aMego.checkChatMessage(v1, v2, txtCheck);

    }

    private void upInbox() {

        // Formatting with Locale.US keeps the digits ASCII whatever the device language; HH gives
        // 24-hour time.
        String nowDate = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.US)
                .format(new Date());

        // Built the same way as v1 in checkMsg.
        String id = x1 + "0" + x2;

        // When txtCheck holds "no", a new row is added with code "12". Any other text selects
        // updating the row whose id getID put in txtInboxId, and that includes an empty text
        // before the check has answered.
        if (txtCheck.getText().toString().equals("no")) {
            String record = id + "," + x1 + "," + sender_name + "," + sender_img + "," + x2 +
                    "," + x2_name + "," + x2_img + "," + nowDate;
            aMego.adds("12", record);
            // The row now exists: later messages update it instead.
            checkMsg();
            getID();
        } else {
            aMego.upInbox(txtInboxId.getText().toString(), aMego.returnId());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        aMagy.chatStatus = true;
        // The polling runs while the chat is in front: it starts here, and again after onPause ended it.
        handler.removeCallbacks(this);
        handler.postDelayed(this, 500);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // onPause has already cleared chatStatus, and onStop and onDestroy clear it again. The run
        // already scheduled still executes once and calls stRef, but it does not repost.
        aMagy.chatStatus = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        aMagy.chatStatus = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        aMagy.chatStatus = false;
    }

    private void getImg() {
        // For an x2 of "1" the header image is hidden, and goUser returns without opening
        // anything.
        if (x2.equals("1")) {
            imgChatActivity.setVisibility(View.GONE);
            return;
        }

        try {
            imgChatActivity.setVisibility(View.VISIBLE);
            Picasso.with(this).load(x2_img).into(imgChatActivity);
        } catch (Exception e) {
        }
    }

    private void getLocality() {

        imgSend = findViewById(R.id.imgSend);

        String local = Locale.getDefault().getLanguage();
        // An Arabic locale selects send_ar; every other language uses send_en.
        if (local.equals("ar")) {
            imgSend.setImageResource(R.drawable.send_ar);
        } else {
            imgSend.setImageResource(R.drawable.send_en);
        }

    }

    public void goUser(View view) {
        aMego.playClick(this);

        if (x2.equals("1")) {
            return;
        }

        Intent intent = new Intent(Chat.this, OneUser.class);
        intent.putExtra("ONE_USER_ID", x2);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
    }

    private void ref() {
        // The reload waits 500 ms after a send. newCount is then set from the adapter size at that
        // moment, which is read before this loadChat response has been applied.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadChat();
                newCount = recyclerView.getAdapter().getItemCount();
            }
        }, 500);
    }

    public void loadChat() {

        String url = aMego.motherURL + "chatJson.php?x1=" + x1 + "&x2=" + x2;

        JsonArrayRequest request = new JsonArrayRequest(url,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {

                        // The whole list is rebuilt from each response rather than appended to.
                        list.clear();

                        // A row with a missing or mistyped field throws JSONException and is
                        // logged and skipped; later rows still load.
                        for (int i = 0; i < response.length(); i++) {
                            try {

                                JSONObject object = response.getJSONObject(i);
                                ChatData data = new ChatData();
                                data.setId(object.getInt("id"));
                                data.setSender_id(object.getString("sender_id"));
                                data.setReceiver_id(object.getString("receiver_id"));
                                data.setMsg(object.getString("msg"));
                                data.setDat(object.getString("dat"));

                                list.add(data);

                                adapter.notifyDataSetChanged();

                                // lastCount follows the number of rows shown, so stRef treats
                                // everything loaded so far as seen.
                                lastCount = recyclerView.getAdapter().getItemCount();

                                // Scrolling to the last index after each added row keeps the
                                // newest message in view.
                                recyclerView.smoothScrollToPosition(
                                        recyclerView.getAdapter().getItemCount() - 1);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });

        // Adding request to request queue
        Controller.getInstance().addToRequestQueue(request);
    }

    public void sendChat(View view) {

        // The field is first assigned here, so the view is looked up on each send.
        edtChat = findViewById(R.id.edtChat);

        aMego.playClick(this);

        String msg = edtChat.getText().toString();
        if (msg.isEmpty()) {
            return;
        }

        String nowDate = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.US)
                .format(new Date());

        // The record is comma-joined in the order x1, sender name, sender picture, x2, text, date
        // and sent with code "9".
        String data = x1 + "," + sender_name + "," + sender_img + "," + x2 + "," + msg + "," + nowDate;

        try {

            // upInbox runs before the message is added. If either call throws, the error toast
            // shows and the typed text stays in the box.
            upInbox();

            aMego.adds("9", data);

            edtChat.setText("");
            edtChat.requestFocus();

            ref();
        } catch (Exception e) {
            Toast.makeText(this, getString(R.string.error), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * chatCount only queues a request, so the comparison below uses a newCount from an earlier
     * response or from ref. For example, with lastCount 10 and the server now at 11, the tick that
     * fetches 11 compares against the old value; the next tick sees 11 > 10.
     */
    private void stRef() {
        chatCount();
        if (newCount > lastCount) {

            // When the user has scrolled up, a sound plays and the fab appears instead of
            // reloading; otherwise ref reloads the list. Both branches set lastCount to newCount,
            // so the same messages trigger only once.
            if (scrolledUp) {
                aMego.playMessage(this);
                scrolledUp = false;
                lastCount = newCount;
                fab.setVisibility(View.VISIBLE);
            } else {
                ref();
                lastCount = newCount;
                scrolledUp = false;
                fab.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public void run() {
        stRef();

        // Each active tick also calls aMego.upChatMsg for x2 and aMagy.update with the
        // upChatNotify path for x1, then schedules the next tick.
        if (aMagy.chatStatus) {
            aMego.upChatMsg(x2);
            aMagy.update("upChatNotify.php?id=" + x1);
            handler.postDelayed(this, 500);
        }
    }

    public void chatCount() {

        String url = aMego.motherURL + "chatCount.php?x1=" + x1 + "&x2=" + x2;

        // The POST carries an empty parameter map; both ids travel only in the query string.
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // The body is trimmed and parsed as an int. A non-numeric body is logged and
                    // leaves newCount unchanged.
                    newCount = Integer.parseInt(response.trim());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }
        };
        Controller.getInstance().addToRequestQueue(request);
    }

    private void getID() {

        String url = aMego.motherURL + "inboxID.php?x1=" + x1 + "&x2=" + x2;

        JsonObjectRequest req = new JsonObjectRequest(Request.Method.GET,
                url, null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {

                try {

                    JSONArray jsonArray = response.getJSONArray("result");

                    // When "result" holds several objects, txtInboxId ends with the last one's id.
                    // An empty array leaves it as it was.
                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        String id = jsonObject.getString("id");
                        txtInboxId.setText(id);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });

        Controller.getInstance().addToRequestQueue(req);
    }

    //Go to main page on the back key
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            aMego.goActivity(MainActivity.class);
        }
        return super.onKeyDown(keyCode, event);
    }


}
