/*
 * Shows the current user's favourites in a three-column grid fetched from the server, with a
 * search box that filters them by name. onCreate reads the user id once from the NASEEB
 * preferences. loadData then sends that id and the typed name to favJson.php through the Volley
 * queue held by Controller, and each response replaces the contents of the list that FavAdapter
 * shares. When no entries are loaded, linearCount is shown in place of the grid. Both Back and the
 * home handler go to MainActivity through AMego.
 */
package com.gmail.magpro116.etnaseeb.Favorite;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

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

public class MyFavorites extends AppCompatActivity {

    RecyclerView recyclerView;
    GridLayoutManager gridLayoutManager;
    private FavAdapter adapter;
    String myId;
    LinearLayout linearCount;
    AMego aMego;
    EditText edtSearch;
    /**
     * This list is the same object the adapter reads, so it must be changed in place with clear
     * and add, never reassigned.
     */
    private List<FavData> list=new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_favorites);

        aMego=new AMego(MyFavorites.this);

        SharedPreferences settings = getSharedPreferences("NASEEB", Context.MODE_PRIVATE);
        // If no id has been stored, this is an empty string and is sent as it stands.
        myId = settings.getString("NASEEB_ID", "");

        linearCount=findViewById(R.id.linearCountFavorites);
        recyclerView=findViewById(R.id.recyclerFav);
        gridLayoutManager=new GridLayoutManager(MyFavorites.this,3);
        recyclerView.setLayoutManager(gridLayoutManager);
        gridLayoutManager.setStackFromEnd(false);
        recyclerView.setHasFixedSize(false);
        adapter =new FavAdapter(list,MyFavorites.this);
        recyclerView.setAdapter(adapter);
        // The first load uses an empty name, which sends an empty faved_name parameter.
        loadData("");
        edtSearch=findViewById(R.id.edtSearchFav);
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Both branches pass the current text, so each keystroke sends its own request.
                // Each response replaces the list, so the grid shows whichever response arrives
                // last.
                String name=edtSearch.getText().toString();
                if (name.isEmpty()){
                    loadData("");
                }else{
                    loadData(name);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }


    public void loadData(String name){

        // The name is percent-encoded, so spaces and non-ASCII letters survive in the query
        // string. myId is appended unencoded.
        JsonArrayRequest jsonArrayRequest=new JsonArrayRequest(aMego.motherURL+"favJson.php?" +
                "my_id="+myId+"&faved_name="+Uri.encode(name), new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                // The list is cleared and the adapter notified before refilling, so the adapter
                // never reports items from the previous result.
                list.clear();
                adapter.notifyDataSetChanged();
                for (int i=0;i<response.length();i++){

                    // An entry that lacks one of the three keys, or has a non-int faved_id, throws
                    // here and is skipped. The other entries still load.
                    try {
                        JSONObject object=response.getJSONObject(i);
                        FavData favData =new FavData();
                        favData.setId(object.getInt("faved_id"));
                        favData.setName(object.getString("faved_name"));
                        favData.setImg(object.getString("faved_img"));
                        list.add(favData);
                        adapter.notifyDataSetChanged();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                // The count is taken after parsing, so a response in which every entry failed also
                // shows the empty view.
                if (recyclerView.getAdapter().getItemCount() == 0) {
                    linearCount.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }else {
                    linearCount.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                }

            }
        }, new Response.ErrorListener() {
            // On a network or parse error nothing changes, and the grid keeps the previous result.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        Controller.getInstance().addToRequestQueue(jsonArrayRequest);

    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back starts MainActivity before the default key handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            aMego.goActivity(MainActivity.class);
        }
        return super.onKeyDown(keyCode,event);
    }

    public void goHomeFromFavotites(View view) {
        // Goes to the same place as Back, without passing through the default key handling.
        aMego.goActivity(MainActivity.class);
    }


}
