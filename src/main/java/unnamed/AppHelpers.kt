package unnamed

abstract class AppHelpers {
    companion object {
        fun resolveThemeConfig(host: ContextHost): AboutViewModel {
            val activity = host.hostActivity() as? BaseActivity

            activity?.prefs()?.let { return it }

            val context = host.requireContext()
            return AboutViewModel(context)
        }
    }
}
