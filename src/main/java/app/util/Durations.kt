package app.util

/** Milliseconds in the given number of seconds. */
fun durationMillis(seconds: Int): Long = seconds * 1000L

/** A number of seconds, as OkHttp's timeouts take it with TimeUnit.SECONDS. */
val Int.asTimeout: Long get() = toLong()
