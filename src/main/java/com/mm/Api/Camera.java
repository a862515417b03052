/*
 * Base of every playback source; toJsonString serializes by the runtime class, so a subclass's
 * fields are included along with className.
 */
package com.mm.Api;

import com.google.gson.Gson;

/**
 * Camera
 *
 * @descriprion 播放源的基类，className告诉播放器用哪种相机播放
 */
public abstract class Camera {
    protected String className;

    /**
     * 转成播放器要的json串
     */
    public String toJsonString() {
        return new Gson().toJson(this, this.getClass());
    }
}
