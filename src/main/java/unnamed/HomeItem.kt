package unnamed

/**
 * An entry of the home cards: a card, or the header of a section of cards.
 */
sealed interface HomeItem

class HomeCardItem(val item: ActionItem) : HomeItem

class HomeSectionHeader(val title: String) : HomeItem
