package me.gold.day.android.app;

/**
 * Marks the object a LooperThread is started for.
 */
interface ThreadOwner {
}
