package com.zenvavan.glocomgo.api;

/**
 * The shared client of the update, branding, password reset and feedback calls ({@link UpdateApi}).
 */
public final class Api {

    private static UpdateApi instance;

    private Api() {
    }

    public static synchronized UpdateApi getInstance() {
        if (instance == null) {
            instance = RetrofitFactory.createRetrofit(UpdateApi.BASE_URL).create(UpdateApi.class);
        }
        return instance;
    }
}
