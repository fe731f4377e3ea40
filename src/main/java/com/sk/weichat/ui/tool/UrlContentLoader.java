/*
 * Fetches a page on a new background thread, pulls text out of the raw HTML with regular
 * expressions, and posts the outcome to the main thread through a Callback. The shared instance
 * owns the main-thread Handler. Each load call stands alone and keeps no state between calls.
 * Every match goes through plain before it is used.
 */
package com.sk.weichat.ui.tool;

import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.TextUtils;

import net.http.okhttp.client.HttpUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Loads a web page and offers the texts it could be shared with: its description and its
 * paragraphs, with the page title as the tip.
 */
public class UrlContentLoader {
    private static final Pattern TITLE = Pattern.compile("<title[^>]*>([\\s\\S]*?)</title>", Pattern.CASE_INSENSITIVE);
    /**
     * Matches only a double-quoted meta tag whose name attribute comes before its content
     * attribute; other attribute orders or single quotes are not found.
     */
    private static final Pattern DESCRIPTION = Pattern.compile("<meta[^>]+name=\"description\"[^>]+content=\"([^\"]*)\"", Pattern.CASE_INSENSITIVE);
    private static final Pattern PARAGRAPH = Pattern.compile("<p[^>]*>([\\s\\S]*?)</p>", Pattern.CASE_INSENSITIVE);
    private static final UrlContentLoader instance = new UrlContentLoader();
    private final Handler main = new Handler(Looper.getMainLooper());

    public interface Callback<T> {
        void onSuccess(List<T> items, String tip);

        void onError(String error);
    }

    public static UrlContentLoader getInstance() {
        return instance;
    }

    public void load(final String url, final Callback<String> callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The try-with-resources closes the response. An HTTP error status is still read
                // as a page, while a network failure or a missing body ends in onError.
                try (Response response = HttpUtils.client().newCall(new Request.Builder().url(url).build()).execute()) {
                    String html = response.body().string();
                    final List<String> texts = new ArrayList<>();
                    Matcher description = DESCRIPTION.matcher(html);
                    if (description.find()) {
                        texts.add(plain(description.group(1)));
                    }
                    Matcher paragraph = PARAGRAPH.matcher(html);
                    // Caps the list at five texts, the description included, so a page with a
                    // description yields at most four paragraphs. Blank paragraphs are skipped,
                    // but the description is added without that check.
                    while (paragraph.find() && texts.size() < 5) {
                        String text = plain(paragraph.group(1));
                        if (!TextUtils.isEmpty(text)) {
                            texts.add(text);
                        }
                    }
                    Matcher title = TITLE.matcher(html);
                    // Without a title tag, the url itself becomes the tip.
                    final String tip = title.find() ? plain(title.group(1)) : url;
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(texts, tip);
                        }
                    });
                } catch (final Exception e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            // The message may be null for some exceptions.
                            callback.onError(e.getMessage());
                        }
                    });
                }
            }
        }).start();
    }

    private static String plain(String html) {
        return Html.fromHtml(html).toString().trim();
    }
}
