/*
 * Gson target for the user reply, holding the bind, coin and star balances under data as strings;
 * getData is null if the reply has no data key.
 */
package com.tellerel.sdk2.beans;

public class UserInfo {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String bind;
        private String coin;
        private String star;

        public String getBind() {
            return bind;
        }

        public String getCoin() {
            return coin;
        }

        public String getStar() {
            return star;
        }
    }
}
