/*
 * Builds a two-column circle browser. The left list is filled locally from the circle_category
 * string array, and each tap on it calls selectCategory, which marks the row and asks the server
 * for that category's circles. The reply replaces the right list's data, and a tap on a circle
 * starts CircleDetailActivity with the circle's id. Both adapters are fields because the network
 * callback and the click listeners use them after initViews returns.
 */
package org.lornelia.MIAN.ui.fragment;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sk.weichat.ui.base.BaseFragment;
import com.sk.weichat.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.http.okhttp.client.HttpUtils;
import net.http.okhttp.client.callback.ListCallback;
import net.http.okhttp.client.result.ArrayResult;

import okhttp3.Call;

import org.lornelia.MIAN.R;
import org.lornelia.MIAN.adapter.CircleSortAdapter;
import org.lornelia.MIAN.adapter.FirstCircleSortAdapter;
import org.lornelia.MIAN.bean.BigCircle;
import org.lornelia.MIAN.bean.Circle;
import org.lornelia.MIAN.ui.CircleDetailActivity;

/**
 * "Find circles" page of MoreCircleTypeActivity: the categories on the left (their index is the
 * circle's category), the circles of the chosen one on the right; a circle opens its detail.
 */
public class FindCircleFragment extends BaseFragment {
    /**
     * Left column; its positions are the category numbers sent to the server.
     */
    private FirstCircleSortAdapter categoryAdapter;
    /**
     * Right column; refilled by each successful reply.
     */
    private CircleSortAdapter circleAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_find_circle;
    }

    @Override
    protected void initViews() {
        RecyclerView categoryList = findViewById(R.id.rv_first_sort);
        categoryList.setLayoutManager(new LinearLayoutManager(getContext()));
        categoryAdapter = new FirstCircleSortAdapter();
        List<BigCircle> categories = new ArrayList<>();
        // Each category object carries only a name; the array's order is what selectCategory
        // sends, so reordering the resource changes which circles each row loads.
        for (String name : getResources().getStringArray(R.array.circle_category)) {
            BigCircle category = new BigCircle();
            category.setCategoryName(name);
            categories.add(category);
        }
        categoryAdapter.setNewData(categories);
        // The tapped row's position is used directly as the category.
        categoryAdapter.setOnItemClickListener((adapter, view, position) -> selectCategory(position));
        categoryList.setAdapter(categoryAdapter);

        RecyclerView circleList = findViewById(R.id.rv_second_sort);
        circleList.setLayoutManager(new LinearLayoutManager(getContext()));
        circleAdapter = new CircleSortAdapter();
        circleAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(getContext(), CircleDetailActivity.class);
                // Only the circle's id travels in the intent, under the key circle_id.
                intent.putExtra("circle_id", circleAdapter.getItem(position).getId());
                startActivity(intent);
            }
        });
        circleList.setAdapter(circleAdapter);
        // Selects row 0 at start, so the right column loads without a tap; this expects the array
        // to hold at least one entry.
        selectCategory(0);
    }

    private void selectCategory(int category) {
        // The row is marked before the reply comes, so the highlight moves even when the request
        // then fails and the right column keeps the previous category's circles.
        categoryAdapter.setSelectedPosition(category);
        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        // Sent as the decimal text of the row index; the third row sends "2".
        params.put("category", String.valueOf(category));
        // Both the token above and the URL come from coreManager, so it must already hold the self
        // status and config when a category is chosen.
        HttpUtils.get().url(coreManager.getConfig().circleListUrl).params(params).build().execute(new ListCallback<Circle>(Circle.class) {
            @Override
            public void onResponse(ArrayResult<Circle> result) {
                // Result code 1 counts as success; any other code leaves the list as it was and
                // shows the server's message.
                if (result.getResultCode() == 1) {
                    circleAdapter.setNewData(result.getData());
                } else {
                    ToastUtils.showShort(result.getResultMsg());
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                // A network failure only shows a toast; the right column keeps its data.
                ToastUtil.showNetError(getContext());
            }
        });
    }
}
