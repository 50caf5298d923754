/*
 * Shared static state: KyzhLib.init sets i from appid and r from report_amount, and login stores
 * the user in m.
 */
package com.tellerel.sdk2;

import com.tellerel.sdk2.beans.LoginUser;

public class e {
    public static String i;
    public static LoginUser m;
    public static int r;
}
