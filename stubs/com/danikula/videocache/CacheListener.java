// Stand-in for AndroidVideoCache's CacheListener (the library is not available here): told, on the
// main thread, how much of a url HttpProxyCacheServer has cached.
package com.danikula.videocache;

import java.io.File;

public interface CacheListener {

    /**
     * percentsAvailable runs from 0 to 100; at 100 cacheFile is the complete file.
     */
    void onCacheAvailable(File cacheFile, String url, int percentsAvailable);
}
