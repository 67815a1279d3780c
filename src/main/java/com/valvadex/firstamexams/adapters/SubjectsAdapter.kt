/*
 * Lists SubjectData entries as cards and opens ViewerActivity for the tapped one. The extras
 * passed are the item's path, network flag and title, plus the subject and term given to the
 * adapter. Each row shows a prefixed title, an icon chosen from the correction flag, and a label
 * and background chosen from the network flag. The flags are strings compared with "true" and
 * "false". The title, correction and network fields are asserted non-null with !! when a row is
 * bound, and path when it is clicked, so a null in any of them throws at that point.
 */
package com.valvadex.firstamexams.adapters

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.valvadex.firstamexams.R
import com.valvadex.firstamexams.ViewerActivity
import com.valvadex.firstamexams.models.SubjectData

class SubjectsAdapter(private val mList : List<SubjectData>, val subject: String, val term: String) : RecyclerView.Adapter<SubjectsAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.subject_rc_item, parent, false)

        return ViewHolder(view)
    }
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val titleView: TextView = itemView.findViewById(R.id.subject_title)
        val imageView: ImageView = itemView.findViewById(R.id.correction_icon)
        val cardView: CardView = itemView.findViewById(R.id.open_subject_btn)
        val networkStat: TextView = itemView.findViewById(R.id.network_stat)
    }
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = mList[position]
        val titlePrefix = "الموضوع رقم  "
        val title = item.title!!
        holder.titleView.text = titlePrefix + title
        holder.imageView.setImageResource(getCorrectionIcon(item.correction!!))
        holder.cardView.setOnClickListener {
            val context = holder.networkStat.context
            context.startActivity(
                Intent(context,
                ViewerActivity::class.java).putExtra("path", item.path!!)
                    .putExtra("network", item.network!!)
                    .putExtra("title", "الموضوع رقم$title"
            ).putExtra("subject", subject)
                    .putExtra("term", term)
            )
        }
        holder.networkStat.text = networkStat(item.network!!)
        holder.networkStat.setBackgroundResource(backgroundGenerator(item.network!!))
    }
    /**
     * Any value other than "true", including "false", gets the yellow background.
     */
    private fun backgroundGenerator(network: String): Int{
        return if (network == "true"){
            R.drawable.btn_bg_green
        } else R.drawable.btn_bg_yellow
    }
    /**
     * An unknown value leaves the label empty, while backgroundGenerator still falls back to
     * yellow for the same value.
     */
    private fun networkStat(network: String): String{
        return if (network == "false"){
            "بدون انترنت"
        } else if (network == "true") {
            "تتطلب انترنت"
        } else "";
    }
    /**
     * Only "false" gives ic_no; "true" and every other value give ic_yes.
     */
    private fun getCorrectionIcon(correction: String): Int{
        return if(correction == "true"){
            R.drawable.ic_yes
        } else if (correction == "false") {
            R.drawable.ic_no
        }else {R.drawable.ic_yes}
    }

    override fun getItemCount(): Int {
        return mList.size
    }
}
