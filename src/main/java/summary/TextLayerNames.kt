package summary

/* The merged note's text layer names for the summary sheet and the live text observer. */

typealias SummarizeSheet = SummarizeTextDialog

typealias TextLayerObserver = ResultObserver
