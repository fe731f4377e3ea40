/*
 * Lists the app's skins, tinting each row with that skin's label and icon colors and showing a
 * check on the current skin. onCreate sets the layout, then initView hides the action bar, wires
 * the back button and title, and reads the current skin and the shared skin list from SkinHelper
 * before it builds the adapter. Item clicks go to SkinStoreItemClickListener, which is given this
 * activity.
 */
package com.sk.weichat.ui.me;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.view.ViewCompat;
import androidx.core.widget.ImageViewCompat;

import com.sk.weichat.ui.base.BaseActivity;
import com.sk.weichat.util.BaseListAdapter;
import com.sk.weichat.util.SkinHelper;
import com.sk.weichat.util.ViewHolder;
import com.sk.weichat.view.ActionDialog;

import java.util.List;

import org.lornelia.MIAN.R;

/**
 * 皮肤商店
 */
public class SkinStore extends BaseActivity {
    private ListView listView;

    ActionDialog confirmDialog;
    /**
     * Holds the current skin from SkinHelper.getSkin. getView compares it by reference, so a row
     * is checked only when this is the very object stored in skinList.
     */
    SkinHelper.SkinItem selectedSkin;
    /**
     * Refers to the same list object as SkinHelper.skins, not a copy. The adapter is built on it,
     * and getView also reads it directly.
     */
    List<SkinHelper.SkinItem> skinList;
    SkinAdapter listAdapter;


    void initListView() {
        listView = findViewById(R.id.lg_lv);
        listAdapter = new SkinAdapter(this, skinList);
        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener(new SkinStoreItemClickListener(this));
    }

    protected void initView() {
        getSupportActionBar().hide();
        findViewById(R.id.iv_title_left).setOnClickListener(new SkinStoreBackClickListener(this));
        ((TextView) findViewById(R.id.tv_title_center)).setText(getString(R.string.change_skin));
        // Both fields must be set before initListView, since the adapter is constructed with
        // skinList and getView reads selectedSkin.
        selectedSkin = SkinHelper.getSkin(this);
        skinList = SkinHelper.skins;
        initListView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_activity_switch_language);
        initView();
    }


    class SkinAdapter extends BaseListAdapter<SkinHelper.SkinItem> {
        SkinAdapter(Context ctx, List<SkinHelper.SkinItem> list) {
            super(ctx, list);
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            ViewHolder viewHolder = ViewHolder.get(context, view, parent, R.layout.item_switch_skin, position);
            AppCompatTextView skinName = (AppCompatTextView) viewHolder.getView(R.id.skin_name);
            AppCompatImageView skinIv = (AppCompatImageView) viewHolder.getView(R.id.skin_iv);
            ImageView mCheck = (ImageView) viewHolder.getView(R.id.check);
            SkinHelper.SkinItem sitem = skinList.get(position);
            skinName.setText(sitem.getName());
            ViewCompat.setBackgroundTintList(skinName, ColorStateList.valueOf(sitem.getLabelColor()));
            ImageViewCompat.setImageTintList(skinIv, ColorStateList.valueOf(sitem.getIconColor()));
            // Both branches set the visibility because ViewHolder.get can hand back a reused row.
            // Without the else, a recycled row could keep a stale check.
            if (selectedSkin == sitem) {
                mCheck.setVisibility(View.VISIBLE);
            } else {
                mCheck.setVisibility(View.GONE);
            }
            return viewHolder.getConvertView();
        }
    }
}
