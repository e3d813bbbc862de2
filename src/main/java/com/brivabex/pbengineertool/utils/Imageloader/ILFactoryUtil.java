/*
 * Hands out one shared GlideLoader, created on the first getLoader call under a class lock with a
 * double check.
 */
package com.brivabex.pbengineertool.utils.Imageloader;

public class ILFactoryUtil {

    private static ILoader loader;

    public static ILoader getLoader() {
        if (loader == null) {
            synchronized (ILFactoryUtil.class) {
                if (loader == null) {
                    loader = new GlideLoader();
                }
            }
        }
        return loader;
    }
}
