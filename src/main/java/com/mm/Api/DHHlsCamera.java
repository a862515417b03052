package com.mm.Api;

/**
 * DHHlsCamera
 *
 * @descriprion HLS回放相机
 */
public class DHHlsCamera extends Camera {
}
