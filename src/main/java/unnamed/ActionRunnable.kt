package unnamed

/**
 * A tutorial video card's reveal after it is bound (TutorialVideosAdapter); kind 16 fades in the
 * card's overlay and title, and its tags when the video has any.
 */
class ActionRunnable(private val kind: Int, private val holder: TutorialVideoHolder, private val item: VideoLink) : Runnable {
    override fun run() {
        when (kind) {
            16 -> {
                holder.overlay.value?.animate()?.alpha(1f)
                holder.title.value?.animate()?.alpha(1f)
                if (item.tags.isNotEmpty()) holder.tagsContainer()?.animate()?.alpha(1f)
            }
            else -> throw NoWhenBranchMatchedException()
        }
    }
}
