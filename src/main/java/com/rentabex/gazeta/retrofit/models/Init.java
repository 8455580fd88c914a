/*
 * Gson target for the app's start-up payload: exchange rates, banner and splash advertising
 * settings, and the list of sections. Nested types mirror the JSON objects. @SerializedName maps
 * the server's snake_case keys onto shorter field names, and unannotated fields match keys by
 * their own name.
 */
package com.rentabex.gazeta.retrofit.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Init {
    public Rates rates;
    /**
     * Preset so that adv and splash are non-null when Gson builds Init through its no-arg
     * constructor and these keys are absent; rates and sections have no default and stay null in
     * that case.
     */
    public Adv adv = new Adv();
    public Splash splash = new Splash();
    public List<Item> sections;

    public static class Adv {
        @SerializedName("android_adv_zone_id") public int zoneId;
        @SerializedName("android_adv_enabled") public int enabled;
        @SerializedName("android_adv_width") public int width;
        @SerializedName("android_adv_height") public int height;
        @SerializedName("adv_link") public String link;
    }

    public static class Splash {
        @SerializedName("show_enabled") public int enabled;
        @SerializedName("android_adv_zone_id") public int zoneId;
        @SerializedName("adv_link") public String link;
    }

    public static class RatesData {
        public float rate;
        public float delta;
    }

    public static class Rates {
        public RatesData usd;
        public RatesData rub;
        public RatesData eur;
    }

    public static class Item {
        public int id;
        public String code;
        public String title;
        public String controller;

        public Item(int id, String code, String title, String controller) {
            this.id = id;
            this.code = code;
            this.title = title;
            this.controller = controller;
        }
    }
}
