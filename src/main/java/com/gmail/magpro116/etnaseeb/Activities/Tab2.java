/*
 * Reuses Tab1's show and loadData with the search layout and UsersAdapterSearch. It loads once
 * with an empty value and then sends each change of the search box as the filter.
 */
package com.gmail.magpro116.etnaseeb.Activities;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.gmail.magpro116.etnaseeb.R;
import com.gmail.magpro116.etnaseeb.Users.UsersAdapterSearch;

import java.util.ArrayList;

/**
 * Fragment that searches the members by name, reloading as the search box changes.
 */
public class Tab2 extends Tab1 {
    EditText editText;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.tab2, container, false);
        list = new ArrayList<>();
        // show comes before loadData here as well, because it creates the aMego and the adapter
        // that loadData and its reply use.
        show(R.id.recyclerViewSearch, new UsersAdapterSearch(list, (Activity) view.getContext()));
        editText = view.findViewById(R.id.edtSearchTab2);
        loadData("");
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires on every typed or deleted character, so typing "abc" sends three requests,
                // for "a", "ab" and "abc", and each reply clears and refills the list.
                loadData(editText.getText().toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        return view;
    }
}
