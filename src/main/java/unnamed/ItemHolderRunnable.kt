package unnamed

/**
 * The delayed part of a home-card tap (ClickActionListener kind 4); kind 6 switches to the section
 * the card's link names.
 */
class ItemHolderRunnable(private val kind: Int, private val item: ActionItem, private val holder: ClickTarget) : Runnable {
    override fun run() {
        when (kind) {
            6 -> ActionLambda(7, holder).invoke(item.link)
            else -> throw NoWhenBranchMatchedException()
        }
    }
}
