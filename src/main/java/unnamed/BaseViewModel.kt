package unnamed

import androidx.lifecycle.ViewModel

/**
 * The view model a BlueprintActivity hands out through viewModel().
 */
abstract class BaseViewModel : ViewModel()
