package unnamed

/**
 * The changelog dialog and its menu item come with the changelog issue (src/pending).
 */
abstract class ChangelogBaseActivity: BaseActivity()
