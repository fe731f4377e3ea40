package com.sk.weichat.ui.circle.range;

import com.sk.weichat.ui.base.BaseActivity;

/**
 * Placeholder, owned by the notices issue: the new praise notices (extra "OpenALL").
 */
public class NewZanActivity extends BaseActivity {
}
