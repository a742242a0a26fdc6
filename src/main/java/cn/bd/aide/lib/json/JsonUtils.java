/*
 * Converts objects to JSON text and JSON text back to objects by reflection. toJson builds a Gson
 * tree through toTree, which recurses into collections, maps and key-annotated fields. fromJson
 * parses the text and hands it to convert, which dispatches on the target Type. Plain objects go
 * through newInstance and fill, and fill converts each keyed field in turn. keyFields and keyOf
 * decide which fields take part in both directions. The NO_VALUE sentinel carries "does not fit"
 * up through convert, fill and list building, so a bad value is skipped rather than stored as
 * null.
 */
package cn.bd.aide.lib.json;

import cn.bd.aide.lib.annotation.ActionParam;
import cn.bd.aide.lib.annotation.FieldKey;
import cn.bd.aide.lib.annotation.Param;
import cn.bd.aide.lib.annotation.ParamKey;
import cn.bd.aide.lib.annotation.ParamName;
import cn.bd.aide.lib.annotation.RequestParam;
import cn.bd.aide.lib.annotation.SerializedName;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Maps objects to JSON and back through their key-annotated fields only (inherited ones included);
 * fields without a key annotation are view state and never written or read. Reading is lenient:
 * an object or array in a String field keeps its JSON text, numbers may be quoted or empty,
 * booleans may be 0/1, "[]" stands for an empty object, and a value that does not fit leaves the
 * field at its default.
 */
public class JsonUtils {

	/** Marks a value that does not fit the field, which then keeps its default. */
	private static final Object NO_VALUE = new Object();

	/**
	 * Used only for fields declared as Object, where Gson's own mapping chooses the Java type.
	 */
	private static final Gson GSON = new Gson();

	public static String toJson(Object object) {
		if (object == null) {
			return null;
		}
		// For example, an object whose @JsonKey(name = "id") field holds 7 and whose unannotated
		// field holds anything becomes {"id":7}.
		return toTree(object).toString();
	}

	/**
	 * Returns null instead of throwing when the text is null, not JSON, or does not fit the class.
	 */
	@SuppressWarnings("unchecked")
	public static <T> T fromJson(String json, Class<T> clazz) {
		// Also covers a top-level mismatch such as text "[1]" for a plain class: convert returns
		// NO_VALUE, and it is mapped to null.
		if (json == null || clazz == null) {
			return null;
		}
		try {
			Object value = convert(JsonParser.parseString(json), clazz);
			return value == NO_VALUE ? null : (T) value;
		} catch (Exception e) {
			return null;
		}
	}

	public static class Types {
		public static Class<?> getRawType(Type type) {
			// Strips type arguments; for example, a List<String> field type yields List.class.
			return TypeToken.get(type).getRawType();
		}
	}

	private static JsonElement toTree(Object value) {
		if (value == null) {
			return JsonNull.INSTANCE;
		}
		// A Character is written as a one-letter string.
		if (value instanceof String || value instanceof Character) {
			return new JsonPrimitive(String.valueOf(value));
		}
		if (value instanceof Number) {
			return new JsonPrimitive((Number) value);
		}
		if (value instanceof Boolean) {
			return new JsonPrimitive((Boolean) value);
		}
		if (value instanceof Collection) {
			JsonArray array = new JsonArray();
			for (Object item : (Collection<?>) value) {
				array.add(toTree(item));
			}
			return array;
		}
		if (value instanceof Map) {
			JsonObject object = new JsonObject();
			for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
				// Map keys become text through String.valueOf, so a null key is written as "null".
				object.add(String.valueOf(entry.getKey()), toTree(entry.getValue()));
			}
			return object;
		}

