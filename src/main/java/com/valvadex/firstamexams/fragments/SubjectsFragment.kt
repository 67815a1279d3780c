/*
 * Builds the ten subject tiles in one shared list and shows them in a two-column grid for the
 * exams tab. subjectTiles pairs each icon with its localized name and a subject key. Each time the
 * view is created, SubjectsFragment hands a new list to MainAdapter, and LessonsFragment hands one
 * to SecondMainAdapter.
 */
package com.valvadex.firstamexams.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valvadex.firstamexams.R
import com.valvadex.firstamexams.adapters.MainAdapter
import com.valvadex.firstamexams.models.MainData

/**
 * The ten subject tiles shared by SubjectsFragment and LessonsFragment. getString needs the
 * fragment to be attached, so call this from onCreateView or later.
 */
internal fun Fragment.subjectTiles(): ArrayList<MainData> {
    // A new list on every call, so each adapter gets its own copy and a change made through one
    // grid never shows in the other.
    val data = ArrayList<MainData>()
    // The order of the adds is the order of the tiles in the grid, left to right and then down.
    // The third argument is the key that travels on; for example, the ninth tile carries "math".
    data.add(MainData(R.drawable.ic_arabic, getString(R.string.first_subject), "arabic"))
    data.add(MainData(R.drawable.ic_french, getString(R.string.second_subject), "french"))
    data.add(MainData(R.drawable.ic_english, getString(R.string.third_subject), "english"))
    data.add(MainData(R.drawable.ic_science, getString(R.string.fourth_subject), "science"))
    data.add(MainData(R.drawable.ic_hisgeo, getString(R.string.fifth_subject), "hisgeo"))
    data.add(MainData(R.drawable.ic_physic, getString(R.string.sixth_subject), "physic"))
    data.add(MainData(R.drawable.ic_islam, getString(R.string.seventh_subject), "islam"))
    data.add(MainData(R.drawable.ic_info, getString(R.string.eighth_subject), "info"))
    data.add(MainData(R.drawable.ic_math, getString(R.string.ninth_subject), "math"))
    data.add(MainData(R.drawable.ic_civile, getString(R.string.tenth_subject), "civil"))
    return data
}

/**
 * Lists the subjects as tiles; tapping one opens its exams in NextActivity.
 */
class SubjectsFragment : Fragment() {

    private lateinit var recyclerView: RecyclerView

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val v = inflater.inflate(R.layout.fragment_subjects, container, false)
        recyclerView = v.findViewById(R.id.subjects_list)
        recyclerView.layoutManager = GridLayoutManager(context, 2)
        // The tiles are rebuilt whenever the view is recreated, so the adapter never holds strings
        // from an earlier attach.
        recyclerView.adapter = MainAdapter(subjectTiles())
        return v
    }
}
