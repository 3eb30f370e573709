/*
 * Stub: the filter types of the MagicShow library (not served), each a colour matrix applied on
 * the CPU.
 */
package com.zero.magicshow.core.filter

import android.graphics.ColorMatrix

enum class MagicFilterType(val title: String, val matrix: ColorMatrix?) {
    NONE("原图", null),
    GRAY("黑白", ColorMatrix().apply { setSaturation(0f) }),
    VIVID("鲜艳", ColorMatrix().apply { setSaturation(1.8f) }),
    WARM("暖色", ColorMatrix().apply { setScale(1.2f, 1f, 0.8f, 1f) }),
    COOL("冷色", ColorMatrix().apply { setScale(0.8f, 1f, 1.2f, 1f) }),
    INVERT("反色", ColorMatrix(floatArrayOf(-1f, 0f, 0f, 0f, 255f, 0f, -1f, 0f, 0f, 255f, 0f, 0f, -1f, 0f, 255f, 0f, 0f, 0f, 1f, 0f)))
}
