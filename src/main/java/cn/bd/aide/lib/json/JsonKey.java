/*
 * Declares JsonKey, a runtime field annotation. JsonUtils.keyOf finds it by reflection and takes
 * name() as the field's JSON key.
 */
package cn.bd.aide.lib.json;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * JSON key of a response or request field. JsonUtils reads and writes only fields that carry a key annotation.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface JsonKey {
	/**
	 * This is the exact key that is written and looked up; no case change or trimming is applied.
	 */
	String name();
}
