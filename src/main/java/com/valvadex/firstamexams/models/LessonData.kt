package com.valvadex.firstamexams.models

/**
 * One lesson file. The fields come straight from the database row, so any of them may be null.
 */
data class LessonData(
    val network: String?,
    val path: String?,
    val title: String?
)
