/*
 * Attached popup with one menu entry whose label depends on whether the viewer owns the circle
 * dynamic: the owner sees the delete label, anyone else the anonymous report label. The label is
 * set in onCreate(), and CircleDynamicMenuClickListener later compares it to pick which
 * MenuCircleDynamicClickListener callback to call. A listener must be registered through
 * setMenuCircleDynamicClickListener for taps to do anything.
 */
package org.lornelia.MIAN.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.AttachPopupView;

import org.lornelia.MIAN.R;
import org.lornelia.MIAN.bean.CircleDynamic;

public class MenuCircleDynamicPop extends AttachPopupView {
    MenuCircleDynamicClickListener clickListener;
    TextView titleView1;
    private TextView titleView2;
    private View divider;
    private CircleDynamic dynamic;
    private String userId;

    public MenuCircleDynamicPop(@NonNull Context context, CircleDynamic circleDynamic, String userId) {
        super(context);
        addInnerContent();
        this.dynamic = circleDynamic;
        this.userId = userId;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popupwindow_menu_radio;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        titleView1 = findViewById(R.id.tv_title1);
        titleView1.setOnClickListener(new CircleDynamicMenuClickListener(this));

        // getUserId() is turned into a string so it can be compared with userId; a null userId
        // never matches, so it gets the report label.
        if (String.valueOf(dynamic.getUserId()).equals(userId)) {
            titleView1.setText(R.string.del_circle);
        } else {
            titleView1.setText(R.string.report_anonymously);
        }
    }

    public void setMenuCircleDynamicClickListener(MenuCircleDynamicClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface MenuCircleDynamicClickListener {
        void onReport();

        void onDelete();

    }
}
