package unnamed

/**
 * How far an icon request may go: NORMAL sends, COUNT_LIMITED allows at most count apps and
 * TIME_LIMITED makes the user wait timeLeft milliseconds; UNKNOWN when no limits could be read.
 */
enum class CountLimitMode { UNKNOWN, NORMAL, COUNT_LIMITED, TIME_LIMITED }

class CountLimitRequest(val mode: CountLimitMode, val count: Int, val timeLeft: Long = 0)
