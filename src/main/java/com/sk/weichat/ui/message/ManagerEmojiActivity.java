/*
 * Manages the user's saved emoji in a grid. Every server call goes through request, and each
 * successful response replaces the whole list and clears the selection, so listing, adding and
 * deleting all end by redrawing from what the server returns. Adding first uploads the picked
 * image on a background thread, then sends its URL to the add endpoint from the UI thread. Edit
 * mode gates selection: taps toggle emoji ids in the shared selected set, the delete button sends
 * those ids, and switching edit mode either way clears them. All clicks pass ClickFilterAspect
 * before their static bodies run.
 */
package com.sk.weichat.ui.message;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.sk.weichat.bean.UploadFileResult;
import com.sk.weichat.helper.AvatarLoader;
import com.sk.weichat.helper.HttpUploader;
import com.sk.weichat.ui.base.BaseActivity;
import com.sk.weichat.util.ToastUtil;

import net.http.okhttp.client.HttpUtils;
import net.http.okhttp.client.callback.ListCallback;
import net.http.okhttp.client.result.ArrayResult;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.lornelia.MIAN.R;
import org.lornelia.MIAN.util.ClickFilterAspect;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;

/**
 * The user's saved emoji: the grid of them, adding one from the gallery (uploaded first), and, in
 * edit mode, selecting some and removing them.
 */
public class ManagerEmojiActivity extends BaseActivity {
    /**
     * Request code for the gallery pick, matched in onActivityResult.
     */
    static final int REQUEST_PICK = 1;

    /**
     * Static parts for the five intercepted onClick methods, built once and reused for every
     * JoinPoint.
     */
    private static JoinPoint.StaticPart backStaticPart;
    private static JoinPoint.StaticPart editStaticPart;
    private static JoinPoint.StaticPart addStaticPart;
    private static JoinPoint.StaticPart deleteStaticPart;
    private static JoinPoint.StaticPart itemStaticPart;

    static {
        Factory factory = new Factory("ManagerEmojiActivity.java", ManagerEmojiActivity.class);
        backStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sk.weichat.ui.message.ManagerEmojiActivity$ManagerEmojiBackClickListener", "android.view.View", "v", "", "void"), 70);
        editStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sk.weichat.ui.message.ManagerEmojiActivity$ManagerEmojiEditClickListener", "android.view.View", "v", "", "void"), 80);
        addStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sk.weichat.ui.message.ManagerEmojiActivity$ManagerEmojiAddClickListener", "android.view.View", "v", "", "void"), 90);
        deleteStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sk.weichat.ui.message.ManagerEmojiActivity$ManagerEmojiDeleteClickListener", "android.view.View", "v", "", "void"), 100);
        itemStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sk.weichat.ui.message.ManagerEmojiActivity$ManagerEmojiSelectClickListener", "android.view.View", "v", "", "void"), 110);
    }

    /** One saved emoji. */
    public static class Emoji {
        /**
         * This id is kept in selected and sent, comma-joined, to the delete endpoint.
         */
        private String emojiId;
        /**
         * The image address the grid displays.
         */
        private String url;

        public String getEmojiId() {
            return emojiId;
        }

        public void setEmojiId(String emojiId) {
            this.emojiId = emojiId;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * Starts empty so the adapter reports no items until the first response arrives. Each
     * successful request replaces it wholesale.
     */
    private List<Emoji> emojis = Collections.emptyList();
    /**
     * Holds the emoji ids chosen for removal. Because it stores ids rather than positions, the
     * selection survives redraws, but it is cleared whenever the list is replaced.
     */
    private final Set<String> selected = new HashSet<>();
    /**
     * Selection taps are ignored unless this is true.
     */
    private boolean editing;
    private TextView editButton;
    private View deleteButton;
    /**
     * One adapter reads emojis and selected, and every state change calls notifyDataSetChanged on
     * it.
     */
    private final EmojiAdapter adapter = new EmojiAdapter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manager_emoji);
        ((TextView) findViewById(R.id.tv_title_center)).setText(R.string.my_emoji);
        findViewById(R.id.iv_title_left).setOnClickListener(new ManagerEmojiBackClickListener(this));
        editButton = findViewById(R.id.tv_title_right);
        editButton.setText(R.string.edit);
        editButton.setOnClickListener(new ManagerEmojiEditClickListener(this));
        findViewById(R.id.tv_add_emoji).setOnClickListener(new ManagerEmojiAddClickListener(this));
        deleteButton = findViewById(R.id.tv_delete_emoji);
        deleteButton.setOnClickListener(new ManagerEmojiDeleteClickListener(this));
        ((GridView) findViewById(R.id.gv_emoji)).setAdapter(adapter);
        // The initial load of the list.
        request(coreManager.getConfig().emojiListUrl, new HashMap<String, String>());
    }

