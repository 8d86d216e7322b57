package unnamed

/**
 * Returns a new SimpleViewModel on every call, ignoring modelClass and extras.
 */
class ViewModelFactory : s51 {
    override fun b(
        modelClass: Class<*>,
        extras: od0
    ): q51 {
        return SimpleViewModel()
    }
}
