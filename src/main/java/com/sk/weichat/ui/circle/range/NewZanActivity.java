package com.sk.weichat.ui.circle.range;

import com.sk.weichat.ui.base.BaseActivity;

/**
 * The new praise notices (extra "OpenALL"); the screen adds nothing to BaseActivity.
 */
public class NewZanActivity extends BaseActivity {
}
