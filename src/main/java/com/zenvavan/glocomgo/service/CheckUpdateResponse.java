package com.zenvavan.glocomgo.service;

/**
 * The answer of the update check (UpdateApi.checkForUpdates). Nothing reads its fields, so it
 * declares none; Gson skips the keys a class does not declare.
 */
public class CheckUpdateResponse {
}
