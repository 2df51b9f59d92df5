/*
 * Opens the list of saved pages: it reads a JSON string from private shared preferences, turns it
 * into ExampleItem objects with Gson and hands them to ExampleAdapter.
 */
package com.jaltevik.tws;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class FavActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fav);
        // the list that MainActivity saves under "task list"
        String json = getSharedPreferences("shared preferences", MODE_PRIVATE).getString("task list", null);
        // The anonymous subclass keeps the generic type, so Gson builds ExampleItem objects rather
        // than plain maps.
        Type type = new TypeToken<ArrayList<ExampleItem>>() {
        }.getType();
        // With no saved string, the JSON is null and Gson returns null, which the adapter counts
        // as zero rows.
        ArrayList<ExampleItem> exampleList = new Gson().fromJson(json, type);
        RecyclerView recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new ExampleAdapter(exampleList, this));
    }
}
