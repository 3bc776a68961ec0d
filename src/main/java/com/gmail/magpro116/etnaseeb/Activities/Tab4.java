/*
 * Lists questions for the gender stored in preferences, and has a floating button that opens
 * AddAsk. onCreateView reads NASEEB_GENDER from the "NASEEB" preferences first, because loadData
 * builds its URL from that value. It then binds an AskAdapter to a fresh list and calls loadData
 * once. The reply is parsed into AskData items that are appended to the same list the adapter
 * holds.
 */
package com.gmail.magpro116.etnaseeb.Activities;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.gmail.magpro116.etnaseeb.Ask.AddAsk;
import com.gmail.magpro116.etnaseeb.Ask.AskAdapter;
import com.gmail.magpro116.etnaseeb.Ask.AskData;
import com.gmail.magpro116.etnaseeb.Classes.AMego;
import com.gmail.magpro116.etnaseeb.Classes.Controller;
import com.gmail.magpro116.etnaseeb.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Tab4 extends Fragment {
    View view;
    RecyclerView recyclerView;
    AMego aMego;
    FloatingActionButton fab;
    private List<AskData> list;
    private AskAdapter adapter;
    /**
     * Empty string when no gender has been stored; it goes into the URL without encoding.
     */
    String gender;
    LinearLayoutManager layoutManager;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.tab4,container,false);
        gender=view.getContext().getSharedPreferences("NASEEB",Context.MODE_PRIVATE).getString("NASEEB_GENDER","");
        aMego=new AMego((Activity) view.getContext());
        fab=view.findViewById(R.id.fabTab4);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the add-question screen.
                aMego.goActivity(AddAsk.class);
            }
        });
        recyclerView=view.findViewById(R.id.recyclerViewAsk);
        list=new ArrayList<>();
        layoutManager=new LinearLayoutManager(view.getContext());
        recyclerView.setLayoutManager(layoutManager);
        layoutManager.setStackFromEnd(false);
        recyclerView.setHasFixedSize(false);
        adapter=new AskAdapter(list,(Activity) view.getContext());
        recyclerView.setAdapter(adapter);
        // This is the only call site; because the list is new on each view creation, appending
        // without clearing cannot duplicate rows within one view.
        loadData();
        return view;
    }
    public void loadData(){
        JsonArrayRequest request=new JsonArrayRequest(aMego.motherURL + "askJson.php?gender=" + gender, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                // Unlike the news tab, nothing is cleared here, so a second loadData call on the
                // same view would append a second copy of the results.
                for (int i=0;i<response.length();i++){
                    try{
                        JSONObject object=response.getJSONObject(i);
                        AskData data=new AskData();
                        // The item id is taken from the "user_id" key, not from an "id" key.
                        data.setId(object.getInt("user_id"));
                        data.setDes(object.getString("des"));
                        data.setImg(object.getString("img"));
                        list.add(data);
                        adapter.notifyDataSetChanged();
                    }catch (JSONException ex){
                        ex.printStackTrace();
                    }
                }
            }
        }, new Response.ErrorListener() {
            // Errors are ignored, which leaves the list empty if the first request fails.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        Controller.getInstance().addToRequestQueue(request);
    }

}
