/*
 * Attached menu for a radio item with up to two entries, built in onCreate() from who is viewing
 * and the item's flags. Viewers other than the owner see one report entry, with the divider and
 * second entry hidden. The owner sees a comment toggle in the first entry and a delete entry in
 * the second. RadioMenuReportClickListener and RadioMenuDeleteClickListener read this popup's
 * clickListener and titleView1, so the labels set here decide which MenuRadioClickListener
 * callback runs.
 */
package org.lornelia.MIAN.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.AttachPopupView;

import org.lornelia.MIAN.R;
import org.lornelia.MIAN.bean.Radio;

public class MenuRadioPop extends AttachPopupView {
    MenuRadioClickListener clickListener;
    TextView titleView1;
    private TextView titleView2;
    private View divider;
    private Radio radio;
    private String userId;

    public MenuRadioPop(@NonNull Context context, Radio radio, String userId) {
        super(context);
        addInnerContent();
        this.radio = radio;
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
        titleView1.setOnClickListener(new RadioMenuReportClickListener(this));

        titleView2 = findViewById(R.id.tv_title2);
        titleView2.setOnClickListener(new RadioMenuDeleteClickListener(this));

        divider = findViewById(R.id.view1);
        if (!String.valueOf(radio.getUserId()).equals(userId)) {
            divider.setVisibility(View.GONE);
            titleView2.setVisibility(View.GONE);
            titleView1.setText(R.string.report_anonymously);
        } else {
            titleView2.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
            // An allow-comment value of 0 shows the prohibit label and any other value the open
            // label; the report listener maps these to onProhibitComments and onOpenComments.
            if (radio.getIsAllowComment() == 0) {
                titleView1.setText(R.string.prohibit_comments);
            } else {
                titleView1.setText(R.string.open_comments);
            }

            // An activity flag of 0 labels the entry as deleting a dynamic, anything else as
            // deleting a program; both end in onDelete.
            if (radio.getIsActivity() == 0) {
                titleView2.setText(R.string.del_dynamic);
            } else {
                titleView2.setText(R.string.del_program);
            }
        }

    }

    public void setMenuRadioClickListener(MenuRadioClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface MenuRadioClickListener {
        void onReport();

        void onProhibitComments();

        void onDelete();

        void onOpenComments();
    }
}
