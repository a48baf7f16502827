/*
 * Typed wrapper over the default MMKV instance, which is fetched on every use. get picks its
 * decoder from the default's runtime type, so get(key, 0) and get(key, 0L) read different types,
 * and a null default throws.
 */
package com.evraria.lib_base.utils

import com.tencent.mmkv.MMKV

object MmkvUtils {

    private val mmkv: MMKV get() = MMKV.defaultMMKV()

    fun save(key: String, value: Any) {
        // Only Boolean, String, Int and Long are stored; any other type throws
        // IllegalArgumentException.
        when (value) {
            is Boolean -> mmkv.encode(key, value)
            is String -> mmkv.encode(key, value)
            is Int -> mmkv.encode(key, value)
            is Long -> mmkv.encode(key, value)
            else -> throw IllegalArgumentException("unsupported type: ${value.javaClass}")
        }
    }

    /**
     * 按默认值的类型读取
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> get(key: String, default: T): T = when (default) {
        is Boolean -> mmkv.decodeBool(key, default)
        is String -> mmkv.decodeString(key, default) ?: default
        is Int -> mmkv.decodeInt(key, default)
        is Long -> mmkv.decodeLong(key, default)
        else -> throw IllegalArgumentException("unsupported type: $default")
    } as T
}
