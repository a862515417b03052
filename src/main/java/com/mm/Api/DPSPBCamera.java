package com.mm.Api;

/**
 * DPSPBCamera
 *
 * @descriprion DPS录像回放相机
 */
public class DPSPBCamera extends Camera {
}
