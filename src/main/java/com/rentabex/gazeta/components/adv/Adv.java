package com.rentabex.gazeta.components.adv;

import android.graphics.Bitmap;

/**
 * One ad answer: its links, its size and the creative image (see BannerBroadcast).
 */
public class Adv {
    public int type;
    public String logUrl;
    public String clickUrl;
    public String creativeUrl;
    public int height;
    public int width;
    public Bitmap image;
}
