/*
 * Builds the lessons tab: it inflates fragment_lessons and fills its grid with the ten tiles from
 * subjectTiles through SecondMainAdapter. The list is built inside onCreateView, when the fragment
 * is attached, which subjectTiles requires.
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
import com.valvadex.firstamexams.adapters.SecondMainAdapter

/**
 * Lists the subjects as tiles; tapping one opens its lessons in SecondNextActivity.
 */
class LessonsFragment : Fragment() {

    private lateinit var recyclerView: RecyclerView

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val v = inflater.inflate(R.layout.fragment_lessons, container, false)
        recyclerView = v.findViewById(R.id.lessons_rc)
        // Two columns, so the ten tiles fill five rows.
        recyclerView.layoutManager = GridLayoutManager(context, 2)
        recyclerView.adapter = SecondMainAdapter(subjectTiles())
        return v
    }
}
