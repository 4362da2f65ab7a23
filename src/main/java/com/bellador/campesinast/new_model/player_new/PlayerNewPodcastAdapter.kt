/*
 * Lists podcasts in a RecyclerView, each row with its title, description and an image loaded by
 * coil, and hands the tapped podcast to the callback given at construction; MainActivity's
 * playPodcast plays it.
 */
package com.bellador.campesinast.new_model.player_new

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import coil.load
import com.bellador.campesinast.R
import com.bellador.campesinast.Remote.PodcastModel

class PlayerNewPodcastAdapter(private val onClick: (PodcastModel) -> Unit) :
    RecyclerView.Adapter<PlayerNewPodcastAdapter.ViewHolder>() {

    private var arrayPodcast: List<PodcastModel> = listOf()

    fun setArrayPodcast(list: List<PodcastModel>) {
        // Keeps the list it is given; this method sends RecyclerView no change notice, so the rows
        // follow only once the adapter is notified.
        arrayPodcast = list
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The !! fails as soon as a row is created if item_podcast_new lacks one of these ids,
         * rather than on a later bind.
         */
        val image = view.findViewById<ImageView>(R.id.imageItemPodcast)!!
        val title = view.findViewById<TextView>(R.id.textTitItemPodcast)!!
        val description = view.findViewById<TextView>(R.id.textDesItemPodcast)!!
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_podcast_new, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val podcast = arrayPodcast[position]
        holder.title.text = podcast.podcast_titulo
        holder.description.text = podcast.podcast_descripcion
        holder.image.load(podcast.podcast_imagen)
        // The listener is set again on every bind, so a recycled row always plays the podcast it
        // is currently showing.
        holder.itemView.setOnClickListener { onClick(podcast) }
    }

    override fun getItemCount() = arrayPodcast.size
}
