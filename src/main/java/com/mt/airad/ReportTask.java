/*
 * Timer job scheduled by AdSessionRecorder.startReporting. The first tick only marks the session
 * started and enqueues a start record. The second tick enqueues a heartbeat and uploads everything
 * queued so far. Later ticks only enqueue heartbeats.
 */
package com.mt.airad;

import java.util.TimerTask;

final class ReportTask extends TimerTask {
    private AdSessionRecorder owner;

    ReportTask(AdSessionRecorder recorder) {
        super();
        owner = recorder;
    }

    @Override
    public final void run() {
        if (owner.hasStarted) {
            if (owner.firstUpload) {
                owner.firstUpload = false;
                owner.recordHeartbeat();
                String json = owner.requestQueue.drain();
                Logger.debug("Count: " + json.length());
                if (json != null && json.length() != 0) {
                    byte[] zip = AppConfig.compress(json.getBytes());
                    Logger.debug("gzip-Count: " + new String(zip).length());
                    if (owner.uploader == null) {
                        owner.uploader = new AdUploader();
                    }
                    owner.uploader.upload(json.replace("\n", ""));
                }
            } else {
                owner.recordHeartbeat();
            }
        } else {
            owner.hasStarted = true;
            owner.recordStart();
        }

        // Checked on every tick, the first two included: once the queue size reaches 20000, it is
        // drained and uploaded without waiting.
        if (owner.requestQueue.size() >= 20000) {
            String json = owner.requestQueue.drain();
            Logger.debug("Count: " + json.length());
            if (json != null && json.length() != 0) {
                byte[] zip = AppConfig.compress(json.getBytes());
                Logger.debug("gzip-Count: " + new String(zip).length());
                if (owner.uploader == null) {
                    owner.uploader = new AdUploader();
                }
                owner.uploader.upload(json.replace("\n", ""));
            }
        }
    }
}
