/*
 * Shows the read-later list, where each row opens ViewerActivity and a delete button asks for
 * confirmation first. Confirming removes the saved entry through SQLiteHelper, shows a toast and
 * recreates the host Activity so the list reloads. Unlike downloads, deleting here never touches a
 * file on disk.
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

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.RecyclerView

import com.valvadex.firstamexams.R
import com.valvadex.firstamexams.ViewerActivity
import com.valvadex.firstamexams.models.SavedModel
import com.valvadex.firstamexams.other.SQLiteHelper

class SavedAdapter (private var mList: List<SavedModel>,private val baseActivity: Activity) : RecyclerView.Adapter<SavedAdapter.ViewHolder?>(){


    // create a new view
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val adapterLayout = LayoutInflater.from(parent.context)
            .inflate(R.layout.saved_item, parent, false)
        return ViewHolder(adapterLayout)
    }

    // binds the list items to a view
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        val item = mList[position]
        // id and title are copied so the dialog and its callback refer to this row's item even if
        // the holder is reused later.
        val id = item.id
        val title = item.title
        holder.titleView.text = item.title

        holder.constraintLayout.setOnClickListener {
            val intent = Intent(holder.constraintLayout.context, ViewerActivity::class.java)
            intent.putExtra("path",item.path)
            intent.putExtra("title",item.title)
            intent.putExtra("network", item.network)
            // "saved" marks the launch as coming from this list, and network is passed on as
            // stored in the item rather than as a fixed value.
            intent.putExtra("saved", "true")
            holder.constraintLayout.context.startActivity(intent)

        }

        holder.deleteButton.setOnClickListener {

            // A new dialog is built on each tap, using the row's context.
            val builder = AlertDialog.Builder(holder.constraintLayout.context)
            builder.setMessage("هل تريد ازالة $title من قائمة القرائة لاحقا؟")
            // مكان الخروج من النافذة (خارج مربع النافذة)
            builder.setCancelable(true)
            builder.setPositiveButton("نعم"
            ) { dialog, which ->
                deleteSaved(id,holder.constraintLayout.context)
                Toast.makeText(holder.constraintLayout.context,"تم الحذف بنجاح.", Toast.LENGTH_LONG).show()
                 dialog.dismiss()
                // The adapter's list is not changed, so recreating the Activity is what drops the
                // deleted row from view.
                ActivityCompat.recreate(baseActivity)



            }

            // Dismissing the dialog does nothing else, so the entry and the list stay as they
            // were.
            builder.setNegativeButton("لا", DialogInterface.OnClickListener {

                    dialog, which ->
                dialog.dismiss()
            })

            val alert = builder.create()

            alert.show()

        }

    }
    /**
     * Creates a SQLiteHelper on each call and deletes the saved record with this id.
     */
    private fun deleteSaved(id:Int, mContext: Context) {
        SQLiteHelper(mContext).deleteSavedById(id)
    }

    // return the number of the items in the list
    override fun getItemCount(): Int {
        return mList.size
    }

    // Holds the views of a list item
    class ViewHolder(ItemView: View) : RecyclerView.ViewHolder(ItemView) {
        val titleView: TextView = itemView.findViewById(R.id.saved_title)
        val deleteButton:Button = itemView.findViewById(R.id.delete_btn)
        val constraintLayout: ConstraintLayout = itemView.findViewById(R.id.savedCardView)

    }


}
