package com.example.dhcommonlib.ImageLoader;

import com.bumptech.glide.load.model.GlideUrl;

/**
 * A GlideUrl whose cache key leaves out the token query parameter, so a picture fetched again with
 * a new token is found in Glide's cache.
 */
public class GlideUrlNoToken extends GlideUrl {

    public GlideUrlNoToken(String url) {
        super(url);
    }

    @Override
    public String getCacheKey() {
        // For example, a?token=x&b=1 becomes a?b=1, a?b=1&token=x becomes a?b=1, and a?token=x
        // becomes a.
        return toStringUrl().replaceAll("([?&])token=[^&]*&?", "$1").replaceAll("[?&]$", "");
    }
}
