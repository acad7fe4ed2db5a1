/*
 * Keeps the running Application in a static field once onCreate runs. It creates one Volley
 * RequestQueue on the first request, so every screen sends through the same queue.
 */
package com.valtetec.photoframe.heartphotocut;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The Application: holds the one Volley queue that the screens send their requests through.
 */
public class AppController extends Application {

    private static AppController instance;
    private RequestQueue requestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static synchronized AppController getInstance() {
        return instance;
    }

    public <T> void addToRequestQueue(Request<T> request, String tag) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        // The tag lets the queue cancel this request later by the same tag.
        request.setTag(tag);
        requestQueue.add(request);
    }
}
