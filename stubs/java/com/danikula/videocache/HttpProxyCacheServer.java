package com.danikula.videocache;

import android.content.Context;
import android.net.Uri;

import com.danikula.videocache.file.FileNameGenerator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for AndroidVideoCache (not served), in its simplest working form: no local proxy
 * server. getProxyUrl answers the cached copy of an http URL once it is complete, else the URL
 * itself while a copy is fetched in the background; a local file or other URL is answered as is.
 */
public class HttpProxyCacheServer {
    private final File cacheDir;
    private final FileNameGenerator fileNameGenerator;
    private final Set<String> fetching = new HashSet<>();

    private HttpProxyCacheServer(Builder builder) {
        // Files here are never removed, unlike the library's cache, which trims itself to a size
        // limit.
        cacheDir = new File(builder.context.getCacheDir(), "video-cache");
        fileNameGenerator = builder.fileNameGenerator;
    }

    public String getProxyUrl(String url) {
        if (url == null || !url.startsWith("http")) {
            return url;
        }
        File cached = new File(cacheDir, fileNameGenerator.generate(url));
        if (cached.isFile()) {
            return Uri.fromFile(cached).toString();
        }
        fetch(url, cached);
        return url;
    }

    private synchronized void fetch(final String url, final File target) {
        if (!fetching.add(url)) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                File part = new File(target.getPath() + ".download");
                try {
                    File folder = target.getParentFile();
                    if (!folder.isDirectory() && !folder.mkdirs()) {
                        throw new IOException("no cache folder: " + folder);
                    }
                    try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(part)) {
                        byte[] buffer = new byte[8192];
                        for (int n; (n = in.read(buffer)) != -1; ) {
                            out.write(buffer, 0, n);
                        }
                    }
                    if (!part.renameTo(target)) {
                        throw new IOException("cannot keep " + target);
                    }
                } catch (IOException e) {
                    part.delete();
                } finally {
                    synchronized (HttpProxyCacheServer.this) {
                        fetching.remove(url);
                    }
                }
            }
        }).start();
    }

    public static class Builder {
        private final Context context;
        private FileNameGenerator fileNameGenerator = new FileNameGenerator() {
            @Override
            public String generate(String url) {
                // Only the MD5 of the URL here; the library's Md5FileNameGenerator also keeps the
                // URL's file extension.
                return ProxyCacheUtils.computeMD5(url);
            }
        };

        public Builder(Context context) {
            this.context = context.getApplicationContext();
        }

        public Builder fileNameGenerator(FileNameGenerator fileNameGenerator) {
            this.fileNameGenerator = fileNameGenerator;
            return this;
        }

        public HttpProxyCacheServer build() {
            return new HttpProxyCacheServer(this);
        }
    }
}
