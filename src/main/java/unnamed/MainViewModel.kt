package unnamed

/**
 * MainActivity's view model.
 */
class MainViewModel : BaseViewModel()
