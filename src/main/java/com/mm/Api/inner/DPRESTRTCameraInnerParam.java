/*
 * Adds DPRest live-view settings to the base fields. Every added field has a setter and no getter.
 */
package com.mm.Api.inner;

/**
 * DPRESTRTCameraInnerParam
 *
 * @descriprion DPRest实时预览的内部参数
 */
public class DPRESTRTCameraInnerParam extends BaseInnerParam {
    private String dpRestToken;
    private String server_ip;
    private int server_port;
    private int isCloudBase;

    public void setDpRestToken(String dpRestToken) {
        this.dpRestToken = dpRestToken;
    }

    /**
     * The setter names are camel case, but the fields keep their underscores; a field-based
     * serializer such as Gson writes them as server_ip and server_port.
     */
    public void setServerIp(String server_ip) {
        this.server_ip = server_ip;
    }

    public void setServerPort(int server_port) {
        this.server_port = server_port;
    }

    /**
     * Stored as an int, not a boolean, and any value is accepted.
     */
    public void setIsCloudBase(int isCloudBase) {
        this.isCloudBase = isCloudBase;
    }
}
