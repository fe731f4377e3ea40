/*
 * An attached popup over pop_park_menu that labels the like entry from isLiked and gives both
 * entries listeners that go through ClickFilterAspect. Those listeners read clickListener from
 * this popup, which is why that field is package-visible.
 */
package org.lornelia.MIAN.view;

import android.content.Context;
import android.widget.TextView;

import com.lxj.xpopup.core.AttachPopupView;

import org.lornelia.MIAN.R;

/**
 * The menu of a person in a list, attached to the row's button: like (or cancel the like) and add
 * to the blacklist. Each entry closes the menu and tells the listener.
 */
public class ParkMenuPop extends AttachPopupView {
    private final int isLiked;
    /**
     * May stay null: the entry listeners still dismiss the menu and skip the callback.
     */
    OnMenuParkClickListener clickListener;

    public ParkMenuPop(Context context, int isLiked) {
        super(context);
        this.isLiked = isLiked;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_park_menu;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        TextView like = findViewById(R.id.tv_like);
        // Only the value 1 counts as liked; any other value shows the plain like label.
        like.setText(isLiked == 1 ? R.string.cancel_like : R.string.like);
        like.setOnClickListener(new ParkMenuLikeClickListener(this));
        findViewById(R.id.tv_blacklist).setOnClickListener(new ParkMenuBlacklistClickListener(this));
    }

    public void setMenuParkClickListener(OnMenuParkClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface OnMenuParkClickListener {
        void onLikeClick();

        void onBlacklistClick();
    }
}
