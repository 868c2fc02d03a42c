/*
 * Posts a JSON batch as an "upload" request, ignoring the reply.
 */
package com.mt.airad;

final class AdUploader {

    void upload(String json) {
        AdRequester.getInstance().sendRequest(new RequestParams("upload", json));
    }
}
