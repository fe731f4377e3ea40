/*
 * Shows a comment list and a send line for one post, and posts new comments to the server. setData
 * must run before the view is created, because onCreateView and the send path read the context,
 * list, token, url, id and listener it stores. None of these are kept in the fragment's arguments,
 * so a fragment rebuilt by the system has them null. The adapter and the count label both read the
 * caller's list, and a successful send appends to it and refreshes both.
 */
package com.sk.weichat.ui.trill;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sk.weichat.bean.User;
import com.sk.weichat.util.ToastUtil;

import net.http.okhttp.client.HttpUtils;
import net.http.okhttp.client.callback.BaseCallback;
import net.http.okhttp.client.result.ObjectResult;

import org.lornelia.MIAN.R;
import org.lornelia.MIAN.adapter.CommentAdapter;
import org.lornelia.MIAN.bean.CommentBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * The comments of a video post: the list the post came with, and a line to add one. A new comment
 * is sent to the given url {access_token, messageId, body}; the comment the server answers is added
 * to that same list, and the listener hears of it.
 */
public class CommentsDialogFragment extends DialogFragment {
    private Context context;
    /**
     * This is the caller's list itself, not a copy, so appends here are seen by the caller and by
     * the adapter.
     */
    private List<CommentBean> comments;
    private String token;
    private String url;
    private String messageId;
    private CommentsUpdateListener listener;
    private CommentAdapter adapter;
    private TextView countView;

    public static CommentsDialogFragment newInstance() {
        return new CommentsDialogFragment();
    }

    /**
     * self is the viewer; the server answers each comment with its author.
     */
    public void setData(Context context, List<CommentBean> comments, String token, User self, String url,
                        String messageId, CommentsUpdateListener listener) {
        this.context = context;
        this.comments = comments;
        this.token = token;
        this.url = url;
        this.messageId = messageId;
        this.listener = listener;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_video_comments, container, false);
        countView = view.findViewById(R.id.tv_comment_count);
        RecyclerView recyclerView = view.findViewById(R.id.rv_comments);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new CommentAdapter(comments);
        recyclerView.setAdapter(adapter);
        final EditText input = view.findViewById(R.id.et_comment);
        view.findViewById(R.id.tv_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addComment(input);
            }
        });
        showCount();
        return view;
    }

    private void showCount() {
        // The count is the list size: for example, 3 comments before a send and 4 after a
        // successful one.
        countView.setText(context.getString(R.string.video_comment_count, comments.size()));
    }

    private void addComment(final EditText input) {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", token);
        params.put("messageId", messageId);
        // Trimmed text is sent as is, so an empty line still makes a request and the server
        // decides.
        params.put("body", input.getText().toString().trim());
        // Sends a GET request with the params above and parses the answer into a CommentBean.
        HttpUtils.get().url(url).params(params).build().execute(new BaseCallback<CommentBean>(CommentBean.class) {
            @Override
            public void onResponse(ObjectResult<CommentBean> result) {
                // Success needs result code 1 and a returned comment. Anything else shows the
                // server's message and keeps the typed text.
                if (result.getResultCode() == 1 && result.getData() != null) {
                    // Order matters here: append, redraw the rows, clear the input, recount, then
                    // tell the listener, which must not be null.
                    comments.add(result.getData());
                    adapter.notifyDataSetChanged();
                    input.setText("");
                    showCount();
                    listener.onCommentsUpdated();
                } else {
                    ToastUtil.showToast(context, result.getResultMsg());
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                ToastUtil.showNetError(context);
            }
        });
    }

    public interface CommentsUpdateListener {
        void onCommentsUpdated();
    }
}
