/*
 * Collects a new member's name, mobile, password, age, gender, location and relation and registers
 * them. checkFields validates the fields in order, then sends one comma-joined record through
 * aMego.adds. Three seconds later getData fetches the stored account by mobile number. A second
 * after that, addPreferences saves each returned entry into the NASEEB preferences, hands the id
 * to aMego and closes the waiting dialog. The back key is swallowed, so goLogin is the way out the
 * code shows.
 */
package com.gmail.magpro116.etnaseeb.Users;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.gmail.magpro116.etnaseeb.Classes.AMego;
import com.gmail.magpro116.etnaseeb.Classes.Controller;
import com.gmail.magpro116.etnaseeb.DataBase.InvTable;
import com.gmail.magpro116.etnaseeb.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Register extends AppCompatActivity {
    EditText edtName, edtMobile, edtPass, edtAge;
    TextView txtContacts, txtGender, register_title, txtBoy, txtGirl;
    AMego aMego;
    Spinner spinnerLocation, spinnerRelation;
    /**
     * Filled by checkFields on each attempt. mobile is read again when the delayed getData runs.
     */
    String age, name, pass, mobile, device,
            gender, locationIndex, relationIndex;
    ImageView imgBoy, imgGirl;
    InvTable invTable;
    Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        invTable = new InvTable(this);
        // Build.SERIAL is sent as the device field of the registration record.
        device = Build.SERIAL;
        dialog = new Dialog(this);
        dialog.setContentView(R.layout.pop_dialog);
        // Non-cancelable, so the dialog stays up until getData's error paths or addPreferences
        // dismiss it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        aMego = new AMego(this);
        edtName = findViewById(R.id.edtRegisterName);
        edtMobile = findViewById(R.id.edtRegisterMobile);
        edtPass = findViewById(R.id.edtRegisterPass);
        edtAge = findViewById(R.id.edtRegisterAge);
        edtName.requestFocus();
        spinnerLocation = findViewById(R.id.spinnerLocation);
        spinnerRelation = findViewById(R.id.spinnerRelation);
        txtContacts = findViewById(R.id.txtContacts);
        txtGender = findViewById(R.id.txtGender);
        txtBoy = findViewById(R.id.txtBoy);
        txtGirl = findViewById(R.id.txtGirl);
        imgBoy = findViewById(R.id.imgBoy);
        imgGirl = findViewById(R.id.imgGirl);
        imgBoy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Gender is kept as text in txtGender: "1" from imgBoy, "2" from imgGirl. Both
                // handlers also swap the icons and highlight colours so only one side looks
                // chosen.
                txtGender.setText("1");
                imgBoy.setImageResource(R.drawable.boy_done);
                imgGirl.setImageResource(R.drawable.girl);
                txtBoy.setTextColor(Color.parseColor("#00B27D"));
                txtGirl.setTextColor(Color.parseColor("#ffffff"));
            }
        });
        imgGirl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txtGender.setText("2");
                imgGirl.setImageResource(R.drawable.girl_done);
                imgBoy.setImageResource(R.drawable.boy);
                txtBoy.setTextColor(Color.parseColor("#ffffff"));
                txtGirl.setTextColor(Color.parseColor("#00B27D"));
            }
        });
        register_title = findViewById(R.id.register_title);
        aMego.setType(register_title);
    }

    public void register(View view) {
        checkFields();
    }

    public void goLogin(View view) {
        aMego.goActivity(Login.class);
    }

    private void checkFields() {
        // Starts with a space so the toast reads as the field label, a space, then the empty text.
        String empty = " " + getString(R.string.empty);
        String locationName = spinnerLocation.getSelectedItem().toString();
        String relationName = spinnerRelation.getSelectedItem().toString();
        // Indexes come from aMego helpers and the names are the spinners' shown text; both are
        // sent.
        locationIndex = aMego.checkSpinnerLocation(spinnerLocation);
        relationIndex = aMego.checkSpinnerRelation(spinnerRelation);
        name = edtName.getText().toString();
        age = edtAge.getText().toString();
        pass = edtPass.getText().toString();
        mobile = edtMobile.getText().toString();
        gender = txtGender.getText().toString();

        // Checks run in a fixed order and stop at the first empty field, focusing it. Gender has
        // no field, so for it only a toast shows.
        if (name.isEmpty()) {
            Toast.makeText(this, getString(R.string.user) + empty, Toast.LENGTH_SHORT).show();
            edtName.requestFocus();
        } else if (mobile.isEmpty()) {
            Toast.makeText(this, getString(R.string.mobile) + empty, Toast.LENGTH_SHORT).show();
            edtMobile.requestFocus();
        } else if (pass.isEmpty()) {
            Toast.makeText(this, getString(R.string.pass) + empty, Toast.LENGTH_SHORT).show();
            edtPass.requestFocus();
        } else if (age.isEmpty()) {
            Toast.makeText(this, getString(R.string.age) + empty, Toast.LENGTH_SHORT).show();
            edtAge.requestFocus();
        } else if (gender.isEmpty()) {
            Toast.makeText(this, getString(R.string.gender) + empty, Toast.LENGTH_SHORT).show();
        } else {
            dialog.show();
            // Twelve comma-joined fields in this order: name, mobile, pass, age, location name,
            // gender, the literal mInfo, device serial, the literal 000, location index, relation
            // name and relation index.
            String message = name + "," + mobile + "," + pass + "," + age + "," + locationName + ","
                    + gender + "," + "mInfo" + "," + device + "," + "000" + ","
                    + locationIndex + "," + relationName + "," + relationIndex;
            try {
                aMego.adds("5", message);
                // getData runs on a fixed 3000 ms timer, not on a reply from adds, and uses mobile
                // as read in this call.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getData(mobile);
                    }
                }, 3000);
            } catch (Exception ex) {
            }

        }
    }

    public void getData(String mobile) {
        // The mobile number is the lookup key for the stored account.
        String url = aMego.motherURL + "userData.php?mobile=" + mobile;
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONArray array = response.getJSONArray("result");
                    // Each entry in "result" schedules its own save, so a single entry gives one
                    // addPreferences call one second later.
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        String id = object.getString("id");
                        String name = object.getString("name");
                        String mobile = object.getString("mobile");
                        String pass = object.getString("pass");
                        String location = object.getString("location");
                        String gender = object.getString("gender");
                        // The locals are effectively final, so the anonymous Runnable can capture
                        // them.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                addPreferences(location, id, name, mobile, pass, gender);
                            }
                        }, 1000);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // A bad reply and a network failure both close the dialog and show the error
                    // toast, leaving the user here to try again.
                    dialog.dismiss();
                    Toast.makeText(Register.this, getString(R.string.error), Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dialog.dismiss();
                Toast.makeText(Register.this, getString(R.string.error), Toast.LENGTH_SHORT).show();
            }
        });
        // The app's queue sends one request at a time, so this runs after the adds above is done.
        Controller.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    private void addPreferences(String location, String id, String name, String mobile, String pass, String gender) {
        try {
            // commit writes synchronously, so the saved id and the other fields are stored before
            // getPhoto and checkPhoto run.
            getSharedPreferences("NASEEB", Context.MODE_PRIVATE).edit().putString("NASEEB_LOCATION", location)
                    .putString("NASEEB_ID", id).putString("NASEEB_NAME", name).putString("NASEEB_MOBILE", mobile)
                    .putString("NASEEB_PASS", pass).putString("NASEEB_GENDER", gender).commit();
            aMego.getPhoto(id);
            dialog.dismiss();
            aMego.checkPhoto();
        }
        catch (Exception ex){}
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes back, so this screen can't be left with that key.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
