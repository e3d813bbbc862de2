// Stand-in for the JPush SDK's JPushInterface: keeps the debug flag, alias and tags in static fields; nothing is sent.
package cn.jpush.android.api;

import android.content.Context;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public final class JPushInterface {

    /** Last value given to setDebugMode. */
    public static volatile boolean debugMode;
    /** The alias set by setAlias (the user id), null after deleteAlias or before any call. */
    public static volatile String alias;
    /** The tags added by addTags minus those removed by deleteTags. */
    public static final Set<String> tags = Collections.synchronizedSet(new LinkedHashSet<String>());
    /** The sequence number of the last alias/tag call. */
    public static volatile int lastSequence;

    private JPushInterface() {
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    /**
     * No result reaches a receiver here. The JPush SDK reports alias results later,
     * asynchronously.
     */
    public static void setAlias(Context context, int sequence, String newAlias) {
        lastSequence = sequence;
        alias = newAlias;
    }

    public static void deleteAlias(Context context, int sequence) {
        lastSequence = sequence;
        alias = null;
    }

    public static void addTags(Context context, int sequence, Set<String> newTags) {
        lastSequence = sequence;
        if (newTags != null) {
            tags.addAll(newTags);
        }
    }

    public static void deleteTags(Context context, int sequence, Set<String> oldTags) {
        lastSequence = sequence;
        if (oldTags != null) {
            tags.removeAll(oldTags);
        }
    }
}
