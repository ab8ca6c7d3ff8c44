package com.zenvavan.glocomgo.model;

/**
 * Posted when a setting the dashboard shows changed on this device (caller id, push
 * notifications ...), so the dashboard shows it again.
 */
public class DashboardUpdatedEvent {
}
