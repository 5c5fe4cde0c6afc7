package com.milalia.profamp.util;

import android.content.ContextWrapper;

/**
 * Plain mutable holder: the context field is public and can be swapped after construction.
 */
public final class ContextHolder {
    public ContextWrapper context;

    public ContextHolder(ContextWrapper contextWrapper) {
        this.context = contextWrapper;
    }
}
