/*
 * Generic single-layout RecyclerView adapter: subclasses only bind one item to its inflated root
 * view. The list is replaced whole and a full data change is signalled each time. One optional
 * click listener receives the adapter, the clicked view and the adapter position.
 */
package com.prisanex.picker

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

abstract class ItemAdapter<T>(private val layoutId: Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    protected var items: List<T> = emptyList()
    private var onItemClick: ((ItemAdapter<T>, View, Int) -> Unit)? = null

    abstract fun bind(view: View, item: T)

    fun ゥゥ림ゥ벽(list: List<T>) {
        items = list
        notifyDataSetChanged()
    }

    fun 그그림벽(listener: (ItemAdapter<T>, View, Int) -> Unit) {
        onItemClick = listener
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(layoutId, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bind(holder.itemView, items[position])
        // The position is read when the click happens, not captured from this bind, so it matches
        // the holder's current binding.
        holder.itemView.setOnClickListener { onItemClick?.invoke(this, it, holder.bindingAdapterPosition) }
    }
}
