package app.reflect

import kotlin.jvm.internal.d_2
import kotlin.jvm.internal.v_2
import kotlin.reflect.KClass

// Primitive classes are mapped to their boxed counterparts; all other classes are returned unchanged.
val <T : Any> KClass<T>.javaObjectType: Class<T> get() {
    // Throws ClassCastException when this KClass is not a d_2.
    val type = (this as d_2).a() as Class<T>
    return if (type.isPrimitive) {
        // Only these nine primitive names are boxed; any other primitive name falls through
        // unchanged.
        when (type.name) {
            "boolean" -> java.lang.Boolean::class.java
            "char" -> java.lang.Character::class.java
            "byte" -> java.lang.Byte::class.java
            "short" -> java.lang.Short::class.java
            "int" -> java.lang.Integer::class.java
            "float" -> java.lang.Float::class.java
            "long" -> java.lang.Long::class.java
            "double" -> java.lang.Double::class.java
            "void" -> java.lang.Void::class.java
            else -> type
        } as Class<T>
    } else {
        type
    }
}

val <T : Any> Class<T>.kotlin: KClass<T> get() = v_2.b(this)
