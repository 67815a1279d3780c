/*
 * Shows downloaded items as cards in a RecyclerView, where tapping a card opens the file in
 * ViewerActivity and the delete button asks for confirmation first. onBindViewHolder attaches both
 * click handlers to each row, using the fixed list passed in. A confirmed delete removes the
 * database row through SQLiteHelper, then deletes the file on disk, then recreates the hosting
 * Activity so the screen is rebuilt rather than the adapter changing its own list.
 */
package com.valvadex.firstamexams.adapters

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import android.widget.Toast

import androidx.cardview.widget.CardView
import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.RecyclerView

import com.valvadex.firstamexams.R
import com.valvadex.firstamexams.ViewerActivity
import com.valvadex.firstamexams.models.DownloadsModel
import com.valvadex.firstamexams.other.SQLiteHelper

import java.io.File

/**
 * The list is only read here; baseActivity is kept so that a confirmed delete can recreate it.
 */
class DownloadsAdapter (private val mList: List<DownloadsModel>,private val baseActivity: Activity) : RecyclerView.Adapter<DownloadsAdapter.ViewHolder?>(){


    // create a new view
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val adapterLayout = LayoutInflater.from(parent.context)
            .inflate(R.layout.download_item, parent, false)
        return ViewHolder(adapterLayout)
    }

    // binds the list items to a view
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        // id, path and title are copied into locals so each click lambda for this row keeps the
        // values of the item bound at this position.
        val item = mList[position]
        val path = item.path
        val id = item.id
        val title = item.title
        holder.titleView.text = item.title

        holder.cardView.setOnClickListener {
            val intent = Intent(holder.cardView.context, ViewerActivity::class.java)
            intent.putExtra("path",item.path)
            intent.putExtra("title",item.title)
            // All extras are plain strings, and "network" is the fixed value "file" here, where
            // lesson rows pass the item's own "true" or "false".
            intent.putExtra("download", "true")
            intent.putExtra("network", "file")
            holder.cardView.context.startActivity(intent)

        }

        holder.deleteButton.setOnClickListener {

            // The dialog is built from the row's context, so it appears over whatever Activity
            // hosts the list.
            val builder = AlertDialog.Builder(holder.cardView.context)
            builder.setMessage("هل تريد ازالة $title من قائمة التنزيلات؟")
            // مكان الخروج من النافذة (خارج مربع النافذة)
            builder.setCancelable(true)
            builder.setPositiveButton("نعم"
            ) { dialog, which ->

                deleteDownload(id,holder.cardView.context)

                 dialog.dismiss()
                // The stored path is already absolute (fileDownload builds it from the storage root).
                val file = File(path)
                if (file.exists()){
                    file.delete()
                }
                Toast.makeText(holder.cardView.context,"تم الحذف بنجاح.", Toast.LENGTH_LONG).show()
                // The adapter is never told about the change, so recreating the Activity is what
                // makes the deleted row disappear from the screen.
                ActivityCompat.recreate(baseActivity)



            }

            builder.setNegativeButton("لا", DialogInterface.OnClickListener {

                    dialog, which ->
                dialog.dismiss()
            })

            val alert = builder.create()

            alert.show()


        }

    }
    /**
     * Creates a new SQLiteHelper on each call with the given context and deletes the download
     * record matching id.
     */
    private fun deleteDownload(id:Int, mContext: Context) {

        SQLiteHelper(mContext).deleteDownloadById(id)
    }

    // return the number of the items in the list
    override fun getItemCount(): Int {
        return mList.size
    }

    // Holds the views of a list item
    class ViewHolder(ItemView: View) : RecyclerView.ViewHolder(ItemView) {
        val titleView: TextView = itemView.findViewById(R.id.download_title)
        val deleteButton:Button = itemView.findViewById(R.id.delete_btn)
        val cardView: CardView = itemView.findViewById(R.id.downloadCardView)

    }


}
