package com.valvadex.firstamexams.models

/**
 * One row of the downloads table. id is assigned by the database, so the value given on insert
 * is ignored.
 */
data class DownloadsModel(
    val id: Int,
    val title: String,
    val path: String,
    val status: Int,
    val note: String?
)
