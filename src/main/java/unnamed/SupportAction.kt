package unnamed

/**
 * The last step of a tutorial video card's reveal (TutorialVideosAdapter, 1.5 s after binding);
 * kind 19 fades in the play icon.
 */
class SupportAction(private val kind: Int, private val holder: TutorialVideoHolder) : Runnable {
    override fun run() {
        when (kind) {
            19 -> holder.iconView.value?.animate()?.alpha(1f)
            else -> throw NoWhenBranchMatchedException()
        }
    }
}
