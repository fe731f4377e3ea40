/*
 * Builds its screen in code: a multiple-choice list of image paths over a full-width done button.
 * onCreate reads the mode and limit from the intent, lists the images and checks any preselected
 * paths; the item-click listener enforces the limit after each tap, and finishWithResult gathers
 * the checked rows in list order and ends with RESULT_OK.
 */
package com.sk.weichat.view.photopicker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.SparseBooleanArray;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.sk.weichat.view.photopicker.intent.PhotoPickerIntent;

import org.lornelia.MIAN.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * The photo picker: lists the images in the device's pictures folder (the gallery is a device;
 * this is its plain stand-in) and returns the chosen paths as "select_result", at most the
 * intent's maximum, one in SINGLE mode.
 */
public class PhotoPickerActivity extends Activity {
    private final List<String> paths = new ArrayList<>();
    private ListView listView;
    private int maxTotal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Only the exact name of SINGLE selects single mode; a missing or other value means
        // multiple.
        boolean single = SelectModel.SINGLE.name().equals(intent.getStringExtra(PhotoPickerIntent.EXTRA_SELECT_MODE));
        // Single mode forces 1; otherwise the intent's maximum, or 9 when it is absent.
        maxTotal = single ? 1 : intent.getIntExtra(PhotoPickerIntent.EXTRA_MAX_TOTAL, 9);
        // listFiles gives null when the folder is missing or unreadable, which leaves the list
        // empty.
        File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        if (files != null) {
            Arrays.sort(files);
            for (File file : files) {
                // Locale.ROOT keeps the lower-casing locale-independent, so "PHOTO.JPG" matches
                // ".jpg".
                String name = file.getName().toLowerCase(Locale.ROOT);
                if (file.isFile() && (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png") || name.endsWith(".webp"))) {
                    paths.add(file.getAbsolutePath());
                }
            }
        }
        listView = new ListView(this);
        // Multiple choice even in single mode; the limit check below keeps it to one.
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, paths));
        List<String> selected = intent.getStringArrayListExtra(PhotoPickerIntent.EXTRA_SELECTED_PATHS);
        if (selected != null) {
            for (String path : selected) {
                // Preselected paths not in the folder listing are skipped.
                int index = paths.indexOf(path);
                if (index >= 0) {
                    listView.setItemChecked(index, true);
                }
            }
        }
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // The ListView has already toggled the tapped row, so the count includes it: with a
            // limit of 9, the tenth check makes it 10 and is undone.
            if (listView.getCheckedItemCount() > maxTotal) {
                listView.setItemChecked(position, false);
                Toast.makeText(this, getString(R.string.photo_picker_max, maxTotal), Toast.LENGTH_SHORT).show();
            }
        });
        Button done = new Button(this);
        done.setText(android.R.string.ok);
        done.setOnClickListener(v -> finishWithResult());
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        // Height 0 with weight 1 lets the list take all the space the button leaves.
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(done, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }

    private void finishWithResult() {
        ArrayList<String> result = new ArrayList<>();
        SparseBooleanArray checked = listView.getCheckedItemPositions();
        // Walks positions in list order, so the result follows folder order, not tap order; with
        // nothing checked it is an empty list.
        for (int i = 0; i < paths.size(); i++) {
            if (checked.get(i)) {
                result.add(paths.get(i));
            }
        }
        setResult(RESULT_OK, new Intent().putStringArrayListExtra("select_result", result));
        finish();
    }
}
