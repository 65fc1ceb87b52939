/*
 * Extension properties that convert between Kotlin KClass and Java Class objects, with primitive
 * types replaced by their boxed forms.
 */
package app.reflect

import kotlin.jvm.internal.ClassBasedDeclarationContainer
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KClass
import java.lang.Boolean as JavaBoolean
import java.lang.Byte as JavaByte
import java.lang.Character as JavaCharacter
import java.lang.Double as JavaDouble
import java.lang.Float as JavaFloat
import java.lang.Integer as JavaInteger
import java.lang.Long as JavaLong
import java.lang.Short as JavaShort
import java.lang.Void as JavaVoid

// Primitive classes are mapped to their boxed counterparts; all other classes are returned unchanged.
val <T : Any> KClass<T>.javaObjectType: Class<T> get() {
    // Throws ClassCastException when this KClass is not a ClassBasedDeclarationContainer.
    val type = (this as ClassBasedDeclarationContainer).jClass as Class<T>
    // Only primitive classes are remapped, matched by their JVM names such as "int" or "void".
    return if (type.isPrimitive) {
        // For example, Int::class has jClass int, which is primitive, so the result is
        // java.lang.Integer.
        when (type.name) {
            "boolean" -> JavaBoolean::class.java
            "char" -> JavaCharacter::class.java
            "byte" -> JavaByte::class.java
            "short" -> JavaShort::class.java
            "int" -> JavaInteger::class.java
            "float" -> JavaFloat::class.java
            "long" -> JavaLong::class.java
            "double" -> JavaDouble::class.java
            "void" -> JavaVoid::class.java
            else -> type
        } as Class<T>
    } else {
        type
    }
}

/**
 * Reflection returns a cached or new KClass for the Java class, unchecked-cast to KClass<T>.
 */
val <T : Any> Class<T>.kotlin: KClass<T> get() = Reflection.getOrCreateKotlinClass(this) as KClass<T>
