/*
 * Queue entry of AdCache wrapping one ad's data.
 */
package com.mt.airad;

final class AdCacheItem {
    AdData data;
}
