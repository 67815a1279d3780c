/*
 * Shows a list of MainData entries as cards and opens SecondNextActivity for the tapped one.
 * onCreateViewHolder inflates button_main, and ViewHolder looks up the title, icon and card views
 * once for each created row. onBindViewHolder then fills those views from the item at the row's
 * position and passes that item's iId as the "id" extra. The adapter only reads the list it is
 * given.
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
import com.valvadex.firstamexams.SecondNextActivity
import com.valvadex.firstamexams.models.MainData

class SecondMainAdapter(private val mList : List<MainData>) : RecyclerView.Adapter<SecondMainAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.button_main, parent, false)

        return ViewHolder(view)
    }
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val textView: TextView = itemView.findViewById(R.id.item_title)
        val imageView: ImageView = itemView.findViewById(R.id.item_icon)
        val cardView: CardView = itemView.findViewById(R.id.select_item_btn)
    }
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = mList[position]
        // The id is captured when the row is bound, so a later click sends the id of the item
        // bound at that time.
        val id: String = item.iId
        holder.textView.text = item.text
        holder.cardView.setOnClickListener {
            // The context is taken from the row's own view, so the adapter can start an activity
            // without keeping a context of its own.
            val context = holder.textView.context
            context.startActivity(Intent(context,
                SecondNextActivity::class.java).putExtra("id", id))
        }
        holder.imageView.setImageResource(item.icon)
    }

    override fun getItemCount(): Int {
        return mList.size
    }
}
