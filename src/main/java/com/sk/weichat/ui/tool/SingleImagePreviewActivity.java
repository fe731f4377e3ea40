/*
 * Full-screen viewer for one image chosen from the intent extras, with the action bar hidden; a
 * tap on the image closes the screen.
 */
package com.sk.weichat.ui.tool;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sk.weichat.helper.AvatarLoader;
import com.sk.weichat.ui.base.BaseActivity;

import org.lornelia.MIAN.R;

/**
 * Shows one chat image (extras image_uri, or image_path when it is kept on the device; isReadDel 1
 * marks a burn-after-reading image); a tap closes it.
 */
public class SingleImagePreviewActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_detail);
        getSupportActionBar().hide();
        String path = getIntent().getStringExtra("image_path");
        // A non-empty image_path wins over image_uri. With neither extra, uri is null and goes to
        // the loader as is.
        String uri = TextUtils.isEmpty(path) ? getIntent().getStringExtra("image_uri") : path;
        // Only the value 1 changes the title; a missing extra reads as 0.
        if (getIntent().getIntExtra("isReadDel", 0) == 1) {
            ((TextView) findViewById(R.id.tv_title)).setText(R.string.burn_photo_after_reading);
        }
        ImageView imageView = findViewById(R.id.iv_image);
        AvatarLoader.getInstance().displayImage(this, uri, imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
