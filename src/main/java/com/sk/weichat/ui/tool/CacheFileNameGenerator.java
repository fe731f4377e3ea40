package com.sk.weichat.ui.tool;

import android.text.TextUtils;

import com.danikula.videocache.ProxyCacheUtils;
import com.danikula.videocache.file.FileNameGenerator;

/**
 * Builds file names for cached media from their URLs.
 */
public class CacheFileNameGenerator implements FileNameGenerator {
    /**
     * 扩展名的最大长度
     */
    private static final int EXTRA_LENGTH = 4;

    /**
     * 从url获取资源扩展名
     */
    private String extractExtension(String url) {
        int dotIndex = url.lastIndexOf('.');
        int lastSeparatorIndex = url.lastIndexOf('/');
        // Takes the text after the last dot only if that dot follows the last slash and at most 4
        // characters remain. For example, "a/b.mp4" gives "mp4".
        String extension = dotIndex != -1 && dotIndex > lastSeparatorIndex &&
                dotIndex + 2 + EXTRA_LENGTH > url.length() ?
                url.substring(dotIndex + 1, url.length()) : "";
        return extension;
    }

    @Override
    public String generate(String url) {
        String extension = extractExtension(url);
        int dotIndex = url.lastIndexOf('.');
        String name = ProxyCacheUtils.computeMD5(url);
        // When the last dot is past index 18, the text before and after it may hold a path or a
        // query, and other addresses may end the same, so that name too is the whole address's MD5.
        if (url.length() > 18 && dotIndex > 18) {
            return !TextUtils.isEmpty(extension) ? name + "." + extension : name;
        }
        return !TextUtils.isEmpty(extension) ? name + "." + extension : name;
    }
}
