package com.norsaro.chat.interf;

/** The outcome of an upload to the cloud storage: the file's URL, or an error code and message. */
public interface ToCloudInterf {
    void resolve(String value);

    /**
     * The failure counterpart of resolve, with an error code and text.
     */
    void reject(String code, String message);
}
