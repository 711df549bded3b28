// Stand-in for Cloud Firestore (com.google.firebase:firebase-firestore), which no registry here serves:
// converts between objects and the maps kept by the in-memory store (one per process), with plain reflection.
package com.google.firebase.firestore

import java.lang.reflect.Field
import java.lang.reflect.Modifier
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.lang.reflect.WildcardType

/**
 * Stored values are String, Boolean, Long, Double, List and Map (integers widen to Long, floats to Double).
 * Objects map field by field: the stored name is the @PropertyName on the field, its getter or its setter,
 * else the field's name; the @DocumentId field is not stored and is filled with the document's id.
 */
internal object ClassMapper {

    fun toDocument(data: Any): Map<String, Any?> {
        @Suppress("UNCHECKED_CAST")
        return toStored(data) as? Map<String, Any?>
            ?: throw IllegalArgumentException("A document must be a map or an object, not ${data.javaClass.name}")
    }

    /**
     * Map keys become strings through toString() here, and an enum is stored field by field; the
     * library rejects maps with non-string keys and stores an enum as its name.
     */
    private fun toStored(value: Any?): Any? = when (value) {
        null, is String, is Boolean, is Long, is Double -> value
        is Int, is Short, is Byte -> (value as Number).toLong()
        is Float -> value.toDouble()
        is Map<*, *> -> value.entries.associateTo(LinkedHashMap()) { it.key.toString() to toStored(it.value) }
        is Collection<*> -> value.map { toStored(it) }
        else -> fieldsOf(value.javaClass)
            .filter { !it.isAnnotationPresent(DocumentId::class.java) }
            .associateTo(LinkedHashMap()) { storedName(it) to toStored(it.get(value)) }
    }

    fun <T> toObject(data: Map<String, Any?>, valueType: Class<T>, documentId: String?): T {
        val constructor = try {
            valueType.getDeclaredConstructor()
        } catch (e: NoSuchMethodException) {
            throw RuntimeException("Class ${valueType.name} does not define a no-argument constructor", e)
        }
        constructor.isAccessible = true
        val instance = constructor.newInstance()
        for (field in fieldsOf(valueType)) {
            if (field.isAnnotationPresent(DocumentId::class.java)) {
                if (documentId != null) field.set(instance, documentId)
                continue
            }
            val name = storedName(field)
            if (!data.containsKey(name)) continue
            val value = convert(data[name], field.genericType, "${valueType.simpleName}.$name")
            if (value != null || !field.type.isPrimitive) field.set(instance, value)
        }
        return instance
    }

    private fun convert(value: Any?, type: Type, where: String): Any? {
        if (value == null) return null
        val raw = rawClass(type)
        fun mismatch(): Nothing =
            throw RuntimeException("Could not deserialize $where: a ${value.javaClass.simpleName} cannot become ${raw.simpleName}")
        fun number() = value as? Number ?: mismatch()
        return when (raw) {
            String::class.java -> value as? String ?: mismatch()
            Boolean::class.javaPrimitiveType, java.lang.Boolean::class.java -> value as? Boolean ?: mismatch()
            // A Long or Double outside the Int range is cut down silently here; the library throws
            // for a numeric value out of 32-bit integer range.
            Int::class.javaPrimitiveType, java.lang.Integer::class.java -> number().toInt()
            Long::class.javaPrimitiveType, java.lang.Long::class.java -> number().toLong()
            Double::class.javaPrimitiveType, java.lang.Double::class.java -> number().toDouble()
            Float::class.javaPrimitiveType, java.lang.Float::class.java -> number().toFloat()
            Any::class.java -> value
            else -> when {
                List::class.java.isAssignableFrom(raw) -> {
                    val elementType = (type as? ParameterizedType)?.actualTypeArguments?.get(0) ?: Any::class.java
                    (value as? List<*> ?: mismatch()).map { convert(it, elementType, where) }
                }
                Map::class.java.isAssignableFrom(raw) -> value as? Map<*, *> ?: mismatch()
                value is Map<*, *> -> {
                    @Suppress("UNCHECKED_CAST")
                    toObject(value as Map<String, Any?>, raw, null)
                }
                // A stored string never becomes an enum here and ends in a mismatch; the library
                // turns it into the enum constant of that name.
                raw.isInstance(value) -> value
                else -> mismatch()
            }
        }
    }

    private fun rawClass(type: Type): Class<*> = when (type) {
        is Class<*> -> type
        is ParameterizedType -> rawClass(type.rawType)
        is WildcardType -> rawClass(type.upperBounds[0])
        else -> Any::class.java
    }

    private fun fieldsOf(type: Class<*>): List<Field> =
        generateSequence(type) { it.superclass }
            .takeWhile { it != Any::class.java }
            .flatMap { it.declaredFields.asSequence() }
            .filter { !Modifier.isStatic(it.modifiers) && !Modifier.isTransient(it.modifiers) && !it.isSynthetic }
            .onEach { it.isAccessible = true }
            .toList()

    /** Kotlin accessor names: getFoo/setFoo, or for a property isFoo the getter isFoo and setter setFoo. */
    private fun storedName(field: Field): String {
        field.getAnnotation(PropertyName::class.java)?.let { return it.value }
        val name = field.name
        val base = if (name.startsWith("is") && name.length > 2 && name[2].isUpperCase()) name.substring(2) else null
        val accessors = listOfNotNull(
            "get" + name.replaceFirstChar { it.uppercaseChar() },
            "set" + name.replaceFirstChar { it.uppercaseChar() },
            base?.let { name },
            base?.let { "set$it" },
        )
        return field.declaringClass.declaredMethods
            .filter { it.name in accessors }
            .firstNotNullOfOrNull { it.getAnnotation(PropertyName::class.java)?.value }
            ?: name
    }
}
