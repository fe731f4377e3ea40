/*
 * Centered popup announcing a new app version from a ConfigBean, with a close area and two
 * download buttons. onCreate() wires the close area to UpdateAppCloseClickListener and both
 * download buttons to the one listener passed to the constructor. That listener must therefore
 * tell the buttons apart, for instance by view id or through the getters. onCreate() then fills
 * the version line and the explanation text from the config.
 */
package org.lornelia.MIAN.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.CenterPopupView;
import com.noober.background.view.BLTextView;
import com.sk.weichat.bean.ConfigBean;

import org.lornelia.MIAN.R;

public class UpdateAppPop extends CenterPopupView {
    private TextView versionText;
    private TextView titleText;
    private BLTextView downloadButton;
    private BLTextView bgDownloadButton;
    private ConfigBean config;
    private View.OnClickListener listener;

    public UpdateAppPop(@NonNull Context context, ConfigBean config, View.OnClickListener listener) {
        super(context);
        this.config = config;
        this.listener = listener;
    }

    @Override
    protected int getMaxWidth() {
        return -1;
    }


    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_update_app;
    }

    /**
     * Returns null until onCreate() has run; the same holds for getTvDownload.
     */
    public BLTextView getTvBgDownload() {
        return bgDownloadButton;
    }

    public BLTextView getTvDownload() {
        return downloadButton;
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate() {
        super.onCreate();
        findViewById(R.id.ll_close).setOnClickListener(new UpdateAppCloseClickListener(this));

        versionText = findViewById(R.id.tv_version);
        titleText = findViewById(R.id.tv_title);
        bgDownloadButton = findViewById(R.id.tv_bg_download);
        bgDownloadButton.setOnClickListener(listener);

        downloadButton = findViewById(R.id.tv_download);
        downloadButton.setOnClickListener(listener);

        String version = config.getAndroidVersion();
        // Needs a version string of at least three characters: with "123", "1.2" fills the
        // resource's placeholder and ".3" is appended after the formatted text.
        String versionName = String.format(getContext().getString(R.string.new_version_s), version.charAt(0) + "." + version.charAt(1)) + "." + version.charAt(2);
        versionText.setText(versionName);
        titleText.setText(config.getAndroidExplain());
    }

}
