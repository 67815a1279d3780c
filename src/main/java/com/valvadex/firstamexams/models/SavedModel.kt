package com.valvadex.firstamexams.models

/**
 * One row of the saved table. id is assigned by the database, so the value given on insert is
 * ignored.
 */
data class SavedModel(
    val id: Int,
    val title: String,
    val network: String,
    val path: String,
    val status: Int,
    val note: String?
)
