/*
 * Shows the authentication index layout with the goddess certification entry hidden, leaving only
 * the real-person entry, which opens AuthenticationActivity.
 */
package org.lornelia.MIAN.ui;

import android.content.Intent;
import android.view.View;

import org.lornelia.MIAN.R;

/**
 * The entry page of a man's authentication: real-person authentication (photo and face).
 */
public class MaleAuthenticationIndexActivity extends BaseTitleActivity {
    @Override
    protected void initView() {
        titleText.setText(getString(R.string.authentication));
        // GONE also gives up the entry's space, so the real-person entry stands alone.
        findViewById(R.id.tv_goddess_certification).setVisibility(View.GONE);
        findViewById(R.id.tv_real_person_authentication).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MaleAuthenticationIndexActivity.this, AuthenticationActivity.class));
            }
        });
    }

    @Override
    protected void loadData() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_authentication_index;
    }
}
