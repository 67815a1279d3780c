package com.valvadex.firstamexams.models

/**
 * One exam file in a subject's term list. The fields come straight from the database row, so any
 * of them may be null.
 */
data class SubjectData(
    val correction: String?,
    val network: String?,
    val path: String?,
    val title: String?,
    val subject: String?,
    val term: String?
)
