package com.gmail.magpro116.etnaseeb.Classes;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;

/**
 * The application: holds the one Volley queue that the screens share.
 */
public class Controller extends Application {

    private static Controller controller;
    private RequestQueue requestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        controller = this;
    }

    public static synchronized Controller getInstance() {
        return controller;
    }

    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            // One network thread, so requests reach the server in the order the screens send
            // them: a delete before the reload that follows it.
            requestQueue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()), 1);
            requestQueue.start();
        }
        return requestQueue;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        getRequestQueue().add(request);
    }
}
