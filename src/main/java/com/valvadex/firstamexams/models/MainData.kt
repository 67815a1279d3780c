package com.valvadex.firstamexams.models

/**
 * One subject tile: icon is a drawable resource id and iId is the subject id passed on as the
 * "id" extra.
 */
data class MainData(
    val icon: Int,
    val text: String,
    val iId: String
)
