/*
 * Shows a place as text: the "address" extra in one view, and the "latitude" and "longitude"
 * extras joined by a comma in another.
 */
package com.sk.weichat.ui.map;

import android.os.Bundle;
import android.widget.TextView;

import com.sk.weichat.ui.base.BaseActivity;

import org.lornelia.MIAN.R;

/**
 * Shows a place (extras latitude, longitude, address). Maps are a device service: this plain
 * stand-in shows the address and the coordinates instead of a map.
 */
public class MapActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing coordinate extra falls back to 0, so the line then reads "0.0, 0.0" or has 0.0
        // on that side.
        setContentView(R.layout.activity_map);
        ((TextView) findViewById(R.id.tv_address)).setText(getIntent().getStringExtra("address"));
        ((TextView) findViewById(R.id.tv_coordinates)).setText(getIntent().getDoubleExtra("latitude", 0) + ", " + getIntent().getDoubleExtra("longitude", 0));
    }
}
