/*
 * Shows the activity_knowvip layout without an action bar, with a back image wired to
 * BackClickListener.
 */
package org.lornelia.MIAN.ui;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import org.lornelia.MIAN.R;

public class KnowAboutActivity extends AppCompatActivity {

    private void initView() {
        ImageView backImg = findViewById(R.id.iv_back_radio);
        backImg.setOnClickListener(new BackClickListener(this));
    }

    private void hideActionBar(){
        getSupportActionBar().hide();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_knowvip);
        hideActionBar();
        // initView must run after setContentView, because findViewById needs the inflated layout.
        initView();
    }
}
