/*
 * Static endpoint URLs that KyzhLib.init fills; they stay null until it runs.
 */
package com.tellerel.sdk2;

public class i {
    public static String a;
    public static String b;
    public static String c;
    public static String d;
    public static String f;
    public static String g;
}
