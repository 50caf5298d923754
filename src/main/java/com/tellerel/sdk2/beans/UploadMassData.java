/*
 * Gson target for the mass-upload reply, keeping only data.id as a string.
 */
package com.tellerel.sdk2.beans;

public class UploadMassData {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String id;

        public String getId() {
            return id;
        }
    }
}
