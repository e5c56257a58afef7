/*
 * Holds an unbound row view; SearchAdapter uses it for header rows.
 */
package app.search.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class EmptyViewHolder(view: View) : RecyclerView.ViewHolder(view)
