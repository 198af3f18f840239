// Stands in for RedScreenOfDeath (me.rajatdhamija.rsod), which in a debug build reports a crash
// with its stack trace. Here a debug build logs the crash before the usual handler ends the app;
// any other build type leaves crashes alone.
package me.rajatdhamija.rsod

import android.app.Application
import android.util.Log

object RedScreenOfDeath {
    @JvmStatic
    fun initRSOD(application: Application, buildType: String) {
        if (buildType != "debug") {
            return
        }
        val previousHandler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { thread, throwable ->
            Log.e("RedScreenOfDeath", "${application.packageName} crashed in ${thread.name}", throwable)
            previousHandler?.uncaughtException(thread, throwable)
        }
    }
}
