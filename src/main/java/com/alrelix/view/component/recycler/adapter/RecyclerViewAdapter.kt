/*
 * Drives a RecyclerView from a mutable item list, with its behaviour set through chained calls.
 * The item factory builds each row view for its type, and onBind or bindDiff fills it. Click
 * callbacks look up the item at the holder's position at the moment of the tap. List edits go
 * through methods that send the matching notify call, which also reaches observers added by
 * onDataChange. The adapter keeps the list it is attached to, so itemViews can return the rows on
 * screen.
 */
package com.alrelix.view.component.recycler.adapter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.res.ids.delegate.ItemViewFactory
import org.jetbrains.anko.AnkoContext

/**
 * A list adapter whose rows are built by [factory] and filled by the [onBind] block.
 */
open class RecyclerViewAdapter<T>(private val factory: ItemViewFactory) : RecyclerView.Adapter<RecyclerViewAdapter.Holder>() {
    class Holder(view: View) : RecyclerView.ViewHolder(view)

    var items: MutableList<T> = mutableListOf()
        private set
    private var binder: (View.(item: T, position: Int, type: Int) -> Unit)? = null
    private var diffBinder: (View.(item: T, position: Int, type: Int, payloads: List<Any>) -> Unit)? = null
    private var itemClick: ((view: View, position: Int, item: T) -> Unit)? = null
    /**
     * The map is keyed by child view id, and its insertion order is the order in which
     * onCreateViewHolder sets the listeners.
     */
    private val childClicks = LinkedHashMap<Int, (view: View, position: Int, item: T) -> Unit>()
    private var typeOf: ((position: Int, item: T) -> Int)? = null
    private var recyclerView: RecyclerView? = null

    /** Replaces all rows. */
    var data: List<T>
        get() = items
        set(value) = setItems(value)

    fun setItems(list: List<T>?) {
        // The list is copied, so later edits to the caller's list do not reach the adapter. A null
        // list gives no rows.
        items = list.orEmpty().toMutableList()
        notifyDataSetChanged()
    }

    fun addItems(list: List<T>) {
        // New rows are appended, so the inserted range starts at the old size. With 3 rows and 2
        // added, positions 3 and 4 are announced.
        val start = items.size
        items.addAll(list)
        notifyItemRangeInserted(start, list.size)
    }

    fun add(item: T) = addItems(listOf(item))

    fun add(position: Int, item: T) {
        items.add(position, item)
        notifyItemInserted(position)
    }

    fun removeAt(position: Int): T = items.removeAt(position).also { notifyItemRemoved(position) }

    fun clear() = setItems(null)

    fun onBind(block: View.(item: T, position: Int, type: Int) -> Unit): RecyclerViewAdapter<T> = apply { binder = block }

    /** Fills a row refreshed with a payload (notifyItemChanged(position, payload)); without it the row is bound fully. */
    fun bindDiff(block: View.(item: T, position: Int, type: Int, payloads: List<Any>) -> Unit): RecyclerViewAdapter<T> = apply { diffBinder = block }

    fun onItemClick(block: (view: View, position: Int, item: T) -> Unit): RecyclerViewAdapter<T> = apply { itemClick = block }

    /** Taps on the row's views of [ids] go to [block]; a later call takes over only the ids that it names. */
    fun onChildClick(ids: IntArray, block: (view: View, position: Int, item: T) -> Unit): RecyclerViewAdapter<T> = apply {
        // Child listeners are set only when a holder is created, so ids registered after rows
        // exist apply only to rows created later.
        ids.forEach { childClicks[it] = block }
    }

    fun itemType(block: (position: Int, item: T) -> Int): RecyclerViewAdapter<T> = apply { typeOf = block }

    /** Runs [block] with the rows after every change announced by this adapter. */
    fun onDataChange(block: (items: List<T>) -> Unit): RecyclerViewAdapter<T> = apply {
        registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            // Only full changes, inserts and removes call block. Range changes and moves are not
            // forwarded.
            override fun onChanged() = block(items)

            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = block(items)

            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = block(items)
        })
    }

    /** The row views now shown by the list this adapter is attached to. */
    fun itemViews(): List<View> = recyclerView?.let { rv -> (0 until rv.childCount).map { rv.getChildAt(it) } }.orEmpty()

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = null
    }

    override fun getItemCount() = items.size

    /**
     * Without itemType, every row has type 0.
     */
    override fun getItemViewType(position: Int) = typeOf?.invoke(position, items[position]) ?: 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val view = factory.createItemView(AnkoContext.create(parent.context, parent), viewType)
        val holder = Holder(view)
        view.setOnClickListener { v ->
            val position = holder.adapterPosition
            // A tap during a pending removal gives NO_POSITION and is dropped.
            if (position != RecyclerView.NO_POSITION) itemClick?.invoke(v, position, items[position])
        }
        // A row that has no view with a registered id just gets no listener for that id.
        childClicks.forEach { (id, childClick) ->
            view.findViewById<View>(id)?.setOnClickListener { v ->
                val position = holder.adapterPosition
                if (position != RecyclerView.NO_POSITION) childClick(v, position, items[position])
            }
        }
        return holder
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // Without onBind, rows are created but left unfilled.
        binder?.invoke(holder.itemView, items[position], position, holder.itemViewType)
    }

    override fun onBindViewHolder(holder: Holder, position: Int, payloads: MutableList<Any>) {
        val diff = diffBinder
        // An empty payload list means a full rebind. When no bindDiff block is set, payloads are
        // ignored and the row is bound fully.
        if (payloads.isEmpty() || diff == null) onBindViewHolder(holder, position)
        else diff(holder.itemView, items[position], position, holder.itemViewType, payloads)
    }
}
