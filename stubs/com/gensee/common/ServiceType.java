package com.gensee.common;

/**
 * Stand-in for the Gensee SDK's service kinds: the app joins broadcast rooms only.
 */
public enum ServiceType {
    ST_CASTLINE
}
