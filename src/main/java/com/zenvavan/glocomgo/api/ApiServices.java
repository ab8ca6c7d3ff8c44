/*
 * Lazily creates and caches two Retrofit service proxies. Each is built once by RetrofitFactory
 * against a fixed base address on first access, then reused.
 */
package com.zenvavan.glocomgo.api;

import feedback.FeedbackApi;

public class ApiServices {
    private static GloComService feedbackService;
    private static FeedbackApi uploadService;

    /**
     * The FeedbackApi proxy is cached in the field uploadService, and the GloComService proxy
     * below is cached in feedbackService.
     */
    public static FeedbackApi getFeedbackService() {
        if (uploadService == null) {
            uploadService = RetrofitFactory.createFeedbackService("https://reports.vendor.example");
        }

        return uploadService;
    }

    public static GloComService getUploadService() {
        if (feedbackService == null) {
            feedbackService = RetrofitFactory.createUploadService("https://files.vendor.example/");
        }

        return feedbackService;
    }
}
