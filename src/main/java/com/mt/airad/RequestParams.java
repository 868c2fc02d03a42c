package com.mt.airad;

/**
 * One request: the encoded URL for its type, the payload, and a timeout of 10000.
 */
final class RequestParams {
    String url;
    String type;
    String payload;
    int timeout = 10000;

    RequestParams(String type, String payload) {
        this.url = AppConfig.getUrl(type);
        this.type = type;
        this.payload = payload;
    }
}
