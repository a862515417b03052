package com.android.business.dpsdk.entity;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

/**
 * 报警预案的基本信息
 */
public class AlarmMetadata {
    /** 时间模板ID **/
    @XStreamAlias("TemplateID")
    @XStreamAsAttribute
    public String templateID;

    /** 描述 **/
    @XStreamAlias("Describe")
    @XStreamAsAttribute
    public String describe;
}
