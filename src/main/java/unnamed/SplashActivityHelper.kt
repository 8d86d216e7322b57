package unnamed

/**
 * Each method casts delegate to the type it needs, so only the methods that match the constructor
 * used will work; any other call throws ClassCastException.
 */
class SplashActivityHelper {
    var delegate: Any? = null

    // The value label of StepperView, which uses this class as its view binding.
    var tvValue: Any? = null

    constructor(o: Any?) {
        delegate = o
    }
    constructor()

}
