// 替身: SDK 登录服务, 按 uid 登录.
package com.tellerel.sdk2.login;

import com.tellerel.sdk2.beans.LoginUser;
import com.tellerel.sdk2.e;

public class KyzhLogin {
    public static void login(String uid) {
        e.m = new LoginUser(uid);
    }
}
