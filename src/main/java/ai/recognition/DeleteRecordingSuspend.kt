/*
 * Gets the dao from the Koin-provided DataRepository and runs its long-keyed delete statement
 * inside a nested try/finally, then runs the int-keyed statement the same way only when the first
 * one reports zero; a null id does nothing.
 */
package ai.recognition

import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import repository.DataRepository

/**
 * Runs the statement keyed by the long [id]; when it changes no row, runs the
 * statement keyed by the id narrowed to an int.
 */
fun KoinComponent.deleteRecording(id: Long?) {
    if (id != null) {
        val dao = get<DataRepository>().database().dao
        val db = dao.db
        db.b()
        val deleteById = dao.deleteByIdStatement
        val statement = deleteById.c()
        statement.b0(1, id)
        val deleted = try {
            db.c()
            try {
                statement.A().also { db.p() }
            } finally {
                db.k()
            }
        } finally {
            deleteById.y(statement)
        }
        // Only a result of exactly 0 triggers the second attempt; any other count ends the
        // function after the first statement.
        if (deleted == 0) {
            val fallbackDb = dao.db
            fallbackDb.b()
            val deleteByIntId = dao.deleteByIntIdStatement
            val intStatement = deleteByIntId.c()
            // Long.toInt keeps only the low 32 bits, so an id of 4294967297 binds as 1 and
            // 2147483648 binds as -2147483648.
            intStatement.b0(1, id.toInt().toLong())
            try {
                fallbackDb.c()
                try {
                    intStatement.A()
                    fallbackDb.p()
                } finally {
                    fallbackDb.k()
                }
            } finally {
                deleteByIntId.y(intStatement)
            }
        }
    }
}
