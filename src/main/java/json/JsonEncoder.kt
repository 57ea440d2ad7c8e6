/*
 * Reflective bean-to-JSON writer: toJson walks from the runtime class up to Object. It puts each
 * non-static, non-synthetic field under its name and recurses into that field's value.
 */
package json

import java.lang.reflect.Modifier
import org.json.JSONObject

/** Writes a bean's own and inherited instance fields, by name, as a JSON object. */
object JsonEncoder {
    @JvmStatic
    fun encode(bean: Any?): String = toJson(bean).toString()

    private fun toJson(bean: Any?): Any {
        if (bean == null) return JSONObject.NULL
        // Scalars go in as themselves; every other object becomes a JSON object of its own fields.
        if (bean is String || bean is Number || bean is Boolean || bean is Char) return bean
        val json = JSONObject()
        var type: Class<*>? = bean.javaClass
        while (type != null && type != Any::class.java) {
            for (field in type.declaredFields) {
                // has() skips a name already written, so a subclass field hides an inherited field
                // of the same name.
                if (Modifier.isStatic(field.modifiers) || field.isSynthetic || json.has(field.name)) continue
                field.isAccessible = true
                json.put(field.name, toJson(field.get(bean)))
            }
            type = type.superclass
        }
        return json
    }
}
