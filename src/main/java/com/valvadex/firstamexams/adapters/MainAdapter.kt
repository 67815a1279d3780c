/*
 * Renders the top-level menu as cards with an icon and a title. Tapping a card starts
 * NextActivity, and the item's iId under the "id" extra is the only data passed on.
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

import com.valvadex.firstamexams.NextActivity
import com.valvadex.firstamexams.R
import com.valvadex.firstamexams.models.MainData

class MainAdapter(private val mList: List<MainData>) : RecyclerView.Adapter<MainAdapter.ViewHolder?>() {



    // create a new view
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val adapterLayout = LayoutInflater.from(parent.context)
        .inflate(R.layout.button_main, parent, false)
        return ViewHolder(adapterLayout)
    }

    // binds the list items to a view
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        val item = mList[position]
        // Read outside the listener so the lambda keeps this row's id even after the holder is
        // rebound to another position.
        val id = item.iId
        holder.textView.text = item.text

        holder.cardView.setOnClickListener {
            val intent = Intent(holder.textView.context, NextActivity::class.java)
            intent.putExtra("id", id)
            holder.textView.context.startActivity(intent)
        }

        // icon is passed as a drawable resource id, not as a bitmap or path.
        holder.imageView.setImageResource(item.icon)
    }

    // return the number of the items in the list
    override fun getItemCount(): Int {
        return mList.size
    }





    // Holds the views for adding it to image and text
    class ViewHolder(ItemView: View) : RecyclerView.ViewHolder(ItemView) {
        val textView: TextView = itemView.findViewById(R.id.item_title)
        val imageView: ImageView = itemView.findViewById(R.id.item_icon)
        val cardView: CardView = itemView.findViewById(R.id.select_item_btn)

    }




}
