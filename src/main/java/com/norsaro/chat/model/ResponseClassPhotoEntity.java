package com.norsaro.chat.model;

import java.io.Serializable;

/**
 * Data of api/classPhoto/add (ApiService.add2ClassPhoto); nothing reads its fields yet.
 */
public class ResponseClassPhotoEntity implements Serializable {
}
