/*
 * Reads the chapter titles from a string-array resource, shows them one per row in a plain
 * ListView, and turns a tap into an Intent for ShowAbhangActivity that carries the chapter number
 * as a string under "id" and the tapped title under "title".
 */
package com.rennevia.tukaramgatha;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * Lists the chapters; a tap opens the chapter in ShowAbhangActivity.
 */
public class MainLaunchingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main_launching);

        // Final so the anonymous listener can read it; the adapter shows this same array, so
        // titles[position] is always the row that was tapped.
        final String[] titles = getResources().getStringArray(R.array.chapter_titles);

        ListView listChapters = findViewById(R.id.list_chapters);
        listChapters.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));

        listChapters.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Chapters are numbered from 1, as in assets/chapter-1.json.
                Intent intent = new Intent(MainLaunchingActivity.this, ShowAbhangActivity.class);
                // Sent as a String, not an int: a tap on position 1 sends "2".
                intent.putExtra("id", String.valueOf(position + 1));
                intent.putExtra("title", titles[position]);
                startActivity(intent);
            }
        });
    }
}