    private void request(String url, Map<String, String> params) {
        // Every call adds the access token to the caller's map, so the map passed in is modified.
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        HttpUtils.get().url(url).params(params).build().execute(new ListCallback<Emoji>(Emoji.class) {
            @Override
            public void onResponse(ArrayResult<Emoji> result) {
                // Any result code other than 1 shows the server message and leaves the list and
                // selection as they were.
                if (result.getResultCode() != 1) {
                    ToastUtil.showToast(ManagerEmojiActivity.this, result.getResultMsg());
                    return;
                }
                // Null data becomes an empty list rather than null, so getCount can still call
                // size.
                emojis = result.getData() == null ? new ArrayList<Emoji>() : result.getData();
                // Ids from the old list may not exist in the new one, so the selection starts
                // over.
                selected.clear();
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Call call, Exception e) {
                ToastUtil.showNetError(ManagerEmojiActivity.this);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PICK && resultCode == RESULT_OK && data != null) {
            // Only the first picked item's path is used.
            final String path = PictureSelector.obtainMultipleResult(data).get(0).getPath();
            final Map<String, String> params = new HashMap<>();
            // The token and the upload URL are read here on the UI thread and captured for the
            // worker thread.
            params.put("access_token", coreManager.getSelfStatus().accessToken);
            final String uploadUrl = coreManager.getConfig().uploadUrl;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The blocking upload runs off the UI thread, and an empty answer counts as a
                    // failure.
                    String answer = new HttpUploader().upload(uploadUrl, params, Collections.singletonList(path));
                    UploadFileResult result = TextUtils.isEmpty(answer) ? null : JSON.parseObject(answer, UploadFileResult.class);
                    // The URL is null if the answer, its data or its image list is missing or
                    // empty. Otherwise it is the first image's original URL.
                    final String url = result == null || result.getData() == null || result.getData().getImages() == null
                            || result.getData().getImages().isEmpty() ? null : result.getData().getImages().get(0).getOriginalUrl();
                    // Returns to the UI thread, because request and the toast touch views and
                    // activity state.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (url == null) {
                                ToastUtil.showToast(ManagerEmojiActivity.this, R.string.upload_failed);
                            } else {
                                Map<String, String> add = new HashMap<>();
                                add.put("url", url);
                                // The add endpoint's response goes through the same handler, so
                                // the grid is replaced by whatever list that endpoint returns.
                                request(coreManager.getConfig().emojiAddUrl, add);
                            }
                        }
                    });
                }
            }).start();
        }
    }

    private void setEditing(boolean editing) {
        this.editing = editing;
        // Switching either way drops the selection, so ticks never carry over from one editing
        // session to the next.
        selected.clear();
        editButton.setText(editing ? R.string.done : R.string.edit);
        // The delete button is visible only while editing.
        deleteButton.setVisibility(editing ? View.VISIBLE : View.GONE);
        adapter.notifyDataSetChanged();
    }

    /** Back. */
    static class ManagerEmojiBackClickListener implements View.OnClickListener {
        final ManagerEmojiActivity activity;

        ManagerEmojiBackClickListener(ManagerEmojiActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // The back click passes ClickFilterAspect before onClickBody finishes the activity.
            JoinPoint joinPoint = Factory.makeJP(backStaticPart, this, this, v);
            ClickFilterAspect.getAspect().aroundOnClick(new ManagerEmojiBackClickClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        }

        static final void onClickBody(ManagerEmojiBackClickListener handler, View v, JoinPoint joinPoint) {
            handler.activity.finish();
        }
    }

    /** Edit / done: switches selecting emoji for removal on or off. */
    static class ManagerEmojiEditClickListener implements View.OnClickListener {
        final ManagerEmojiActivity activity;

        ManagerEmojiEditClickListener(ManagerEmojiActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            JoinPoint joinPoint = Factory.makeJP(editStaticPart, this, this, v);
            ClickFilterAspect.getAspect().aroundOnClick(new ManagerEmojiEditClickClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        }

        static final void onClickBody(ManagerEmojiEditClickListener handler, View v, JoinPoint joinPoint) {
            // Flips edit mode. For example, from off it turns on, relabels the button "done" and
            // shows the delete button.
            handler.activity.setEditing(!handler.activity.editing);
        }
    }

    /** Add: picks an image from the gallery. */
    static class ManagerEmojiAddClickListener implements View.OnClickListener {
        final ManagerEmojiActivity activity;

        ManagerEmojiAddClickListener(ManagerEmojiActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            JoinPoint joinPoint = Factory.makeJP(addStaticPart, this, this, v);
            ClickFilterAspect.getAspect().aroundOnClick(new ManagerEmojiAddClickClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        }

        static final void onClickBody(ManagerEmojiAddClickListener handler, View v, JoinPoint joinPoint) {
            // Opens the image gallery; the result arrives in onActivityResult under REQUEST_PICK.
            PictureSelector.create(handler.activity).openGallery(PictureMimeType.ofImage()).selectionMode(1).forResult(REQUEST_PICK);
        }
    }

    /** Remove the selected emoji. */
    static class ManagerEmojiDeleteClickListener implements View.OnClickListener {
        final ManagerEmojiActivity activity;

        ManagerEmojiDeleteClickListener(ManagerEmojiActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            JoinPoint joinPoint = Factory.makeJP(deleteStaticPart, this, this, v);
            ClickFilterAspect.getAspect().aroundOnClick(new ManagerEmojiDeleteClickClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        }

        static final void onClickBody(ManagerEmojiDeleteClickListener handler, View v, JoinPoint joinPoint) {
            // With nothing selected, a hint toast appears and no request is made.
            if (handler.activity.selected.isEmpty()) {
                ToastUtil.showToast(handler.activity, R.string.select_emoji_first);
                return;
            }
            Map<String, String> params = new HashMap<>();
            // The ids are joined with commas; for example, {"a","b"} gives "a,b" or "b,a", since a
            // HashSet keeps no order.
            params.put("emojiId", TextUtils.join(",", handler.activity.selected));
            // The delete response replaces the list and clears the selection, but edit mode stays
            // on.
            handler.activity.request(handler.activity.coreManager.getConfig().emojiDeleteUrl, params);
        }
    }

    /** A tap on an emoji in edit mode selects or unselects it. */
    static class ManagerEmojiSelectClickListener implements View.OnClickListener {
        final ManagerEmojiActivity activity;
        /**
         * The emoji that was bound to the view when getView created this listener.
         */
        final Emoji emoji;

        ManagerEmojiSelectClickListener(ManagerEmojiActivity activity, Emoji emoji) {
            this.activity = activity;
            this.emoji = emoji;
        }

        @Override
        public void onClick(View v) {
            JoinPoint joinPoint = Factory.makeJP(itemStaticPart, this, this, v);
            // The tap passes ClickFilterAspect before the toggle runs.
            ClickFilterAspect.getAspect().aroundOnClick(new ManagerEmojiSelectClickClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        }

        static final void onClickBody(ManagerEmojiSelectClickListener handler, View v, JoinPoint joinPoint) {
            if (!handler.activity.editing) {
                return;
            }
            // A toggle: remove returns true when the id was present, and the id is added only when
            // it was absent. For example, tapping an unselected emoji adds its id, and tapping it
            // again removes it.
            if (!handler.activity.selected.remove(handler.emoji.getEmojiId())) {
                handler.activity.selected.add(handler.emoji.getEmojiId());
            }
            // Redraws so that the tick marks match the set.
            handler.activity.adapter.notifyDataSetChanged();
        }
    }

    private class EmojiAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return emojis.size();
        }

        @Override
        public Emoji getItem(int position) {
            return emojis.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the item id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled view when one is given and inflates item_emoji only otherwise.
            View view = convertView != null ? convertView : getLayoutInflater().inflate(R.layout.item_emoji, parent, false);
            Emoji emoji = getItem(position);
            AvatarLoader.getInstance().displayImage(ManagerEmojiActivity.this, emoji.getUrl(), (ImageView) view.findViewById(R.id.iv_emoji));
            // The tick is shown exactly when the emoji's id is in selected.
            view.findViewById(R.id.iv_selected).setVisibility(selected.contains(emoji.getEmojiId()) ? View.VISIBLE : View.GONE);
            // A new listener is set on every bind, because a recycled view may now show a
            // different emoji.
            view.setOnClickListener(new ManagerEmojiSelectClickListener(ManagerEmojiActivity.this, emoji));
            return view;
        }
    }
}
