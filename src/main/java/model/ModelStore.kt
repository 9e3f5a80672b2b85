/*
 * ModelStore and session.AccountSessionProvider name one and the same type.
 */
package model

typealias ModelStore = session.AccountSessionProvider
