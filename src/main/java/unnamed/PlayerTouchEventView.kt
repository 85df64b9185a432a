/*
 * Turns raw touches into tap, double-tap and long-press callbacks through a GestureDetector, and
 * decides whether the parent may take a drag. Callbacks are set after construction and may stay
 * unset. An unset callback does nothing, and an unset double tap counts as not handled.
 */
package unnamed

import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import kotlin.math.abs

/** The feed item's touch layer: a single tap on the left or right half, a double tap and a long press. */
class PlayerTouchEventView(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private var verticalGesture = false
    private var onSingleTap: ((isRight: Boolean) -> Unit)? = null
    private var onDoubleTap: (() -> Boolean)? = null
    private var onLongPress: (() -> Unit)? = null
    private val detector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        // Claiming the down event keeps the rest of the gesture coming to this view.
        override fun onDown(e: MotionEvent) = true

        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            // isRight is true past the middle: on a 1080 px view, a tap at x 600 passes true and a
            // tap at x 400 passes false.
            onSingleTap?.invoke(e.x > width / 2f)
            return true
        }

        // The listener's result feeds the value that the detector's onTouchEvent returns.
        override fun onDoubleTap(e: MotionEvent) = onDoubleTap?.invoke() ?: false

        override fun onLongPress(e: MotionEvent) {
            onLongPress?.invoke()
        }

        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            // With vertical gestures on, a mostly vertical drag is left to the parent to take.
            parent?.requestDisallowInterceptTouchEvent(!(verticalGesture && abs(distanceY) > abs(distanceX)))
            return false
        }
    })

    fun setVerticalGesture(enabled: Boolean) {
        verticalGesture = enabled
    }

    fun setOnSingleTap(listener: (isRight: Boolean) -> Unit) {
        onSingleTap = listener
    }

    fun setOnDoubleTap(listener: () -> Boolean) {
        onDoubleTap = listener
    }

    fun setOnLongPress(listener: () -> Unit) {
        onLongPress = listener
    }

    override fun onTouchEvent(event: MotionEvent) = detector.onTouchEvent(event)
}
