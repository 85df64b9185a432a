/*
 * Gathers process-wide helpers kept as singletons: the application context, the stack of live
 * activities, private preferences, a logging event tracker, stored experiment parameters, a
 * feature flag and screen metrics. StoryApplication sets the context holder at start, and it must
 * be set before Prefs is used. The metric helpers read the system resources rather than an app
 * context, so they work even before that.
 */
package unnamed

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.res.Resources
import android.os.Bundle
import android.util.Log

/** The application's context, set by [StoryApplication]. */
object AppContextHolder {
    /**
     * Reading the context before set throws, because the property is lateinit.
     */
    private lateinit var context: Context

    fun set(context: Context) {
        // Only the application context is kept, so this singleton holds no activity.
        this.context = context.applicationContext
    }

    fun get(): Context = context
}

/** The activities alive, the newest on top; [StoryApplication] registers it for lifecycle callbacks. */
object ActivityStack : Application.ActivityLifecycleCallbacks {
    private val activities = ArrayList<Activity>()

    /**
     * Returns null when no activity is alive.
     */
    fun current(): Activity? = activities.lastOrNull()

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // Activities are appended on creation, so the top is the most recently created one, which
        // is not necessarily the one in front.
        activities += activity
    }

    override fun onActivityDestroyed(activity: Activity) {
        // The activity is removed wherever it sits in the list.
        activities -= activity
    }

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
}

object Prefs {
    const val NAME = "prefs"

    fun putBoolean(key: String, value: Boolean) {
        // apply writes to disk in the background and returns at once.
        AppContextHolder.get().getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply()
    }
}

/** Writes each event with its parameters to the log under [TAG]; no analytics service is rebuilt here. */
object Tracker {
    const val TAG = "Tracker"

    fun trackEvent(name: String) = track(name) {}

    fun track(name: String, params: Bundle.() -> Unit) {
        val bundle = Bundle().apply(params)
        // Keys are sorted so the log is stable: a bundle filled with b and then a logs as {a=...,
        // b=...}.
        Log.i(TAG, "$name ${bundle.keySet().sorted().associateWith { bundle.getString(it) }}")
    }
}

/** The parameters the app holds for each experiment; one it holds none for answers an empty map. */
object AbTests {
    private val results = HashMap<String, Map<String, Any?>>()

    fun setResult(experiment: String, key: String, params: Map<String, Any?>) {
        // The map is stored under the joined key, so experiment feed with key v2 sits at feed/v2,
        // and a repeat call replaces that map.
        results["$experiment/$key"] = params
    }

    fun <T> withABTestResult(experiment: String, key: String, block: Map<String, Any?>.() -> T): T =
        results["$experiment/$key"].orEmpty().block()
}

/** Stand-in: no feature flag service is rebuilt here, so the flag reads off. */
object FeatureFlags {
    fun enabled() = false
}

object DensityUtil {
    /**
     * Positive values round half up: 10 dp at density 2.75 gives 27.5 + 0.5 = 28 px.
     */
    fun dp(value: Int) = (value * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
}

object ScreenMetrics {
    fun height() = Resources.getSystem().displayMetrics.heightPixels
}

object SystemInsets {
    fun statusBarHeight(): Int {
        val resources = Resources.getSystem()
        val id = resources.getIdentifier("status_bar_height", "dimen", "android")
        // Returns zero when the platform has no such dimension.
        return if (id > 0) resources.getDimensionPixelSize(id) else 0
    }
}
