/*
 * One ad as parsed from the server reply: its ids, the banner text and the link.
 */
package com.mt.airad;

final class AdData {
    String adid;
    String aduid;
    String text;
    String url;
}
