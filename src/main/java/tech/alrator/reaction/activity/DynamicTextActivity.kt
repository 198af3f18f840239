/*
 * Lets the user download the on-demand module named by DYNAMIC_MODULE_NAME through Play Feature
 * Delivery, then open an activity inside it. The open button is enabled only while the manager
 * reports the module installed. That check runs at creation and again when a session reports
 * INSTALLED. The download button sets up a status listener once and starts an install request on
 * each tap.
 */
package tech.alrator.reaction.activity

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.google.android.play.core.splitinstall.SplitInstallManager
import com.google.android.play.core.splitinstall.SplitInstallManagerFactory
import com.google.android.play.core.splitinstall.SplitInstallRequest
import com.google.android.play.core.splitinstall.SplitInstallStateUpdatedListener
import com.google.android.play.core.splitinstall.model.SplitInstallSessionStatus
import tech.alrator.reaction.R

class DynamicTextActivity : AppCompatActivity() {

    /**
     * Created on first use, which is the button-state check during onCreate.
     */
    private val manager: SplitInstallManager by lazy { SplitInstallManagerFactory.create(this) }
    private var listener: SplitInstallStateUpdatedListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dynamic_text)

        initComponents()
    }

    private fun initComponents() {
        updateDynamicFeatureButtonState()

        findViewById<Button>(R.id.button_app_download).setOnClickListener {
            val request = SplitInstallRequest
                .newBuilder()
                .addModule(DYNAMIC_MODULE_NAME)
                .build()
            // Only the DOWNLOADING and INSTALLED statuses are handled; every other status is
            // ignored. One listener serves every tap, and it is let go when the screen is destroyed.
            if (listener == null) listener = SplitInstallStateUpdatedListener {
                when (it.status()) {
                    SplitInstallSessionStatus.DOWNLOADING -> {
                        showToast("Downloading feature")
                    }
                    SplitInstallSessionStatus.INSTALLED -> {
                        showToast("Feature ready to be used")
                        updateDynamicFeatureButtonState()
                    }
                }
            }.also { manager.registerListener(it) }

            // Each tap sends a new install request, whether or not the module is already
            // installed.
            manager.startInstall(request)
        }

        findViewById<Button>(R.id.button_app_open).setOnClickListener {
            val intent = Intent()
            // The target class is named by a string, so this code compiles without the module. The
            // button stays disabled until the module is installed.
            intent.setClassName("tech.alrator.reaction", "tech.alrator.ondemand.DynamicActivity")
            startActivity(intent)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // A listener exists only if the download button was tapped, so there may be nothing to
        // unregister.
        listener?.let { manager.unregisterListener(it) }
    }

    private fun updateDynamicFeatureButtonState() {
        findViewById<Button>(R.id.button_app_open)
            .isEnabled =
            manager.installedModules.contains(DYNAMIC_MODULE_NAME)
    }

    private fun showToast(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    companion object {
        private const val DYNAMIC_MODULE_NAME = "ondemand"
    }
}
