package com.valdania.edit.entity

import java.io.Serializable

/**
 * A picked picture and when it was picked.
 */
class PictureSortModel(val path: String, val time: Long) : Serializable
