package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Part of the PictureSelector stand-in (see PictureSelector), the gallery device: lists the
 * pictures (or videos) in the device's Pictures folder as a grid; a tap picks one and returns it,
 * or, picking several, marks it and "OK" returns the marked ones. It also shows one picture
 * (a tap closes it), plays a video, or plays an audio file while it is open.
 */
public class PictureSelectorActivity extends Activity {
    static final String EXTRA_MODE = "mode";
    static final String EXTRA_PATH = "path";
    static final String EXTRA_MIME = "mime";
    static final String EXTRA_THEME = "theme";
    static final String EXTRA_SPAN = "span";
    static final String EXTRA_MAX = "max";
    static final String EXTRA_MULTIPLE = "multiple";
    static final String EXTRA_MAX_SECONDS = "max_seconds";
    static final String EXTRA_CROP = "crop";
    static final String EXTRA_SELECTED = "selected";
    static final String EXTRA_RESULT = "extra_result_media";
    static final int MODE_GALLERY = 0;
    static final int MODE_PREVIEW = 1;
    static final int MODE_VIDEO = 2;
    static final int MODE_AUDIO = 3;
    static ImageEngine imageEngine;

    private final List<LocalMedia> files = new ArrayList<>();
    private final ArrayList<LocalMedia> chosen = new ArrayList<>();
    private MediaPlayer player;
    private TextView okView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent.getIntExtra(EXTRA_THEME, 0) != 0) {
            setTheme(intent.getIntExtra(EXTRA_THEME, 0));
        }
        super.onCreate(savedInstanceState);
        String path = intent.getStringExtra(EXTRA_PATH);
        switch (intent.getIntExtra(EXTRA_MODE, MODE_GALLERY)) {
            case MODE_PREVIEW:
                ImageView image = new ImageView(this);
                image.setBackgroundColor(Color.BLACK);
                load(image, path, false);
                closeOnTap(image);
                break;
            case MODE_VIDEO:
                VideoView video = new VideoView(this);
                video.setVideoPath(path);
                closeOnTap(video);
                video.start();
                break;
            case MODE_AUDIO:
                TextView name = new TextView(this);
                name.setText(new File(path).getName());
                name.setPadding(48, 48, 48, 48);
                closeOnTap(name);
                player = new MediaPlayer();
                try {
                    player.setDataSource(path);
                    player.prepare();
                    player.start();
                } catch (IOException | RuntimeException e) {
                    name.setText(e.toString());
                }
                break;
            default:
                showGallery(intent);
                break;
        }
    }

    private void closeOnTap(View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setContentView(view);
    }

    private void load(ImageView view, String path, boolean cell) {
        if (imageEngine == null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = cell ? 8 : 2;
            view.setImageBitmap(BitmapFactory.decodeFile(path, options));
        } else if (cell) {
            imageEngine.loadGridImage(this, path, view);
        } else {
            imageEngine.loadImage(this, path, view);
        }
    }

    /**
     * The type is guessed from the extension alone, unlike PictureSelector, which takes it from
     * the MediaStore; names outside these lists give an empty type and are left out of the grid.
     */
    private static String mimeOf(String name) {
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        if (ext.matches("jpe?g|png|gif|webp|bmp")) {
            return "image/" + (ext.equals("jpg") ? "jpeg" : ext);
        }
        return ext.matches("mp4|3gp|webm|mkv") ? "video/" + ext : "";
    }

    private static long durationOf(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String ms = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return ms == null ? 0 : Long.parseLong(ms);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (IOException | RuntimeException ignored) {
            }
        }
    }

    private void showGallery(Intent intent) {
        final boolean video = intent.getIntExtra(EXTRA_MIME, PictureMimeType.ofImage()) == PictureMimeType.ofVideo();
        final boolean multiple = intent.getBooleanExtra(EXTRA_MULTIPLE, false);
        final int max = intent.getIntExtra(EXTRA_MAX, 9);
        long maxMs = intent.getIntExtra(EXTRA_MAX_SECONDS, 0) * 1000L;
        boolean crop = intent.getBooleanExtra(EXTRA_CROP, false);
        List<String> selected = intent.getStringArrayListExtra(EXTRA_SELECTED);
        // listFiles reads only this folder's direct entries, so sub-folders are skipped;
        // PictureSelector instead queries the MediaStore across the device.
        File[] list = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        if (list != null) {
            Arrays.sort(list);
            for (File file : list) {
                String mime = mimeOf(file.getName());
                if (!(video ? PictureMimeType.isHasVideo(mime) : PictureMimeType.isHasImage(mime))) {
                    continue;
                }
                LocalMedia media = new LocalMedia();
                media.setPath(file.getAbsolutePath());
                media.setMimeType(mime);
                if (video) {
                    media.setDuration(durationOf(media.getPath()));
                    if (maxMs > 0 && media.getDuration() > maxMs) {
                        continue;
                    }
                }
                // the stand-in's crop keeps the whole picture
                media.setCutPath(crop ? media.getPath() : null);
                files.add(media);
                if (selected != null && selected.contains(media.getPath())) {
                    chosen.add(media);
                }
            }
        }
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        okView = new TextView(this);
        okView.setPadding(32, 32, 32, 32);
        okView.setVisibility(multiple ? View.VISIBLE : View.GONE);
        okView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWith(chosen);
            }
        });
        page.addView(okView);
        final GridView grid = new GridView(this);
        grid.setNumColumns(intent.getIntExtra(EXTRA_SPAN, 4));
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return files.size();
            }

            @Override
            public Object getItem(int position) {
                return files.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView cell = new ImageView(PictureSelectorActivity.this);
                cell.setScaleType(ImageView.ScaleType.CENTER_CROP);
                cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 240));
                cell.setPadding(6, 6, 6, 6);
                boolean on = chosen.contains(files.get(position));
                cell.setBackgroundColor(on ? Color.parseColor("#8A4DF0") : Color.TRANSPARENT);
                cell.setAlpha(on ? 0.6f : 1f);
                load(cell, files.get(position).getPath(), true);
                return cell;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LocalMedia media = files.get(position);
                if (!multiple) {
                    ArrayList<LocalMedia> one = new ArrayList<>();
                    one.add(media);
                    finishWith(one);
                    return;
                }
                // At the limit, a tap on an unmarked file is silently ignored here, where
                // PictureSelector shows a toast.
                if (!chosen.remove(media) && chosen.size() < max) {
                    chosen.add(media);
                }
                showCount(max);
                ((BaseAdapter) grid.getAdapter()).notifyDataSetChanged();
            }
        });
        page.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        showCount(max);
        setContentView(page);
    }

    private void showCount(int max) {
        okView.setText("OK (" + chosen.size() + "/" + max + ")");
    }

    private void finishWith(ArrayList<LocalMedia> result) {
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_RESULT, result));
        finish();
    }

    @Override
    protected void onDestroy() {
        if (player != null) {
            player.release();
        }
        super.onDestroy();
    }
}
