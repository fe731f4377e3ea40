package com.danikula.videocache.file;

/**
 * Part of the AndroidVideoCache stand-in (see com.danikula.videocache.HttpProxyCacheServer): the
 * name of the cache file of a URL.
 */
public interface FileNameGenerator {
    String generate(String url);
}
