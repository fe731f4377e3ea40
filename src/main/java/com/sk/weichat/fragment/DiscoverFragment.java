/*
 * Builds the "me" tab: a header showing the self user and a list of rows, each of which either
 * starts an activity or replaces this fragment with a web page. Rows are inflated in code in the
 * order of initViews, each with its own click handler object. Both handler types send their clicks
 * through ClickFilterAspect's aroundOnClick: onClick builds an AspectJ join point and packs the
 * handler, the view and the join point into a closure, and the static handleClick runs only when
 * that closure is run. The header text is refreshed on every resume, not once.
 */
package com.sk.weichat.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sk.weichat.bean.User;
import com.sk.weichat.ui.base.BaseFragment;
import com.sk.weichat.ui.me.BasicInfoEditActivity;
import com.sk.weichat.ui.me.SettingActivity;
import com.sk.weichat.util.SkinHelper;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.lornelia.MIAN.R;
import org.lornelia.MIAN.ui.MembershipCenterActivity;
import org.lornelia.MIAN.ui.MyAlbumActivity;
import org.lornelia.MIAN.ui.PersonalInfoActivity;
import org.lornelia.MIAN.ui.BlackListActivity;
import org.lornelia.MIAN.ui.CustomerComplaintsActivity;
import org.lornelia.MIAN.ui.MyLikeActivity;
import org.lornelia.MIAN.ui.fragment.WebViewFragment;
import org.lornelia.MIAN.util.ClickFilterAspect;

/**
 * The "me" tab: the self user's header and the entries to the user's own screens.
 */
public class DiscoverFragment extends BaseFragment {
    /**
     * The container the rows go into; set in initViews before any addEntry call, which needs it.
     */
    private LinearLayout entries;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_discover;
    }

    @Override
    protected void initViews() {
        findViewById(R.id.ll_me_header).setOnClickListener(new DiscoverHeaderClickHandler(this));
        entries = findViewById(R.id.ll_entries);
        addEntry(R.string.settings, SettingActivity.class, null);
        // The agreement and privacy rows have no screen, so their clicks open the configured
        // address as a web page.
        addEntry(R.string.user_agreement, null, coreManager.getConfig().getAgreementUrl());
        addEntry(R.string.privacy_policy, null, coreManager.getConfig().getPrivacyUrl());
        addEntry(R.string.member_center, MembershipCenterActivity.class, null);
        addEntry(R.string.edit_info, PersonalInfoActivity.class, null);
        addEntry(R.string.my_album, MyAlbumActivity.class, null);
        addEntry(R.string.my_broadcast, org.lornelia.MIAN.ui.MyRadioActivity.class, null);
        addEntry(R.string.history_of_like, MyLikeActivity.class, null);
        addEntry(R.string.black_list, BlackListActivity.class, null);
        addEntry(R.string.complaint_customer_service, CustomerComplaintsActivity.class, null);
    }

    /**
     * One row that opens a screen, or a web page inside this tab.
     */
    private void addEntry(int title, Class<?> screen, String url) {
        TextView entry = (TextView) getLayoutInflater().inflate(R.layout.item_discover_entry, entries, false);
        entry.setText(title);
        // The handler keeps this fragment, the screen and the url; a click with a non-null screen
        // ignores the url.
        entry.setOnClickListener(new DiscoverItemClickHandler(this, screen, url));
        entries.addView(entry);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read on each resume, so a name changed on the info screen shows on return.
        User self = coreManager.getSelf();
        // A logged-out user is on the way to the login screen.
        if (self != null) {
            ((TextView) findViewById(R.id.tv_nick_name)).setText(self.getNickName());
            ((TextView) findViewById(R.id.tv_user_id)).setText(getString(R.string.user_id_label, self.getUserId()));
            // The skin's label color is applied again each time, so a changed skin shows too.
            findViewById(R.id.ll_me_header).setBackgroundColor(SkinHelper.getSkin(getContext()).getLabelColor());
        }
    }

    /**
     * The header: opens the user's basic info.
     */
    public static class DiscoverHeaderClickHandler implements View.OnClickListener {
        /**
         * Made once per class in the static block below and shared by every click.
         */
        private static JoinPoint.StaticPart joinPoint;

        final DiscoverFragment fragment;

        DiscoverHeaderClickHandler(DiscoverFragment fragment) {
            this.fragment = fragment;
        }

        static {
            Factory factory = new Factory("DiscoverFragment.java", DiscoverHeaderClickHandler.class);
            joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick",
                    "com.sk.weichat.fragment.DiscoverFragment$DiscoverHeaderClickHandler", "android.view.View", "v", "", "void"), 70);
        }

        @Override
        public void onClick(View v) {
            JoinPoint jp = Factory.makeJP(joinPoint, this, this, v);
            // The array order must match the indices DiscoverHeaderClickClosure reads: handler,
            // view, join point. The aspect gets only the closure, so whether the screen starts
            // depends on it running the closure.
            ClickFilterAspect.getAspect().aroundOnClick(new DiscoverHeaderClickClosure(new Object[]{this, v, jp}).linkClosureAndJoinPoint(69648));
        }

        static void handleClick(DiscoverHeaderClickHandler handler, View view, JoinPoint joinPoint) {
            // Starts the basic info screen from the fragment kept by the handler.
            handler.fragment.startActivity(new Intent(handler.fragment.getContext(), BasicInfoEditActivity.class));
        }
    }

    /**
     * An entry: starts its screen, or shows its page in this tab's place (back returns to the hub).
     */
    public static class DiscoverItemClickHandler implements View.OnClickListener {
        private static JoinPoint.StaticPart joinPoint;

        final DiscoverFragment fragment;
        final Class<?> screen;
        final String url;

        DiscoverItemClickHandler(DiscoverFragment fragment, Class<?> screen, String url) {
            this.fragment = fragment;
            this.screen = screen;
            this.url = url;
        }

        static {
            Factory factory = new Factory("DiscoverFragment.java", DiscoverItemClickHandler.class);
            joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick",
                    "com.sk.weichat.fragment.DiscoverFragment$DiscoverItemClickHandler", "android.view.View", "v", "", "void"), 100);
        }

        @Override
        public void onClick(View v) {
            JoinPoint jp = Factory.makeJP(joinPoint, this, this, v);
            // Same routing as the header: the closure reads handler, view and join point in that
            // order.
            ClickFilterAspect.getAspect().aroundOnClick(new DiscoverItemClickClosure(new Object[]{this, v, jp}).linkClosureAndJoinPoint(69648));
        }

        static void handleClick(DiscoverItemClickHandler handler, View view, JoinPoint joinPoint) {
            DiscoverFragment fragment = handler.fragment;
            if (handler.screen != null) {
                fragment.startActivity(new Intent(fragment.getContext(), handler.screen));
            } else {
                // Uses the manager that holds this fragment and this fragment's container id, so
                // the page takes its place; the back stack entry lets Back pop the page and show
                // this tab again.
                fragment.getParentFragmentManager().beginTransaction()
                        .replace(fragment.getId(), WebViewFragment.newInstance(handler.url))
                        .addToBackStack(null).commit();
            }
        }
    }
}
