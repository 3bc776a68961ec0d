/*
 * Inflates a list layout, attaches a UsersAdapter over a shared list through show, and then
 * loadData fetches usersJson.php with a filter value and refills that list in place. show must run
 * before loadData, because show creates the aMego whose motherURL builds the request address and
 * sets the adapter that the reply notifies. Tab2 reuses show and loadData with its own layout and
 * adapter.
 */
package com.gmail.magpro116.etnaseeb.Activities;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.gmail.magpro116.etnaseeb.Classes.AMego;
import com.gmail.magpro116.etnaseeb.Classes.Controller;
import com.gmail.magpro116.etnaseeb.R;
import com.gmail.magpro116.etnaseeb.Users.UsersAdapter;
import com.gmail.magpro116.etnaseeb.Users.UsersData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment that lists the members from the server; the app's own account comes first as a banner.
 */
public class Tab1 extends Fragment {
    /**
     * These fields are package-visible so that Tab2 can set view and list before it calls show.
     */
    View view;
    RecyclerView recyclerView;
    AMego aMego;
    List<UsersData> list;
    RecyclerView.Adapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.tab1, container, false);
        list = new ArrayList<>();
        // The adapter keeps this list object, and loadData clears and refills that same object, so
        // assigning a new list afterwards would cut it off from the adapter.
        show(R.id.recyclerViewUsers, new UsersAdapter(list, (Activity) view.getContext()));
        // An empty string goes out as val= with no filter text.
        loadData("");
        return view;
    }

    void show(int recyclerId, RecyclerView.Adapter usersAdapter) {
        // The fragment's context is cast to Activity because AMego needs one, so this fragment
        // must be hosted by an Activity.
        aMego = new AMego((Activity) view.getContext());
        adapter = usersAdapter;
        recyclerView = view.findViewById(recyclerId);
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        recyclerView.setAdapter(adapter);
    }

    public void loadData(String value) {
        // Uri.encode percent-escapes the value, so a search for "two words" goes out as
        // val=two%20words.
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(aMego.motherURL + "usersJson.php?val=" + Uri.encode(value), new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                // Clearing here, in the reply rather than before the request, keeps the old rows
                // on screen until new data arrives.
                list.clear();
                for (int i = 0; i < response.length(); i++) {
                    try {
                        // getString throws JSONException when any of the seven keys is missing,
                        // and the row is added only after all of them are set, so a bad row is
                        // skipped while the others still load.
                        JSONObject object = response.getJSONObject(i);
                        UsersData data = new UsersData();
                        data.setId(object.getString("id"));
                        data.setUser_name(object.getString("user_name"));
                        data.setUser_age(object.getString("user_age"));
                        data.setUser_address(object.getString("user_address"));
                        data.setRelation(object.getString("relation"));
                        data.setUser_image(object.getString("user_image"));
                        data.setOnSt(object.getString("onSt"));
                        list.add(data);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Runs once after the whole loop, so the adapter redraws once per reply and not
                // once per row.
                adapter.notifyDataSetChanged();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        Controller.getInstance().addToRequestQueue(jsonArrayRequest);
    }
}
