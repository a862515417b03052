package com.mm.Api;

/**
 * CloudCamera
 *
 * @descriprion 云存储录像回放相机
 */
public class CloudCamera extends Camera {
}
