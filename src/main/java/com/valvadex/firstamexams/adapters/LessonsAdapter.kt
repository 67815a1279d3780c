/*
 * Lists the lessons of one subject and labels each row with whether it needs internet. Tapping a
 * row opens ViewerActivity with the lesson's path, network flag and title, plus the subject. The
 * network field is a string compared against "true" and "false", and it picks both the label text
 * and the badge background.
 */
package com.valvadex.firstamexams.adapters

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.valvadex.firstamexams.R
import com.valvadex.firstamexams.ViewerActivity
import com.valvadex.firstamexams.models.LessonData

class LessonsAdapter (private val mList: List<LessonData>,private val subject: String) : RecyclerView.Adapter<LessonsAdapter.ViewHolder?>(){


    // create a new view
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val adapterLayout = LayoutInflater.from(parent.context)
            .inflate(R.layout.lesson_rc_item, parent, false)
        return ViewHolder(adapterLayout)
    }

    // binds the list items to a view
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        val item = mList[position]

        holder.titleView.text = item.title

        holder.cardView.setOnClickListener {
            val intent = Intent(holder.networkStat.context, ViewerActivity::class.java)
            // These !! checks run only when the card is tapped, so a null path, network or title
            // throws at that point rather than at bind time.
            intent.putExtra("path",item.path!!)
            intent.putExtra("network", item.network!!)
            intent.putExtra("title",item.title!!)
            intent.putExtra("subject",subject)
            holder.networkStat.context.startActivity(intent)

        }

        // Unlike the click extras, network!! runs during binding, so a null network fails as soon
        // as the row is shown.
        holder.networkStat.text = networkStat(item.network!!)
        holder.networkStat.setBackgroundResource(backgroundGenerator(item.network!!))

    }

    /**
     * Only the exact string "true" gets the green background; any other value, including "false"
     * or "TRUE", gets yellow.
     */
    private fun backgroundGenerator(net: String): Int {
        var id = 0
        if (net == "true") {
            id = R.drawable.btn_bg_green
        }else {
            id = R.drawable.btn_bg_yellow
        }
        return id
    }
    /**
     * Returns a label only for the exact strings "false" or "true"; any other value leaves it
     * empty, so "TRUE" shows an empty label on a yellow badge.
     */
    private fun networkStat(net: String): String {
        var stat = ""
        if (net == "false"){
            stat = "بدون انترنت"
        }else if (net == "true"){
            stat = "تتطلب انترنت"
        }
        return stat
    }


    // return the number of the items in the list
    override fun getItemCount(): Int {
        return mList.size
    }

    // Holds the views of a list item
    class ViewHolder(ItemView: View) : RecyclerView.ViewHolder(ItemView) {
        val titleView: TextView = itemView.findViewById(R.id.lesson_title)
        val cardView: CardView = itemView.findViewById(R.id.lesson_btn)
        val networkStat: TextView = itemView.findViewById(R.id.network_stat_l)
    }

}
