/*
 * Hosts two tabs of video feeds and a countdown ring that pays out coins for watching. initViews
 * builds two VideoListFragment pages, links the tabs to the pager and opens on the second page.
 * Those pages post player states over EventBus, and onPlaybackEvent starts the ring on playing and
 * stops it on idle or paused. When the ring finishes, claimCoins sends the access token to the
 * server and shows the result in a toast. Clicks on the add and live buttons go through
 * ClickFilterAspect before handleClick opens the matching screen.
 */
package org.lornelia.MIAN.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.sk.weichat.ui.live.LiveActivity;
import com.sk.weichat.ui.xrce.RecordxActivity;
import com.sk.weichat.util.ToastUtil;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import xyz.doikki.videoplayer.player.VideoView;

import org.aspectj.runtime.reflect.Factory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.http.okhttp.client.HttpUtils;
import net.http.okhttp.client.callback.BaseCallback;
import net.http.okhttp.client.result.ObjectResult;

import okhttp3.Call;

import org.aspectj.lang.JoinPoint;
import org.lornelia.MIAN.R;
import org.lornelia.MIAN.ui.tab.TabFragmentAdapter;
import org.lornelia.MIAN.holder.IntHolder;
import com.sk.weichat.ui.base.BaseFragment;
import org.lornelia.MIAN.util.ClickFilterAspect;
import org.lornelia.MIAN.widget.CountTimeCircleView;

public class VideoFragment extends BaseFragment {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private TabFragmentAdapter adapter;

    private CountTimeCircleView countTimeView;

    /**
     * Order matches the titles list: index 0 holds the page built with 1 and index 1 the page
     * built with 0. onHiddenChanged indexes this list by the pager's current item.
     */
    private List<Fragment> fragments = new ArrayList<>();

    @Override
    protected void initViews() {
        findViewById(R.id.iv_add).setOnClickListener(this);
        findViewById(R.id.iv_live).setOnClickListener(this);
        countTimeView = findViewById(R.id.ctc_progress);

        // Fires when the ring completes, and the ring only advances while playback events keep it
        // counting.
        countTimeView.setDrawCircleListener(new CountTimeCircleView.DrawCircleListener() {
            @Override
            public void onFinish() {
                claimCoins();
            }
        });

        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.view_pager);

        fragments.add(VideoListFragment.newInstance(1));
        fragments.add(VideoListFragment.newInstance(0));

        List<String> titles = new ArrayList<>();
        titles.add("关注");
        titles.add("推荐");

        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT keeps only the visible page resumed. When the user
        // switches tabs, the page that leaves gets onPause, which pauses its player.
        adapter = new TabFragmentAdapter(getChildFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, fragments, titles);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        // Opens on index 1, the second title, whose list was built with 0.
        viewPager.setCurrentItem(1);

    }

    @Override
    protected void onViewCreated(Bundle savedInstanceState, boolean rootViewIsNew) {

    }

    /**
     * 领取金币
     */
    private void claimCoins() {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        HttpUtils.get()
                .url(coreManager.getConfig().claimCoinsUrl)
                .params(params)
                .build()
                .execute(new BaseCallback<Void>(Void.class) {

                    @Override
                    public void onResponse(ObjectResult<Void> result) {
                        // A result code of 1 means the coins were granted. Any other code shows
                        // the server's own message instead.
                        if (result.getResultCode() == 1) {
                            ToastUtil.showToast(getContext(), "领取金币成功");
                        } else {
                            ToastUtil.showToast(getContext(), result.getResultMsg());
                        }

                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtil.showNetError(getContext());
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // the click goes through the click filter aspect before handleClick runs
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
        ClickFilterAspect aspect = ClickFilterAspect.getAspect();
        Object[] state = {this, v, joinPoint};
        // The state array carries the fragment, the view and the join point, so the closure can
        // call the static handleClick. handleClick runs only if aroundOnClick proceeds with this
        // closure.
        aspect.aroundOnClick(new VideoClickClosure(state).linkClosureAndJoinPoint(69648));
    }

    /**
     * Static description of onClick. It is built once by the static initializer, before any click
     * can reach onClick.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("VideoFragment.java", VideoFragment.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "org.lornelia.MIAN.ui.fragment.VideoFragment", "android.view.View", "v", "", "void"), 83);
    }

    /**
     * Static so the closure can call it with the fragment passed in; ids other than the two buttons
     * are ignored.
     */
    static final void handleClick(VideoFragment videoFragment, View view, JoinPoint joinPoint) {
        int id = view.getId();
        if (id == R.id.iv_add) {
            videoFragment.startActivity(new Intent(videoFragment.getContext(), RecordxActivity.class));
        } else if (id == R.id.iv_live) {
            videoFragment.startActivity(new Intent(videoFragment.getActivity(), LiveActivity.class));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_video;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the ring. The EventBus unregister pairs with the guarded register in onStart.
        countTimeView.release();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.e("onHiddenChanged", "onHiddenChanged is called:" + hidden);
        // When this fragment is hidden, only the visible page's player is paused. The cast holds
        // because fragments contains only VideoListFragment instances.
        if (hidden) {
            int currentItem = viewPager.getCurrentItem();
            VideoListFragment fragment = (VideoListFragment) fragments.get(currentItem);
            fragment.pauseVideo();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart can run more than once for the same instance, so registering is guarded to avoid
        // a second registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onPlaybackEvent(IntHolder event) {
        // Receives states from both list pages. Example: STATE_PLAYING starts the ring and
        // STATE_PAUSED stops it, while any other state leaves the ring as it is.
        switch (event.getValue()) {
            case VideoView.STATE_PLAYING:
                countTimeView.startCounting();
                break;
            case VideoView.STATE_IDLE:
            case VideoView.STATE_PAUSED:
                countTimeView.stopCounting();
                break;
        }
    }

}
