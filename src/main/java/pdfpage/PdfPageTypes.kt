/*
 * Gives pdfpage code the app.pdf.layout fit mode and page size under its own names.
 */
package pdfpage

typealias PageFit = app.pdf.layout.FitMode
typealias PageSize = app.pdf.layout.PageSize
