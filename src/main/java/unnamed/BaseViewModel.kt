package unnamed

import androidx.lifecycle.ViewModel

/**
 * The view model a BlueprintActivity hands out through bn().
 */
abstract class BaseViewModel : ViewModel()
