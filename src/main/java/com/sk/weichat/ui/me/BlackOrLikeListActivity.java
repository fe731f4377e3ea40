package com.sk.weichat.ui.me;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.sk.weichat.bean.User;
import com.sk.weichat.ui.base.BaseActivity;
import com.sk.weichat.util.BaseListAdapter;
import com.sk.weichat.util.ToastUtil;
import com.sk.weichat.util.ViewHolder;

import net.http.okhttp.client.HttpUtils;
import net.http.okhttp.client.callback.BaseCallback;
import net.http.okhttp.client.callback.ListCallback;
import net.http.okhttp.client.result.ArrayResult;
import net.http.okhttp.client.result.ObjectResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.lornelia.MIAN.R;
import org.lornelia.MIAN.util.ClickFilterAspect;

/**
 * The users I blacklisted, or those I like (extra EXTRA_TYPE); a tap takes one off the list.
 */
public class BlackOrLikeListActivity extends BaseActivity implements View.OnClickListener {
    public static final String EXTRA_TYPE = "type";
    public static final int TYPE_BLACK = 0;
    public static final int TYPE_LIKE = 1;
    private static JoinPoint.StaticPart joinPoint;

    /**
     * Read on every use, so the title, load URL, dialog text, remove URL and toast all follow one
     * mode.
     */
    int type;
    /**
     * One list instance is shared by the adapter and by the item listener's position lookup, so
     * row positions and list indexes always agree.
     */
    final List<User> users = new ArrayList<>();
    private BaseListAdapter<User> adapter;

    static {
        Factory factory = new Factory("BlackOrLikeListActivity.java", BlackOrLikeListActivity.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick",
                "com.sk.weichat.ui.me.BlackOrLikeListActivity", "android.view.View", "v", "", "void"), 70);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_black_or_like_list);
        getSupportActionBar().hide();
        // A missing extra means the blacklist; any value other than TYPE_BLACK is handled as the
        // like list.
        type = getIntent().getIntExtra(EXTRA_TYPE, TYPE_BLACK);
        ((TextView) findViewById(R.id.tv_title_center)).setText(type == TYPE_BLACK ? R.string.blacklist : R.string.my_likes);
        findViewById(R.id.iv_title_left).setOnClickListener(this);
        ListView listView = findViewById(R.id.lv_users);
        // The empty view shows whenever the list has no users, including while the request is
        // still running.
        listView.setEmptyView(findViewById(R.id.tv_empty));
        // The adapter is built over the users list itself, so changes to that list show after
        // notifyDataSetChanged.
        adapter = new BaseListAdapter<User>(this, users) {
            @Override
            public View getView(int position, View view, ViewGroup parent) {
                // ViewHolder.get inflates or reuses a simple_list_item_1 row, and each row shows
                // only the nickname.
                ViewHolder holder = ViewHolder.get(context, view, parent, android.R.layout.simple_list_item_1, position);
                ((TextView) holder.getView(android.R.id.text1)).setText(getItem(position).getNickName());
                return holder.getConvertView();
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new BlackOrLikeListItemClickListener(this));

        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        String url = type == TYPE_BLACK ? coreManager.getConfig().blacklistUrl : coreManager.getConfig().likeListUrl;
        HttpUtils.get().url(url).params(params).build().execute(new ListCallback<User>(User.class) {
            @Override
            public void onResponse(ArrayResult<User> result) {
                if (result.getResultCode() == 1 && result.getData() != null) {
                    // Loaded users are appended, so the list starts empty and is loaded only here.
                    users.addAll(result.getData());
                    adapter.notifyDataSetChanged();
                } else {
                    ToastUtil.showToast(BlackOrLikeListActivity.this, result.getResultMsg());
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                ToastUtil.showNetError(BlackOrLikeListActivity.this);
            }
        });
    }

    // The click runs onClickAroundBody through the click-filter aspect.
    @Override
    public void onClick(View v) {
        JoinPoint jp = Factory.makeJP(joinPoint, this, this, v);
        ClickFilterAspect.getAspect().aroundOnClick(new BlackOrLikeListClickClosure(new Object[]{this, v, jp}).linkClosureAndJoinPoint(69648));
    }

    /**
     * The back button.
     */
    static final void onClickAroundBody(BlackOrLikeListActivity activity, View v, JoinPoint joinPoint) {
        // Only the back icon is routed here, so every click finishes the screen.
        activity.finish();
    }

    /**
     * Takes the user off the list once the user confirms.
     */
    void remove(final User user) {
        // The question names the user, worded for the current mode.
        String question = getString(type == TYPE_BLACK ? R.string.sure_remove_blacklist : R.string.sure_cancel_like, user.getNickName());
        // The request is sent only from onConfirm, so closing or cancelling the dialog changes
        // nothing.
        new XPopup.Builder(this).asConfirm(getString(R.string.warm_prompt), question, getString(R.string.cancel),
                getString(R.string.confirm), new OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        Map<String, String> params = new HashMap<>();
                        params.put("access_token", coreManager.getSelfStatus().accessToken);
                        // The server learns which user to take off from toUserId.
                        params.put("toUserId", user.getUserId());
                        String url = type == TYPE_BLACK ? coreManager.getConfig().removeBlacklistUrl : coreManager.getConfig().cancelLikeUrl;
                        HttpUtils.post().url(url).params(params).build().execute(new BaseCallback<Void>(Void.class) {
                            @Override
                            public void onResponse(ObjectResult<Void> result) {
                                // Success is judged only by result code 1, since no data comes
                                // back.
                                if (result.getResultCode() == 1) {
                                    // The user is removed from the shared list by identity or
                                    // equals, and the rows then redraw.
                                    users.remove(user);
                                    adapter.notifyDataSetChanged();
                                    ToastUtil.showToast(BlackOrLikeListActivity.this,
                                            type == TYPE_BLACK ? R.string.remove_from_blacklist : R.string.like_cancelled);
                                } else {
                                    ToastUtil.showToast(BlackOrLikeListActivity.this, result.getResultMsg());
                                }
                            }

                            @Override
                            public void onError(Call call, Exception e) {
                                ToastUtil.showNetError(BlackOrLikeListActivity.this);
                            }
                        });
                    }
                }, null, false).show();
    }
}
