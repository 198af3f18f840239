package tech.alrator.ondemand

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import tech.alrator.reaction.R

/**
 * The on-demand module's screen. DynamicTextActivity opens it by class name once the module is
 * installed.
 */
class DynamicActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dynamic)
    }
}
