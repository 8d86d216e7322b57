// The part of ClickActionListener.kt (built in src/main/java) that no job reaches: kind 4's
// "support" link (the About page's support item; no home card or discover entry has it), which
// posts a HolderRunnable that is in no file.
package unnamed

class ClickActionListener(val kind: Int, val target: Any?, val payload: Any?) {

    private fun handleAboutItem() {
        val holder = payload as ViewWrapper
        val itemView = holder.itemView
        val field = (target as LinkItem).link
        if (field != null) {
            when (field) {
                "support" -> {
                    // Runs 150 ms later on the item view's queue rather than inside this click.
                    itemView.postDelayed(HolderRunnable(12, holder), 150)
                    return
                }
            }
        }
    }
}
