/*
 * Gson target for the order-query reply, keeping only money, oid and payment under data as
 * strings; Gson skips any other reply fields.
 */
package com.tellerel.sdk2.beans;

public class SDKQueryOrder {
    /**
     * Left null when the reply JSON has no "data" key, because Gson does not set fields that are
     * absent.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String money;
        private String oid;
        private String payment;

        public String getMoney() {
            return money;
        }

        public String getOid() {
            return oid;
        }

        public String getPayment() {
            return payment;
        }
    }
}
