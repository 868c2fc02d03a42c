/*
 * Process-wide holder of fetched ads. AdManager adds ads to the queue, next takes the head as the
 * current ad (null when the queue is empty), and stop clears the current ad. reset drops the
 * instance, so the next getInstance starts empty.
 */
package com.mt.airad;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * The ads not shown yet, and the one shown now.
 */
final class AdCache {
    private static AdCache instance = null;
    final Queue<AdCacheItem> ads = new ConcurrentLinkedQueue<AdCacheItem>();
    private volatile AdCacheItem current = null;

    static synchronized AdCache getInstance() {
        if (instance == null) {
            instance = new AdCache();
        }
        return instance;
    }

    static synchronized void reset() {
        instance = null;
    }

    AdCacheItem next() {
        current = ads.poll();
        return current;
    }

    AdCacheItem current() {
        return current;
    }

    void stop() {
        current = null;
    }
}
