/*
 * Holds one reflective getter and one setter lambda for each supported value type, all with the
 * same four-argument shape: settings class, resolver, setting name, and a default or new value.
 * Each call looks up a static method on the given class by name and exact parameter types, makes
 * it accessible, and invokes it with a null receiver. The method is not cached, so every call
 * repeats the lookup. Booleans have no method of their own: they are stored through the int
 * methods as 1 or 0. The setters return the Boolean result of the put method.
 */
package app.journal.util

import android.content.ContentResolver
import java.lang.reflect.Method

/**
 * getDeclaredMethod finds only methods declared on the passed class itself, so the class given
 * must declare these static methods directly rather than inherit them.
 */
object HiddenSettingsAccessor {

        /**
         * The two-argument getString has no default parameter. A missing setting returns null,
         * which is replaced here by defValue, so defValue must be a String or the cast throws.
         */
        val STRING_GETTER: (Class<*>, ContentResolver, String, Any) -> Any = { clazz, resolver, name, defValue ->
            val method: Method = clazz.getDeclaredMethod(
                "getString", ContentResolver::class.java, String::class.java
            )
            method.setAccessible(true)
            (method.invoke(
                null,
                resolver,
                name
            ) as? String) ?: (defValue as String)
        }

        /**
         * The value is cast to String before the call, so a non-String value throws
         * ClassCastException and nothing is written.
         */
        val STRING_SETTER: (Class<*>, ContentResolver, String, Any) -> Any = { clazz, resolver, name, value ->
            val method: Method = clazz.getDeclaredMethod(
                "putString",
                ContentResolver::class.java,
                String::class.java,
                String::class.java
            )
            method.setAccessible(true)
            method.invoke(
                null,
                resolver,
                name,
                value as String
            ) as Boolean
        }

        /**
         * Uses the three-argument overload with a primitive int default (Integer.TYPE), so the
         * platform method, not this code, applies the default for a missing setting.
         */
        val INT_GETTER: (Class<*>, ContentResolver, String, Any) -> Any = { clazz, resolver, name, defValue ->
            val method = clazz.getDeclaredMethod(
                "getInt", ContentResolver::class.java, String::class.java, Integer.TYPE
            )
            method.setAccessible(true)
            method.invoke(
                null,
                resolver,
                name,
                defValue as Int
            ) as Int
        }
        /**
         * Despite its name, the fourth argument here is the value to store, not a default.
         */
        val INT_SETTER: (Class<*>, ContentResolver, String, Any) -> Any = { clazz, resolver, name, defValue ->
            val method: Method = clazz.getDeclaredMethod(
                "putInt",
                ContentResolver::class.java,
                String::class.java,
                Integer.TYPE
            )
            method.setAccessible(true)
            method.invoke(
                null,
                resolver,
                name,
                defValue as Int
            ) as Boolean
        }
        /**
         * Same pattern as INT_GETTER, with a primitive long parameter; a defValue that is not a
         * Long fails the cast before the call.
         */
        val LONG_GETTER: (Class<*>, ContentResolver, String, Any) -> Any = { clazz, resolver, name, defValue ->
            val method = clazz.getDeclaredMethod(
                "getLong", ContentResolver::class.java, String::class.java, java.lang.Long.TYPE
            )
            method.setAccessible(true)
            method.invoke(
                null,
                resolver,
                name,
                defValue as Long
            ) as Long
        }
        /**
         * The fourth argument is the value to write and must be a Long.
         */
        val LONG_SETTER: (Class<*>, ContentResolver, String, Any) -> Any = { clazz, resolver, name, defValue ->
            val method: Method = clazz.getDeclaredMethod(
                "putLong",
                ContentResolver::class.java,
                String::class.java,
                java.lang.Long.TYPE
            )
            method.setAccessible(true)
            method.invoke(
                null,
                resolver,
                name,
                defValue as Long
            ) as Boolean
        }
        /**
         * Same pattern with a primitive float. A defValue given as a Double, for example, fails
         * the cast.
         */
        val FLOAT_GETTER: (Class<*>, ContentResolver, String, Any) -> Any = { clazz, resolver, name, defValue ->
            val method = clazz.getDeclaredMethod(
                "getFloat", ContentResolver::class.java, String::class.java, java.lang.Float.TYPE
            )
            method.setAccessible(true)
            method.invoke(
                null,
                resolver,
                name,
                defValue as Float
            ) as Float
        }
        /**
         * The fourth argument is the value to write and must be a Float.
         */
        val FLOAT_SETTER: (Class<*>, ContentResolver, String, Any) -> Any = { clazz, resolver, name, defValue ->
            val method: Method = clazz.getDeclaredMethod(
                "putFloat",
                ContentResolver::class.java,
                String::class.java,
                java.lang.Float.TYPE
            )
            method.setAccessible(true)
            method.invoke(
                null,
                resolver,
                name,
                defValue as Float
            ) as Boolean
        }
        /**
         * The Boolean default is passed as 1 or 0, and only a stored 1 reads as true. For example,
         * a stored 2 or -1 reads as false.
         */
        val BOOLEAN_GETTER: (Class<*>, ContentResolver, String, Any) -> Any = { clazz, resolver, name, defValue ->
            val method = clazz.getDeclaredMethod(
                "getInt", ContentResolver::class.java, String::class.java, Integer.TYPE
            )
            method.setAccessible(true)
            method.invoke(
                null,
                resolver,
                name,
                (defValue as Boolean).let { if (it) 1 else 0 }
            ) == 1
        }
        /**
         * Writes true as 1 and false as 0, the only values BOOLEAN_GETTER maps back exactly.
         */
        val BOOLEAN_SETTER: (Class<*>, ContentResolver, String, Any) -> Any = { clazz, resolver, name, defValue ->
            val method: Method = clazz.getDeclaredMethod(
                "putInt",
                ContentResolver::class.java,
                String::class.java,
                Integer.TYPE
            )
            method.setAccessible(true)
            method.invoke(
                null,
                resolver,
                name,
                (defValue as Boolean).let { if (it) 1 else 0 }
            ) as Boolean
        }
}
