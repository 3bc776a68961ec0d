/*
 * Shows the current user's inbox, fetched from the server and fetched again as the user types a
 * name filter. onCreate reads the user id from the "NASEEB" preferences and wires the adapter to
 * this activity's own list. It then requests with an empty name, and every edit of the search box
 * calls loadData again. Volley delivers each response through Controller's queue, and the listener
 * replaces the list contents with parsed rows. It then switches between the RecyclerView and the
 * empty-state layout. Back and the home button both go to MainActivity through AMego.
 */
package com.gmail.magpro116.etnaseeb.ChatMessage;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.gmail.magpro116.etnaseeb.Activities.MainActivity;
import com.gmail.magpro116.etnaseeb.Classes.AMego;
import com.gmail.magpro116.etnaseeb.Classes.Controller;
import com.gmail.magpro116.etnaseeb.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyInbox extends AppCompatActivity {

    /**
     * Shared by reference with the adapter, so loadData fills it in place; giving this field a new
     * list would leave the adapter showing the old one.
     */
    private List<MessagesData> list = new ArrayList<>();
    EditText edtSearchInbox;
    AMego aMego;
    String id;
    private MessagesAdapter adapter;

    RecyclerView recyclerView;
    LinearLayoutManager linearLayoutManager;
    LinearLayout linearCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_inbox);

        aMego = new AMego(this);
        // Falls back to an empty string when no id has been saved, and the value is appended
        // unchanged to every request URL.
        id = getSharedPreferences("NASEEB", MODE_PRIVATE).getString("NASEEB_ID", "");

        linearCount=findViewById(R.id.linearCountMessages);
        recyclerView = findViewById(R.id.recyclerMessages);
        linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);

        // False keeps the first item at the top, rather than scrolling the list to its end.
        linearLayoutManager.setStackFromEnd(false);
        // Tells RecyclerView that content changes do not alter its own size, so it skips
        // re-measuring itself on updates.
        recyclerView.setHasFixedSize(true);

        adapter = new MessagesAdapter(list, this);
        recyclerView.setAdapter(adapter);

        // Initial fetch with an empty name, the same call the watcher makes when the box is
        // cleared.
        loadData("");

        edtSearchInbox=findViewById(R.id.edtSearchInbox);
        edtSearchInbox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the box rather than s, and both branches pass the current text. Every edit
                // sends its own request, so whichever response arrives last decides the list
                // shown.
                String name = edtSearchInbox.getText().toString();
                if (name.isEmpty()) {
                    loadData("");
                } else {

                    loadData(name);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    public void loadData(String name) {
        // The name goes through Uri.encode so spaces and non-ASCII letters survive the query
        // string, for example "Ali Hasan" becomes "Ali%20Hasan"; id is appended as is.
        JsonArrayRequest request = new JsonArrayRequest(aMego.motherURL + "inboxJson_2.php?id=" + id + "&name=" + Uri.encode(name), new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                // Clearing first makes each response fully replace the earlier rows, and notifying
                // at once keeps the adapter in step with the emptied list.
                list.clear();
                adapter.notifyDataSetChanged();
                for (int i = 0; i < response.length(); i++) {
                    try {
                        JSONObject object = response.getJSONObject(i);
                        // A row missing any of these keys throws JSONException, and only that row
                        // is skipped while the others still load.
                        MessagesData data = new MessagesData();
                        data.setId(object.getString("id"));
                        data.setSender_id(object.getString("sender_id"));
                        data.setSender_name(object.getString("sender_name"));
                        data.setSender_img(object.getString("sender_img"));
                        data.setReceiver_id(object.getString("receiver_id"));
                        data.setReceiver_name(object.getString("receiver_name"));
                        data.setReceiver_img(object.getString("receiver_img"));
                        data.setDate(object.getString("dat"));
                        data.setSt(object.getString("st"));

                        list.add(data);
                        adapter.notifyDataSetChanged();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Counts through the adapter, which reads this same list. Zero rows, including
                // when every row failed to parse, shows the empty-state layout.
                if (recyclerView.getAdapter().getItemCount() == 0) {
                    linearCount.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);

                } else {
                    linearCount.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the list and the views stay as they were, and only a toast appears.
                Toast.makeText(MyInbox.this, getString(R.string.error), Toast.LENGTH_SHORT).show();
            }
        });
        // Controller's shared queue runs the request asynchronously, so onResponse fires later and
        // not within this call.
        Controller.getInstance().addToRequestQueue(request);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back navigates to MainActivity before the default handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            aMego.goActivity(MainActivity.class);
        }
        // Returning the superclass result leaves every other key, and Back after the navigation
        // above, to the default handling.
        return super.onKeyDown(keyCode, event);
    }

/**
 * Takes a View so it fits the click-handler signature, and it navigates the same way Back does.
 */
public void goHomeFromMessages(View view){
    aMego.goActivity(MainActivity.class);
}

}
