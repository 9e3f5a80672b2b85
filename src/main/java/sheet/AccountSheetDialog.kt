package sheet

/** The Motorola account sheet of the merged note (the text note shows the same BottomSheetDialog). */
typealias AccountSheetDialog = com.google.android.material.bottomsheet.BottomSheetDialog
