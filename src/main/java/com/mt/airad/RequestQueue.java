/*
 * Collects records under one lock. drain returns all of them as the text of one JSON array and
 * empties the list in the same step, so no record is lost or returned twice.
 */
package com.mt.airad;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The records waiting for upload; used from the timer and the UI threads.
 */
final class RequestQueue {
    private final List<String> records = new ArrayList<String>();

    synchronized void enqueue(String record) {
        records.add(record);
    }

    synchronized int size() {
        return records.size();
    }

    /**
     * @return "" when empty, else the records as a JSON array, one a line; the queue is emptied
     */
    synchronized String drain() {
        if (records.isEmpty()) {
            return "";
        }
        String json = "[" + TextUtils.join(",\n", records) + "]";
        records.clear();
        return json;
    }
}
