/*
 * Binds a list of tags to rows inflated from the tag item layout. Each row shows the tag name with
 * a leading "#". On tap, a row opens SearchResultActivity with the name under the "word" extra.
 * The list is used as given, and its size is the item count.
 */
package com.welmelio.home.client.detail

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.welmelio.home.client.search.SearchResultActivity
import com.welmelio.home.databinding.LayoutTagItemBinding
import com.welmelio.pixivhelper.illust.Tags

/**
 * The tags of a work in the detail header, one "#name" per row. Tapping a tag searches works with it.
 */
class TagAdapter(private val context: Context, private val tags: List<Tags>) :
    RecyclerView.Adapter<TagAdapter.TagViewHolder>() {

    class TagViewHolder(val binding: LayoutTagItemBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TagViewHolder {
        val binding = LayoutTagItemBinding.inflate(LayoutInflater.from(context), parent, false)
        return TagViewHolder(binding)
    }

    override fun onBindViewHolder(holder: TagViewHolder, position: Int) {
        val tag = tags[position]
        holder.binding.textView.text = "#" + tag.name
        // The listener is replaced on each bind, so a recycled row always searches for the tag it
        // now shows.
        holder.binding.root.setOnClickListener {
            val intent = Intent(context, SearchResultActivity::class.java)
            intent.putExtra("word", tag.name)
            context.startActivity(intent)
        }
    }

    override fun getItemCount(): Int = tags.size
}
