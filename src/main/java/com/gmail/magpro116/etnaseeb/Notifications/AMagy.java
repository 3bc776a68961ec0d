/*
 * Reads motherURL from resources and sends GET requests to paths under it through Controller's
 * queue without using the reply. chatStatus is a public flag that other code sets and reads, false
 * until set.
 */
package com.gmail.magpro116.etnaseeb.Notifications;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.gmail.magpro116.etnaseeb.Classes.Controller;
import com.gmail.magpro116.etnaseeb.R;

/**
 * Chat notifications: whether a chat is on screen, and the notify updates sent to the server.
 */
public class AMagy {

    public boolean chatStatus;
    private String motherURL;

    public AMagy(Context context) {
        motherURL = context.getString(R.string.motherURL);
    }

    public void update(String url) {
        // The listener discards the body, and no error listener is given, so a failed update goes
        // unreported here.
        Controller.getInstance().addToRequestQueue(new StringRequest(Request.Method.GET, motherURL + url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                    }
                }, null));
    }
}
