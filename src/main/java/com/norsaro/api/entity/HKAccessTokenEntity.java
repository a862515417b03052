package com.norsaro.api.entity;

import java.io.Serializable;

/**
 * Data of api/haiKangWsYs7/getHaiKangWsYs7Token (ApiService.obtainAccessToken); nothing reads its fields yet.
 */
public class HKAccessTokenEntity implements Serializable {
}
