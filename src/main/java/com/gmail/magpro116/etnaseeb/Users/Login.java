/*
 * Checks that both fields are filled, then requests userData.php for the mobile number and
 * compares the pass of each returned row with the typed password. On a match it writes the
 * member's fields into the NASEEB preferences, asks AMego.getPhoto to record whether the member
 * has a photo, and one second later lets checkPhoto choose MainActivity or PhotoActivity. A wrong
 * password, bad JSON or a network error each end in a toast.
 */
package com.gmail.magpro116.etnaseeb.Users;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.gmail.magpro116.etnaseeb.Classes.AMego;
import com.gmail.magpro116.etnaseeb.Classes.Controller;
import com.gmail.magpro116.etnaseeb.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Signs a member in with mobile and password, checked against the record Register stored.
 */
public class Login extends AppCompatActivity {
    EditText edtMobile, edtPass;
    AMego aMego;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        aMego = new AMego(this);
        edtMobile = findViewById(R.id.edtLoginMobile);
        edtPass = findViewById(R.id.edtLoginPass);
        aMego.setType(findViewById(R.id.login_title));
    }

    public void login(View view) {
        // The leading space separates the field label from the message when the two are joined
        // below.
        String empty = " " + getString(R.string.empty);
        String mobile = edtMobile.getText().toString();
        String pass = edtPass.getText().toString();
        // Mobile is checked first, so with both fields blank only the mobile toast shows and the
        // focus goes to that field.
        if (mobile.isEmpty()) {
            Toast.makeText(this, getString(R.string.mobile) + empty, Toast.LENGTH_SHORT).show();
            edtMobile.requestFocus();
        } else if (pass.isEmpty()) {
            Toast.makeText(this, getString(R.string.pass) + empty, Toast.LENGTH_SHORT).show();
            edtPass.requestFocus();
        } else {
            getData(mobile, pass);
        }
    }

    public void goRegister(View view) {
        aMego.goActivity(Register.class);
    }

    private void getData(String mobile, final String pass) {
        // Only the mobile is sent in the query; the password is checked against the reply below.
        String url = aMego.motherURL + "userData.php?mobile=" + Uri.encode(mobile);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONArray array = response.getJSONArray("result");
                    // Several rows may share the mobile. The first row whose pass equals the typed
                    // one wins, and return skips the wrong-login toast.
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        if (object.getString("pass").equals(pass)) {
                            addPreferences(object);
                            return;
                        }
                    }
                    // Reached when result is empty or no row's pass matches.
                    Toast.makeText(Login.this, getString(R.string.wrongLogin), Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    // A missing result array, or a missing field while addPreferences reads the
                    // matched row, ends here with the generic error toast.
                    Toast.makeText(Login.this, getString(R.string.error), Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(Login.this, getString(R.string.error), Toast.LENGTH_SHORT).show();
            }
        });
        Controller.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    private void addPreferences(JSONObject object) throws JSONException {
        String id = object.getString("id");
        // commit writes synchronously, so NASEEB_ID is already stored when MainActivity checks
        // returnId.
        getSharedPreferences("NASEEB", Context.MODE_PRIVATE).edit().putString("NASEEB_LOCATION", object.getString("location"))
                .putString("NASEEB_ID", id).putString("NASEEB_NAME", object.getString("name"))
                .putString("NASEEB_MOBILE", object.getString("mobile")).putString("NASEEB_PASS", object.getString("pass"))
                .putString("NASEEB_GENDER", object.getString("gender")).commit();
        aMego.getPhoto(id);
        // Gives getPhoto's reply time to record the photo that checkPhoto looks for.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Login is not finished, so Back from whichever screen checkPhoto opens returns
                // here.
                aMego.checkPhoto();
            }
        }, 1000);
    }
}
