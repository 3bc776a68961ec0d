/*
 * Shows a searchable news feed inside a fragment. onCreateView sets up a RecyclerView whose
 * NewsAdapter holds the same list object that loadData fills, so the screen only changes by
 * editing that list in place and calling notifyDataSetChanged. One request is sent when the view
 * is created, and another is sent each time the search box text changes. Each reply empties the
 * list and then refills it with one NewsData per JSON object.
 */
package com.gmail.magpro116.etnaseeb.Activities;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.gmail.magpro116.etnaseeb.Classes.AMego;
import com.gmail.magpro116.etnaseeb.Classes.Controller;
import com.gmail.magpro116.etnaseeb.News.NewsAdapter;
import com.gmail.magpro116.etnaseeb.News.NewsData;
import com.gmail.magpro116.etnaseeb.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Tab3 extends Fragment {
    View view;
    RecyclerView recyclerView;
    AMego aMego;
    /**
     * Same instance as the one given to NewsAdapter at creation; reassigning it after that would
     * leave the adapter showing the old list.
     */
    List<NewsData> list;
    NewsAdapter adapter;
    LinearLayoutManager layoutManager;
    EditText editText;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.tab3,container,false);
        // The cast assumes the inflater's context is an Activity; any other context would throw
        // ClassCastException here.
        aMego=new AMego((Activity)view.getContext());
        recyclerView=view.findViewById(R.id.recyclerViewNews);
        editText=view.findViewById(R.id.edtSearchTab3);
        list=new ArrayList<>();
        layoutManager=new LinearLayoutManager(view.getContext());
        recyclerView.setLayoutManager(layoutManager);
        // Keeps the first item pinned to the top instead of the bottom.
        layoutManager.setStackFromEnd(false);
        recyclerView.setHasFixedSize(false);
        adapter=new NewsAdapter(list,(Activity) view.getContext());
        recyclerView.setAdapter(adapter);
        // First load sends an empty search value, so the URL ends in "val=".
        loadData("");
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the whole current text rather than the changed span in s, so every
                // keystroke sends a request for the full query.
                loadData(editText.getText().toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        return view;
    }

    public void loadData(String value){
        // Uri.encode escapes the text so spaces or '&' cannot break the query; for example "a b"
        // is sent as "a%20b".
        JsonArrayRequest jsonArrayRequest=new JsonArrayRequest(aMego.motherURL+"newsJson.php?val="+Uri.encode(value), new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                // Clearing first makes each reply replace the feed rather than add to it; the
                // notify keeps the adapter's count in step with the now-empty list.
                list.clear();
                adapter.notifyDataSetChanged();
                for (int i=0;i<response.length();i++){
                    try{
                        JSONObject object=response.getJSONObject(i);
                        NewsData data=new NewsData();
                        // The id must be an integer and every other field is read as a string; a
                        // missing key throws JSONException, which skips only that object while the
                        // others are still added.
                        data.setId(object.getInt("id"));
                        data.setUser_id(object.getString("user_id"));
                        data.setUser_name(object.getString("user_name"));
                        data.setUser_img(object.getString("user_img"));
                        data.setSecond_id(object.getString("second_id"));
                        data.setSecond_name(object.getString("second_name"));
                        data.setSecond_img(object.getString("second_img"));
                        data.setDat(object.getString("dat"));
                        data.setDes(object.getString("des"));
                        list.add(data);
                        adapter.notifyDataSetChanged();
                    }
                    catch (JSONException e){
                        e.printStackTrace();
                    }
                }
            }
        }, new Response.ErrorListener() {
            // Failed requests are ignored, so the list keeps whatever the last successful reply
            // put there.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        // Sent through the queue shared via Controller.getInstance(); Volley delivers the listener
        // callbacks on the main thread, which makes touching the adapter there allowed.
        Controller.getInstance().addToRequestQueue(jsonArrayRequest);

    }

}
