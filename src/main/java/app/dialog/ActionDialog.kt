package app.dialog

/** The merged note's account sheet (a Material bottom sheet, as the text note's app.sheet.ActionDialog). */
typealias ActionDialog = com.google.android.material.bottomsheet.BottomSheetDialog
