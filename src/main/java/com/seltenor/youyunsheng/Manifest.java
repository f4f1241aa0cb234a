/*
 * Holds one custom permission name, joined from two string literals at compile time.
 */
package com.seltenor.youyunsheng;

public final class Manifest {
    public static final class permission {
        public static final String youyunsheng = "getui.permission.GetuiService."
                + "com.seltenor.youyunsheng";
    }
}
