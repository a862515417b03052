package com.norsaro.api.entity;

import java.io.Serializable;

/**
 * Data of api/platform/appversion/getLastVersion (ApiService.obtainVersion); nothing reads its fields yet.
 */
public class VersionEntity implements Serializable {
}
