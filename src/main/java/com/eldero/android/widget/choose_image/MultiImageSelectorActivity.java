package com.eldero.android.widget.choose_image;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.eldero.android.jssdklib.R;

import java.util.ArrayList;

/**
 * Picks up to "max_select_count" images from the media store and returns their file paths in
 * "select_result".
 */
public class MultiImageSelectorActivity extends Activity {

    private final ArrayList<String> paths = new ArrayList<>();
    private ListView list;
    private int max;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jssdk_image_selector);
        // The limit is 9 when the caller gives none.
        max = getIntent().getIntExtra("max_select_count", 9);
        // Newest images come first; DATA is the file path column.
        try (Cursor c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (c != null && c.moveToNext()) {
                paths.add(c.getString(0));
            }
        }
        list = findViewById(R.id.image_list);
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, paths));
        list.setOnItemClickListener((parent, view, position, id) -> {
            // The count already includes the tapped item, so going over max undoes that tap.
            if (list.getCheckedItemCount() > max) {
                list.setItemChecked(position, false);
            }
        });
        Button done = findViewById(R.id.image_done);
        done.setOnClickListener(v -> {
            ArrayList<String> result = new ArrayList<>();
            // Results keep list order, newest first, not the order of tapping.
            for (int i = 0; i < paths.size(); i++) {
                if (list.isItemChecked(i)) {
                    result.add(paths.get(i));
                }
            }
            // With nothing checked, the result is still RESULT_OK with an empty list.
            setResult(RESULT_OK, new Intent().putStringArrayListExtra("select_result", result));
            finish();
        });
    }
}
