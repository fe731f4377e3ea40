/*
 * Lists the user's joined circles. initViews only sets up the list and its tap, and onResume sends
 * the request whose reply fills it, so every return to the page reloads the list. A tap opens
 * CircleDetailActivity with the circle's id.
 */
package org.lornelia.MIAN.ui.fragment;

import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.sk.weichat.ui.base.BaseFragment;
import com.sk.weichat.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import net.http.okhttp.client.HttpUtils;
import net.http.okhttp.client.callback.ListCallback;
import net.http.okhttp.client.result.ArrayResult;

import okhttp3.Call;

import org.lornelia.MIAN.R;
import org.lornelia.MIAN.adapter.CircleAdapter;
import org.lornelia.MIAN.bean.Circle;
import org.lornelia.MIAN.ui.CircleDetailActivity;

/**
 * "My circles" page of MoreCircleTypeActivity: the circles the user joined, reloaded each time the
 * page shows; a circle opens its detail.
 */
public class MyCircleFragment extends BaseFragment {
    /**
     * A field because the onResume callback fills it after initViews has returned.
     */
    private CircleAdapter circleAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_circle;
    }

    @Override
    protected void initViews() {
        RecyclerView circleList = findViewById(R.id.rv_circle);
        circleList.setLayoutManager(new LinearLayoutManager(getContext()));
        circleAdapter = new CircleAdapter();
        // The tapped position indexes the adapter's current data, which the last successful reply
        // set.
        circleAdapter.setOnItemClickListener((adapter, view, position) -> {
            Intent intent = new Intent(getContext(), CircleDetailActivity.class);
            intent.putExtra("circle_id", circleAdapter.getItem(position).getId());
            startActivity(intent);
        });
        circleList.setAdapter(circleAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loading here rather than in initViews repeats the request on every return, so a circle
        // joined or left on another page shows up here.
        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("userId", coreManager.getSelf().getUserId());
        // Only the first page is asked for, pageIndex 0 with pageSize 10; nothing here requests
        // later pages.
        params.put("pageIndex", "0");
        params.put("pageSize", "10");
        HttpUtils.get().url(coreManager.getConfig().mineCircleUrl).params(params).build().execute(new ListCallback<Circle>(Circle.class) {
            @Override
            public void onResponse(ArrayResult<Circle> result) {
                // A success replaces the list; any other result code keeps the previous list and
                // shows the server's message.
                if (result.getResultCode() == 1) {
                    circleAdapter.setNewData(result.getData());
                } else {
                    ToastUtils.showShort(result.getResultMsg());
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                // On a network error only a toast shows, and the list keeps its last data.
                ToastUtil.showNetError(getContext());
            }
        });
    }
}
