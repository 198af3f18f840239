// Stands in for Cloud Firestore (com.google.firebase:firebase-firestore). There is no server: one
// in-memory database per process, shared by every instance, holds collections of documents. It
// starts with the server's contents from server-data.json next to this file. Every result is a
// finished Task, so its listeners run on the main looper as the library's do.
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import org.json.JSONObject
import java.util.TreeMap

class FirebaseFirestore private constructor() {

    fun collection(collectionPath: String): CollectionReference = CollectionReference(collectionPath)

    internal companion object {
        val instance = FirebaseFirestore()

        /**
         * Collection name to document id to fields. Documents are kept in id order, the order in
         * which the server lists a collection.
         */
        val collections: MutableMap<String, TreeMap<String, MutableMap<String, Any?>>> by lazy { load() }

        private fun load(): MutableMap<String, TreeMap<String, MutableMap<String, Any?>>> {
            val database = HashMap<String, TreeMap<String, MutableMap<String, Any?>>>()
            val text = FirebaseFirestore::class.java.getResourceAsStream("server-data.json")!!
                .bufferedReader().use { it.readText() }
            val json = JSONObject(text)
            for (collectionPath in json.keys()) {
                val documents = json.getJSONObject(collectionPath)
                for (id in documents.keys()) {
                    val fields = documents.getJSONObject(id)
                    database.getOrPut(collectionPath) { TreeMap() }[id] =
                        fields.keys().asSequence().associateWithTo(HashMap()) { stored(fields.get(it)) }
                }
            }
            return database
        }

        /**
         * The server keeps every whole number as a 64-bit integer, so it reads back as Long.
         */
        fun stored(value: Any?): Any? = when (value) {
            is Byte, is Short, is Int -> (value as Number).toLong()
            else -> value
        }
    }
}

open class Query internal constructor(
    internal val collectionPath: String,
    private val orderField: String? = null,
    private val direction: Direction = Direction.ASCENDING,
    private val limit: Int = Int.MAX_VALUE
) {
    enum class Direction { ASCENDING, DESCENDING }

    fun orderBy(field: String, direction: Direction): Query = Query(collectionPath, field, direction, limit)

    fun limit(limit: Long): Query = Query(collectionPath, orderField, direction, limit.toInt())

    fun get(): Task<QuerySnapshot> {
        var documents = FirebaseFirestore.collections[collectionPath].orEmpty()
            .map { (_, fields) -> DocumentSnapshot(HashMap(fields)) }
        if (orderField != null) {
            // As on the server, documents without the field are left out, and equal values keep
            // the id order (reversed along with the rest when descending).
            documents = documents.filter { it.data!!.containsKey(orderField) }
                .sortedWith(compareBy { it[orderField] as Comparable<*>? })
            if (direction == Direction.DESCENDING) {
                documents = documents.reversed()
            }
        }
        return Tasks.forResult(QuerySnapshot(documents.take(limit)))
    }
}

class CollectionReference internal constructor(collectionPath: String) : Query(collectionPath) {

    /**
     * An empty id names the collection itself, which the library rejects.
     */
    fun document(documentPath: String): DocumentReference {
        require(documentPath.isNotEmpty()) {
            "Invalid document reference. Document references must have an even number of segments, but $collectionPath has 1"
        }
        return DocumentReference(collectionPath, documentPath)
    }
}

class DocumentReference internal constructor(private val collectionPath: String, private val id: String) {

    /**
     * The snapshot's data is null when the document does not exist.
     */
    fun get(): Task<DocumentSnapshot> {
        val fields = FirebaseFirestore.collections[collectionPath]?.get(id)
        return Tasks.forResult(DocumentSnapshot(fields?.let { HashMap(it) }))
    }

    /**
     * Writes the given fields over the document's, creating it if needed. merge() is the only
     * option there is, so the other fields always stay.
     */
    fun set(data: Map<String, Any?>, options: SetOptions): Task<Void> {
        val fields = FirebaseFirestore.collections.getOrPut(collectionPath) { TreeMap() }.getOrPut(id) { HashMap() }
        for ((field, value) in data) {
            fields[field] = FirebaseFirestore.stored(value)
        }
        return Tasks.forResult<Void>(null)
    }
}

class DocumentSnapshot internal constructor(val data: Map<String, Any?>?) {

    operator fun get(field: String): Any? = data?.get(field)
}

class QuerySnapshot internal constructor(val documents: List<DocumentSnapshot>)

class SetOptions private constructor() {
    companion object {
        @JvmStatic
        fun merge(): SetOptions = SetOptions()
    }
}
