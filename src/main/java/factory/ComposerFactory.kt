/*
 * Gives app.composer.pool.TextComposerView the name ComposerFactory in package factory.
 */
package factory

typealias ComposerFactory = app.composer.pool.TextComposerView
