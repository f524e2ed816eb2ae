/*
 * Runtime-retained so the names can be read by reflection from the annotated field.
 */
package com.dorrevik.antiaddiction.net;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标注在接口路径常量上，列出公共参数之后参与签名的参数名，按顺序
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface SignKeys {
    /**
     * Parameter names in signing order.
     */
    String[] value();
}
