package com.milalia.profamp.service;

/**
 * A screen that the main activity keeps informed of the playback service.
 */
public interface ServiceListener {
}
