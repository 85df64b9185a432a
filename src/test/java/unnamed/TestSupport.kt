package unnamed

import androidx.lifecycle.LiveData

/** The binder's pager state, which it keeps to itself. */
fun StoryFeedBinder.pagerState() = javaClass.getDeclaredField("pagerStateLiveData")
    .apply { isAccessible = true }.get(this).let { (it as LiveData<*>).value as StoryFeedBinder.PagerState }

/** The value of the binder's private LiveData field [name]. */
fun StoryFeedBinder.liveValue(name: String): Any? = javaClass.getDeclaredField(name)
    .apply { isAccessible = true }.get(this).let { (it as LiveData<*>).value }
