/*
 * Looks up resource ids by name at run time through the context saved by KyzhLib; getIdentifier
 * returns 0 for an unknown name, and init must have run first.
 */
package com.tellerel.sdk2.utils;

import com.tellerel.sdk2.init.KyzhLib;

public class CPResourceUtil {
    public static int getLayoutId(String name) {
        return getIdentifier(name, "layout");
    }

    public static int getId(String name) {
        return getIdentifier(name, "id");
    }

    private static int getIdentifier(String name, String type) {
        return KyzhLib.getContext().getResources().getIdentifier(name, type, KyzhLib.getContext().getPackageName());
    }
}
