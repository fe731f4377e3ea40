/*
 * Lists the video files in the app's external movies folder, newest modified first, and plays or
 * deletes them. onCreate wires the list, its adapter and the listeners, then calls loadVideos.
 * loadVideos refills the shared videos list from disk and refreshes the adapter. The row and
 * delete listeners reach back into this activity through videos, loadVideos and play.
 */
package com.sk.weichat.ui.me;

import android.os.Bundle;
import android.os.Environment;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.sk.weichat.ui.base.BaseActivity;
import com.sk.weichat.util.BaseListAdapter;
import com.sk.weichat.util.ViewHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import org.lornelia.MIAN.R;

/**
 * 本地视频: the videos kept in the app's video folder, newest first; a tap plays one, the row's
 * "delete" removes it.
 */
public class LocalVideoActivity extends BaseActivity {
    /**
     * Lower-case extensions without the dot. loadVideos lower-cases each name's extension before
     * the check, so a .MOV file matches too.
     */
    static final List<String> VIDEO_TYPES = Arrays.asList("mp4", "3gp", "mkv", "webm", "mov");

    /**
     * Backs the adapter and is read by position in the item click listener, so it must hold
     * exactly the rows shown, in the same order.
     */
    final List<File> videos = new ArrayList<>();
    private BaseListAdapter<File> adapter;
    private VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_video);
        getSupportActionBar().hide();
        ((TextView) findViewById(R.id.tv_title_center)).setText(R.string.local_video);
        findViewById(R.id.iv_title_left).setOnClickListener(new LocalVideoBackClickListener(this));
        videoView = findViewById(R.id.vv_video);
        ListView listView = findViewById(R.id.lv_video);
        listView.setEmptyView(findViewById(R.id.tv_empty));
        adapter = new BaseListAdapter<File>(this, videos) {
            @Override
            public View getView(int position, View view, ViewGroup parent) {
                ViewHolder holder = ViewHolder.get(context, view, parent, R.layout.item_local_video, position);
                File video = getItem(position);
                ((TextView) holder.getView(R.id.tv_video_name)).setText(video.getName());
                ((TextView) holder.getView(R.id.tv_video_size)).setText(Formatter.formatFileSize(context, video.length()));
                // A new delete listener is bound on every getView, so a reused row view always
                // deletes the file it now shows.
                holder.getView(R.id.tv_delete).setOnClickListener(new LocalVideoDeleteClickListener(LocalVideoActivity.this, video));
                return holder.getConvertView();
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new LocalVideoItemClickListener(this));
        loadVideos();
    }

    void loadVideos() {
        videos.clear();
        // getExternalFilesDir may give null when external storage is unavailable, and listFiles
        // gives null on failure. Either case leaves the list empty.
        File dir = getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        File[] files = dir == null ? null : dir.listFiles();
        for (File file : files == null ? new File[0] : files) {
            String name = file.getName();
            // With no dot, lastIndexOf gives -1, so the type is the whole name: a file named mp4
            // yields type mp4. That is why the check below also needs a dot. For clip.final.MP4
            // the type is mp4.
            String type = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
            if (file.isFile() && name.contains(".") && VIDEO_TYPES.contains(type)) {
                videos.add(file);
            }
        }
        Collections.sort(videos, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        // Uses adapter, so loadVideos must only run after onCreate has set it.
        adapter.notifyDataSetChanged();
    }

    /**
     * Plays the video at the top of the screen.
     */
    void play(File video) {
        videoView.setVisibility(View.VISIBLE);
        videoView.setVideoPath(video.getAbsolutePath());
        videoView.start();
    }
}
