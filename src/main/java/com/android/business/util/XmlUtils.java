/*
 * Converts XML bytes into an XStream-annotated entity. Each call builds a fresh XStream with a DOM
 * driver reading UTF-8, so no parser state is shared between calls. Types under
 * com.android.business are allowed alongside XStream's default ones, annotations are read from
 * clazz, and unknown elements are skipped.
 */
package com.android.business.util;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.XStreamException;
import com.thoughtworks.xstream.io.xml.DomDriver;

import java.io.ByteArrayInputStream;

/**
 * XML与实体的转换（XStream注解）
 */
public class XmlUtils {

    /**
     * 把XML解析为clazz的实例；根元素须为clazz的别名，XML中实体没有的元素被忽略
     *
     * @return 实体，解析失败时为null
     */
    @SuppressWarnings("unchecked")
    public static <T> T toBean(Class<T> clazz, byte[] data) {
        XStream xStream = new XStream(new DomDriver("UTF-8"));
        // Without this permission, XStream refuses to create the entity classes of these packages.
        xStream.allowTypesByWildcard(new String[]{"com.android.business.**"});
        xStream.processAnnotations(clazz);
        // Lets XML carry elements that the entity has no field for, so extra platform data does
        // not fail the parse.
        xStream.ignoreUnknownElements();
        try {
            Object bean = xStream.fromXML(new ByteArrayInputStream(data));
            // A root of another type, or a null result, fails isInstance and gives null, the same
            // outcome as a parse error.
            return clazz.isInstance(bean) ? (T) bean : null;
        } catch (XStreamException e) {
            // Parse errors are printed and swallowed, so the caller has to check for null.
            e.printStackTrace();
            return null;
        }
    }
}
