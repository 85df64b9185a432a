/*
 * Sets the app context holder and starts tracking activities before any activity is created.
 */
package unnamed

import android.app.Application

class StoryApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        AppContextHolder.set(this)
        registerActivityLifecycleCallbacks(ActivityStack)
    }
}
