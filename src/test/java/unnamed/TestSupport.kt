package unnamed

import androidx.lifecycle.LiveData

/** The binder's pager state, which it keeps to itself. */
fun StoryFeedBinder.pagerState() = javaClass.getDeclaredField("pagerStateLiveData")
    .apply { isAccessible = true }.get(this).let { (it as LiveData<*>).value as StoryFeedBinder.PagerState }