		// Any other value is treated as a bean. A type with no key-annotated fields, such as a
		// plain enum, becomes {}.
		JsonObject object = new JsonObject();
		// keyFields lists the class's own fields before its superclasses' fields. With the skip
		// below, a subclass field therefore wins over a same-key inherited field that also has a
		// value.
		for (Field field : keyFields(value.getClass())) {
			String key = keyOf(field);
			// Two fields sharing a key: the first one with a value is written.
			if (object.has(key)) {
				continue;
			}
			try {
				Object fieldValue = field.get(value);
				// A null field is left out entirely, while a null inside a collection or map is
				// kept as a JSON null element.
				if (fieldValue != null) {
					object.add(key, toTree(fieldValue));
				}
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
		return object;
	}

	private static Object convert(JsonElement element, Type type) {
		// A JSON null, or a key holding null, never overwrites a field's default.
		if (element == null || element.isJsonNull()) {
			return NO_VALUE;
		}
		Class<?> raw = Types.getRawType(type);

		if (raw == String.class) {
			// An object or array is kept as its JSON text; for example, {"a":1} read into a String
			// field gives the string {"a":1}.
			return element.isJsonPrimitive() ? element.getAsString() : element.toString();
		}
		if (raw == int.class || raw == Integer.class) {
			BigDecimal number = toNumber(element);
			// Fractions are dropped toward zero, so "3.9" or 3.9 becomes 3. Quoted numbers such as
			// "12" are accepted.
			return number == null ? NO_VALUE : (Object) number.intValue();
		}
		if (raw == long.class || raw == Long.class) {
			BigDecimal number = toNumber(element);
			return number == null ? NO_VALUE : (Object) number.longValue();
		}
		if (raw == double.class || raw == Double.class) {
			BigDecimal number = toNumber(element);
			return number == null ? NO_VALUE : (Object) number.doubleValue();
		}
		if (raw == float.class || raw == Float.class) {
			BigDecimal number = toNumber(element);
			return number == null ? NO_VALUE : (Object) number.floatValue();
		}
		if (raw == boolean.class || raw == Boolean.class) {
			return toBoolean(element);
		}
		if (raw == Object.class) {
			return GSON.fromJson(element, Object.class);
		}
		if (List.class.isAssignableFrom(raw)) {
			// The list is always built as an ArrayList, so a declared type that cannot hold one,
			// such as LinkedList, is rejected.
			if (!element.isJsonArray() || !raw.isAssignableFrom(ArrayList.class)) {
				return NO_VALUE;
			}
			// A raw List with no type argument gets items converted as Object, through Gson.
			Type itemType = Object.class;
			if (type instanceof ParameterizedType) {
				itemType = ((ParameterizedType) type).getActualTypeArguments()[0];
			}
			List<Object> list = new ArrayList<Object>();
			for (JsonElement item : element.getAsJsonArray()) {
				// Items that do not fit are dropped, not stored as null. For example,
				// ["1","x","3"] into List<Integer> gives [1, 3].
				Object value = convert(item, itemType);
				if (value != NO_VALUE) {
					list.add(value);
				}
			}
			return list;
		}

		// An empty array is accepted for an object type and gives a fresh instance with its
		// initialiser defaults.
		if (element.isJsonObject() || (element.isJsonArray() && element.getAsJsonArray().size() == 0)) {
			Object target = newInstance(raw);
			if (target == null) {
				return NO_VALUE;
			}
			if (element.isJsonObject()) {
				fill(target, element.getAsJsonObject());
			}
			return target;
		}
		return NO_VALUE;
	}

	private static void fill(Object target, JsonObject json) {
		for (Field field : keyFields(target.getClass())) {
			String key = keyOf(field);
			// A key that is missing from the JSON leaves that field at its initialised value.
			if (!json.has(key)) {
				continue;
			}
			try {
				Object value = convert(json.get(key), field.getGenericType());
				// Any failure, whether in conversion or in set, leaves that one field unchanged
				// and the loop continues with the rest.
				if (value != NO_VALUE) {
					field.set(target, value);
				}
			} catch (Exception e) {
				// the field keeps its default
			}
		}
	}

	/** Made through the no-arg constructor so field initialisers survive; null if there is none. */
	private static Object newInstance(Class<?> clazz) {
		try {
			// Interfaces, abstract classes and non-static inner classes have no usable no-arg
			// constructor, so they give null and the value becomes NO_VALUE.
			Constructor<?> constructor = clazz.getDeclaredConstructor();
			constructor.setAccessible(true);
			return constructor.newInstance();
		} catch (Exception e) {
			return null;
		}
	}

	private static BigDecimal toNumber(JsonElement element) {
		// JSON true and false are refused as numbers; only numeric or string primitives are
		// parsed.
		if (!element.isJsonPrimitive() || element.getAsJsonPrimitive().isBoolean()) {
			return null;
		}
		// Surrounding spaces are ignored, so " 12 " reads as 12, and a blank string counts as no
		// number.
		String text = element.getAsString().trim();
		if (text.length() == 0) {
			return null;
		}
		try {
			return new BigDecimal(text);
		} catch (NumberFormatException e) {
			return null;
		}
	}

	private static Object toBoolean(JsonElement element) {
		if (!element.isJsonPrimitive()) {
			return NO_VALUE;
		}
		JsonPrimitive primitive = element.getAsJsonPrimitive();
		if (primitive.isBoolean()) {
			return primitive.getAsBoolean();
		}
		String text = primitive.getAsString().trim();
		// "TRUE" and "False" are accepted regardless of case.
		if ("true".equalsIgnoreCase(text) || "false".equalsIgnoreCase(text)) {
			return Boolean.parseBoolean(text);
		}
		BigDecimal number = toNumber(element);
		// Any non-zero number is true: "1" and 2.5 give true, "0" gives false, and "yes" fits
		// nowhere.
		return number == null ? NO_VALUE : (Object) (number.signum() != 0);
	}

	/** Key-annotated instance fields of the class and its superclasses, the class's own first. */
	private static List<Field> keyFields(Class<?> clazz) {
		List<Field> fields = new ArrayList<Field>();
		// Walks up the class chain and stops before Object, so Object's fields are never examined.
		for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				// Static fields never take part, even when they carry a key annotation.
				if (Modifier.isStatic(field.getModifiers()) || keyOf(field) == null) {
					continue;
				}
				// Made accessible once here so that toTree and fill can read and set private
				// fields.
				field.setAccessible(true);
				fields.add(field);
			}
		}
		return fields;
	}

	private static String keyOf(Field field) {
		// Takes the first recognised key annotation found among the field's annotations. A field
		// with none returns null and is excluded.
		for (Annotation annotation : field.getDeclaredAnnotations()) {
			if (annotation instanceof JsonKey) {
				return ((JsonKey) annotation).name();
			} else if (annotation instanceof JsonField) {
				return ((JsonField) annotation).name();
			} else if (annotation instanceof FieldKey) {
				return ((FieldKey) annotation).name();
			} else if (annotation instanceof SerializedName) {
				return ((SerializedName) annotation).value();
			} else if (annotation instanceof RequestParam) {
				return ((RequestParam) annotation).name();
			} else if (annotation instanceof Param) {
				return ((Param) annotation).name();
			} else if (annotation instanceof ParamKey) {
				return ((ParamKey) annotation).name();
			} else if (annotation instanceof ActionParam) {
				return ((ActionParam) annotation).key();
			} else if (annotation instanceof ParamName) {
				return ((ParamName) annotation).name();
			}
		}
		return null;
	}
}
