// Stands in for Firebase Dynamic Links (com.google.firebase:firebase-dynamic-links). The service
// shut down in 2025 and no short-link server exists, so a built link is its long form: the domain
// prefix with the deep link and the parameters in its query. Results are finished Tasks, whose
// listeners run on the main looper as the library's do.
package com.google.firebase.dynamiclinks

import android.content.Intent
import android.net.Uri
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class FirebaseDynamicLinks private constructor() {

    fun createDynamicLink(): DynamicLink.Builder = DynamicLink.Builder()

    /**
     * The deep link that the intent's data carries: the link parameter of a link under the domain
     * prefix, or else the data itself. Null when the intent has no data.
     */
    fun getDynamicLink(intent: Intent?): Task<PendingDynamicLinkData?> {
        val data = intent?.data ?: return Tasks.forResult(null)
        val link = data.getQueryParameter("link")?.let { Uri.parse(it) } ?: data
        return Tasks.forResult(PendingDynamicLinkData(link))
    }

    companion object {
        private val instance = FirebaseDynamicLinks()

        @JvmStatic
        fun getInstance(): FirebaseDynamicLinks = instance
    }
}

class DynamicLink private constructor() {

    class Builder internal constructor() {
        private lateinit var link: Uri
        private lateinit var domainUriPrefix: String
        private var androidParameters: AndroidParameters? = null
        private var socialMetaTagParameters: SocialMetaTagParameters? = null

        fun setLink(link: Uri): Builder {
            this.link = link
            return this
        }

        fun setDomainUriPrefix(domainUriPrefix: String): Builder {
            this.domainUriPrefix = domainUriPrefix
            return this
        }

        fun setAndroidParameters(androidParameters: AndroidParameters): Builder {
            this.androidParameters = androidParameters
            return this
        }

        fun setSocialMetaTagParameters(socialMetaTagParameters: SocialMetaTagParameters): Builder {
            this.socialMetaTagParameters = socialMetaTagParameters
            return this
        }

        /**
         * For example https://reaction.example.com/?link=<encoded deep link>&apn=<package>&st=<title>&sd=<description>.
         */
        fun buildShortDynamicLink(): Task<ShortDynamicLink> {
            val builder = Uri.parse("$domainUriPrefix/").buildUpon()
                .appendQueryParameter("link", link.toString())
            androidParameters?.let { builder.appendQueryParameter("apn", it.packageName) }
            socialMetaTagParameters?.title?.let { builder.appendQueryParameter("st", it) }
            socialMetaTagParameters?.description?.let { builder.appendQueryParameter("sd", it) }
            return Tasks.forResult(ShortDynamicLink(builder.build()))
        }
    }

    class AndroidParameters private constructor(internal val packageName: String) {

        class Builder(private val packageName: String) {
            fun build(): AndroidParameters = AndroidParameters(packageName)
        }
    }

    class SocialMetaTagParameters private constructor(internal val title: String?, internal val description: String?) {

        class Builder {
            private var title: String? = null
            private var description: String? = null

            fun setTitle(title: String): Builder {
                this.title = title
                return this
            }

            fun setDescription(description: String): Builder {
                this.description = description
                return this
            }

            fun build(): SocialMetaTagParameters = SocialMetaTagParameters(title, description)
        }
    }
}

class ShortDynamicLink internal constructor(val shortLink: Uri)

class PendingDynamicLinkData internal constructor(val link: Uri?)
