// Stands in for Play Core's on-demand module installs (com.google.android.play:core). There is no
// store to download from and the module's code already ships in the app: an install reports
// DOWNLOADING and then INSTALLED to the registered listeners on the main looper, and from then on
// the module counts as installed for the rest of the process.
package com.google.android.play.core.splitinstall

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.google.android.play.core.splitinstall.model.SplitInstallSessionStatus

object SplitInstallManagerFactory {
    @JvmStatic
    fun create(context: Context): SplitInstallManager = SplitInstallManager()
}

class SplitInstallManager internal constructor() {
    private val listeners = ArrayList<SplitInstallStateUpdatedListener>()

    val installedModules: Set<String>
        get() = HashSet(installed)

    fun registerListener(listener: SplitInstallStateUpdatedListener) {
        listeners.add(listener)
    }

    fun unregisterListener(listener: SplitInstallStateUpdatedListener) {
        listeners.remove(listener)
    }

    fun startInstall(request: SplitInstallRequest) {
        val handler = Handler(Looper.getMainLooper())
        handler.post { report(SplitInstallSessionStatus.DOWNLOADING) }
        handler.post {
            installed.addAll(request.moduleNames)
            report(SplitInstallSessionStatus.INSTALLED)
        }
    }

    private fun report(status: Int) {
        for (listener in ArrayList(listeners)) {
            listener.onStateUpdate(SplitInstallSessionState(status))
        }
    }

    private companion object {
        val installed = HashSet<String>()
    }
}

class SplitInstallRequest private constructor(val moduleNames: List<String>) {

    class Builder internal constructor() {
        private val moduleNames = ArrayList<String>()

        fun addModule(moduleName: String): Builder {
            moduleNames.add(moduleName)
            return this
        }

        fun build(): SplitInstallRequest = SplitInstallRequest(moduleNames)
    }

    companion object {
        @JvmStatic
        fun newBuilder(): Builder = Builder()
    }
}

fun interface SplitInstallStateUpdatedListener {
    fun onStateUpdate(state: SplitInstallSessionState)
}

class SplitInstallSessionState internal constructor(private val status: Int) {
    fun status(): Int = status
}
