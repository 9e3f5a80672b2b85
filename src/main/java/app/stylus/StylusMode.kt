/*
 * StylusMode is another name for app.di.ai2.StylusType and adds no members.
 */
package app.stylus

typealias StylusMode = app.di.ai2.StylusType
