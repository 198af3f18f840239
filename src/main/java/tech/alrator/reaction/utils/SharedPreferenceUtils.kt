package tech.alrator.reaction.utils

import android.content.Context
import android.content.SharedPreferences

/**
 * The app's settings in one SharedPreferences file, such as the unlocked games and the first
 * launch flag. MyApp calls init before anything reads or writes.
 */
class SharedPreferenceUtils private constructor() {
    private lateinit var preferences: SharedPreferences

    fun init(context: Context) {
        preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
    }

    fun getBoolean(key: String, defValue: Boolean): Boolean {
        return preferences.getBoolean(key, defValue)
    }

    fun saveBoolean(key: String, value: Boolean) {
        preferences.edit().putBoolean(key, value).apply()
    }

    fun getInt(key: String, defValue: Int): Int {
        return preferences.getInt(key, defValue)
    }

    fun saveInt(key: String, value: Int) {
        preferences.edit().putInt(key, value).apply()
    }

    companion object {
        private const val PREFERENCES_NAME = "reaction_preferences"
        private val instance = SharedPreferenceUtils()

        fun getInstance(): SharedPreferenceUtils? {
            return instance
        }
    }
}
