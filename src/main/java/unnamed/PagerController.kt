/*
 * All work runs on the main looper. setPageIndex is what starts the tick loop, both at first and
 * after a pause.
 */
package unnamed

import android.os.Handler
import android.os.Looper

interface ProgressListener {
    fun setProgress(progress: Float)

    fun setItemCount(itemCount: Int)
}

/**
 * Runs the current page's progress from 0 to 1 over [PAGE_MILLIS] into [listener] while [canRun] holds,
 * then moves to the next page. Each page it moves to, by [setPageIndex] or at the end of a page's
 * progress, goes to the callback of [setOnPageChanged]. [pause] holds the progress until a page is set.
 */
class PagerController(private val listener: ProgressListener, private val canRun: () -> Boolean) {
    private val handler = Handler(Looper.getMainLooper())
    private var onPageChanged: ((String, Int) -> Unit)? = null
    private var pagerId = ""
    private var index = 0
    private var progress = 0f
    /**
     * Each running tick adds 50 / 5000 = 0.01, so a page lasts about 100 running ticks, or 5
     * seconds. While canRun is false, the tick still reposts every 50 ms, so the progress holds
     * without the loop stopping.
     */
    private val tick = object : Runnable {
        override fun run() {
            if (canRun()) progress += TICK_MILLIS.toFloat() / PAGE_MILLIS
            if (progress >= 1f) {
                // There is no repost here, because setPageIndex resets the progress and posts the
                // next tick.
                setPageIndex(index + 1, pagerId)
            } else {
                listener.setProgress(progress)
                handler.postDelayed(this, TICK_MILLIS)
            }
        }
    }

    fun setOnPageChanged(callback: (pagerId: String, index: Int) -> Unit) {
        onPageChanged = callback
    }

    fun setPageIndex(index: Int, pagerId: String) {
        this.index = index
        this.pagerId = pagerId
        progress = 0f
        listener.setProgress(0f)
        // The callback sees the new page before that page's first tick runs.
        onPageChanged?.invoke(pagerId, index)
        // Clearing first keeps a single tick chain, even when this is called while a tick is
        // pending.
        handler.removeCallbacks(tick)
        handler.postDelayed(tick, TICK_MILLIS)
    }

    fun pause() {
        handler.removeCallbacks(tick)
    }

    companion object {
        const val PAGE_MILLIS = 5000L
        const val TICK_MILLIS = 50L
    }
}
